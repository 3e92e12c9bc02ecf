/*
 * A RelativeLayout that measures and lays out like its parent class and keeps an isBig flag for
 * callers to set and read. Private helpers animate a view's height through a ViewWrapper and
 * choose a size from a MeasureSpec.
 */
package com.welvirix.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.welvirix.activity.ViewWrapper;
import com.nineoldandroids.animation.ObjectAnimator;

public class ZoomRelativeLayout extends RelativeLayout {
		public ZoomRelativeLayout(Context context) {
			super(context);
		}
		
		public ZoomRelativeLayout(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			super.onLayout(changed, l, t, r, b);
		}
		
		private boolean isBig = false;
		private static final int padding = 20;
		public boolean isBig(){
			return isBig;
		}
		
		public void setBig(boolean big){
			this.isBig = big;
		}
		
		/**
		 * Animates the wrapper's "height" property from its current value to toHeight over 100 ms.
		 */
		private void performAnimate(View v,int fromHeight, int toHeight){
			ViewWrapper wrapper = new ViewWrapper(v);
			ObjectAnimator anim = ObjectAnimator.ofInt(wrapper, "height", toHeight);
			anim.setDuration(100);
			anim.start();
		}
		
		/**
		 * Takes the spec size under AT_MOST or EXACTLY, and originWidth only when the spec is
		 * UNSPECIFIED. Example: AT_MOST 500 with origin 300 gives 500.
		 */
		private int measureWidth(int originWidth,int pWidthMeasureSpec) {
			int result = 0;
			int widthMode = MeasureSpec.getMode(pWidthMeasureSpec); // 测量模式
			int widthSize = MeasureSpec.getSize(pWidthMeasureSpec); // 该view可以使用的宽度，
			if (widthMode == MeasureSpec.AT_MOST
					|| widthMode == MeasureSpec.EXACTLY) {
				result = widthSize;
			} else {
				result = originWidth;
			}
			return result;

		}
		
		/**
		 * Only UNSPECIFIED returns originHeight; any bounded spec returns its size, even when that
		 * is smaller than the origin.
		 */
		private int measureHeight(int originHeight,int pHeightMeasureSpec) {
			int result = 0;

			int heightMode = MeasureSpec.getMode(pHeightMeasureSpec); // 测量模式

			int heightSize = MeasureSpec.getSize(pHeightMeasureSpec); // 该view可以使用的高度，

			if (heightMode == MeasureSpec.UNSPECIFIED) {
				result = originHeight;
			} else {
				result = heightSize;
			}
			return result;
		}
		
	}
