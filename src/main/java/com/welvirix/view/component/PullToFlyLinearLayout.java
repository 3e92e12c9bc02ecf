/*
 * Feeds every touch event that reaches the layout to a GestureDetector before the normal dispatch,
 * so a sideways fling is still seen when a child consumes the touches. SideFling decides whether a
 * fling counts and gives its direction, and the anonymous subclass built in the constructor passes
 * that direction to the listener set with setOnPullToFlyListener.
 */
package com.welvirix.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/** A screen's root that tells its PullToFlyListener when the user flings it sideways. */
public class PullToFlyLinearLayout extends LinearLayout {
    private final GestureDetector mDetector;
    private PullToFlyListener mListener;

    public PullToFlyLinearLayout(Context context) {
        this(context, null);
    }

    public PullToFlyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context, new SideFling() {
            @Override
            boolean onSideFling(int direction) {
                // Returns false, meaning the fling was not used, while no listener is set.
                return mListener != null && mListener.onPullToFlylistener(direction);
            }
        });
    }

    public void setOnPullToFlyListener(PullToFlyListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored and dispatch always goes on, so watching for flings
        // never takes touches away from the children.
        mDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /** A fling that goes further sideways than up or down, and far enough: 1 to the right, -1 to the left. */
    abstract static class SideFling extends GestureDetector.SimpleOnGestureListener {
        private static final float MIN_DISTANCE = 100f;

        abstract boolean onSideFling(int direction);

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // e1 can be null when the detector never saw the down event of the gesture.
            if (e1 == null)
                return false;
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            // A fling needs at least 100 px sideways, and at least twice as far sideways as up or
            // down; velocity plays no part. dx 150 with dy 80 fails (150 < 160), while dx -150
            // with dy 70 passes as -1.
            if (Math.abs(dx) < MIN_DISTANCE || Math.abs(dx) < Math.abs(dy) * 2)
                return false;
            return onSideFling(dx > 0 ? 1 : -1);
        }
    }
}
