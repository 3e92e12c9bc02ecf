/*
 * Holds one ImageView that fills the panel and is center-cropped. loadImage hands the URL to Glide
 * bound to the given activity, then at once starts a half-second slide in from the right.
 */
package com.welvirix.view.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Shows the newest picture a camera has sent; a new picture slides in over the old one. */
public class ImageSlidePanel extends FrameLayout {
    private final ImageView mImage;

    public ImageSlidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadImage(String url, Activity activity) {
        // Glide delivers the picture later, so the slide below starts at the call, not when the
        // new picture arrives.
        Glide.with(activity).load(url).into(mImage);
        startInAnim();
    }

    public void startInAnim() {
        // Moves from one full own width to the right (1f RELATIVE_TO_SELF) back to 0, with no
        // vertical movement.
        TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        in.setDuration(500);
        mImage.startAnimation(in);
    }
}
