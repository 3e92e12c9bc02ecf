/*
 * Blurs a bitmap by the given radius and returns either the input itself or a mutable copy,
 * depending on the flags. When RenderScript is requested on API levels above 16,
 * ScriptIntrinsicBlur does the work. Otherwise a Java stack blur makes a horizontal pass into
 * separate r, g and b arrays, then a vertical pass from those arrays back into the packed pixels.
 * Both passes share one ring buffer, one division table and the vmin array.
 */
package com.welvirix.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import java.lang.reflect.Array;

final class FastBlurHelper {

    private FastBlurHelper () {}

    /**
     * Always takes the Java stack blur path, since RenderScript is switched off and no Context is
     * needed.
     */
    public static Bitmap doBlur (Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        return doBlur (sentBitmap, radius, canReuseInBitmap, false, null);
    }

    public static Bitmap doBlur (Bitmap sentBitmap, int radius, boolean canReuseInBitmap, boolean supportRenderscript, Context context) {

        // A radius below 1 yields null, not the input, so callers must handle a null result.
        if (radius < 1) {
            return (null);
        }

        Bitmap bitmap;
        // An RGB_565 bitmap bound for RenderScript is not copied here, because on API levels above
        // 16 convertRGB565toARGB888 below makes a new ARGB_8888 copy anyway.
        if (canReuseInBitmap || (supportRenderscript && sentBitmap.getConfig() == Bitmap.Config.RGB_565)) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        }

        if (Build.VERSION.SDK_INT > 16 && supportRenderscript) {

            // The intrinsic works on U8_4 elements, four bytes per pixel, so an RGB_565 bitmap
            // must be converted first.
            if (bitmap.getConfig() == Bitmap.Config.RGB_565) {
                bitmap = convertRGB565toARGB888(bitmap);
            }

            Bitmap output = bitmap;

            RenderScript rs = RenderScript.create(context);
            final Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            Allocation output1 = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setRadius(radius);
            script.setInput(input);
            script.forEach(output1);
            output1.copyTo(output);

            script.destroy();
            output1.destroy();
            input.destroy();
            rs.destroy();

            return output;
        }

        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();

        final int[] pix = new int[w * h];

        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        final int wm = w - 1;
        final int hm = h - 1;
        final int wh = w * h;
        final int div = radius + radius + 1;

        final int r [] = new int [wh];
        final int g [] = new int [wh];
        final int b [] = new int [wh];

        final int vmin [] = new int [Math.max (w, h)];

        // divsum is radius + 1, and the triangle weights sum to divsum squared: radius 2 gives
        // weights 1,2,3,2,1, summing to 9. dv maps a weighted sum to its average, so the largest
        // sum, 255 * 9 = 2295, stays below the table size of 2304.
        final int divsum = (div + 1) >> 1;
        final int dv [] = new int [256 * divsum * divsum];

        for (int i = 0; i < 256 * divsum * divsum; i++) {
            dv [i] = (i / (divsum * divsum));
        }

        int[] color4;

        // Ring buffer of the div pixels in the current window; stackpointer marks the centre slot.
        final int [][] stack = new int [div][3];

        final int r1 = radius + 1;

        // The out sums hold the centre and the pixels before it, whose weights each drop by one
        // per step. The in sums hold the pixels after it, whose weights grow.
        int rsum, gsum, bsum, x, y, i, p, yp, yi = 0, yw = 0;
        int routsum, goutsum, boutsum;
        int rinsum, ginsum, binsum;

        // horizontal pass
        for (y = 0; y < h; y++) {

            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;

            // Indices are clamped to 0..wm, so positions past either edge repeat the edge pixel.
            for (i = -radius; i <= radius; i++) {

                p = pix [yw + Math.min (wm, Math.max (i, 0))];

                color4 = stack [i + radius];
                color4 [0] = (p & 0x00ff0000) >> 16;
                color4 [1] = (p & 0x0000ff00) >> 8;
                color4 [2] = (p & 0x000000ff);

                final int rbs = r1 - Math.abs (i);
                rsum += color4 [0] * rbs;
                gsum += color4 [1] * rbs;
                bsum += color4 [2] * rbs;
                if (i > 0) {
                    rinsum += color4 [0];
                    ginsum += color4 [1];
                    binsum += color4 [2];
                } else {
                    routsum += color4 [0];
                    goutsum += color4 [1];
                    boutsum += color4 [2];
                }
            }

            int stackpointer = radius;

            for (x = 0; x < w; x++) {

                r [yi] = dv [rsum];
                g [yi] = dv [gsum];
                b [yi] = dv [bsum];

                // Moving one step right lowers every left-half weight by one, so the out sums come
                // off the total.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                // Adding div keeps the index non-negative. This slot holds the leftmost pixel,
                // which leaves the window and is overwritten by the incoming one.
                int stackstart = stackpointer - radius + div;
                color4 = stack [stackstart % div];

                routsum -= color4 [0];
                goutsum -= color4 [1];
                boutsum -= color4 [2];

                // vmin depends only on x, so it is filled on the first row and reused by later
                // rows.
                if (y == 0) {
                    vmin [x] = Math.min(x + radius + 1, wm);
                }
                p = pix [yw + vmin [x]];

                color4 [0] = (p & 0x00ff0000) >> 16;
                color4 [1] = (p & 0x0000ff00) >> 8;
                color4 [2] = (p & 0x000000ff);

                rinsum += color4 [0];
                ginsum += color4 [1];
                binsum += color4 [2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                // The next centre pixel reaches peak weight, so it moves from the in sums to the
                // out sums.
                stackpointer = (stackpointer + 1) % div;
                color4 = stack [(stackpointer) % div];

                routsum += color4 [0];
                goutsum += color4 [1];
                boutsum += color4 [2];

                rinsum -= color4 [0];
                ginsum -= color4 [1];
                binsum -= color4 [2];

                yi++;
            }
            yw += w;
        }
        // vertical pass
        for (x = 0; x < w; x++) {

            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;

            // yp is a row offset starting radius rows above the image; max(0, yp) clamps those
            // rows to row 0.
            yp = -radius * w;

            for (i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;

                color4 = stack [i + radius];

                color4 [0] = r [yi];
                color4 [1] = g [yi];
                color4 [2] = b [yi];

                final int rbs = r1 - Math.abs (i);

                rsum += r [yi] * rbs;
                gsum += g [yi] * rbs;
                bsum += b [yi] * rbs;

                if (i > 0) {
                    rinsum += color4 [0];
                    ginsum += color4 [1];
                    binsum += color4 [2];
                } else {
                    routsum += color4 [0];
                    goutsum += color4 [1];
                    boutsum += color4 [2];
                }

                // yp stops advancing once it reaches row hm, so window rows past the bottom repeat
                // the last row. For example, with h = 2, reads at i = 1 and beyond stay on row 1.
                if (i < hm) {
                    yp += w;
                }
            }

            yi = x;
            int stackpointer = radius;

            for (y = 0; y < h; y++) {
                // Keeps the original alpha byte and packs the averaged channels into it.
                pix [yi] = (0xff000000 & pix [yi]) | (dv [rsum] << 16) | (dv [gsum] << 8) | dv [bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                int stackstart = stackpointer - radius + div;
                color4 = stack [stackstart % div];

                routsum -= color4 [0];
                goutsum -= color4 [1];
                boutsum -= color4 [2];

                if (x == 0) {
                    // vmin is refilled here with row offsets; its size, max(w, h), covers both
                    // passes.
                    vmin [y] = Math.min(y + r1, hm) * w;
                }
                p = x + vmin [y];

                color4 [0] = r [p];
                color4 [1] = g [p];
                color4 [2] = b [p];

                rinsum += color4 [0];
                ginsum += color4 [1];
                binsum += color4 [2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackpointer = (stackpointer + 1) % div;
                color4 = stack [stackpointer];

                routsum += color4 [0];
                goutsum += color4 [1];
                boutsum += color4 [2];

                rinsum -= color4 [0];
                ginsum -= color4 [1];
                binsum -= color4 [2];

                yi += w;
            }
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return (bitmap);
    }

    private static Bitmap convertRGB565toARGB888 (Bitmap bitmap) {
        return (bitmap.copy(Bitmap.Config.ARGB_8888, true));
    }
}
