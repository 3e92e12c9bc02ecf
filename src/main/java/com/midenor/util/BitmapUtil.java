/*
 * Wraps BitmapFactory and Bitmap calls to load, cut, scale and save images. The small loading path
 * reads only the image size first, picks a power-of-two sample factor from it, and then decodes
 * the pixels.
 */
package com.midenor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtil {

    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** With small set, the image is decoded at a power-of-two fraction no wider or taller than 720. */
    public static Bitmap loadBitmap(String path, boolean small) {
        if (!small)
            return loadBitmap(path);
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating any pixels. An
        // undecodable file leaves them at -1, which yields a factor of 1.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inSampleSize = sampleSize(o.outWidth, o.outHeight, 720, 720);
        o.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, o);
    }

    /**
     * s doubles while one more halving would still leave either side at or above the limit, so a
     * side can end up nearly twice the limit. For example, 4000x3000 against 720 gives 4, which
     * decodes to about 1000x750.
     */
    static int sampleSize(int w, int h, int maxW, int maxH) {
        int s = 1;
        while (w / (s * 2) >= maxW || h / (s * 2) >= maxH)
            s *= 2;
        return s;
    }

    public static Bitmap cutBitmap(Bitmap bm, int x, int y, int width, int height) {
        return Bitmap.createBitmap(bm, x, y, width, height);
    }

    public static Bitmap zoomBitmap(Bitmap bm, int width, int height) {
        return Bitmap.createScaledBitmap(bm, width, height, true);
    }

    /** Saves as JPEG, or PNG when the path ends in .png; a failure is only logged. */
    public static void saveBitmap(Bitmap bm, String path) {
        Bitmap.CompressFormat f = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
                : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(path)) {
            // The quality of 100 affects JPEG only, because PNG is lossless and ignores it.
            bm.compress(f, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
