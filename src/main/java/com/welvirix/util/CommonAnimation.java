/*
 * Each slide and fade method builds one Animation and passes it to run, which stops whatever is
 * running on the view, makes a shown view VISIBLE before starting, and sets the hidden state only
 * when a hide ends. Slides move in fractions of the view's own size unless a positive pixel
 * distance is given. Fades change alpha. scaleView bypasses run and keeps its final scale.
 */
package com.welvirix.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * The bars' show/hide animations: toShow slides or fades a view in and makes it visible; false
 * slides or fades it out and hides it when the animation ends.
 */
public class CommonAnimation {
    /**
     * Milliseconds used by every slide and fade variant that takes no duration.
     */
    private static final int DURATION = 300;

    public static void fadeOutInView(View view, boolean toShow) {
        fadeOutInView(view, toShow, DURATION, null);
    }

    public static void fadeOutInView(View view, boolean toShow, int duration) {
        fadeOutInView(view, toShow, duration, null);
    }

    public static void fadeOutInView(View view, boolean toShow, int duration, Animation.AnimationListener listener) {
        Animation a = toShow ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        run(view, a, toShow, View.GONE, duration, listener);
    }

    public static void popPushBottomView(View view, boolean toShow) {
        popPushBottomView(view, toShow, 0);
    }

    /** distance: how far (px) the view travels; 0 means its own height. */
    public static void popPushBottomView(View view, boolean toShow, int distance) {
        // Moves vertically, from one distance below into place when showing and back down when
        // hiding; with distance 200 the view travels between y=200px and 0.
        run(view, slide(0, 0, toShow ? 1 : 0, toShow ? 0 : 1, distance), toShow, View.GONE, DURATION, null);
    }

    public static void popPushTopView(View view, boolean toShow) {
        popPushTopView(view, toShow, null);
    }

    public static void popPushTopView(View view, boolean toShow, Animation.AnimationListener listener) {
        // -1 is one view height above, so the view drops in from above its place and rises out.
        run(view, slide(0, 0, toShow ? -1 : 0, toShow ? 0 : -1, 0), toShow, View.GONE, DURATION, listener);
    }

    public static void popPushLeftView(View view, boolean toShow) {
        // -1 on x is one view width to the left.
        run(view, slide(toShow ? -1 : 0, toShow ? 0 : -1, 0, 0, 0), toShow, View.GONE, DURATION, null);
    }

    public static void popPushRightView(View view, boolean toShow) {
        run(view, slide(toShow ? 1 : 0, toShow ? 0 : 1, 0, 0, 0), toShow, View.GONE, DURATION, null);
    }

    /** Like popPushRightView, but a hidden view stays INVISIBLE (the index bars test for it). */
    public static void popPushRightView1(View view, boolean toShow) {
        run(view, slide(toShow ? 1 : 0, toShow ? 0 : 1, 0, 0, 0), toShow, View.INVISIBLE, DURATION, null);
    }

    public static void scaleView(TextView view, boolean toLarge, int duration, int startOffset) {
        scaleView(view, toLarge, duration, startOffset, 1f, 1.2f);
    }

    /** Scales between from and to (toLarge) or back, keeping the end state. */
    public static void scaleView(TextView view, boolean toLarge, int duration, int startOffset, float from, float to) {
        // The ends swap so shrinking runs from to back to from; with the defaults 1 and 1.2,
        // toLarge grows the text by 20%.
        float a = toLarge ? from : to, b = toLarge ? to : from;
        // The pivot is the view's centre, 0.5 of its own size on each axis, so it grows evenly in
        // every direction.
        ScaleAnimation s = new ScaleAnimation(a, b, a, b, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        s.setDuration(duration);
        s.setStartOffset(startOffset);
        s.setFillAfter(true);
        view.startAnimation(s);
    }

    private static Animation slide(float fromX, float toX, float fromY, float toY, int distance) {
        // With a distance only the y values are used, multiplied into pixels, and x stays 0, so
        // this path slides vertically only.
        if (distance > 0) {
            return new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, fromY * distance, Animation.ABSOLUTE, toY * distance);
        }
        // Relative to the view itself: 1 means one full width or height of the view.
        return new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
    }

    private static void run(final View view, Animation a, final boolean toShow, final int hiddenState, int duration,
                            final Animation.AnimationListener listener) {
        // Stops any animation still running on the view before the new one takes over.
        view.clearAnimation();
        a.setDuration(duration);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null)
                    listener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding waits until the end so that the view stays visible while it slides or
                // fades out.
                if (!toShow)
                    view.setVisibility(hiddenState);
                // The caller's listener runs after the visibility change, so it sees the final
                // state.
                if (listener != null)
                    listener.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (listener != null)
                    listener.onAnimationRepeat(animation);
            }
        });
        // Made visible before starting so that the first frame is drawn.
        if (toShow)
            view.setVisibility(View.VISIBLE);
        view.startAnimation(a);
    }
}
