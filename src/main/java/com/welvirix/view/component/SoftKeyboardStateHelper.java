package com.welvirix.view.component;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches a view's visible height, as a layout listener of it, and tells its listeners when the
 * soft keyboard opens (the visible part shrinks by more than a keyboard's height) or closes.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View mRootView;
    private final List<SoftKeyboardStateListener> mListeners = new ArrayList<SoftKeyboardStateListener>();
    private boolean mIsOpened;

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    /**
     * The helper does not register itself; add it to the view's ViewTreeObserver as a global
     * layout listener.
     */
    public SoftKeyboardStateHelper(View rootView) {
        mRootView = rootView;
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mRootView.getWindowVisibleDisplayFrame(r);
        // Root height minus the visible frame height: what the keyboard, and any system bars,
        // cover.
        int heightDiff = mRootView.getRootView().getHeight() - (r.bottom - r.top);
        // The threshold is 100 dp: at density 2.0 a difference above 200 px counts as open;
        // mIsOpened reports each open and close once.
        if (!mIsOpened && heightDiff > 100 * mRootView.getResources().getDisplayMetrics().density) {
            mIsOpened = true;
            for (SoftKeyboardStateListener l : mListeners)
                l.onSoftKeyboardOpened(heightDiff);
        } else if (mIsOpened && heightDiff < 100 * mRootView.getResources().getDisplayMetrics().density) {
            mIsOpened = false;
            for (SoftKeyboardStateListener l : mListeners)
                l.onSoftKeyboardClosed();
        }
    }
}
