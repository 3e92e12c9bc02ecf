/*
 * Converts an object to a byte array and back with standard Java serialization; both methods
 * return null instead of throwing when the stream operations fail.
 */
package com.welvirix.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SerializeUtil {


    private static final String TAG = "SerializeUtil";

    public SerializeUtil() {
    }

    /**
     * The object and everything it references must be Serializable, otherwise writeObject throws
     * an IOException and null is returned.
     */
    public static byte[] writeObject(Object obj) {

        try {
            //序列化
            ByteArrayOutputStream byteArr = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteArr);
            out.writeObject(obj);
            out.flush();

            out.close();
            byteArr.close();
            // Closing a ByteArrayOutputStream has no effect, so its bytes can still be read
            // afterwards.
            return byteArr.toByteArray();
        } catch (IOException e) {

            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for truncated, corrupt or non-serialized bytes and for classes unknown to this
     * process; the caller must cast the result.
     */
    public static Object readObject(byte[] src) {
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(src);
            ObjectInputStream oin = new ObjectInputStream(in);


            Object obj = oin.readObject();

            in.close();
            oin.close();
            return obj;
        } catch (EOFException e) {
            Log.printStackTrace(TAG, e);
        } catch (StreamCorruptedException e) {
            Log.printStackTrace(TAG, e);
        } catch (IOException e) {
            Log.printStackTrace(TAG, e);

        } catch (ClassNotFoundException e) {
            Log.printStackTrace(TAG, e);
        }
        return null;

    }
}
