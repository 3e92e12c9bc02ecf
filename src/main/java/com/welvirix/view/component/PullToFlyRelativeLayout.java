/*
 * Wires a RelativeLayout the same way as PullToFlyLinearLayout: every touch that reaches it is
 * also fed to a GestureDetector using the shared SideFling rule. A fling that passes the rule goes
 * to the listener set with setOnPullToFlyListener.
 */
package com.welvirix.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/** The RelativeLayout twin of PullToFlyLinearLayout. */
public class PullToFlyRelativeLayout extends RelativeLayout {
    private final GestureDetector mDetector;
    private PullToFlyListener mListener;

    public PullToFlyRelativeLayout(Context context) {
        this(context, null);
    }

    public PullToFlyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reuses the package-private SideFling, so the 100 px and two-to-one thresholds stay the
        // same for both layouts.
        mDetector = new GestureDetector(context, new PullToFlyLinearLayout.SideFling() {
            @Override
            boolean onSideFling(int direction) {
                return mListener != null && mListener.onPullToFlylistener(direction);
            }
        });
    }

    public void setOnPullToFlyListener(PullToFlyListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored so the children still receive every event.
        mDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
