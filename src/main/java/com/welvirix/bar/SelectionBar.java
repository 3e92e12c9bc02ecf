/*
 * Provides an overlay for list edit mode: a top bar with cancel and select-all buttons, and a
 * bottom row of action buttons that callers add. attachView adds the overlay to a container,
 * animates both bars in and sets the button states. dismiss animates the bars out, removes the
 * overlay when the top-bar animation ends, then notifies the dismiss listener. Each action carries
 * a selection type, and onSelectionChange enables or disables it from the counts the
 * ListEditController reports. Cancel, the back key and any action tap all end editing and dismiss
 * the overlay.
 */
package com.welvirix.bar;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.adapter.ListEditController;
import com.welvirix.util.CommonAnimation;

import java.util.HashMap;
import java.util.Map;

public class SelectionBar implements GroupListBar.SelectionChangeListener {

	/**
	 * These are the selection types passed to addAction. onSelectionChange checks only
	 * SINGLE_SELECTION and SELECTION_VIDEO, so any other value, such as MULI_SELECTION, stays
	 * enabled for every non-empty selection.
	 */
	public static final int SINGLE_SELECTION = 0;
	public static final int MULI_SELECTION = 1;
	public static final int SELECTION_VIDEO = 2;
	public static final int MAGISTO_EDIT = 3;
	
	private ViewGroup ll_bottom_bar;
	private ViewGroup rl_top_bar;
	private TextView tv_cancel;
	private TextView tv_select_all;
	private boolean isSelectedAll = false;
	private Context mContext;

	private View contentView;
	
	/** add support for single select or multi-select **/
	private Map<View, Integer> selection_types;
	
	public interface TitleFunctionRunner {
		public void clickFunc(View view, int option);
	}
	
	private ViewGroup mAttachView;
	private ListEditController mCtrl;
	TitleFunctionRunner mTitleFunctionRunner = null;
	OnDismissListener mOnDismissListener = null;
	
	public interface OnDismissListener {
		public void onDismiss();
	}
	
	/**
	 * initView runs before mCtrl is assigned. The listeners it sets read mCtrl only when clicked,
	 * so by then they see the controller.
	 */
	public SelectionBar(Context ct, ListEditController ctrl) {
		mContext = ct;	
		initView(ct);
		mCtrl = ctrl;

	}

	/**
	 * Buttons share the bottom row equally through weight 1 and zero width. Each view is recorded
	 * with its selection type so onSelectionChange can find it.
	 */
	public void addAction(int drawableId, int strId, int option, int selection_type) {
		View itemView = LayoutInflater.from(mContext).inflate(
				R.layout.item_selection_edit, null);
		
		TextView tv_func = (TextView) itemView.findViewById(R.id.tv_func);
		tv_func.setText(strId);
		tv_func.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
		
		ll_bottom_bar.addView(itemView, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1));

		itemView.setOnClickListener(new OnItemClick(option));
		
		// Every action must be added through this method, because onSelectionChange looks up each
		// child of the bottom row in this map.
		selection_types.put(itemView, selection_type);
	}

	@Override
	public void onSelectionChange() {
		// disable if condition not satisfied
	
		if (mIsDimiss) {
			// Once dismiss has started, updates are ignored, so the bars are not changed while
			// they animate out.
			return;
		}
		
		// Index 0 of getSelectionNum is used as the total selected and index 1 gates
		// SELECTION_VIDEO buttons. With one item selected, a SELECTION_VIDEO button is enabled
		// only when index 1 is nonzero; with two items selected, SINGLE_SELECTION and
		// SELECTION_VIDEO buttons are disabled and the rest are enabled.
		int num = mCtrl.getSelectionNum()[0];
		if (num == 0) {
			for(int i=0;i<ll_bottom_bar.getChildCount();i++) {
				ll_bottom_bar.getChildAt(i).setEnabled(false);
			}
		} else if (num == 1) {
			for(int i=0;i<ll_bottom_bar.getChildCount();i++) {
				int selection_type = selection_types.get(ll_bottom_bar.getChildAt(i));
				
				if(selection_type == SELECTION_VIDEO) {
					if(mCtrl.getSelectionNum()[1] == 0)
						ll_bottom_bar.getChildAt(i).setEnabled(false);
					else
						ll_bottom_bar.getChildAt(i).setEnabled(true);
				}else
					 ll_bottom_bar.getChildAt(i).setEnabled(true);
			}
		} else {
			for(int i=0;i<ll_bottom_bar.getChildCount();i++) {
				int selection_type = selection_types.get(ll_bottom_bar.getChildAt(i));
				if (selection_type == SINGLE_SELECTION || selection_type == SELECTION_VIDEO)
					 ll_bottom_bar.getChildAt(i).setEnabled(false);
				else {
					ll_bottom_bar.getChildAt(i).setEnabled(true);
				}
			}
		}

	}

	public void setTitleBarRunner(TitleFunctionRunner titleFunctionRunner) {
		mTitleFunctionRunner = titleFunctionRunner;
	}

	public void initView(Context ct) {
		
		contentView = LayoutInflater.from(ct).inflate(
				R.layout.bar_selection, null);
		
		ll_bottom_bar = (ViewGroup) contentView.findViewById(R.id.ll_bottom_bar);
		rl_top_bar = (ViewGroup) contentView.findViewById(R.id.rl_top_bar);
		tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
		tv_select_all = (TextView) contentView.findViewById(R.id.tv_select_all);

		ll_bottom_bar.removeAllViews();
		
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCtrl.setIsEditing(false);
				dismiss();
			}
		});

		// Focus is requested so that the overlay receives the back key through the key listener
		// below.
		contentView.setFocusableInTouchMode(true);  
		contentView.setFocusable(true);  
		contentView.requestFocus();
		contentView.setOnKeyListener(new View.OnKeyListener() {  
			
            public boolean onKey(View v, int keyCode, KeyEvent event) {  
            	boolean handle = false;
                 // Only the key-down half of a back press is consumed; the key-up passes through.
                 if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){  
 					mCtrl.setIsEditing(false);
 					dismiss();
                    handle = true;
                  }
                   return handle;  
            }  
        } );
		
		tv_select_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The label shows the next action, and onSelectionChange then refreshes the
				// buttons for the new selection.
				isSelectedAll = !isSelectedAll;
				mCtrl.setAllItemsSelection(isSelectedAll);
				if (!isSelectedAll) {
					tv_select_all.setText(R.string.select_all);
				} else {
					tv_select_all.setText(R.string.deselect_all);
				}
				onSelectionChange();
			}
		});
		
		selection_types = new HashMap<View, Integer>();
	}

	private class OnItemClick implements View.OnClickListener {

		int mOption ;
		public OnItemClick( int option ) {
			mOption = option;
		}

		@Override
		public void onClick(View v) {
			// The runner is optional; editing ends and the overlay dismisses whether or not one is
			// set.
			if (mTitleFunctionRunner != null) {
				mTitleFunctionRunner.clickFunc(v, mOption);
			}
		
			mCtrl.setIsEditing(false);
			dismiss();
		
		}
	}

	public void setOnDimissListener(OnDismissListener listener) {
		mOnDismissListener = listener;
	}
	
	private boolean mIsDimiss = false;
	/**
	 * attachView must have run first, because the end of the animation removes contentView from
	 * mAttachView.
	 */
	public void dismiss() {
		
		mIsDimiss = true;
		CommonAnimation.popPushTopView(rl_top_bar, false, new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Removal waits until the top-bar animation ends so the bar can slide out visibly.
				// The bottom bar animates at the same time with no callback.
				mAttachView.removeView(contentView);
				if(mOnDismissListener != null)
					mOnDismissListener.onDismiss();
			}
		});
		CommonAnimation.popPushBottomView(ll_bottom_bar, false);
	}
	
	public void attachView(ViewGroup root_container) {
		root_container.addView(contentView);
		mAttachView = root_container;
		CommonAnimation.popPushTopView(rl_top_bar, true);
		CommonAnimation.popPushBottomView(ll_bottom_bar, true);
		// Sets the button states for the selection as it stands when the overlay is shown.
		onSelectionChange();
	}
}
