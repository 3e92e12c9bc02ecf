/*
 * Helpers that read a whole input stream into a byte array and wrap a bitmap as a drawable.
 */
package com.welvirix.gifutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDataDownloader {
    /**
     * Reads one byte per call until end of stream, and an empty stream yields a zero-length array.
     * The input stream is not closed here, so the caller keeps ownership of it.
     */
    public static byte[] ISToByte(InputStream fis) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int c;

        while ((c = fis.read()) != -1) {
            bos.write(c);
        }
        byte[] b = bos.toByteArray();

        bos.close();
        return b;
    }

    public Drawable bitmap2Drawable(Context context,Bitmap bm) {
        return new BitmapDrawable(context.getResources(), bm);
    }
}
