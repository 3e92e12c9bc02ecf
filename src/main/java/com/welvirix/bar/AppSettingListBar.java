/*
 * Builds the app settings screen: section headers, cloud space, bound-camera count, saved Wi-Fi
 * count, notification options and version info. absLoadData shows the list right away, then asks
 * for the disk quota and the camera list at the same time. Each successful reply stores its data
 * and rebuilds the whole list, so the order of the replies does not matter. Tapping a row runs its
 * SettingCallBackListener. The camera and Wi-Fi rows require a login before they open their
 * screens, and the version row checks for updates only in the China package.
 */
package com.welvirix.bar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.drift.lib.R;
import com.welvirix.activity.CamUpgradeListActivity;
import com.welvirix.activity.SavedWifiListActivity;
import com.welvirix.adapter.SettingItemAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.model.SettingItem;
import com.welvirix.upgrade.UpdateCheckerNew;
import com.welvirix.util.ActivityUtil;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.SavedWiFiData;
import com.welvirix.util.StringUtil2;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.CloudCamListItem;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.NetDiskSpaceInfo;

import java.util.ArrayList;

public class AppSettingListBar extends ListBar<SettingItem> {

	OnChangeSettingListener mOnChangeSettingListener;
	private NetDiskSpaceInfo mDiskInfo;
	private ArrayList<CloudCamListItem> mCloudCamList = null;
	
	SettingItemAdapter.SettingCallBackListener onSwitcherSettingChange = new SettingItemAdapter.SettingCallBackListener(){

		@Override
		public void onSetSomething(SettingItem si) {
			notifyDataSetChanged();
			if( mOnChangeSettingListener!=null )mOnChangeSettingListener.onDataChange();
		}
		
	};
	
	/**
	 * Outside the China package, tapping the version row does nothing.
	 */
	SettingItemAdapter.SettingCallBackListener checkUpdateLs = new SettingItemAdapter.SettingCallBackListener(){
		
		@Override
		public void onSetSomething(SettingItem si) {
			if (WelvirixApp.ispkgchina()) {
				checkUpdate();
			}			
		}
		
	};
	/**
	 * Without a login it shows a hint dialog and does not start the activity.
	 */
	SettingItemAdapter.SettingCallBackListener openEditCamActivity = new SettingItemAdapter.SettingCallBackListener(){
		
		@Override
		public void onSetSomething(SettingItem si) {
			if (!WelvirixApp.getInstance().isLogin()) {
				AlertDialogHelper.showWelvirixHintDialog(mContext, R.drawable.p_icon_fail, R.string.please_login);
				return;
			}
			Intent intent = new Intent(mContext, CamUpgradeListActivity.class);
			mContext.startActivity(intent);
			
		}
		
	};
	SettingItemAdapter.SettingCallBackListener openSavedWifiListActivity = new SettingItemAdapter.SettingCallBackListener(){
		
		@Override
		public void onSetSomething(SettingItem si) {
			if (!WelvirixApp.getInstance().isLogin()) {
				AlertDialogHelper.showWelvirixHintDialog(mContext, R.drawable.p_icon_fail, R.string.please_login);
				return;
			}
			Intent intent = new Intent(mContext, SavedWifiListActivity.class);
			mContext.startActivity(intent);
			
		}
		
	};
	protected SettingItemAdapter mAdapter;
	Activity mContext;
	NetDiskController mNetdisk = WelvirixApp.getInstance().getNetdiskController();
	private CloudController mCloud = WelvirixApp.getInstance().getCloudController();
	private ArrayList<SettingItem> mAllSettings;

	public AppSettingListBar(Activity context) {
		// The adapter is created before mContext is set, so it gets the context from the
		// constructor argument.
		super(context, 0);
		setListAdapter(mAdapter = new SettingItemAdapter(context));
		mContext = context;
		mAllSettings = new ArrayList<SettingItem>();
	}
	
	public void setOnChangeSettingListener( OnChangeSettingListener ls ){
		mOnChangeSettingListener = ls;
	}
	
	/**
	 * Returns null until a successful quota reply has stored mDiskInfo; after that it returns
	 * "used/total" with both sizes formatted by StringUtil2.getSizeStr.
	 */
	private String getCloudStorageInfo() {
		if( mDiskInfo == null )return null;
		
		return StringUtil2.getSizeStr(mDiskInfo.usedUploadSpace) +"/"+ StringUtil2.getSizeStr(mDiskInfo.totalUploadSpace);

	}
	
	public interface OnChangeSettingListener {
		public void onDataChange();
		public void onModifyCamName(String name);
		public void onSwitchToDirectMode();
		public void hideLoadingUi();
		public void showLoadingUi();
	}
	
	/**
	 * The list is first built with no quota or camera data. It is rebuilt after each reply with
	 * code 1; any other code leaves the previous rows in place.
	 */
	@Override
	protected void absLoadData(final int offset) {
		initListItemCommon();
		mNetdisk.getUserFlowQuoteListener(new NetDiskController.OnGetUserFlowQuotaListener() {

			@Override
			public void onGetUserFlowQuota(int code, NetDiskSpaceInfo obj) {
				if (code == 1) {
					mDiskInfo = obj;
					initListItemCommon();
				}	
			}
		});
		
		mCloud.camGetCameralist(new CloudController.OnCamGetCameralistListener() {
			@Override
			public void onCamGetCameralist(int code, ArrayList<CloudCamListItem> obj) {
				if (code == 1) {
					mCloudCamList = obj;
					initListItemCommon();
				}	
				
			}
		} );
		
	}
	
	private void initListItemCommon() {

		// A new list is made on every rebuild, so rows never pile up across the three calls made
		// from one load.
		mAllSettings = new ArrayList<SettingItem>();

		mAllSettings.add(new SettingItem("", R.string.common_setup, new int[][] { null }, 0, 0, null));
		mAllSettings.add(new SettingItem("", R.string.cloud_space, getCloudStorageInfo(), 2, 2, null));
		mAllSettings.add(new SettingItem("", R.string.camera_setup, new int[][] { null }, 0, 0, null));
		String bindCamCount = null;
		// The camera count stays null until the camera list has been fetched successfully.
		if( mCloudCamList != null )
			bindCamCount = mCloudCamList.size()+"";
		mAllSettings.add(new SettingItem("", R.string.camera_manage, bindCamCount, 2, openEditCamActivity));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
		// The saved Wi-Fi count is read from preferences for the logged-in user on every rebuild,
		// so it is current whenever the quota or camera reply triggers one.
		String savedWifiCount = "" + new SavedWiFiData(WelvirixApp.getInstance().getCloudController().getLoginInfo().getUserId()).getListFromPref().size();
		mAllSettings.add(new SettingItem("", R.string.wifi_manage, savedWifiCount, 2, openSavedWifiListActivity));
		mAllSettings.add(new SettingItem("", R.string.app_setup, new int[][] { null }, 0, 0, null));
        mAllSettings.add(new SettingItem("", R.string.notification_option, "", 2, null));

		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
		mAllSettings.add(new SettingItem("", R.string.version_info, ActivityUtil.getVersionCode(), 2, checkUpdateLs));
		// The whole list is passed as one complete page starting at offset 0, with the total equal
		// to its size, so paging stops here.
		onFetchData(1, mAllSettings, 0, mAllSettings.size(), null);
	}
	

	
	/**
	 * If a newer version exists, a popup appears whose button opens the latest download URL in a
	 * browser view. Otherwise the user is told they already have the latest version.
	 */
	private void checkUpdate(){
        String localVersion = ActivityUtil.getVersionCode();
        if (UpdateCheckerNew.checkExistNewVersion(mContext, WelvirixApp.getInstance().getAppModuleName(), localVersion)) {

            UpdateCheckerNew.upgradeMsgPopup(mContext, WelvirixApp.getInstance().getAppModuleName(), WelvirixApp.getInstance().getAppModuleName(), localVersion, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // 打开浏览器下载
                    Uri downloadUrl = Uri.parse(UpdateCheckerNew.getLatestFirmwareInfo(mContext,WelvirixApp.getInstance().getAppModuleName()).getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, downloadUrl);  
                    mContext.startActivity(intent);
                }
            });
        }else{
        	alertMessage(R.string.lastest_version_hint);
        }

	}

	private void alertMessage(int strID) {
		new AlertDialog.Builder(mContext).setMessage(strID).setNegativeButton(R.string.ok, null).show();
	}
}
