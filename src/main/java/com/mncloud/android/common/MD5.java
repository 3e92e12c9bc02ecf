/*
 * Computes MD5 of text or of a file's contents and returns it in the 16-character form. A file is
 * read in 64 KB chunks, and a read error yields null instead of an exception.
 */
package com.mncloud.android.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 in its 16-character form: the middle 16 of the 32 lower-case hex digits. */
public class MD5 {

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex16(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest)
            sb.append(String.format("%02x", b & 0xff));
        // Keeps hex digits 8 to 23 of the 32, which are bytes 4 to 11 of the digest.
        return sb.substring(8, 24);
    }

    public static String Encode16(String text) {
        return hex16(md5().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** The file's MD5, or null if it can't be read. */
    public static String EncodeFile16(File file) {
        MessageDigest md = md5();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[65536];
            int n;
            // read returns -1 at end of file, which ends the loop.
            while ((n = in.read(buf)) > 0)
                md.update(buf, 0, n);
        } catch (IOException e) {
            e.printStackTrace();
            // Returning from inside the catch skips the digest, so a partial read never produces a
            // hash.
            return null;
        }
        return hex16(md.digest());
    }
}
