/*
 * Lays out a row of tab child views across the screen and slides the row so that the chosen tab
 * moves to where the last chosen tab sat. onLayout places the first tab centered on half the
 * shorter screen side and the rest after it, tags each child with its index and attaches the click
 * listener. Clicks, flings and drags all end in setCurrentItem. setCurrentItem marks the tab as
 * selected, then posts a Scroller animation that computeScroll applies through scrollTo. The
 * isScolling flag blocks new input while a selection is moving; the handler and computeScroll
 * clear it.
 */
package com.welvirix.view.component;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

public class TabIcsIndicator  extends RelativeLayout implements View.OnTouchListener{
	final ViewConfiguration vc = ViewConfiguration.get(this.getContext());
	// 判断滑动的阈值
	final int SWIPE_MIN_DISTANCE = vc.getScaledPagingTouchSlop();
	final int SWIPE_THRESHOLD_VELOCITY = vc.getScaledMinimumFlingVelocity();
	final int swipeMaxOffPath = vc.getScaledTouchSlop();
	// 当前左上角X坐标
	protected int mCurrentX = 0;
	// 弹起时的左上角X坐标
	protected int mNextX = 0;
	// Scroller 负责滑屏
	protected Scroller mScroller;

	final private static int MSG_ENABLE_SCOLL=0;

	/**
	 * Delay before the handler clears isScolling after a selection, so input stays blocked for at
	 * least this long even if the scroll ends sooner.
	 */
	final private static int MSG_DISABLE_SCOLL_TIME=300;

	private int TabCount;

	private int mSelectedTabIndex;

	private Runnable mTabSelector;
	
	private OnViewInitListener viewInitLS;

	public int getmCurPosition() {
		return mCurPosition;
	}

	/**
	 * Each child's tag, keyed by its own view id, holds the index set in onLayout. A tap on the
	 * tab that is already current does nothing. Unlike the swipe paths, the listener is told
	 * before setCurrentItem runs.
	 */
	final private OnClickListener mTabClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if(isScolling){
				return;
			}
			int oldSelected = getmCurPosition();
			prePos = oldSelected;
			int newSelected = (Integer) v.getTag(v.getId());
			System.out.println("oldSelected:"+oldSelected+"newSelected:"+newSelected);
			if (oldSelected == newSelected) {
				return;
			}
			if(mTabselectedListener!=null)
				mTabselectedListener.onTabselected(newSelected);
			setCurrentItem(newSelected);
		}
	};

	private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// A finger moving right to left by more than the paging slop advances to the next tab,
			// and left to right goes back. Both are ignored while a scroll is running.
			synchronized (TabIcsIndicator.this) {
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE) {// 左滑
					if(isScolling)
						return false;
					swipeLeft();
				} else if (e1.getX() - e2.getX() < (0 - SWIPE_MIN_DISTANCE)) {// 右滑
					if(isScolling)
						return false;
					swipeRight();
				}
				return true;
			}
		}


		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}

		
	};
	private GestureDetector mGesture = null;
	private OnTabselectedListener mTabselectedListener;
	boolean isScolling=false;

	private int prePos=0;

	private int startx=0;

	public void setScollstate(boolean isScolling){
		this.isScolling=isScolling;
	}
	public void setOnTabselectedListener(OnTabselectedListener l) {
		mTabselectedListener = l;
	}

	private int mCurPosition;

	private int mPrePosition;

	private Handler mHandler;

	private int screenwidth;

	private int screenwidthmiddle;

	private boolean isLayout=false;

	public void setmCurPosition(int mCurPosition) {
		this.mCurPosition = mCurPosition;
	}

	public TabIcsIndicator(Context context) {
		this(context, null);
	}

	public TabIcsIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setViewInitListener(OnViewInitListener ls){
		viewInitLS=ls;
	}
	public  interface OnTabselectedListener {
		void onTabselected(int position);
	}
	
	public  interface OnViewInitListener {
		void onMeasureHeight(int height);
	}

	public TabIcsIndicator(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Uses the smaller of the display width and height, so landscape gets the same center as
		// portrait. The context must be an Activity, or the cast throws.
		screenwidth =  ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		if(screenwidth>((Activity) context).getWindowManager().getDefaultDisplay().getHeight()){
			screenwidth =  ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
		}
		screenwidthmiddle= screenwidth/2;
		initGesture();

	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed only on the first pass; later layouts leave their positions and the
		// scroll offset alone.
		if (isLayout) {
			setOnTouchListener(this);
			return;
		}
        Log.e("tabicsindicator", "kc test: come to onLayout mCurPosition is "+mCurPosition); 
		TabCount = getChildCount();
		if (TabCount == 0) {
			return;
		}
		int tabsRight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams params = (LayoutParams) child.getLayoutParams();
			MarginLayoutParams mParams = (MarginLayoutParams) child.getLayoutParams();
			// Example: screen side 720 gives a middle of 360. A first tab 100 wide spans 310 to
			// 410, so tabsRight becomes 410. A second tab 120 wide with 10 px margins spans 420 to
			// 540, and tabsRight becomes 410+120+20=550.
			if (i == 0) {
				// 第一个标签居中
				int cLeft = tabsRight + (screenwidthmiddle - child.getMeasuredWidth()/2) + mParams.leftMargin;
				int cTop = tabsRight + mParams.topMargin;
				int cRight = cLeft + child.getMeasuredWidth();
				int cBottom = cTop + child.getMeasuredHeight();

				child.layout(cLeft, cTop, cRight, cBottom);
				tabsRight=screenwidthmiddle+(child.getMeasuredWidth()/2);
				Log.e("tabicsindicator", "kc test: i "+i+"cLeft is "+cLeft+"cRight is "+cRight+"left "+tabsRight); 
			} else {

				int cLeft = tabsRight + mParams.leftMargin;
				int cTop = mParams.topMargin;
				int cRight = cLeft + child.getMeasuredWidth();
				int cBottom = cTop + child.getMeasuredHeight();

				child.layout(cLeft, cTop, cRight, cBottom);
				tabsRight+=(child.getMeasuredWidth()+mParams.leftMargin + mParams.rightMargin);
				Log.e("tabicsindicator", "kc test: i "+i+"cLeft is "+cLeft+"cRight is "+cRight+"left "+tabsRight); 
			}
			getChildAt(i).setTag(getChildAt(i).getId(), i);
			getChildAt(i).setOnClickListener(mTabClickListener);
			isLayout=true;
		}
		// isLayout is already true here, so this selection is applied. With prePos still 0 the
		// scroll distance is zero.
		setCurrentItem(0);
		setOnTouchListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		TabCount = getChildCount();
		if (TabCount == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Sets each TextView's text from the string resource at the same index before
			// measuring, so the measured widths fit the text; children past the end of tabSet keep
			// their text.
			if (tabSet != null&& tabSet.length>=(i+1)) {
				((TextView) child).setText(getResources().getString(tabSet[i]));
				measureChildren(widthMeasureSpec, heightMeasureSpec);
			}
										
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return super.generateLayoutParams(p);
	}

	private synchronized void initGesture() {
		mCurrentX = 0;
		mNextX = 0;
		mScroller = new Scroller(getContext());
		// Handles the delayed message that clears isScolling; it is created on the constructing
		// thread.
		mHandler= new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==TabIcsIndicator.MSG_ENABLE_SCOLL){
					isScolling=false;
				}
			}
		};
		mGesture = new GestureDetector(getContext(), mOnGesture);
	}

	public void swipeLeft(){
		int curPosition = getmCurPosition();
		prePos = curPosition;
		// With 5 children and a tabSet of length 3, the last reachable index is 2.
		int tabCount = tabSet==null? TabCount : Math.min(tabSet.length, TabCount);
		if (curPosition<(tabCount-1)){
			curPosition++;
			setCurrentItem(curPosition);
			if(mTabselectedListener!=null)
				mTabselectedListener.onTabselected(curPosition);
		}
	}
	
	public void swipeRight(){
		int curPosition = getmCurPosition();
		prePos = curPosition;
		if (curPosition>0){
			curPosition--;
			setCurrentItem(curPosition);
			if(mTabselectedListener!=null)
				mTabselectedListener.onTabselected(curPosition);
		}
	}
	public void swipeDirection(float preX,float curX){
		System.out.println("preX - curX :"+(preX - curX));
		synchronized (TabIcsIndicator.this) {
			if (preX - curX > SWIPE_MIN_DISTANCE) {// 左滑
				if(isScolling)
					return;
				swipeLeft();
			} else if (preX - curX < (0 - SWIPE_MIN_DISTANCE)) {// 右滑
				if(isScolling)
					return;
				swipeRight();
			}
		}
	}
	public void setCurrentItem(int item) {
		if(!isLayout){
			return;
		}
		// Set before the scroll is posted so that taps and swipes arriving in between are dropped.
		isScolling=true;
		mSelectedTabIndex = item;
		setmCurPosition(item);
		
		boolean isSelect;
		// The count follows tabSet when it is set, but never goes past the child list.
		int tabCount = tabSet==null? getChildCount() : Math.min(tabSet.length, getChildCount());
		
		for (int i = 0; i < tabCount; i++) {
			View child = getChildAt(i);
			isSelect = (i == item);
			child.setSelected(isSelect);
			if (isSelect) {
				animateToTab(item);
			}
		}
		// Removing the pending message first means a quick second selection restarts the full 300
		// ms wait.
		mHandler.removeMessages(MSG_ENABLE_SCOLL);
		mHandler.sendEmptyMessageDelayed(MSG_ENABLE_SCOLL, MSG_DISABLE_SCOLL_TIME);
	}

	private void animateToTab(final int position) {
		final View tabView = getChildAt(position);
		// prePos is read now, but the Runnable reads child positions only when it runs. Posting a
		// new one cancels any that has not run yet.
		final View preTabView=getChildAt(prePos);
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
		mTabSelector = new Runnable() {
			public void run() {
				mTabSelector = null;
				System.out.println("startx"+((preTabView.getLeft() + preTabView.getMeasuredWidth() / 2))+
						"/dx" + (tabView.getLeft() + tabView.getMeasuredWidth() / 2 - ((preTabView.getLeft() + preTabView.getMeasuredWidth() / 2)))+"/");
				// Scrolls from where the last animation was headed by the gap between the two tab
				// centers. Example: centers at 360 and 480 with a final X of 0 scroll to 120 over
				// 400 ms, which puts the new tab where the old one was.
				mScroller.startScroll(mScroller.getFinalX(), 0, (tabView.getLeft() + tabView.getMeasuredWidth() / 2 - ((preTabView.getLeft() + preTabView.getMeasuredWidth() / 2))), 0, 400);
				invalidate();
				prePos = position;
			}
		};
		this.post(mTabSelector);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent arg0) {
		boolean baseret = super.dispatchTouchEvent(arg0);
		// The parent's dispatch runs first and the non-short-circuit OR then still feeds every
		// event to the detector, even events a child tab has consumed.
		return mGesture.onTouchEvent(arg0) | baseret;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, each draw pass moves the content and asks for another. Once it
		// stops, isScolling is cleared here as well as by the handler.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			isScolling=true;
			postInvalidate();
		} else {
			isScolling=false;
		}
		super.computeScroll();
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While scrolling, events are not consumed. After a drag has triggered a swipe, preX
		// becomes NaN, and every comparison with it is false until the next DOWN.
		if (isScolling) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			preX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx=event.getX();
			// Measured from the DOWN position, not from the previous MOVE. Once a swipe fires,
			// the rest of the drag is ignored until the next DOWN, which keeps one long drag from
			// skipping several tabs.
			swipeDirection(preX,dx);
			if (isScolling) {
				preX = Float.NaN;
			}
			break;
		case MotionEvent.ACTION_BUTTON_RELEASE:
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		case MotionEvent.ACTION_OUTSIDE:
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return true;
	}
	float preX;
	/**
	 * String resource ids matched to children by index; both setters below write this same array.
	 */
	private int[] tabSet;

	public void setTabSetVis(int[] tabSet){
		this.tabSet=tabSet;
	}
	
	public void setTabText(int[] TextRes){
		tabSet=TextRes;
	}

}
