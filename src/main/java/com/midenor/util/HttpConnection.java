/*
 * Fetches URLs over HttpURLConnection with a 10 s connect timeout and a 30 s read timeout. It
 * either streams a reply into a file or decodes it into a reduced Bitmap. Both paths disconnect in
 * a finally block, and each turns an IOException into a logged false or null result.
 */
package com.midenor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnection {

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(30000);
        return c;
    }

    /** Downloads url into file; false on any failure or a reply other than 200. */
    public static boolean downloadFile(String url, File file) {
        try {
            HttpURLConnection c = open(url);
            try {
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return false;
                // copyFile closes the reply stream itself. Any IOException from the copy is caught
                // below and yields false.
                FileUtil.copyFile(file.getPath(), c.getInputStream());
                return true;
            } finally {
                c.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static int coverSampleSize(int w, int h, int reqW, int reqH) {
        int s = 1;
        // Doubles s only while both halved sides still cover the request. For example, 4000x3000
        // for 500x500 gives 4, so the image decodes at 1000x750. The max with 1 stops a zero or
        // negative request from making the loop run forever.
        while (w / (s * 2) >= Math.max(reqW, 1) && h / (s * 2) >= Math.max(reqH, 1))
            s *= 2;
        return s;
    }

    /** Fetches an image, decoded at a power-of-two fraction that still covers width x height. */
    public static Bitmap disposeImage(String url, int width, int height) {
        try {
            HttpURLConnection c = open(url);
            byte[] data;
            try (InputStream in = c.getInputStream()) {
                // The whole body is held in memory so it can be decoded twice: once for bounds and
                // once for pixels.
                data = in.readAllBytes();
            } finally {
                c.disconnect();
            }
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, o);
            o.inSampleSize = coverSampleSize(o.outWidth, o.outHeight, width, height);
            o.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, o);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
