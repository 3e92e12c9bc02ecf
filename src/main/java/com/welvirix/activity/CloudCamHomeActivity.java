/*
 * After super.onCreate, builds a CamSettingNewListBar for mCurCam, adds its view to ll_mainsub and
 * reloads its data on every resume. The bar's callbacks keep mIsModifiedData in step with unsaved
 * edits and route its loading indicator to the base activity's showLoading and hideLoading. When
 * the camera switches to direct mode, the callbacks close this screen, and the other callbacks are
 * ignored.
 */
package com.welvirix.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import com.drift.lib.R;
import com.welvirix.bar.CamSettingNewListBar;

/**
 * A cloud camera's screen, opened with the camera under "cloudcamobject": its settings, read and
 * changed through the cloud by CamSettingNewListBar in cloud mode.
 */
public class CloudCamHomeActivity extends CloudCamSettingBaseActivity {

	private CamSettingNewListBar mCamSettingBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCamSettingBar = new CamSettingNewListBar(this, mCurCam);
		mCamSettingBar.setOnChangeSettingListener(new CamSettingNewListBar.OnChangeSettingListener() {
			@Override
			public void onDataChange() {
				mIsModifiedData = true;
			}

			@Override
			public void onSaveData() {
				mIsModifiedData = false;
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
			public void onSwitchToDirectMode() {
				finish();
			}

			@Override
			public void onUpgrading() {
			}

			@Override
			public void onMenuPop() {
			}

			@Override
			public void onModifyCamName(String newValue) {
			}

			@Override
			public void onMenuClose() {
			}
		});
		((ViewGroup) findViewById(R.id.ll_mainsub)).addView(mCamSettingBar.getContentView());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first one right after onCreate, so the settings are
		// fetched again on coming back from another screen.
		mCamSettingBar.initData();
	}
}
