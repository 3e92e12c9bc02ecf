/*
 * Shows a sheet of share icon buttons and reports which one was tapped through a DiaLogClickFun
 * set by setClickFun. onCreate inflates the layout, wires all eight buttons to one listener, sets
 * the optional title, and shows either the local or the foreign button group depending on
 * WelvirixApp.isInChinesEnvir(). A tap on any of the buttons closes the dialog after the callback
 * runs. show does nothing once the owning activity is finishing.
 */
package com.welvirix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.view.component.ImageViewWithText;

public class InviteFriendDialog extends Dialog {
	/**
	 * These values are what DiaLogClickFun.onClick receives.
	 */
	public static final int BUTTON_WECHAT_MOMENT = 0;
	public static final int BUTTON_WECHAT = 1;
	public static final int BUTTON_QQ = 2;
	public static final int BUTTON_SINA = 3;
	public static final int BUTTON_TWITTER = 4;
	public static final int BUTTON_FACEBOOK = 5;
	public static final int BUTTON_WHATAPP = 6;
	/**
	 * Title string resource id. At 0, the default, initView leaves the layout's title unchanged.
	 */
	private int	mTitleRes;
	private String	mTitileStr;
	private Activity mContext;
	public InviteFriendDialog(Activity context) {
		super(context, R.style.no_bg_dialog);
		mContext=context;
	}

	public InviteFriendDialog(Activity context,int titieRes) {
		super(context, R.style.no_bg_dialog);
		mContext=context;
		mTitleRes=titieRes;
	}

	private DialogInterface.OnClickListener mOnClickConfirmListener = null;
	ImageViewWithText tv_wechat_moment, tv_wechat, tv_qq, tv_sina,tv_facebook,tv_twitter,tv_whatapp,tv_wechat_foreain;
	private LinearLayout ll_share_foreign,ll_share_local;
	private TextView tv_title;
	/**
	 * May stay null; button taps then only dismiss the dialog.
	 */
	DiaLogClickFun mDiaLogClickFun;
	
	public interface DiaLogClickFun{
		void onClick(int index);
	}
	public void setClickFun(DiaLogClickFun diaLogClickFun){
		mDiaLogClickFun=diaLogClickFun;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_invite_friend);
		initView();
		getWindow().setWindowAnimations(R.style.Animations_PopUpMenu_Appear);
	}

	private void initView() {
		// Views are looked up after setContentView in onCreate, and the casts rely on these ids
		// being ImageViewWithText views in the layout.
		tv_wechat_moment = (ImageViewWithText) findViewById(R.id.tv_moment);
		ll_share_foreign=(LinearLayout)findViewById(R.id.ll_share_foreign);
		ll_share_local=(LinearLayout)findViewById(R.id.ll_share_local);
		tv_wechat = (ImageViewWithText) findViewById(R.id.tv_wechat);
		tv_qq = (ImageViewWithText) findViewById(R.id.tv_qq);
		tv_sina = (ImageViewWithText) findViewById(R.id.tv_sina);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_facebook=(ImageViewWithText)findViewById(R.id.tv_facebook);
		tv_twitter=(ImageViewWithText)findViewById(R.id.tv_twitter);
		tv_whatapp=(ImageViewWithText)findViewById(R.id.tv_whatapp);
		tv_wechat_foreain=(ImageViewWithText)findViewById(R.id.tv_wechat_foreign);
		// Every button in both groups shares clickConfirmListener, which tells them apart by view
		// id.
		tv_wechat_moment.setOnClickListener(clickConfirmListener);
		tv_sina.setOnClickListener(clickConfirmListener);
		tv_wechat.setOnClickListener(clickConfirmListener);
		tv_qq.setOnClickListener(clickConfirmListener);
		tv_facebook.setOnClickListener(clickConfirmListener);
		tv_whatapp.setOnClickListener(clickConfirmListener);
		tv_twitter.setOnClickListener(clickConfirmListener);
		tv_wechat_foreain.setOnClickListener(clickConfirmListener);
		if (mTitleRes != 0)
			tv_title.setText(getContext().getString(mTitleRes));
		// Only one group is visible. The hidden group's buttons keep their listeners but cannot be
		// tapped while GONE.
		if(WelvirixApp.isInChinesEnvir()){
			ll_share_local.setVisibility(View.VISIBLE);
			ll_share_foreign.setVisibility(View.GONE);
		}else{
			ll_share_local.setVisibility(View.GONE);
			ll_share_foreign.setVisibility(View.VISIBLE);
		}
	}
	
	private View.OnClickListener clickConfirmListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both WeChat buttons, local and foreign, report BUTTON_WECHAT, so the callback cannot
			// tell them apart.
			int id = v.getId();
			// Each branch checks the callback for null on its own, so a missing callback skips the
			// report but not the dismiss below.
			if (id == R.id.tv_moment) {
				if (mDiaLogClickFun != null) {
					mDiaLogClickFun.onClick(BUTTON_WECHAT_MOMENT);
				}
			} else if (id == R.id.tv_wechat) {
				if (mDiaLogClickFun != null) {
					mDiaLogClickFun.onClick(BUTTON_WECHAT);
				}
			} else if (id == R.id.tv_qq) {
				if (mDiaLogClickFun != null) {
					mDiaLogClickFun.onClick(BUTTON_QQ);
				}
			} else if (id == R.id.tv_sina) {
				if (mDiaLogClickFun != null) {
					mDiaLogClickFun.onClick(BUTTON_SINA);
				}
			} else if (id==R.id.tv_facebook) {
				if (mDiaLogClickFun != null) {
					mDiaLogClickFun.onClick(BUTTON_FACEBOOK);
				}
			}else if (id==R.id.tv_twitter) {
				if (mDiaLogClickFun != null) {
					mDiaLogClickFun.onClick(BUTTON_TWITTER);
				}
			}else if (id==R.id.tv_wechat_foreign) {
				if (mDiaLogClickFun != null) {
					mDiaLogClickFun.onClick(BUTTON_WECHAT);
				}
			}else if (id==R.id.tv_whatapp) {
				if (mDiaLogClickFun != null) {
					mDiaLogClickFun.onClick(BUTTON_WHATAPP);
				}
			}
			// Dismissal comes after the callback, so the callback runs while the dialog is still
			// showing. A view id matching no branch still closes it.
			dismiss();
		}
	};
	
	@Override
	public void show() {
		// A finishing activity is skipped because adding a dialog window to it can throw.
		if(mContext.isFinishing()){
			return;
		}
		super.show();
	}
}
