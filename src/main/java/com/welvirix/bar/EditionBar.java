/*
 * Builds an editing overlay from the bar_edition layout: a top bar with a back button and an
 * optional text button, and a bottom bar that names the current object and holds a row of action
 * buttons. attachView adds the overlay to a host view and animates both bars in; popPush animates
 * them in or out later. A click on an action, on the object title or on the top button goes to the
 * EditionFunctionRunner together with curObj, which the caller sets through setCurObj. Adding the
 * edit action can also show a one-time tutorial highlight when a preference flag allows it.
 */
package com.welvirix.bar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.util.CommonAnimation;
import com.welvirix.util.PreferenceUtil;
import com.welvirix.util.StringUtil2;

public class EditionBar {
	
	private Context mContext;
	OnDismissListener mOnDismissListener = null;
	private boolean bDimiss = false;
	EditionFunctionRunner mTitleFunctionRunner = null;
	OnGetEditionBarViewListener mOnGetEditionBarViewListener = null;

	private ViewGroup mAttachView;

	private View contentView;
	private ViewGroup ll_bottom_bar;
	private ViewGroup ll_bottom_content_bar;
	private ViewGroup rl_top_bar;
	private ViewGroup rl_tutorial;
	private ViewGroup ll_content_bar;
	private ViewGroup rl_tutorial_container;
	private TextView tv_hand;
	private TextView tv_right_top;
	private TextView tv_bottom_content_title;
	private TextView tv_bottom_content_size;
	private ImageView iv_back;

	/**
	 * Passed unchanged to the runner callbacks; null until setCurObj is called.
	 */
	private Object curObj;

	public EditionBar(Context context) {
		mContext = context;
		initView(context);
	}

	/**
	 * Writes the same field as setTitleBarRunner, so whichever of the two is called last wins.
	 */
	public void setFuncRunner(EditionFunctionRunner listener) {
		mTitleFunctionRunner = listener;
	}

	public void resetActions() {
		// Only the action row is cleared; the title, size and top button keep their state.
		ll_bottom_content_bar.removeAllViews();
	}

	/**
	 * Appends one action button. resIId is a drawable shown above the text, or -1 for none.
	 * checkId is the value passed to clickFunc when the button is tapped.
	 */
	public void addAction(int resIId, int titleResId, int checkId) {
		LayoutInflater in = LayoutInflater.from(mContext);
		View view = in.inflate(R.layout.item_edition, null);
		TextView tv_func = (TextView) view.findViewById(R.id.tv_func);
		tv_func.setText(titleResId);
		tv_func.setCompoundDrawablesWithIntrinsicBounds(0, resIId == -1 ? 0 : resIId, 0, 0);
		// Zero width with weight 1 gives every action an equal share of the row, so four actions
		// get a quarter each.
		LinearLayout.LayoutParams itemP = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);

		ll_bottom_content_bar.addView(view, itemP);
		
		//set guide view 
		view.setOnClickListener(new OnItemClick(checkId));
		// The flag is cleared right after the delayed setup is scheduled, so a later edit action
		// added before the flag is set again schedules no second tutorial.
		if(R.string.title_edit==titleResId&&PreferenceUtil.getBoolean("need_to_show_video_pretty_tutorial", false)){
			
			// After 1000 ms, sizes the tutorial container to its measured width and 150 pixels
			// high. It fills the container with three equal slots, two dimmed panels and a halo
			// image, and drops the content bar to 40% opacity.
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					LinearLayout.LayoutParams tutP = new LinearLayout.LayoutParams(rl_tutorial_container.getMeasuredWidth(), 150);
					rl_tutorial_container.setLayoutParams(tutP);
					
					TextView tvLeft=new TextView(mContext);
					tvLeft.setBackgroundColor(mContext.getResources().getColor(R.color.black_trans60));
					LinearLayout.LayoutParams leftViewParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1);
					rl_tutorial_container.addView(tvLeft,leftViewParam);

					TextView tvRight=new TextView(mContext);
					tvRight.setBackgroundColor(mContext.getResources().getColor(R.color.black_trans60));
					LinearLayout.LayoutParams reightViewParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1);
					rl_tutorial_container.addView(tvRight,reightViewParam);
					
					ImageView Iv_tuquan_middle=new ImageView(mContext);
					Iv_tuquan_middle.setImageResource(R.drawable.p_yellow_halo_small);
					Iv_tuquan_middle.setScaleType(ImageView.ScaleType.FIT_XY);
					LinearLayout.LayoutParams middleViewParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1);
					rl_tutorial_container.addView(Iv_tuquan_middle,middleViewParam);
				
					tv_hand.setVisibility(View.VISIBLE);
					rl_tutorial.setVisibility(View.VISIBLE);
					// The listener is attached only here, so before the tutorial is shown a click
					// on rl_tutorial has no handler to run.
					rl_tutorial.setOnClickListener(tutorialListener);

					ll_content_bar.setAlpha(0.4F);
				}
			}, 1000);
			PreferenceUtil.putBoolean("need_to_show_video_pretty_tutorial", false);
		}
	}
	
	public void setOnGetEditionBarViewListener(OnGetEditionBarViewListener mOnGetEditionBarViewListener){
		this.mOnGetEditionBarViewListener = mOnGetEditionBarViewListener;
	}

	public void setTitleBarRunner(EditionFunctionRunner runner) {
		mTitleFunctionRunner = runner;
	}

	public void setOnClickBackListener(View.OnClickListener listener) {
		iv_back.setOnClickListener(listener);
	}
	/**
	 * Undoes the tutorial: hides its three views and returns the content bar to full opacity.
	 */
	View.OnClickListener tutorialListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			rl_tutorial_container.setVisibility(View.GONE);
			rl_tutorial.setVisibility(View.GONE);
			tv_hand.setVisibility(View.GONE);
			ll_content_bar.setAlpha(1F);
		}
	};
	
	public void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.bar_edition, null);

		ll_bottom_bar = (ViewGroup) contentView.findViewById(R.id.ll_bottom_bar);
		ll_content_bar = (ViewGroup) contentView.findViewById(R.id.ll_content_bar);
		tv_hand=(TextView)contentView.findViewById(R.id.tv_hand);
		rl_tutorial=(ViewGroup)contentView.findViewById(R.id.rl_tutorial);
		rl_tutorial_container=(ViewGroup)contentView.findViewById(R.id.rl_tutorial_container);
		ll_bottom_content_bar = (ViewGroup) contentView.findViewById(R.id.ll_bottom_content_bar);
		rl_top_bar = (ViewGroup) contentView.findViewById(R.id.rl_top_bar);
		iv_back = (ImageView) contentView.findViewById(R.id.iv_back);
		tv_right_top = (TextView) contentView.findViewById(R.id.tv_right_top);
		tv_bottom_content_title = (TextView) contentView.findViewById(R.id.tv_bottom_content_title);
		tv_bottom_content_size = (TextView) contentView.findViewById(R.id.tv_bottom_content_size);

		ll_bottom_content_bar.removeAllViews();

		tv_bottom_content_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The runner gets the title view's own id as resId, not an action's checkId.
				if (mTitleFunctionRunner != null)
					mTitleFunctionRunner.clickFunc(v, v.getId(), curObj);
			}
		});

		tv_right_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mTitleFunctionRunner != null)
					mTitleFunctionRunner.clickRightTopButton(v, curObj);
			}
		});
	}
	public void setRightTopButton(int textId){
		tv_right_top.setVisibility(View.VISIBLE);
		tv_right_top.setText(textId);
	}

	public void setOnDimissListener(OnDismissListener listener) {
		mOnDismissListener = listener;
	}

	/**
	 * handler title bar and bottom bar pop/push(display/disappear)
	 * 
	 * @param toShow
	 *            ture:show, false:disappear
	 */
	public void popPush(boolean toShow) {
		CommonAnimation.popPushTopView(rl_top_bar, toShow);
		CommonAnimation.popPushBottomView(ll_bottom_bar, toShow);
	}

	public void attachView(ViewGroup view) {
		// contentView can have only one parent, so attach it once; a second call while it is still
		// attached makes addView throw IllegalStateException.
		view.addView(contentView);
		mAttachView = view;
		CommonAnimation.popPushTopView(rl_top_bar, true);
		CommonAnimation.popPushBottomView(ll_bottom_bar, true);
	}

	private class OnItemClick implements View.OnClickListener {

		int mOption;

		public OnItemClick(int option) {
			mOption = option;
		}

		/**
		 * First dismisses the tutorial by clicking its overlay, which runs tutorialListener once
		 * that listener is attached. Then it forwards this button's checkId and curObj to the
		 * runner.
		 */
		@Override
		public void onClick(View v) {
			//update guide view
			rl_tutorial.performClick();
			if (mTitleFunctionRunner != null)
				mTitleFunctionRunner.clickFunc(v, mOption, curObj);
		}
	}

	/**
	 * clickFunc and clickRightTopButton receive curObj as it is at the moment of the click.
	 */
	public interface EditionFunctionRunner {
		public void clickFunc(View v, int resId, Object obj);

		public void clickRightTopButton(View v, Object obj);
		public void clickBack(View v);
	}

	public interface OnDismissListener {
		public void onDismiss();
	}

	public interface OnGetEditionBarViewListener {
		public void GetView(View view);
	}

	public Object getCurObj() {
		return curObj;
	}

	public void setCurObj(Object curObj) {
		this.curObj = curObj;
	}

	/**
	 * Joins the name and extension with a dot, so "clip" and "mp4" give clip.mp4; an empty objType
	 * shows only the name. objType must not be null, because its length is read. The size text
	 * comes from StringUtil2.getSizeStr.
	 */
	public void setObjInfo(String objName, String objType, long objSize) {
		if (tv_bottom_content_title != null)
			if (objType.length() > 0)
				tv_bottom_content_title.setText(objName + "." + objType);
			else
				tv_bottom_content_title.setText("" + objName);
		if (tv_bottom_content_size != null)
			tv_bottom_content_size.setText("" + StringUtil2.getSizeStr(objSize));
	}

	public void hideBottomBar() {
		if (ll_bottom_bar != null) {
			ll_bottom_bar.setVisibility(View.GONE);
		}
	}

	public View getView() {
		return mView;
	}
	View mView;
	TextView mHand;
	ImageView mToturial;

}
