package com.welvirix.bar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.brisavio.remotecam.RemoteCam;
import com.brisavio.remotecam.connectivity.IChannelListener;
import com.brisavio.remotecam.model.AllCurrentSettings;
import com.brisavio.remotecam.model.DeviceInfo2;
import com.drift.lib.R;
import com.welvirix.activity.ComfirmResetWifiHintActivity;
import com.welvirix.adapter.SettingItemAdapter;
import com.welvirix.adapter.SettingItemNewAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.broadcastreceiver.RemoteCamReceiver;
import com.welvirix.dialog.WelvirixLoadingDialog;
import com.welvirix.model.SettingItem;
import com.welvirix.upgrade.UpdateCheckerNew;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.LoginUtil;
import com.welvirix.util.PreferenceUtil;
import com.midenor.boss.ctrl.BossController;
import com.midenor.boss.ctrl.BossListener;
import com.midenor.boss.model.BurstSetting;
import com.midenor.boss.model.CamFile;
import com.midenor.boss.model.CameraSetting;
import com.midenor.boss.model.CameraStatus;
import com.midenor.boss.model.DeviceInfo;
import com.midenor.boss.model.PhotoSetting;
import com.midenor.boss.model.RecordStatus2;
import com.midenor.boss.model.SelfRegInfo;
import com.midenor.boss.model.TimelapseSetting;
import com.midenor.boss.model.VideoSetting;
import com.midenor.boss.model.WifiInfoType;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.CloudCamListItem;
import com.midenor.cloud.model.ModuleInfo;
import com.midenor.middleware.ctrl.MWController;
import com.midenor.middleware.ctrl.ReceiverAdapter;
import com.midenor.middleware.model.LatestMedia;
import com.midenor.middleware.model.StreamConfig;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Settings panel for one camera; the constructor chosen decides whether requests go through the
 * cloud middleware (MWController) or straight to the camera (BossController), and mIsDirectMode
 * records which.
 */
public class CamSettingNewListBar extends ListBar<SettingItem> implements IChannelListener{

	WelvirixLoadingDialog laodingLdg;
	Activity mContext;
	
	OnChangeSettingListener mOnChangeSettingListener;
	public interface OnChangeSettingListener{
		public void onMenuClose();
		
		public void onMenuPop();

		public void onDataChange();
		
		public void onSwitchToDirectMode();
		
		public void onSaveData(); 
		
		public void hideLoadingUi();
		
		public void showLoadingUi();

		public void onModifyCamName(String camName);
		
		public void onUpgrading();
	}
	
	protected SettingItemNewAdapter mAdapter;
	
	
	public void setOnChangeSettingListener(OnChangeSettingListener ls){
		mOnChangeSettingListener = ls;
		this.mAdapter.setOnChangeSettingListener(ls);
	}
	
	private ArrayList<SettingItem> mAllSettings;

	private CameraStatus mCameraStatus = new CameraStatus();
	private AllCurrentSettings mAllCurrentSettings = new AllCurrentSettings();
	private WifiInfoType mWifiInfo = new WifiInfoType();
	private CloudController mCloud;
	private MWController mMWController = null;
	private CloudCamListItem mSettingCam;
	private BossController mBoss = null;
	
	private boolean mIsDirectMode;
	private String modelName;
	private RemoteCam mRemoteCam;
	NetDiskController mNetdisk;
	
	public CamSettingNewListBar(Activity context) {
		super(context, 0);
		mAdapter = new SettingItemNewAdapter(context);
		setListAdapter(mAdapter);
		mAdapter.setTitleCorId(R.color.gray_f2);
		this.mContext = context;
		mAllSettings = new ArrayList<SettingItem>();
	}

	public CamSettingNewListBar(Activity context, CloudCamListItem settingCam) {
		this(context);
		mNetdisk = WelvirixApp.getInstance().getNetdiskController();
		mIsDirectMode = false;
		mSettingCam = settingCam;
		mContext = context;
		mCloud = WelvirixApp.getInstance().getCloudController();
		// Cloud mode only creates mMWController; mBoss stays null here, so setOnNoResponseListener
		// and the direct branch of restoreDefault would throw on a bar built with this
		// constructor.
		mMWController = new MWController(mCloud, mwReciever, mSettingCam.getCamera_id());
	}
	
	public void setOnNoResponseListener(BossListener.OnNoResponseListener ls) {
		// Only valid after one of the DeviceInfo2 constructors, which are the only ones that
		// create mBoss.
		mBoss.setOnNoResponseListener(ls);
	}

	public CamSettingNewListBar(Activity context, DeviceInfo2 settingCam) {
		this(context);
		mNetdisk = WelvirixApp.getInstance().getNetdiskController();
		mContext = context;
		mIsDirectMode = true;
		this.modelName = settingCam.getModelName();
		LoginUtil.loadLoginSession();
		mCloud = WelvirixApp.getInstance().getCloudController();
		mRemoteCam = WelvirixApp.getInstance().getRemoteCam();
		// Registers this bar with the shared receiver; removeCamLs must be called when the bar
		// goes away or the receiver keeps a reference to it.
		RemoteCamReceiver.getInstance().setChannelListenerr(this);
		// mwReciever is a field initializer, so it is already assigned by the time a constructor
		// body runs.
		mBoss = new BossController(mwReciever);
		laodingLdg = new WelvirixLoadingDialog(mContext, R.string.loading);
	}
	
	private boolean mSDCard = false;
	
	/**
	 * Same setup as the two-argument direct constructor, plus the sd flag kept in mSDCard.
	 */
	public CamSettingNewListBar(Activity context, DeviceInfo2 settingCam, boolean sd) {
		this(context);
		mNetdisk = WelvirixApp.getInstance().getNetdiskController();
		mContext = context;
		mIsDirectMode = true;
		this.modelName = settingCam.getModelName();
		LoginUtil.loadLoginSession();
		mCloud = WelvirixApp.getInstance().getCloudController();
		mRemoteCam = WelvirixApp.getInstance().getRemoteCam();
		RemoteCamReceiver.getInstance().setChannelListenerr(this);
		mBoss = new BossController(mwReciever);
		laodingLdg = new WelvirixLoadingDialog(mContext, R.string.loading);
		mSDCard = sd;
	}
	
	public void removeCamLs(){
		RemoteCamReceiver.getInstance().removeChannelListener(this);
	}

	public void setSelfRegInfo(SelfRegInfo info) {
		this.mSelfRegInfo = info;
		// Rebuilds the list with the settings currently held, so the new registration info is
		// picked up without fetching settings again.
		initSetting(mAllCurrentSettings);
	}

	private SelfRegInfo mSelfRegInfo;

	// builds the setting list matching the camera model
	private void initSetting(AllCurrentSettings pSettings) {
		
		this.mAllCurrentSettings = pSettings;

		if (modelName == null) {
			modelName = mCameraStatus.getModel_name();
		}

		if (modelName != null) {
			// Checked before the "Ghost S" test; order matters only where names overlap, and
			// "Ghost S" is a substring match while every other test is exact.
			if (modelName.equals("HD Spider")) {
				// no setting list for this model
			} else if (modelName.contains("Ghost S")||modelName.equals("Drift HD GHOST")) {
				initListItem9960();
			} else if (modelName.equals("HD Finder")||modelName.equals("Stealth 2")||modelName.equals("Toshiba A10")) {
				// no setting list for these models
			} else if (modelName.equals("X1")) {
				initListItem9965();
			} else if (modelName.equals("Compass")) {
				initListItem9972();
			} else if (modelName.equals("CompassB")) {
				initListItem9972();
			} else if (modelName.equals("GHOST 4K")) {
				initListItem9969();
			} else if (modelName.equals("GHOST 4K+")) {
				initListItem4KPlus();
			} else if (modelName.equals("GHOST X")) {
				initListItemGhostX();
			} else if (modelName.equals("X3")) {
				initListItemX3();
			} else if (modelName.equals("GHOST XL")) {
				initListItemGhostDC();
			}else{
				new AlertDialog.Builder(mContext).setMessage("Not Support This Device:" + modelName).setNegativeButton(R.string.ok, null).show();
			}

		} else {
			new AlertDialog.Builder(mContext).setMessage("Get Device Module Fail!").setNegativeButton(R.string.ok, null).show();
		}
	}
	
	/**
	 * Cloud mode only: it uses mMWController, which direct-mode constructors never create.
	 * showLoadingUi is called without a null check, so a listener must be set first.
	 */
	SettingItemAdapter.SettingCallBackListener switchToDirectCam = new SettingItemAdapter.SettingCallBackListener() {
		
		@Override
		public void onSetSomething(SettingItem val) {
			AlertDialogHelper.showConfirmDialog(mContext, R.string.title_hint, R.string.switch_to_direct_cam_hint, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mOnChangeSettingListener.showLoadingUi();
					mMWController.switchWifiToAp(new BossListener.OnSwitchWifiModeListener() {
						
						@Override
						public void onSwitchWifiMode(boolean bSuccess) {
							// Loading UI is hidden whether or not the switch succeeded, and
							// onSwitchToDirectMode fires in both cases.
							mOnChangeSettingListener.hideLoadingUi();
							if(mOnChangeSettingListener != null){
								mOnChangeSettingListener.onSwitchToDirectMode();
							}
						}
					});
				}
			});
		}
	};

	/**
	 * Collects every item whose position changed since it was loaded. Stream type, video mode and
	 * photo mode each go through their own setter; the rest are sent together as parallel name and
	 * value lists, so both lists keep the same order and length.
	 */
	private SettingItemAdapter.SettingCallBackListener onSaveOtherItem1 = new SettingItemAdapter.SettingCallBackListener(){

		@Override
		public void onSetSomething(final SettingItem val) {
			if(mOnChangeSettingListener != null){
				mOnChangeSettingListener.showLoadingUi();
			}
			ArrayList<String> setupdataname = new ArrayList<String>();
			ArrayList<String> setupdata = new ArrayList<String>();

			for(int i = 0;i < mAllSettings.size();i++){
				if(mAllSettings.get(i).pre_position != mAllSettings.get(i).cur_position){
					if( mAllSettings.get(i).jsonName.equals("StreamPlayType")){
						setStreamPlayType(mAllSettings.get(i).cur_position);
					}else if(mAllSettings.get(i).jsonName.equals("video_mode_")){
						setVidwoDown(mAllSettings.get(i).cur_position);
					}else if(mAllSettings.get(i).jsonName.equals("photo_mode_")){
						setPhotoDown(mAllSettings.get(i).cur_position);
					}else{
						setupdataname.add(mAllSettings.get(i).jsonName);
						// cur_position indexes seletion, so it has to stay within that array's
						// range.
						setupdata.add(mAllSettings.get(i).seletion[mAllSettings.get(i).cur_position].value);
					}
				}
			}


			 // Runs even when nothing changed, with two empty lists.
			 _saveCamSettings1(setupdataname,setupdata);

		}


	};
	
	private SettingItemAdapter.SettingCallBackListener onSaveOtherItem = new SettingItemAdapter.SettingCallBackListener(){

		@Override
		public void onSetSomething(final SettingItem val) {
			// Replaces every entry with the same jsonName as the edited item, then saves the whole
			// set.
			for(int i = 0;i < mAllSettings.size();i++){
				if(mAllSettings.get(i).jsonName.equals(val.jsonName)){
					mAllSettings.set(i, val);
				}
			}

			saveSetting();
		}

	};

	// starts downloading the latest firmware to the camera
	private DialogInterface.OnClickListener oncomfirmls = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Looks up firmware by the model name in the last camera status, not by modelName. The
			// camera id is stored for later use before the lookup result is checked, so it is
			// written even when no firmware info is found.
			ModuleInfo latestFwInfo = UpdateCheckerNew.getLatestFirmwareInfo(mContext, mCameraStatus.getModel_name());
			PreferenceUtil.putString("lastUpgradingCamId", mSettingCam.getCamera_id());
			if (latestFwInfo != null) {
				mMWController.startFwDownload(latestFwInfo.getUrl(), latestFwInfo.getFilename(), latestFwInfo.getFilesize(), latestFwInfo.getUnzipsize());
			}
		}
	};

	/**
	 * One receiver serves both modes: it is passed to MWController in cloud mode and to
	 * BossController in direct mode. Most callbacks are intentionally empty.
	 */
	private ReceiverAdapter mwReciever = new ReceiverAdapter() {

		@Override
		public void onStartFwDownload(int err) {
			// Marks the cloud camera as upgrading as soon as the download start is reported; err
			// is not checked.
			mSettingCam.setStatus(5);
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(R.string.cam_in_upgrade_process);
			builder.setPositiveButton(R.string.ok, new  DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					setDev_updating(true);
					if(mOnChangeSettingListener != null){
						mOnChangeSettingListener.onUpgrading();
					}
				}
			});
			builder.create().show();

		}

		@Override
		public void onSetGenDate(int err){
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(R.string.info);
			builder.setMessage(R.string.time_sync_sccuess);
			builder.setPositiveButton(R.string.ok, null);
			builder.create();
			builder.show();
			// Builds a "Y-M-D  H:M" string from the phone clock with no zero padding; for example
			// 5 March 2024 at 9:07 gives "2024-3-5  9:7". getYear counts from 1900 and getMonth
			// from 0, hence the +1900 and +1.
			Calendar c = Calendar.getInstance();
			Date date = new Date(c.getTimeInMillis());
			String sysDate = date.getYear() + 1900 + "-";
			sysDate += date.getMonth() + 1 + "-";
			sysDate += date.getDate() + "  ";
			sysDate += date.getHours() + ":";
			sysDate += date.getMinutes();
			mCameraStatus.setTime(sysDate);
		}

		@Override
		public void onRestoreCameraDefaultSetting(int err) {
			if(mOnChangeSettingListener != null){
				mOnChangeSettingListener.hideLoadingUi();
			}
			// Reloads the settings after a reset so the list shows the camera's defaults.
			initData();
		}

		@Override
		public void onDeleteFile(boolean bSuccess) {
		}

		@Override
		public void onDelMediaFile(int err) {

		}

		@Override
		public void onDelMultiMediaFiles(int err) {

		}

		@Override
		public void onStartCapture(boolean bSuccess) {

		}

		@Override
		public void onSetCameraSetting1(boolean bSuccess) {

			if(bSuccess){
				// Maps the boolean result onto the same 1 / -1 codes that onSet_Cam_Settings
				// passes through, so one handler covers both paths.
				onSetCamSettingsCommonDeal(1);

			}else{
				onSetCamSettingsCommonDeal(-1);
			}
		}

		@Override
		public void onSetCameraRegisterInfo(boolean bSuccess) {

		}

		@Override
		public void onSetVideoRes(boolean bSuccess, int res) {

		}

		@Override
		public void onSetPhotoRes(boolean bSuccess, int res) {

		}

		@Override
		public void onGetLatestMedia(boolean bSuccess, int type, LatestMedia media) {

		}

		@Override
		public void onSetApSSID(boolean bSuccess) {

			if(bSuccess){
				if (mWifiInfo != null) {
					// ssid_vaule is the newly set name. The phone then drops the old ssid network,
					// and the hint screen is given pwdStr so the user can reconnect.
					mWifiInfo.setWifi_ssid(ssid_vaule);
				}
				NetworkUtil.disconnectWifi(mContext, ssid);
				Intent pIntent = new Intent();
				pIntent.setClass(mContext, ComfirmResetWifiHintActivity.class);
				pIntent.putExtra("EXTRA_RESET_WIFI_PWD", pwdStr);
				mContext.startActivity(pIntent);

			}else{
				//修改失败
				alertMessage(R.string.save_fail);
			}

		}

		@Override
		public void onGetCameraStatusCloud(boolean bSuccess, CameraStatus camStatus, WifiInfoType wifiInfo) {
			// Status is cached and the list rebuilt from the settings already held; the wifiInfo
			// argument is ignored here.
			if (camStatus != null && mAllCurrentSettings != null) {
				mCameraStatus = camStatus;
				onCommonGetCameraStatus(true, mAllCurrentSettings, null);
			}
		}

		@Override
		public void onGetCameraStatus(boolean bSuccess, CameraStatus camStatus, WifiInfoType wifiInfo) {
		}

		@Override
		public void onGetCameraInfo(boolean bSuccess, DeviceInfo camInfo) {

		}

		@Override
		public void onGetBurstSetting(boolean bSuccess, BurstSetting burstSetting) {
		}

		@Override
		public void onGetCameraSetting(boolean bSuccess, CameraSetting camSettings) {
		}

		@Override
		public void onGetPhotoSetting(boolean bSuccess, PhotoSetting photoSetting) {
		}

		@Override
		public void onGetVideoSetting(boolean bSuccess, VideoSetting videoSetting) {
		}

		@Override
		public void onGetRecordStatus(boolean bSuccess, RecordStatus2 recordStatus) {

		}

		@Override
		public void onGetTimeLapseSetting(boolean bSuccess, TimelapseSetting timelapseSetting) {

		}

		@Override
		public void onEnableDLNA(boolean bSuccess, int enable) {

		}

		@Override
		public void onListFile(int err, List<CamFile> fileList) {

		}

		@Override
		public void onResponseError(int err) {

		}

		@Override
		public void onSetDZoom(boolean bSuccess, int val) {

		}

		@Override
		public void onSetPhotoSelftimer(int err, int val) {

		}

		@Override
		public void onStartConShoot(boolean bSuccess) {

		}

		@Override
		public void onStopConShoot(boolean bSuccess) {

		}

		@Override
		public void onDealtResponse(boolean bSuccess) {

		}

		@Override
		public void onSetPhotoWhiteBalance(int err, int val) {

		}


		@Override
		public void onSetConShootMode(boolean bSuccess, int val) {

		}

		@Override
		public void onSet_Cam_Settings(int err) {
			onSetCamSettingsCommonDeal(err);
		}

		@Override
		public void onStopRecordVideo(boolean bSuccess) {

		}

		@Override
		public void onRebootCamera(int err) {

		}

		@Override
		public void onStopFwDownload(int err) {
		}

		@Override
		public void onSetVideoAntiFlicker(int err, int val) {

		}

		@Override
		public void onSetStreamRes(int err, int res) {

		}

		@Override
		public void onSetVideoFOV(int err, int val) {

		}

		@Override
		public void onSetStreamEncodeConfig(boolean bSuccess) {

		}

		@Override
		public void onSetStreamMode(boolean bSuccess, int val) {

		}

		@Override
        public void onSetStreamGop(boolean bSuccess, int val) {

		}

		@Override
        public void onSetStreamBitRate(boolean bSuccess, int val) {

		}

		@Override
		public void onGetStreamSetting(int err, StreamConfig config) {

		}

		@Override
		public void onSetGenBeep(int err, int val) {

		}

		@Override
		public void onSetGenCameraOff(int err, int val) {

		}

		@Override
		public void onSetGenLEDIndicator(int err, int val) {

		}

		@Override
		public void onSetGenRotaingLens(int err, int val) {

		}

		@Override
		public void onSetGenMicSen(int err, int val) {

		}

		@Override
		public void onSetVideFramerate(int err, int val) {

		}

		@Override
		public void onSetPreviewMode(boolean bSuccess, int val) {

		}

		@Override
		public void onGetCameraCapacity(boolean bSuccess) {

		}

		@Override
		public void onSetPhotoConShooting(int err, int val) {

		}

		@Override
		public void onSetPhotoAEMeter(int err, int val) {

		}

		@Override
		public void onSetPhotoContrast(int err, int val) {

		}

		@Override
		public void onGetLatestFileChangeTime(int err, String latestTimeStr) {

		}

		@Override
		public void onStartRecordVideo(int err) {

		}

		@Override
		public void onResetStream(boolean bSuccess) {

		}

		@Override
		public void onResetTsBuffer(int err) {

		}
	};
	
	SettingItemAdapter.SettingCallBackListener restoreDefault = new SettingItemAdapter.SettingCallBackListener() {

		@Override
		public void onSetSomething(SettingItem val) {
			new AlertDialog.Builder(mContext).setTitle(R.string.info).
				setMessage(mContext.getString(R.string.confirm_rest))
				.setPositiveButton(mContext.getString(R.string.enter), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(mOnChangeSettingListener != null){
							mOnChangeSettingListener.showLoadingUi();
						}
						// Picks the controller matching how the bar was built. Completion arrives
						// in onRestoreCameraDefaultSetting, which hides the loading UI.
						if(mIsDirectMode){
							mBoss.restoreDefaultSetting();
						}else{
							mMWController.restoreCameraDefaultSetting();
						}
						dialog.dismiss();
					}

				}).setNegativeButton(mContext.getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
				})
				.show();
		}
	};

	private String ssid;
	private String ssid_vaule;
	private String pwdStr;
}
