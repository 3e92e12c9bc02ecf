/*
 * Shows a camera settings screen for the DeviceInfo passed in the intent. It inflates
 * activity_directcam_setting, attaches a TitleBar whose right button starts disabled, and creates
 * a BossController that reports timeouts to the inherited mOnNoResponseListener. The hardware back
 * key and title option 0 both go through goBack, which moves on to _goback only while
 * mIsModifiedData is false.
 */
package com.welvirix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drift.lib.R;
import com.welvirix.bar.TitleBar;
import com.midenor.boss.ctrl.BossController;
import com.midenor.boss.model.DeviceInfo;

public class WifiDirectCamSettingActivity extends WifiDirectBaseActivity {

	private static final String TAG = "DirectCamSettingActivity";

	/**
	 * 顶端标题栏
	 */
	private TitleBar mTitleBar;
	/**
	 * 内容观察界面
	 */
	private ViewGroup ll_main;
	/**
	 * 正文主视图
	 */
	private ViewGroup ll_mainsub;

	private ViewGroup mContentView;

	private BossController mBoss;

	protected DeviceInfo mCurCam;

	/**
	 * mIsGoBack records that leaving was requested; mIsModifiedData decides whether goBack
	 * continues straight to _goback.
	 */
	private boolean mIsGoBack = false;
	private boolean mIsModifiedData = false;

	
	public void showLoading() {
		mTitleBar.showProgressBar();
	}

	public void hideLoading() {
		mTitleBar.hideProgressBar();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent it = getIntent();
		// The caller must supply a DeviceInfo under this key; without it mCurCam stays null.
		mCurCam = (DeviceInfo) it.getSerializableExtra("EXTRA_DIRECTCAM_INFO_OBJECT");

		// The view is inflated with no parent so its root can become the content view; ll_main
		// receives the title bar.
		mContentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_directcam_setting, null);
		ll_main = (ViewGroup) mContentView.findViewById(R.id.ll_main);
		ll_mainsub = (ViewGroup) mContentView.findViewById(R.id.ll_mainsub);

		// ======= 标题栏的处理 =======
		initTitleBar(ll_main);
		// ======= 内容的处理 =======
		setContentView(mContentView);

		mBoss = new BossController();
		mBoss.setOnNoResponseListener(mOnNoResponseListener);
	}

	protected void initTitleBar(ViewGroup vp) {
		mTitleBar = new TitleBar(this);
		mTitleBar.attachTitleBar(vp);
		mTitleBar.setTitle(R.string.cam_setting, false);
		mTitleBar.setRightText(R.string.no_comment);
		mTitleBar.setRightEnable(false);
		// 返回键的处理

		mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);

		mTitleBar.setTitleBarRunner(runner);

	}

	/**
	 * Option 0 behaves like the back key; option 2 turns the right button back off.
	 */
	private TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {

		@Override
		public void clickFunc(View v, int titleOption) {

			switch (titleOption) {
			case 0:
				goBack();
				break;
			case 2:
				mTitleBar.setRightEnable(false);
				break;
			}
		}

	};

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Returning true consumes the back key on key up, so super.onKeyUp never handles it.
		case KeyEvent.KEYCODE_BACK:
			goBack();
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	private void goBack() {
		mIsGoBack = true;

		if (!mIsModifiedData) {
			_goback();
		}

	}

	private void _goback() {

	}
}
