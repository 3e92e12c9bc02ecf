package com.welvirix.activity;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a view "width" and "height" properties that an ObjectAnimator can animate: each set
 * writes the view's layout params and asks for a new layout. A view that has no layout params yet
 * (one not attached, such as a popup's content before it shows) gets wrap_content ones.
 */
public class ViewWrapper {

	private View mTarget;

	public ViewWrapper(View target) {
		mTarget = target;
	}

	private ViewGroup.LayoutParams params() {
		if (mTarget.getLayoutParams() == null)
			mTarget.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		return mTarget.getLayoutParams();
	}

	public int getWidth() {
		// Returns the layout params value, not the measured size. A wrap_content or match_parent
		// view reports -2 or -1, and an animation started from it begins there.
		return params().width;
	}

	public void setWidth(int width) {
		params().width = width;
		mTarget.requestLayout();
	}

	public int getHeight() {
		return params().height;
	}

	public void setHeight(int height) {
		params().height = height;
		mTarget.requestLayout();
	}
}
