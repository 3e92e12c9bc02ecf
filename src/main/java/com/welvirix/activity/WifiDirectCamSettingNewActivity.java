/*
 * Edits a remote camera's settings through a CamSettingNewListBar placed inside ll_mainsub, with a
 * TitleBar whose right button saves. The list reports to mSettingChange: onDataChange enables the
 * button and marks unsaved changes, and onSaveData clears that mark and leaves if a back press is
 * pending. goBack asks whether to save when changes are pending. Yes saves and waits for
 * onSaveData to exit, while No exits at once. A BossController loads the camera's
 * self-registration info into the list, onResume reloads the list each time, and onDestroy calls
 * removeCamLs on it.
 */
package com.welvirix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brisavio.remotecam.RemoteCam;
import com.brisavio.remotecam.connectivity.IChannelListener;
import com.brisavio.remotecam.model.DeviceInfo2;
import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.CamSettingNewListBar;
import com.welvirix.bar.TitleBar;
import com.welvirix.util.AlertDialogHelper;
import com.midenor.boss.ctrl.BossController;
import com.midenor.boss.ctrl.BossListener;
import com.midenor.boss.model.SelfRegInfo;

public class WifiDirectCamSettingNewActivity extends WifiDirectBaseActivity implements IChannelListener {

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

	protected DeviceInfo2 mCurCam;

	private CamSettingNewListBar mCamSettingBar;

	private boolean mIsGoBack = false;
	private boolean mIsModifiedData = false;

	private ViewGroup fl_blur_container;

	/**
	 * Read from EXTRA_DIRECTCAM_INFO_FLAG, defaulting to false, and handed to the list bar's
	 * constructor.
	 */
	private boolean bSDCard = false;
	RemoteCam mRemoteCam;

	public void showLoading() {
		mTitleBar.showProgressBar();
	}

	public void hideLoading() {
		mTitleBar.hideProgressBar();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onCreate has already built mCamSettingBar, so initData reloads the list on every return
		// to the screen.
		mCamSettingBar.initData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mRemoteCam = WelvirixApp.getInstance().getRemoteCam();

		Intent it = getIntent();
		// initTitleBar calls getModelName on this object, so the extra must be present.
		mCurCam = (DeviceInfo2) it.getSerializableExtra("EXTRA_DIRECTCAM_INFO_OBJECT");
		bSDCard = it.getBooleanExtra("EXTRA_DIRECTCAM_INFO_FLAG", false);

		mContentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_directcam_setting, null);
		ll_main = (ViewGroup) mContentView.findViewById(R.id.ll_main);
		ll_mainsub = (ViewGroup) mContentView.findViewById(R.id.ll_mainsub);
		// 配置界面列表（插入到显示窗体）
		mCamSettingBar = new CamSettingNewListBar(this, mCurCam, bSDCard);
		ll_mainsub.addView(mCamSettingBar.getContentView());

		// ======= 标题栏的处理 =======
		initTitleBar(ll_main);
		// ======= 内容的处理 =======
		setContentView(mContentView);
		// Set after initTitleBar because the callbacks use mTitleBar.
		mCamSettingBar.setOnChangeSettingListener(mSettingChange);

		mBoss = new BossController();
		// The list's registration rows and owner checks read the camera's self-registration.
		mBoss.getCameraSelfRegisterInfo(new BossListener.OnGetCameraSelfRegisterInfoListener() {
			@Override
			public void onGetCameraSelfRegisterInfo(boolean bSuccess, SelfRegInfo info) {
				// On failure the list gets no self-registration info and no retry is made.
				if (bSuccess)
					mCamSettingBar.setSelfRegInfo(info);
			}
		});
		mBoss.setOnNoResponseListener(mOnNoResponseListener);
		mCamSettingBar.setOnNoResponseListener(mOnNoResponseListener);
	}

	protected void initTitleBar(ViewGroup vp) {
		mTitleBar = new TitleBar(this);
		mTitleBar.attachTitleBar(vp);
		mTitleBar.setTitle(R.string.cam_setting, false);
		// Exact, case-sensitive matches, plus any name containing "Ghost S", get the no_comment
		// label; all other models get Save. For example "GHOST 4K+" and "Ghost S2" match, but
		// "ghost 4k" does not.
		if (mCurCam.getModelName().equals("X1") || mCurCam.getModelName().equals("Compass") || mCurCam.getModelName().equals("CompassB") || mCurCam.getModelName().contains("Ghost S") || mCurCam
				.getModelName().equals("GHOST 4K") || mCurCam.getModelName().equals("GHOST 4K+") || mCurCam.getModelName().equals("GHOST X") || mCurCam.getModelName().equals("GHOST XL") || mCurCam
				.getModelName().equals("X3")) {
			mTitleBar.setRightText(R.string.no_comment);
		} else {
			mTitleBar.setRightText(R.string.save);
		}
		// Stays disabled until onDataChange enables it.
		mTitleBar.setRightEnable(false);
		// 返回键的处理

		mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);

		mTitleBar.setTitleBarRunner(runner);

	}

	private TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {

		@Override
		public void clickFunc(View v, int titleOption) {

			switch (titleOption) {
			case 0:
				goBack();
				break;
			// Saving here leaves mIsModifiedData set until the list calls onSaveData.
			case 2:
				mCamSettingBar.saveSetting();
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

		mCamSettingBar.removeCamLs();

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goBack();
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	private void goBack() {
		// Set before the dialog so that a save chosen below ends in onSaveData calling _goback.
		mIsGoBack = true;

		if (mIsModifiedData) {
			AlertDialogHelper.showConfirmDialog(this,
					getString(R.string.title_hint),
					getString(R.string.save_modified_setting),
					getString(R.string.yes),
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Yes does not exit here; the exit happens only when the list reports
					// onSaveData.
					mCamSettingBar.saveSetting();
				}
			}, getString(R.string.no), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					_goback();
				}
			});

		} else {
			_goback();
		}

	}

	private void _goback() {
		intentActivity();
		// finish runs first and then the slide transition replaces the default exit animation.
		overridePendingTransition(R.anim.trans_in_left, R.anim.trans_out_right);
	}

	CamSettingNewListBar.OnChangeSettingListener mSettingChange = new CamSettingNewListBar.OnChangeSettingListener() {

		@Override
		public void onMenuPop() {
		}

		@Override
		public void onMenuClose() {

			// refreshAllData rereads the list after a popup menu closes.
			if (mCamSettingBar != null) {
				mCamSettingBar.refreshAllData();
			}
		}

		@Override
		public void onSwitchToDirectMode() {
			// Unlike _goback, this finishes without the custom transition.
			finish();
		}

		@Override
		public void onModifyCamName(final String newName) {
			mTitleBar.setTitle(newName);
		}

		@Override
		public void showLoadingUi() {
			showLoading();
		}

		@Override
		public void hideLoadingUi() {
			hideLoading();
		}

		@Override
		public void onDataChange() {
			mTitleBar.setRightEnable(true);
			mIsModifiedData = true;
		}

		@Override
		public void onUpgrading() {
		}

		@Override
		public void onSaveData() {
			// After a save from the title bar mIsGoBack is still false, so the screen stays open.
			mIsModifiedData = false;

			if (mIsGoBack) {
				_goback();
			}
		}

	};

	public void intentActivity() {
		finish();
	}

	@Override
	public void onChannelEvent(int status, int event, Object result, String... arguments) {

	}
}
