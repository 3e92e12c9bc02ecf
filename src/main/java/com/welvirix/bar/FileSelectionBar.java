/*
 * Builds a selection-mode bar from an inflated layout: a top strip with a count label, cancel and
 * select-all, and a bottom row of action items added through addAction. Each action item is stored
 * in selection_types with its selection kind, and onSelectionChange reads the controller's
 * selection numbers to enable or grey out items and rewrite the count text. attachView adds the
 * layout to a parent, animates the bottom container in, sends option -1 to the runner and
 * refreshes once. Cancel, back and close send option -2, leave editing mode and dismiss. After
 * dismiss sets bDimiss, this bar no longer handles selection updates or back presses.
 */
package com.welvirix.bar;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.adapter.ListEditController;
import com.welvirix.util.CommonAnimation;

import java.util.HashMap;
import java.util.Map;

public class FileSelectionBar implements GroupListBar.SelectionChangeListener {

	private ViewGroup ll_bottom_bar;
	private TextView tv_count;
	private TextView tv_cancel;
	private TextView tv_select_all;
	private boolean isSelectedAll = false;
	/**
	 * Set by dismiss and never cleared in this class, so one instance covers one show and dismiss
	 * cycle.
	 */
	private boolean bDimiss = false;

	public static final int SINGLE_SELECTION = 0;
	public static final int MULI_SELECTION = 1;
	public static final int SELECTION_VIDEO = 2;

	private View contentView;
	private Map<View, Integer> selection_types;
	private ListEditController mCtrl;
	private Context mContext;

	public FileSelectionBar(Context ct, ListEditController ctrl) {
		mContext = ct;
		// initView runs before mCtrl is assigned, but its listeners read mCtrl only when clicked,
		// so this order does not affect them.
		initView(ct);
		mCtrl = ctrl;
	}

	private ViewGroup ll_bottom_bar_container;
	private ViewGroup rl_top_bar;

	private ViewGroup mAttachView;

	private class OnItemClick implements View.OnClickListener {
		int mOption;

		public OnItemClick(int option) {
			this.mOption = option;
		}

		@Override
		public void onClick(View v) {
			// Clicks are forwarded only when a runner is set, and the option given to addAction
			// tells the runner which action was pressed.
			if (mTitleFunctionRunner != null)
				mTitleFunctionRunner.clickFunc(v, mOption);
		}
	}

	public void addAction(int icon_id, int strId, int option, int selection_type) {
		View item = LayoutInflater.from(mContext).inflate(R.layout.item_selection_edit2, null);

		ImageView iv_item = (ImageView) item.findViewById(R.id.iv_item);
		iv_item.setImageDrawable(mContext.getResources().getDrawable(icon_id));

		// Zero width with weight 1 splits the bottom row evenly, so four actions each take a
		// quarter of it.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		params.gravity = Gravity.CENTER;
		ll_bottom_bar.addView(item, params);

		item.setOnClickListener(new OnItemClick(option));
		// onSelectionChange looks items up by view in this map, so every child of the bottom row
		// is expected to be added through here.
		this.selection_types.put(item, selection_type);
	}

	@Override
	public void onSelectionChange() {
		if(bDimiss){
			return;
		}
		
		// Entry 0 of getSelectionNum is the selected-item count, and with none selected every
		// action is disabled.
		int selection_count = mCtrl.getSelectionNum()[0];
		if ( selection_count == 0 ) {
			for (int i = 0; i < ll_bottom_bar.getChildCount(); i++) {
				View item = ll_bottom_bar.getChildAt(i);
				item.setEnabled(false);
				item.setSelected(true);
			}
		} else if(selection_count != 1){
			for (int i = 0; i < ll_bottom_bar.getChildCount(); i++) {
				View item = ll_bottom_bar.getChildAt(i);
				if (selection_types.get(item) == SINGLE_SELECTION
						|| selection_types.get(item) == SELECTION_VIDEO) {
					item.setEnabled(false);
					item.setSelected(true);
				} else {
					item.setEnabled(true);
					item.setSelected(false);
				}
			}
		} else {
			for (int i = 0; i < ll_bottom_bar.getChildCount(); i++) {
				View item = ll_bottom_bar.getChildAt(i);
				// With exactly one selected, video actions depend on entry 1 of getSelectionNum
				// and are enabled only when it is non-zero, while all other actions are enabled.
				if ( selection_types.get(item) == SELECTION_VIDEO ) {
					if ( mCtrl.getSelectionNum()[1] == 0 ) {
						item.setEnabled(false);
						item.setSelected(true);
					} else {
						item.setEnabled(true);
						item.setSelected(false);
					}
				} else {
					item.setEnabled(true); 
				}
				item.setSelected(false);
			}
		}

		int selection_img_count = mCtrl.getSelectionNum()[2];
		// Entry 3 is divided by 1024 twice and truncated, so 5,242,880 becomes 5 and anything
		// under 1,048,576 becomes 0, which drops the size suffix below.
		int selection_size = mCtrl.getSelectionNum()[3] / 1024 / 1024;
		if(selection_size != 0){
			tv_count.setText(selection_count + " " + mContext.getResources().getString(R.string.items) + "    " + selection_size +"MB");
		}else{
			tv_count.setText(selection_count + " " + mContext.getResources().getString(R.string.items));
		}
	}

	TitleFunctionRunner mTitleFunctionRunner = null;

	public void setTitleBarRunner(TitleFunctionRunner mTitleFunctionRunner) {
		this.mTitleFunctionRunner = mTitleFunctionRunner;
	}

	public static interface TitleFunctionRunner {
		public void clickFunc(View v, int option);
	}

	public void initView(Context ct) {
		contentView = LayoutInflater.from(ct).inflate(R.layout.bar_file_selection2, null);

		ll_bottom_bar = (ViewGroup) contentView.findViewById(R.id.ll_bottom_bar);
		ll_bottom_bar_container = (ViewGroup) contentView.findViewById(R.id.ll_bottom_bar_container);
		rl_top_bar = (ViewGroup) contentView.findViewById(R.id.rl_top_bar);

		tv_count = (TextView) contentView.findViewById(R.id.tv_count);
		tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
		tv_select_all = (TextView) contentView.findViewById(R.id.tv_select_all);

		ll_bottom_bar.removeAllViews();

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves editing mode first, then tells the runner with -2 and hides the bar.
				mCtrl.setIsEditing(false);
				if (mTitleFunctionRunner != null) {
					mTitleFunctionRunner.clickFunc(null, -2);
				}
				dismiss();
			}
		});

		// The content view takes focus so that its key listener receives the back key.
		contentView.setFocusableInTouchMode(true);
		contentView.setFocusable(true);
		contentView.requestFocus();
		contentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of back is handled, and only before dismissal. Returning true
				// consumes it, and false lets the host handle it.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					if(bDimiss){
						return false;
					}
					
					mCtrl.setIsEditing(false);
					if (mTitleFunctionRunner != null) {
						mTitleFunctionRunner.clickFunc(null, -2);
					}
					dismiss();
					return true;
				}
				return false;
			}
		});

		tv_select_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag flips on each tap, and the label then offers the opposite action, so it
				// reads deselect-all after everything was selected.
				isSelectedAll = !isSelectedAll;
				mCtrl.setAllItemsSelection(isSelectedAll);
				if ( isSelectedAll == false) {
					tv_select_all.setText(R.string.select_all);
				} else {
					tv_select_all.setText(R.string.deselect_all);
				}

				onSelectionChange();
			}
		});

		this.selection_types = new HashMap<View, Integer>();
	}

	/**
	 * Same steps as cancel, except that here the runner is called before editing mode is turned
	 * off.
	 */
	public void close() {
		if (mTitleFunctionRunner != null) {
			mTitleFunctionRunner.clickFunc(null, -2);
		}

		mCtrl.setIsEditing(false);
		dismiss();
	}

	public static interface OnDismissListener {
		public void onDismiss();
	}

	OnDismissListener mOnDismissListener = null;

	public void setOnDimissListener(OnDismissListener ls) {
		mOnDismissListener = ls;
	}

	public void dismiss() {
		bDimiss = true;
		
		// Only the bottom container slides out, and contentView itself stays in its parent.
		CommonAnimation.popPushBottomView(ll_bottom_bar_container, false);
		if (mOnDismissListener != null) {
			mOnDismissListener.onDismiss();
		}
	}

	public void attachView(final ViewGroup attachView) {
		attachView.addView(contentView);
		mAttachView = attachView;

		CommonAnimation.popPushBottomView(ll_bottom_bar_container, true);

		if (mTitleFunctionRunner != null) {
			// Option -1 marks that the bar was shown, and the refresh after it sets item states
			// and count text before any selection change arrives.
			mTitleFunctionRunner.clickFunc(null, -1);
		}
		this.onSelectionChange();
	}
}
