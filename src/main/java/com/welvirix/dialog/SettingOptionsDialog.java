/*
 * Full-screen dialog with a black theme that slides in from the bottom, showing a title bar built
 * from the caller's title resource above the content view of a SettingOptionsBar. onCreate sizes
 * the window and sets the animation before installing the view that getView inflates, and the left
 * title button dismisses it.
 */
package com.welvirix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.drift.lib.R;
import com.welvirix.bar.SettingOptionsBar;
import com.welvirix.bar.TitleBar;

public class SettingOptionsDialog extends Dialog {
	private static final String TAG = "PhotoViewBaseDialog";
	
	private Activity mContext;
	private ViewGroup mContentView;

	private TitleBar mTitleBar;
	private ViewGroup rl_list_container,rl_title_container;
	private SettingOptionsBar mSettingOptionsBar;

	
	private final int mTitleRes;

	public SettingOptionsDialog(Activity context,int titleRes) {
		super(context, android.R.style.Theme_Black_NoTitleBar);
		mContext = context;
		mTitleRes = titleRes;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Size and animation are set on the window before the content view is installed, so the
		// window matches its parent in both directions.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
		getWindow().setWindowAnimations(R.style.anim_poppush_from_bottom);
		this.setContentView(getView());
	}

	private View getView() {
		mContentView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.dialog_settingoptions, null);
		rl_title_container = (ViewGroup) mContentView.findViewById(R.id.rl_title_container);
		rl_list_container = (ViewGroup) mContentView.findViewById(R.id.rl_list_container);
		// title bar
		mTitleBar = new TitleBar(getContext());
		mTitleBar.setTitle(mTitleRes,false);
		mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
		mTitleBar.setRightIconRes(R.color.trans0);
		mTitleBar.setTitleBarRunner(runner);
		mTitleBar.attachTitleBar(rl_title_container);
		//item view
		mSettingOptionsBar = new SettingOptionsBar(mContext);
		// The options bar is created with the Activity rather than the dialog's own context, and
		// its view is appended to the list container.
		rl_list_container.addView(mSettingOptionsBar.getContentView());
		return mContentView;
	}

	TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {//通用标题栏点击回调
		@Override
		public void clickFunc(View view,int whatPos) {
			// 0: left title button
			if(whatPos == 0){
				dismiss();
			}
		}
	};
}
