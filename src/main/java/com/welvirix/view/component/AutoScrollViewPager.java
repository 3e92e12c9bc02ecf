/*
 * Advances itself on the main thread: startAutoScroll schedules mNext after the interval, and
 * mNext moves one page with animation, then schedules itself again. Detaching from the window
 * removes the pending run.
 */
package com.welvirix.view.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

/** A banner pager that turns to the next page every interval; with cycle on it goes round again. */
public class AutoScrollViewPager extends ViewPager {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mInterval = 1500;
    private boolean mCycle;
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // With no adapter or only one page nothing moves, but the run keeps rescheduling
            // itself.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                int next = getCurrentItem() + 1;
                if (next >= getAdapter().getCount()) {
                    // Without cycle the last page returns before rescheduling, so with 3 pages it
                    // shows 0, 1, 2 and stops until startAutoScroll is called again.
                    if (!mCycle)
                        return;
                    next = 0;
                }
                setCurrentItem(next, true);
            }
            mHandler.postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void setCycle(boolean cycle) {
        mCycle = cycle;
    }

    public void startAutoScroll() {
        // Removing the pending run first keeps repeated starts from stacking up several timers.
        mHandler.removeCallbacks(mNext);
        mHandler.postDelayed(mNext, mInterval);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
