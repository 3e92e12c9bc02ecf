package com.welvirix.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose own touch handling can be switched off. Both onTouchEvent and
 * onInterceptTouchEvent are gated, so when it is off touches are left to the children.
 */
public class WifiCamViewPager extends ViewPager {

	private boolean isCanScoll = true;

	public WifiCamViewPager(Context context) {
		this(context, null);
	}

	public WifiCamViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	public void setCanScoll(boolean onScoll){
		isCanScoll = onScoll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		// Returning false refuses the gesture, so paging by drag stops. Programmatic page changes
		// are unaffected.
		if (!isCanScoll) {
			return false;
		}
		return super.onTouchEvent(arg0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		if (!isCanScoll) {
			return false;
		}
		return super.onInterceptTouchEvent(arg0);
	}

}
