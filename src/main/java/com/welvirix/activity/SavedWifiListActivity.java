/*
 * Shows the logged-in user's saved Wi-Fi list. The list is loaded from preferences and then synced
 * either with the camera, when the phone is joined straight to it, or with the server. Adding or
 * editing goes through ModifyWifiDialog, and deleting goes through a confirm dialog. Each change
 * writes the list back to preferences, redraws the list bar and starts a new sync. The
 * SavedWiFiData instance is the one copy of the list that every handler reads and changes. The
 * title bar's right button and the back key both switch the list bar's edit mode.
 */
package com.welvirix.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.adapter.BaseFunctionAdapter;
import com.welvirix.adapter.SavedWifiAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.SavedWifiListBar;
import com.welvirix.bar.TitleBar;
import com.welvirix.dialog.ModifyWifiDialog;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.SavedWiFiData;
import com.welvirix.view.component.PullToFlyListener;
import com.welvirix.view.component.PullToFlyRelativeLayout;
import com.midenor.boss.model.SavedWifi;
import com.midenor.util.CommonDefine;
import com.midenor.util.NetworkUtil;

public class SavedWifiListActivity extends BaseActivity {

	/**
	 * Root view inflated from activity_savedwifilist. A pull in direction 1 on it closes the
	 * screen.
	 */
	private PullToFlyRelativeLayout mContentView;
	private TitleBar mTitleBar;
	/**
	 * Container that holds both the list bar's view and the title bar. onDestroy clears it.
	 */
	private ViewGroup ll_main;
	private SavedWifiListBar mListBar;
	private View bottomHint;
	private SavedWiFiData mSavedWifiData;
	/**
	 * Set from the EXTRA_IS_FROM_SYNCFILE intent extra. When true, the title and the footer hint
	 * text are swapped for sync-file wording.
	 */
	private boolean isSyncFile = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mTitleBar = new TitleBar(this);
		mListBar = new SavedWifiListBar(getActivity());
		
		mContentView = (PullToFlyRelativeLayout) LayoutInflater.from(this)
		        .inflate(R.layout.activity_savedwifilist, null);
		setContentView(mContentView);
		
		ll_main = (ViewGroup) mContentView.findViewById(R.id.ll_main);
		
		ll_main.addView(mListBar.getContentView());
		mTitleBar.attachTitleBar(ll_main);
		mTitleBar.setTitle(R.string.saved_wifi_list, false);
		
		mTitleBar.setLeftIconRes(R.drawable.p_white_arrow_left); 
		mTitleBar.setRightText(R.string.title_edit);
		mTitleBar.setRightIconSelAndCorAndPad(R.drawable.shape_rect_gray96_and_black, R.color.white, 10, 8);
		// The runner closes the screen on option 0 and switches edit mode on option 2.
		mTitleBar.setTitleBarRunner(runner);

		mListBar.setFuncListner(postFuncClick);
		mListBar.setOnClickAddWifi(mOnAddWifi);

		// Saved data is keyed by the current login's user id. The cached list is read from
		// preferences before the remote sync starts and before the list bar's initData call.
		mSavedWifiData = new SavedWiFiData(WelvirixApp.getInstance().getCloudController().getLoginInfo().getUserId());
		mSavedWifiData.getListFromPref();
		// Progress and results come back through mOnSyncData, which redraws the list only on
		// success.
		syncDataFromRemote();
		mListBar.initData();
		
		
		// The footer view is inflated once and returned for every footer request, so the hint text
		// set further down shows in the list.
		bottomHint = LayoutInflater.from(this).inflate(R.layout.ll_bottom_hint,
		        null);
      mListBar.addBottomView(new BaseFunctionAdapter.OnGetViewListener() {

	        public View onGetView(int position, View convertView, ViewGroup parent) {
		        return bottomHint;
	        }
        });
		
      // Direction 1 closes the screen with the slide-out animation and consumes the gesture. Any
      // other direction returns false.
      mContentView.setOnPullToFlyListener(new PullToFlyListener() {
			public boolean onPullToFlylistener(int direction) {
				switch (direction) {
				case 1:
					finish();
					overridePendingTransition(R.anim.stay,
					        R.anim.trans_out_right);
					return true;
				}
				return false;
			}
		});
		
      // When opened from the sync-file flow, the title and the footer hint text are replaced after
      // the default setup.
      isSyncFile = getIntent().getBooleanExtra("EXTRA_IS_FROM_SYNCFILE", false);
		if(isSyncFile){
			mTitleBar.setTitle(R.string.saved_wifi_sync_file);
			TextView tv_hint = (TextView)bottomHint.findViewById(R.id.tv_hint);
			tv_hint.setText(R.string.saved_wifi_instruction_sync_file);
		}
			
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ll_main.removeAllViews();
		mContentView.removeAllViews();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	// Connected directly to the camera's access point (gateway address of the camera network)
	private boolean checkWifiDirectMode()
	{
		return NetworkUtil.isConnected(this) && (NetworkUtil.getGatewayAddress(this) == CommonDefine.WELVIRIX_CAM);
	}
	private void syncDataFromRemote() {
		// The sync source is chosen on every call, so a change of network between edits can switch
		// between camera and server.
		if (checkWifiDirectMode())
			mSavedWifiData.syncDataFromCam(mOnSyncData);
		else
			mSavedWifiData.syncDataFromServer(mOnSyncData);
    }

	private void modifyWifi(SavedWifi wifi){
		// wifi is null when called from the add button, so the dialog starts empty. The variable
		// is final so the dismiss listener can read the dialog's result.
		final ModifyWifiDialog mDialogModifyWifi = new ModifyWifiDialog(this, wifi);
		
		mDialogModifyWifi.show();
		mDialogModifyWifi.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// A null result leaves the list, preferences and sync untouched. Otherwise the
				// entry is stored and redrawn before the remote sync begins.
				SavedWifi wifi = mDialogModifyWifi.getModifiedWifi();
				if (wifi != null) {
					mSavedWifiData.addFav(wifi);
					mSavedWifiData.saveListToPref();
					mListBar.refreshAllData();
					syncDataFromRemote();
				}
			}
		});
		
	}
	
	/**
	 * beginSyncData shows the title bar spinner and syncResult hides it, whatever the outcome.
	 */
	SavedWiFiData.OnSyncDataListener mOnSyncData = new SavedWiFiData.OnSyncDataListener() {

		@Override
		public void syncResult(int errCode) {
			mTitleBar.hideProgressBar();
			// Only errCode 1 redraws the list. Any other code just stops the spinner.
			if (errCode == 1)
				mListBar.refreshAllData();
		}

		@Override
		public void beginSyncData() {
			mTitleBar.showProgressBar();
		}

	};
	View.OnClickListener mOnAddWifi = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// The limit counts entries read again from preferences. For example, with 5 saved a
			// fail dialog shows, and with 4 the add dialog opens with null.
			if (mSavedWifiData.getListFromPref().size() >= 5) {
				AlertDialogHelper.showWelvirixFailDialog(SavedWifiListActivity.this, R.string.max_router_hint);
			} else {
				modifyWifi(null);
			}
		}
		
	};
	TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {

		@Override
		public void clickFunc(View v, int titleOption) {
			switch (titleOption) {
			case 0:
				finish();
				overridePendingTransition(R.anim.stay, R.anim.trans_out_right);
				break;
			// Option 2 is the right-hand button. Its text switches between edit and cancel, while
			// the background setup stays the same in both branches.
			case 2:
				if (mListBar.isEditing()) {
					mTitleBar.setRightText(R.string.title_edit);
					mTitleBar.setRightIconSelAndCorAndPad(R.drawable.shape_rect_gray96_and_black, R.color.white, 10, 8);
					mListBar.setIsEditing(false);
				} else {
					mTitleBar.setRightText(R.string.cancel);
					mTitleBar.setRightIconSelAndCorAndPad(R.drawable.shape_rect_gray96_and_black, R.color.white, 10, 8);
					mListBar.setIsEditing(true);
				}

				break;

			}
		}
	};

	SavedWifiAdapter.OnFuncClickListener postFuncClick = new SavedWifiAdapter.OnFuncClickListener() {

		@Override
		public void onClickItem(View view, final SavedWifi wifi) {
			// Taps on an item are ignored while the list is in edit mode.
			if (mListBar.isEditing())
				return;
			modifyWifi(wifi);
		}

		@Override
		public void onDeleteItem(View view, final SavedWifi wifi) {
			AlertDialogHelper.showConfirmDialog(SavedWifiListActivity.this,
					R.string.title_hint, R.string.sure_delete,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// On confirm the entry is removed and saved, edit mode ends with the
							// button reset to edit, the list is redrawn and a sync starts.
							mSavedWifiData.removeFav(wifi);
							mSavedWifiData.saveListToPref();
							mTitleBar.setRightText(R.string.title_edit);
							mListBar.setIsEditing(false);
							mListBar.refreshAllData();
							syncDataFromRemote();
						}
					});

		}
	};

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {

		// Back first leaves edit mode, and a second press closes the screen. The key is consumed
		// in both cases, and other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (mListBar.isEditing()) {
				mTitleBar.setRightText(R.string.title_edit);
				mListBar.setIsEditing(false);
			} else {
				finish();
				overridePendingTransition(R.anim.stay, R.anim.trans_out_right);
			}
			return true;
		} else
			return super.onKeyUp(keyCode, event);
	}


}
