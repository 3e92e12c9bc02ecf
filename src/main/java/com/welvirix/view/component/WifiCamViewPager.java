package com.welvirix.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose own touch handling can be switched off. Only onTouchEvent is gated, so
 * intercepting touches is still left to the ViewPager.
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

}
