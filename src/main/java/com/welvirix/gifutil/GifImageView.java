/*
 * Decodes the bytes with ImageDecoder on API 28 and up, which gives an animated drawable for an
 * animated GIF. On older systems, or when that decode throws, it shows a still bitmap from
 * BitmapFactory instead. The two animation methods act only when the current drawable is
 * Animatable, and do nothing otherwise.
 */
package com.welvirix.gifutil;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.nio.ByteBuffer;

/** Shows a GIF given as bytes; it moves between startAnimation and stopAnimation. */
public class GifImageView extends ImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBytes(byte[] bytes) {
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(bytes)));
                setImageDrawable(drawable);
                return;
            } catch (Exception e) {
                // The exception is only logged; control falls through to the BitmapFactory path
                // below.
                e.printStackTrace();
            }
        }
        // older systems show the first frame
        setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }

    public void startAnimation() {
        if (getDrawable() instanceof Animatable)
            ((Animatable) getDrawable()).start();
    }

    public void stopAnimation() {
        if (getDrawable() instanceof Animatable)
            ((Animatable) getDrawable()).stop();
    }
}
