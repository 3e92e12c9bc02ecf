/*
 * Builds a camera settings list whose rows depend on the camera's model name and firmware version,
 * fills each row from the camera's current values, and sends changed rows back. The constructor
 * fixes one of two modes: direct mode uses RemoteCam and BossController, and the cloud-camera mode
 * uses MWController and CloudController. Incoming data reaches onCommonGetCameraStatus from
 * onChannelEvent or the mwReciever callbacks, which rebuilds mAllSettings through initSetting and
 * hands it to the list. Row callbacks end in processSettingData and _saveCamSettings. The camera's
 * answer lands in onSetCamSettingsCommonDeal, which commits positions and notifies the
 * OnChangeSettingListener.
 */
package com.welvirix.bar;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.brisavio.remotecam.RemoteCam;
import com.brisavio.remotecam.connectivity.IChannelListener;
import com.brisavio.remotecam.model.AllCurrentSettings;
import com.brisavio.remotecam.model.DeviceInfo2;
import com.drift.lib.R;
import com.welvirix.activity.CamFirmwareUpgradeActivity;
import com.welvirix.activity.ChannelManageActivity;
import com.welvirix.activity.MainActivity;
import com.welvirix.activity.RegisterCamActivity;
import com.welvirix.activity.SavedWifiListActivity;
import com.welvirix.adapter.SettingItemAdapter;
import com.welvirix.adapter.SettingItemNewAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.dialog.WelvirixLoadingDialog;
import com.welvirix.model.SettingItem;
import com.welvirix.uihelper.OnChangeTextListener;
import com.welvirix.upgrade.UpdateCheckerNew;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.NetworkUtil2;
import com.welvirix.util.PreferenceUtil;
import com.midenor.boss.ctrl.BossController;
import com.midenor.boss.ctrl.BossListener;
import com.midenor.boss.model.CameraStatus;
import com.midenor.boss.model.DeviceInfo;
import com.midenor.boss.model.SelfRegInfo;
import com.midenor.boss.model.WifiInfoType;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.CloudCamListItem;
import com.midenor.middleware.ctrl.MWController;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.Post;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import android.app.AlertDialog;
import com.welvirix.activity.ComfirmResetWifiHintActivity;
import com.welvirix.broadcastreceiver.RemoteCamReceiver;
import com.welvirix.util.LoginUtil;
import com.midenor.boss.model.BurstSetting;
import com.midenor.boss.model.CamFile;
import com.midenor.boss.model.CameraSetting;
import com.midenor.boss.model.PhotoSetting;
import com.midenor.boss.model.RecordStatus2;
import com.midenor.boss.model.TimelapseSetting;
import com.midenor.boss.model.VideoSetting;
import com.midenor.cloud.model.ModuleInfo;
import com.midenor.middleware.ctrl.ReceiverAdapter;
import com.midenor.middleware.model.LatestMedia;
import com.midenor.middleware.model.StreamConfig;
import com.midenor.util.NetworkUtil;
import java.util.Calendar;
import java.util.Date;
import android.widget.Toast;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements IChannelListener so RemoteCamReceiver can deliver direct-mode camera events to
 * onChannelEvent. The direct-mode constructors register this instance with that receiver, and
 * removeCamLs takes it off again.
 */
public class CamSettingNewListBar extends ListBar<SettingItem> implements
		IChannelListener {
	private static final String TAG = "CamSettingNewListBar";
	/**
	 * Status of the camera in the cloud-camera path. onGetCameraStatusCloud replaces it when a
	 * non-null status arrives. The cloud rows and several version gates in the builders read from
	 * it, so it starts as an empty object rather than null.
	 */
	private CameraStatus mCameraStatus = new CameraStatus();

	Activity mContext;
	/**
	 * Rows currently on screen. Every initListItem builder swaps in a fresh list instead of
	 * appending. The save and commit paths walk this list to find rows whose cur_position differs
	 * from pre_position.
	 */
	private ArrayList<SettingItem> mAllSettings;
	/**
	 * Net-disk controller taken from WelvirixApp in every mode-specific constructor; only
	 * mOpenPost uses it, to fetch the current channel's post list.
	 */
	NetDiskController mNetdisk;
	/**
	 * Taken from WelvirixApp by each mode-specific constructor. Direct mode uses it only for the
	 * logged-in user id in owner checks; cloud mode also sends camera name changes through it.
	 */
	private CloudController mCloud;
	/**
	 * Fixed by the constructor: true for the two DeviceInfo2 constructors, false for the
	 * CloudCamListItem one. It chooses RemoteCam or BossController over MWController when saving,
	 * restoring defaults and loading status, and it switches whole blocks of rows in some
	 * builders.
	 */
	private boolean mIsDirectMode;
	/**
	 * Created in the base constructor and set as the ListBar adapter before any other field is
	 * touched, so setOnChangeSettingListener can always forward to it.
	 */
	protected SettingItemNewAdapter mAdapter;

	/**
	 * Only the constructor that takes a boolean sets this. With the other constructors it stays
	 * false, so checkCardEmpty reports no card and the format row backed by onClickFormatCard_4K
	 * refuses to run.
	 */
	private boolean mSDCard = false;
	
	private TextView setting_title;
	private TextView finish_setup;
	
	/**
	 * Taken from DeviceInfo2 in direct mode. When it is still null, initSetting falls back to the
	 * model name in mCameraStatus. Every model check in the builders and narrowing helpers
	 * compares against this string.
	 */
	private String modelName;
	
	/**
	 * Only the direct-mode constructors set this, from the shared instance on WelvirixApp.
	 */
	private RemoteCam mRemoteCam;

	/**
	 * Cloud camera being edited. Only the cloud constructor sets it. The camera-name, post,
	 * channel and firmware callbacks read it.
	 */
	private CloudCamListItem mSettingCam;
	
	/**
	 * Callbacks to the host screen. showLoadingUi and hideLoadingUi bracket saves and cloud
	 * requests. onSaveData follows a successful save and onDataChange a failed one. onMenuPop and
	 * onMenuClose relay camera menu events from onChannelEvent. onSwitchToDirectMode ends the
	 * Wi-Fi switch flow, and onUpgrading ends the firmware download acknowledgement.
	 */
	public interface OnChangeSettingListener {
		public void onDataChange();

		public void onSaveData();

		public void onSwitchToDirectMode();

		public void onUpgrading();

		public void onMenuPop();

		public void onModifyCamName(String newValue);

		public void showLoadingUi();

		public void hideLoadingUi();

		public void onMenuClose();

	}

	/**
	 * Set through setOnChangeSettingListener. Several paths test it for null before use, so it can
	 * be left unset for those paths.
	 */
	OnChangeSettingListener mOnChangeSettingListener;

    /**
     * Latest full set of direct-mode camera values. Event 4106 replaces it, and initSetting
     * receives it as its argument. The builders read each row's starting value from it.
     */
    private AllCurrentSettings mAllCurrentSettings = new AllCurrentSettings();
    /**
     * Device info from the direct-mode camera, replaced when event 4113 arrives. Builders compare
     * its version number against thresholds to add rows. They also show its version and serial
     * text in the last two rows.
     */
    private DeviceInfo2 mDevinfo = new DeviceInfo2();
	/**
	 * Carries model name and version into UpdateCheckerNew.isNeedUpgrade. The builders fill it
	 * when they build the version row. onCheckVersion hands the same object to WelvirixApp before
	 * opening the upgrade screen, so it reflects the last list build.
	 */
	private DeviceInfo mBossDevinfo = new DeviceInfo();

	/**
	 * These two flags are only read and written through the getter and setter pairs near the end
	 * of the class.
	 */
	private boolean video_hd_down = false;
	private boolean photo_hd_down = false;

	/**
	 * Becomes true once the user presses OK on the dialog shown by mwReciever.onStartFwDownload.
	 * Callers read it through isDev_updating.
	 */
	private boolean dev_updating = false;

	private static final String SSID_PREFIX = "Welvirix_";
	
	/**
	 * onCommonGetCameraStatus overwrites this with whatever Wi-Fi info it is given, and both
	 * callers in this class pass null. That is why onSetApSSID checks it before writing the SSID.
	 */
	private WifiInfoType mWifiInfo = new WifiInfoType();
	
	/**
	 * Only the cloud constructor creates this. Direct mode leaves it null.
	 */
	private MWController mMWController = null;
	/**
	 * Only the direct-mode constructors create this. Both it and mMWController report back through
	 * mwReciever.
	 */
	private BossController mBoss = null;
	/**
	 * Shared loading dialog for the direct-mode format flow. onClickFormatCard_4K shows it, and
	 * event 4114 in onChannelEvent dismisses it.
	 */
	WelvirixLoadingDialog laodingLdg;
	private static final int PAGE_SIZE = 30;
	/**
	 * A value of -1 means no pending resolution change. processSettingData stores the new
	 * video_resolution value here. Event 4108 uses it to reset the frame rate for one model family
	 * before setting it back to -1.
	 */
	private int jsonVal = -1;
	/**
	 * Kept between the reset-password dialog and the onSetApSSID callback: ssid is the network to
	 * drop, and pwdStr is the new password shown on the hint screen.
	 */
	private String ssid;
	private String pwdStr;
	private String ssidName;
	private String ssid_vaule;
	/**
	 * Reassigned by each preference helper; it only holds the last SharedPreferences handle
	 * fetched.
	 */
	private SharedPreferences shareInfo;
	/**
	 * Registration info set by setSelfRegInfo. Owner checks compare its uid with the logged-in
	 * user id. Some builders read it without a null check, so it must be set before those rows are
	 * built.
	 */
	private SelfRegInfo mSelfRegInfo;


	/**
	 * Edits the row text only: the new SSID goes into item.info and the list redraws. No request
	 * is sent to the camera.
	 */
	private SettingItemAdapter.SettingCallBackListener modifyCameraSSIDLs = new SettingItemAdapter.SettingCallBackListener() {

		@Override
		public void onSetSomething(final SettingItem item) {
			AlertDialogHelper.showInputDialog(mContext,
					R.string.modify_camera_ssid, R.string.modify_camera_ssid,
					item.info, new OnChangeTextListener() {

						@Override
						public void onChangeText(String newValue) {
							item.info = newValue;
							notifyDataSetChanged();
						}
					});

		}
	};

	/**
	 * When a resolution row changes, every row keyed vfr or video_frame_rate gets a new frame-rate
	 * choice list from initVideoFram. The changed row's cur_position, a row index, is passed as
	 * the resolution argument.
	 */
	private SettingItemAdapter.SettingCallBackListener changeVideoFramItem = new SettingItemAdapter.SettingCallBackListener() {

		@Override
		public void onSetSomething(final SettingItem item) {
			for (SettingItem tmpItem : mAllSettings) {
				// Both keys are tested because initListItem9960 names its frame-rate row
				// video_frame_rate and initListItem9963 names it vfr.
				if (tmpItem.jsonName.equals("vfr")||tmpItem.jsonName.equals("video_frame_rate")) {
					initVideoFram(item.cur_position, tmpItem);
				}
				if (tmpItem.jsonName.equals("fov")) {
				}
			}
		}
	};
	
	/**
	 * Two-step flow: an input dialog for the new password, then a confirmation. Only on confirm
	 * does it call setApSSID with the current SSID. The result arrives in mwReciever.onSetApSSID,
	 * which uses the pwdStr stored here.
	 */
	SettingItemAdapter.SettingCallBackListener onClickResetPwd = new SettingItemAdapter.SettingCallBackListener() {
		@Override
		public void onSetSomething(SettingItem item) {
			AlertDialogHelper.showInputDialog(mContext,
					R.string.change_pwd,
					R.string.pwd_length_at_least_8, "", R.string.confirm,true,
					new OnChangeTextListener() {
						@Override
						public void onChangeText(String newValue) {
							final String newText = newValue;
							AlertDialogHelper.showConfirmDialog(mContext,  R.string.title_hint,  R.string.are_you_sure, 
									new DialogInterface.OnClickListener() {      
		                                     public void onClick(DialogInterface dialog, int which) { 
		                                    	 
		                                    	 // The current Wi-Fi SSID is used with its double
		                                    	 // quotes removed. For example, a quoted "Welvirix_1"
		                                    	 // becomes Welvirix_1 before being passed to setApSSID.
		                                    	 // A null SSID is passed through unchanged.
		                                    	 ssid = NetworkUtil2.getCurrentWifiSSID(mContext);
													if(ssid != null){
														ssid = ssid.replace("\"","");
													}
													mBoss.setApSSID(ssid, newText+"");
													
		                                    	 // Stored after the request is sent. onSetApSSID puts
		                                    	 // it in the intent for the reset hint screen when
		                                    	 // the camera answers.
		                                    	 pwdStr=newText;
		                                    	 	
		                                     }       
		                                 }); 
							}
					});
		}
	};
	
	/**
	 * Every path ends in saveSetting. For names containing the string tested first, it saves at
	 * once. For the two models named in the inner test, picking a row at position 0, 1 or 2 first
	 * shows a hint dialog. saveSetting is still called right after the dialog is shown, not from a
	 * button on it.
	 */
	SettingItemAdapter.SettingCallBackListener onSelectTlIntervalLs = new SettingItemAdapter.SettingCallBackListener() {
		@Override
		public void onSetSomething(SettingItem item) {
			if(modelName.contains("Ghost S")){
				saveSetting();
			}else{
				if(item.cur_position<=2){
					if(modelName.equals("Compass")||modelName.equals("CompassB")){
					AlertDialogHelper.showAlertDialog(mContext, 
							R.string.not_suspend_hint, 
							R.string.not_suspend_hint, null);
					}
					
				}
				saveSetting();
			}

		}
	};	
	
	/**
	 * Refuses when checkCardEmpty reports no card. Otherwise it asks for confirmation and sends
	 * formatSD for drive C: through RemoteCam. Completion arrives as event 4114 in onChannelEvent,
	 * which dismisses the shared laodingLdg and reports success.
	 */
	SettingItemAdapter.SettingCallBackListener onClickFormatCard_4K = new SettingItemAdapter.SettingCallBackListener() {
		@Override
		public void onSetSomething(SettingItem item) {
		if(checkCardEmpty()){
			AlertDialogHelper.showAlertDialog(mContext, R.string.note, R.string.sdcard_is_null,
					null);
			return;
		}
		
		AlertDialogHelper.showConfirmDialog(mContext, 
				R.string.format_memory_card_hint, 
				R.string.format_memory_card_hint, 
				new DialogInterface.OnClickListener() {	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mRemoteCam.formatSD("C:");
					laodingLdg.show();

				}
		});

		}
	};	
	
	/**
	 * Toggles wifi_frequency between 0 and 1. When the cached value is 0, the dialog offers the
	 * switch that sets 1. Any other value offers the switch back to 0. initListItemX3 labels 1 as
	 * 2.4G and anything else as 5.8G, matching these branches.
	 */
	SettingItemAdapter.SettingCallBackListener onClickSwitchWiFi = new SettingItemAdapter.SettingCallBackListener() {

		@Override
		public void onSetSomething(final SettingItem item) {
			if (mAllCurrentSettings.getWifi_frequency() == 0) {
				AlertDialogHelper.showConfirmDialog(mContext,  R.string.title_hint,  R.string.Switch_to_2_4G, 
						new DialogInterface.OnClickListener() {      
	                                     public void onClick(DialogInterface dialog, int which) { 
												mAllCurrentSettings.setWifi_frequency(1);
												// Name and value are both wrapped in double quotes,
												// so switching to 1 sends the strings
												// "wifi_frequency" and "1" including their quote
												// marks.
												mRemoteCam.setSetting("\"wifi_frequency\"",
														"\"" + mAllCurrentSettings.getWifi_frequency() + "\"");
												// MainActivity is started right after the command is
												// sent, without waiting for a reply from the camera.
												Intent intent = new Intent(mContext,MainActivity.class);
												mContext.startActivity(intent);
											
	                                     }       
	                                 }); 
			} else {
				AlertDialogHelper.showConfirmDialog(mContext,  R.string.title_hint, R.string.Switch_to_5_8G, 
						new DialogInterface.OnClickListener() {      
	                                     public void onClick(DialogInterface dialog, int which) { 
												mAllCurrentSettings.setWifi_frequency(0);
												mRemoteCam.setSetting("\"wifi_frequency\"",
														"\"" + mAllCurrentSettings.getWifi_frequency() + "\"");
											  	Intent intent = new Intent(mContext,MainActivity.class);
												mContext.startActivity(intent);
	                                     }       
	                                 }); 
			}
		}
	};	
	
	/**
	 * Validates before asking for confirmation. Any character in the range tested by
	 * isContainChinese is rejected first. Then the length must be between 8 and 32 inclusive, so a
	 * 7-character entry gets the length alert and an 8-character one reaches the confirm dialog.
	 */
	SettingItemAdapter.SettingCallBackListener onClickModifyWiFiPSW = new SettingItemAdapter.SettingCallBackListener() {
		@Override
		public void onSetSomething(SettingItem item) {
			AlertDialogHelper.showInputDialog(mContext, R.string.change_pwd,
					R.string.pwd_length_at_least_8, mAllCurrentSettings.getAp_password(), R.string.confirm,true,
					new OnChangeTextListener() {
						@Override
						public void onChangeText(String newValue) {
							final String newText = newValue;
							// Checked before the length, so an entry that fails both tests gets
							// the character alert.
							if(isContainChinese(newText)){
								AlertDialogHelper.showAlertDialog(mContext, R.string.note, R.string.Password_can_not_contain_Chinese,
										null);
								return;
							}
							if (newText.length() >= 8 && newText.length() <= 32) {
								AlertDialogHelper.showConfirmDialog(mContext,  R.string.title_hint, R.string.Cam_will_reboot, 
										new DialogInterface.OnClickListener() {      
			                                     public void onClick(DialogInterface dialog, int which) {
			                                    	 // The cached settings get the new password before
			                                    	 // sending, so the cache matches the request.
			                                    	 // getDevInfo then restarts the event 4113 chain,
			                                    	 // which reloads settings for the models it handles.
			                                    	 mAllCurrentSettings.setAp_password(newText);
														mRemoteCam.setSetting("\"ap_password\"",
																"\"" + newText + "\"");
														mRemoteCam.getDevInfo();
			                                     }       
			                                 }); 
							} else {
								AlertDialogHelper.showAlertDialog(mContext, R.string.note, R.string.Password_length_limit,
										null);
								return;
							}
						}
					});

		}
	};

	/**
	 * Stores the choice only in the AUTODOWNLOAD preference, and positions other than 0 and 1
	 * change nothing. The builders read the preference back and treat -1 (unset) as 0.
	 * processSettingData skips auto_download, so this option never reaches the camera.
	 */
	SettingItemAdapter.SettingCallBackListener onClickAutoDownload = new SettingItemAdapter.SettingCallBackListener() {
		@Override
		public void onSetSomething(SettingItem item) {
			
			switch(item.cur_position){
			case 0:
				//默认设置为0，自动下载和现在一样
				PreferenceUtil.putInt("AUTODOWNLOAD", 0);
				break;
			case 1:
				//暂停下载
				PreferenceUtil.putInt("AUTODOWNLOAD", 1);
				
				break;
			}

		}
	};
	
	/**
	 * After the reset, getDevInfo triggers event 4113. The model-specific requests made there
	 * reload the settings and rebuild the list.
	 */
	SettingItemAdapter.SettingCallBackListener onClickResetCam = new SettingItemAdapter.SettingCallBackListener() {
		@Override
		public void onSetSomething(SettingItem item) {
		
			AlertDialogHelper.showConfirmDialog(mContext, R.string.reset_cam, R.string.reset_cam, new DialogInterface.OnClickListener() {      
				 public void onClick(DialogInterface dialog, int which) {       
					 mRemoteCam.resetCamSetting();
					 mRemoteCam.getDevInfo();
				 }       
			 }); 

		}
	};

	/**
	 * Formats through BossController instead of RemoteCam. It uses its own loading dialog, local
	 * to this click, which the result callback closes. On success the host activity's result
	 * carries CAM_SETTING_RESULT_FORMAT.
	 */
	SettingItemAdapter.SettingCallBackListener onClickFormatCard = new SettingItemAdapter.SettingCallBackListener() {
		@Override
		public void onSetSomething(SettingItem item) {
		
			AlertDialogHelper.showConfirmDialog(mContext, 
					R.string.format_memory_card_hint, 
					R.string.format_memory_card_hint, 
					new DialogInterface.OnClickListener() {	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final WelvirixLoadingDialog laodingLdg=new WelvirixLoadingDialog(mContext, R.string.loading);
						laodingLdg.show();

						mBoss.formatSDCard(new BossListener.OnCommonResListener() {
							
							@Override
							public void onCommonRes(boolean success) {
								// Dismissed before either result dialog, so both success and
								// failure clear the loading state.
								laodingLdg.dismiss();
								if(success){
									AlertDialogHelper.showWelvirixSuccessDialog(mContext, R.string.success);
									// The activity result is only recorded here; Android delivers
									// it to the caller when the host activity finishes.
									mContext.setResult(Activity.RESULT_OK, new Intent().putExtra("CAM_SETTING_RESULT_FORMAT", true));
								}else{
									AlertDialogHelper.showWelvirixSuccessDialog(mContext, R.string.fail);
								}							
						}
						});

					}
			});

		}
	};

	

	/**
	 * Opens camera registration only when the autologin preference is true. The preference
	 * defaults to false, so a user who never logged in gets the not-logged-in dialog.
	 */
	SettingItemAdapter.SettingCallBackListener onClickBindingUser = new SettingItemAdapter.SettingCallBackListener() {
		@Override
		public void onSetSomething(SettingItem item) {
		
			if(PreferenceUtil.getBoolean("autologin", false)==false){
				AlertDialogHelper.showWelvirixFailDialog(mContext, R.string.no_login_account);
			}else{
					Intent intent=new Intent(mContext, RegisterCamActivity.class);
					mContext.startActivity(intent);
			}

		}
	};
	
	
	/**
	 * Updates optimistically: the new name goes into mSettingCam and the row before the cloud
	 * call. A result code other than 1 restores oldCamName in both. With old name A and new name
	 * B, the row shows B at once and falls back to A if the cloud rejects it.
	 */
	SettingItemAdapter.SettingCallBackListener onClickCamName = new SettingItemAdapter.SettingCallBackListener() {

		@Override
		public void onSetSomething(final SettingItem item) {

			// Captured before the dialog opens so the failure callback can roll back to it.
			final String oldCamName = mSettingCam.getCamera_name();
			AlertDialogHelper.showInputDialog(mContext,
					R.string.modify_camname, R.string.modify_camname,
					oldCamName, new OnChangeTextListener() {

						@Override
						public void onChangeText(final String newValue) {
							// This call is matched by hideLoadingUi in the cloud callback, which
							// runs whatever the result code. The listener is used without a null
							// check, so it must be set before this row is used.
							mOnChangeSettingListener.showLoadingUi();
							mSettingCam.setCamera_name(newValue);
							item.info=newValue;
							mAdapter.notifyDataSetChanged();
							
							
							
							// The other camera fields are sent again unchanged; only the name
							// differs from what the cloud already holds.
							mCloud.camSetting(
											mSettingCam
													.getCamera_id(),
											newValue,
											mSettingCam
													.getIsPublic(),
											mSettingCam
													.getType(),
											mSettingCam
													.getDescription(),
											new CloudController.OnCamSettingListener() {

												@Override
												public void onCamSetting(
														int code, JSONObject obj) {
													mOnChangeSettingListener
															.hideLoadingUi();
													if (code != 1) {
														AlertDialogHelper
																.showCloudError(
																		mContext,
																		code);
														
														item.info=oldCamName;
														mSettingCam.setCamera_name(oldCamName);
														mAdapter.notifyDataSetChanged();
													}
												}
											});
						}
					});

		}
	};


	SettingItemAdapter.SettingCallBackListener onCheckVersion = new SettingItemAdapter.SettingCallBackListener() {

		@Override
		public void onSetSomething(SettingItem item) {

			// Does nothing for cloud cameras; the version row only acts in direct mode.
			if (!mIsDirectMode)
				return;

			if (mDevinfo==null){
				mBoss.getCameraInfo(new BossListener.OnGetCameraInfoListener() {
					
					@Override
					public void onGetCameraInfo(boolean ret, DeviceInfo device_info) {
					}
				});
			}

			else {

				// The upgrade screen opens only when UpdateCheckerNew reports that an upgrade is
				// needed. The device info is stored on WelvirixApp before startActivity, so the new
				// activity can read it.
				if (UpdateCheckerNew.isNeedUpgrade(mBossDevinfo)) {

					Intent intent = new Intent(mContext,
							CamFirmwareUpgradeActivity.class);
					
					WelvirixApp.getInstance().setmDevInfo(mBossDevinfo);

					mContext.startActivity(intent);

				}
			}

		}
	};
	/**
	 * Parses the current channel's post id as a long and fetches that post list. Code 1 with a
	 * null or empty list is shown as cloud error -1, and any other code is shown as it came. A
	 * non-empty list only closes the loading dialog.
	 */
	private SettingItemAdapter.SettingCallBackListener mOpenPost = new SettingItemAdapter.SettingCallBackListener() {

		@Override
		public void onSetSomething(SettingItem item) {
			final WelvirixLoadingDialog loadingDlg = new WelvirixLoadingDialog(
					mContext, R.string.open_broast_post);
			loadingDlg.show();
			mNetdisk.refreshMyPostList(Long.parseLong(mSettingCam
					.getCurrent_channel_data().getPost_id()),
					new NetDiskController.OnFetchPostListListener() {

						@Override
						public void onFetchPostList(int code,
								List<Post> postList, int total) {
							loadingDlg.dismiss();
							if (code == 1) {
								if (postList == null || postList.size() <= 0) {
									AlertDialogHelper
											.showCloudError(mContext, -1);
								}
							} else {
								AlertDialogHelper.showCloudError(mContext, code);
							}

						}
					});
		}
	};

	private SettingItemAdapter.SettingCallBackListener mStartChannelManager = new SettingItemAdapter.SettingCallBackListener() {

		@Override
		public void onSetSomething(SettingItem item) {
			//抑制即刻流的流推送	
			Intent intent = new Intent("reset_stream");
			// Both intents carry the same camera object under the key cloudcamobject.
			intent.putExtra("cloudcamobject", mSettingCam);
			mContext.sendBroadcast(intent);

			Intent intent2 = new Intent(mContext, ChannelManageActivity.class);
			intent2.putExtra("cloudcamobject", mSettingCam);
			// Request code 4 identifies this screen in the host activity's onActivityResult.
			mContext.startActivityForResult(intent2, 4);
			
		}
	};
	
	/**
	 * Turning sync on is gated: the row goes back to 0 at once, and only the confirm button sets
	 * it to 1. The owner check then compares the logged-in user id with the self-registered uid.
	 * The owner goes to the saved Wi-Fi list and the setting is saved. Anyone else gets a warning,
	 * with the row left at 1 but unsaved. Turning sync off saves straight away.
	 */
	private SettingItemAdapter.SettingCallBackListener mOnChangeAutoSync = new SettingItemAdapter.SettingCallBackListener() {

		@Override
		public void onSetSomething(final SettingItem item) {
			if(item.cur_position==1){
				item.cur_position=0;
				AlertDialogHelper.showConfirmDialog(mContext,
						R.string.title_open_auto_sync, R.string.hint_open_auto_sync,new DialogInterface.OnClickListener() {      
	                         public void onClick(DialogInterface dialog, int which) { 
	                        	 item.cur_position = 1;
	                 			mAdapter.notifyDataSetChanged();
	                 			
	                 			 // Owner test: the logged-in cloud user must be the user that
	                 			 // self-registered the camera.
	                 			 if(WelvirixApp.getInstance().getCloudController().getLoginInfo().getUserId() ==  
	                 			 		mSelfRegInfo.getUid()){
		            				Intent intent = new Intent(mContext,SavedWifiListActivity.class);
		            				intent.putExtra("EXTRA_IS_FROM_SYNCFILE", true);
		            				mContext.startActivity(intent);
				                	saveSetting();
				    					} else{
				    						AlertDialogHelper.showWelvirixHintDialog(mContext, R.drawable.p_icon_warning, R.string.not_owner_hint);
				    					}	                    	
	                             }     
			          });
}else{
	
		item.cur_position = 1;
		item.cur_position = 0;
		mAdapter.notifyDataSetChanged();
		
		saveSetting();
		
	}

	// Runs before any dialog answer, so while the confirmation is open the row shows 0.
	mAdapter.notifyDataSetChanged();
}
};

	
	/**
	 * Saves first, then shows a note whose text depends on the new choice. Position 0 gets the
	 * tap-to-switch text, and any other position gets the tap-to-start text.
	 */
	private SettingItemAdapter.SettingCallBackListener mOnFunctionSwitch = new SettingItemAdapter.SettingCallBackListener() {

		@Override
		public void onSetSomething(final SettingItem item) {
		
					saveSetting();
					int contentId;
					if(item.cur_position == 0){
						contentId = R.string.title_function_tap_switch;
					} else {
						contentId = R.string.title_function_tap_start;
					}
					AlertDialogHelper.showAlertDialog(mContext,
							R.string.note, contentId,new DialogInterface.OnClickListener() {      
		                         public void onClick(DialogInterface dialog, int which) { 
		                        	 
		                        	 // OK only closes the note; the save was already sent before
		                        	 // the dialog opened.
		                        	 dialog.dismiss();
		                 		

		                             }        
					          });
		   
		}
	};

	/**
	 * Same owner check as the auto-sync flow: only when the logged-in user id equals the
	 * self-registered uid does the saved Wi-Fi list open.
	 */
	SettingItemAdapter.SettingCallBackListener openSavedWifiListActivity = new SettingItemAdapter.SettingCallBackListener() {
		@Override
		public void onSetSomething(SettingItem item) {
				if(WelvirixApp.getInstance().getCloudController().getLoginInfo().getUserId() ==  
						mSelfRegInfo.getUid()){
				Intent intent = new Intent(mContext,SavedWifiListActivity.class);
				mContext.startActivity(intent);
					} else{
						AlertDialogHelper.showWelvirixHintDialog(mContext, R.drawable.p_icon_warning, R.string.not_owner_hint);
	}

		}
	};

	/**
	 * The adapter gets the same listener, so row-level events and bar-level events reach the host
	 * through one object.
	 */
	public void setOnChangeSettingListener(OnChangeSettingListener ls){
		mOnChangeSettingListener = ls;
		this.mAdapter.setOnChangeSettingListener(ls);
	}
	
	/**
	 * Shared first step for the other constructors. It installs the adapter and starts with an
	 * empty row list, so code that walks mAllSettings before the first build finds no rows.
	 */
	public CamSettingNewListBar(Activity context) {
		super(context, 0);
		mAdapter = new SettingItemNewAdapter(context);
		setListAdapter(mAdapter);
		mAdapter.setTitleCorId(R.color.gray_f2);
		this.mContext = context;
		mAllSettings = new ArrayList<SettingItem>();
	}

	/**
	 * Cloud mode. mwReciever is an instance field initializer, so it is already assigned when this
	 * body passes it to MWController. The controller is bound to this camera's id.
	 */
	public CamSettingNewListBar(Activity context, CloudCamListItem settingCam) {
		this(context);
		mNetdisk = WelvirixApp.getInstance().getNetdiskController();
		mIsDirectMode = false;
		mSettingCam = settingCam;
		mContext = context;
		mCloud = WelvirixApp.getInstance().getCloudController();
		mMWController = new MWController(mCloud, mwReciever, mSettingCam.getCamera_id());
	}
	
	/**
	 * Call this only on a direct-mode instance; the cloud constructor leaves mBoss null.
	 */
	public void setOnNoResponseListener(BossListener.OnNoResponseListener ls) {
		mBoss.setOnNoResponseListener(ls);
	}

	/**
	 * Direct mode. It registers with the RemoteCamReceiver singleton so onChannelEvent starts
	 * receiving events, and removeCamLs must be called to stop them. LoginUtil.loadLoginSession
	 * runs before CloudController is fetched, and the owner checks read the login info from that
	 * controller.
	 */
	public CamSettingNewListBar(Activity context, DeviceInfo2 settingCam) {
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
		// Created once and reused for every RemoteCam format request.
		laodingLdg = new WelvirixLoadingDialog(mContext, R.string.loading);
	}
	
	/**
	 * Same setup as the direct-mode constructor above, plus the SD-card flag that checkCardEmpty
	 * tests.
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
	
	/**
	 * Counterpart to the registration in the direct-mode constructors; without it the receiver
	 * keeps delivering events to this bar.
	 */
	public void removeCamLs(){
		RemoteCamReceiver.getInstance().removeChannelListener(this);
	}

	/**
	 * Rebuilds mAllSettings with the new info in place, because some builders read mSelfRegInfo.
	 * The rows are not handed to the list here; onCommonGetCameraStatus does that through
	 * onFetchData.
	 */
	public void setSelfRegInfo(SelfRegInfo info) {
		this.mSelfRegInfo = info;
		initSetting(mAllCurrentSettings);
	}

	// builds the setting list matching the camera model
	private void initSetting(AllCurrentSettings pSettings) {
		
		// Every builder reads mAllCurrentSettings, so it is replaced before dispatching.
		this.mAllCurrentSettings = pSettings;

		// Direct mode fills modelName in the constructor, so only a null name falls back to the
		// status model name.
		if (modelName == null) {
			modelName = mCameraStatus.getModel_name();
		}

		// All tests are exact matches except the two contains() tests. A model outside every
		// branch gets an alert naming it, and a null model name gets a separate alert. Branches
		// with no builder leave the previous mAllSettings in place.
		if (modelName != null) {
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
	 * After confirmation, asks MWController to switch the camera's Wi-Fi to AP mode. The host is
	 * told to switch whether or not bSuccess is true.
	 */
	SettingItemAdapter.SettingCallBackListener switchToDirectCam = new SettingItemAdapter.SettingCallBackListener() {
		
		@Override
		public void onSetSomething(SettingItem val) {
			AlertDialogHelper.showConfirmDialog(mContext, R.string.title_hint, R.string.switch_to_direct_cam_hint, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// This flow calls the listener before its null check, so a listener must be
					// set before the row is used.
					mOnChangeSettingListener.showLoadingUi();
					mMWController.switchWifiToAp(new BossListener.OnSwitchWifiModeListener() {
						
						@Override
						public void onSwitchWifiMode(boolean bSuccess) {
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
	 * Direct-mode variant of processSettingData that sends every changed pair at once through
	 * BossController.setCameraSetting1. It has no auto_download skip and does not record jsonVal.
	 * The row passed in is ignored: every row whose pre_position differs from cur_position is
	 * collected.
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
						// seletion[cur_position] is the chosen entry of the row's choice list, and
						// its value string is the camera code sent.
						setupdata.add(mAllSettings.get(i).seletion[mAllSettings.get(i).cur_position].value);
					}
				}
			}


			 _saveCamSettings1(setupdataname,setupdata);

		}


	};
	
	/**
	 * Puts the changed row back into mAllSettings by matching jsonName, then saves every changed
	 * row through saveSetting. A key that appeared twice would have both entries replaced by val.
	 */
	private SettingItemAdapter.SettingCallBackListener onSaveOtherItem = new SettingItemAdapter.SettingCallBackListener(){

		@Override
		public void onSetSomething(final SettingItem val) {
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
			// Looks up the newest firmware for the status model name. The camera id is saved under
			// lastUpgradingCamId before the download starts, so it is recorded even when no
			// firmware info comes back and nothing is downloaded.
			ModuleInfo latestFwInfo = UpdateCheckerNew.getLatestFirmwareInfo(mContext, mCameraStatus.getModel_name());
			PreferenceUtil.putString("lastUpgradingCamId", mSettingCam.getCamera_id());
			if (latestFwInfo != null) {
				mMWController.startFwDownload(latestFwInfo.getUrl(), latestFwInfo.getFilename(), latestFwInfo.getFilesize(), latestFwInfo.getUnzipsize());
			}
		}
	};

	/**
	 * Receives replies for both controllers: BossController in direct mode and MWController for
	 * cloud cameras. Only a few callbacks act; the rest have empty bodies.
	 */
	private ReceiverAdapter mwReciever = new ReceiverAdapter() {

		@Override
		public void onStartFwDownload(int err) {
			// The camera entry gets status 5 as soon as the download starts. dev_updating and
			// onUpgrading wait until the user presses OK.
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
			// Uses the phone's clock, not a time reported by the camera.
			Calendar c = Calendar.getInstance();
			Date date = new Date(c.getTimeInMillis());
			// Date.getYear counts from 1900 and getMonth from 0, hence the +1900 and +1. The int
			// additions run first, left to right, before the string is joined. Fields are not
			// zero-padded, and two spaces separate the date from the time.
			String sysDate = date.getYear() + 1900 + "-";
			sysDate += date.getMonth() + 1 + "-";
			sysDate += date.getDate() + "  ";
			sysDate += date.getHours() + ":";
			sysDate += date.getMinutes();
			mCameraStatus.setTime(sysDate);
		}

		@Override
		public void onRestoreCameraDefaultSetting(int err) {
			// Cloud restore reply: hides the loading UI that restoreDefault showed, then starts a
			// fresh load with initData so the rows show the defaults.
			if(mOnChangeSettingListener != null){
				mOnChangeSettingListener.hideLoadingUi();
			}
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

			// Maps the boolean reply onto the 1 and -1 codes that onSetCamSettingsCommonDeal
			// expects.
			if(bSuccess){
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
				// mWifiInfo can be null here, since onCommonGetCameraStatus stores whatever it is
				// given.
				if (mWifiInfo != null) {
					mWifiInfo.setWifi_ssid(ssid_vaule);
				}
				// The phone drops the network named by ssid before the hint screen opens with the
				// new password.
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
			// The wifiInfo argument is not used. The cached mAllCurrentSettings is rendered again
			// with the new status, which the cloud rows and version gates read.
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
			// err is passed through unchanged, so only the value 1 counts as success.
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
			// Both buttons dismiss the dialog explicitly, and only the positive one sends a
			// request.
			new AlertDialog.Builder(mContext).setTitle(R.string.info).
				setMessage(mContext.getString(R.string.confirm_rest))
				.setPositiveButton(mContext.getString(R.string.enter), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(mOnChangeSettingListener != null){
							// Shown before the request; onRestoreCameraDefaultSetting hides it
							// again and reloads.
							mOnChangeSettingListener.showLoadingUi();
						}
						// Direct cameras restore through BossController, cloud cameras through
						// MWController.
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

    /**
     * Builds rows for one 4K model from mAllCurrentSettings. Frame-rate choices come from a nested
     * switch on resolution, then video standard. For 1080P (3) under PAL (2) the row offers 25, 50
     * and 100. Combinations without a case, such as 4K under NTSC, add neither a frame-rate row
     * nor its spacer.
     */
    private void initListItem9969() {
        mAllSettings = new ArrayList<SettingItem>();
        int video_standard = mAllCurrentSettings.getVideo_standard();

        // Rows with an empty jsonName carry no setting: they hold a section title (type 0) or a
        // no_comment filler (type 5) between entries.
        mAllSettings.add(new SettingItem("", R.string.video, new int[][] { null }, 0, 0, null));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        // The frame-rate row below depends on this value and on video_standard. It is only rebuilt
        // when a later load runs initSetting again, which in direct mode _saveCamSettings starts
        // with getDevInfo.
        mAllSettings.add(new SettingItem(
                "video_resolution",
                R.string.resolution,
                new int[][] { { 0, R.string.item_4K },
                        { 1, R.string.item_4KUHD },
                        { 2, R.string.item_2_7K },
                        { 3, R.string.item_1080P },
                        { 4, R.string.item_720P },
                        { 5, R.string.item_WVGA } },
                mAllCurrentSettings.getVideo_resolution(), 1,
                onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        // 根据分辨率得到帧率需要名称的列表
        // video_standard: 0 all, 1 NTSC, 2 PAL, 3 cinematic
        int video_resolution = mAllCurrentSettings.getVideo_resolution();
        switch (video_resolution) {
            case 0: // 4K
                switch (video_standard) {
                    case 0:
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate,
                                new int[][] { { 0, R.string.item_24 },
                                        { 1, R.string.item_25 } },
                                mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem("", R.string.no_comment,
                                new int[][] { null }, 0, 5, null));
                        break;
                    // Under PAL, 4K offers only 25; NTSC (1) has no case at 4K.
                    case 2:
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate,
                                new int[][] { { 1, R.string.item_25 } },
                                mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem("", R.string.no_comment,
                                new int[][] { null }, 0, 5, null));
                        break;
                    case 3:
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate,
                                new int[][] { { 0, R.string.item_24 } },
                                mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem("", R.string.no_comment,
                                new int[][] { null }, 0, 5, null));
                        break;
                    default:
                        break;
                }
                break;
            case 1: // 4K UHD
                switch (video_standard) {
                    case 0:
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate,
                                new int[][] { { 0, R.string.item_24 },
                                        { 1, R.string.item_25 },
                                        { 2, R.string.item_30 } },
                                mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem("", R.string.no_comment,
                                new int[][] { null }, 0, 5, null));
                        break;
                    case 1:
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate,
                                new int[][] { { 2, R.string.item_30 } },
                                mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem("", R.string.no_comment,
                                new int[][] { null }, 0, 5, null));
                        break;
                    case 2:
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate,
                                new int[][] { { 1, R.string.item_25 } },
                                mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem("", R.string.no_comment,
                                new int[][] { null }, 0, 5, null));
                        break;
                    case 3:
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate,
                                new int[][] { { 0, R.string.item_24 } },
                                mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem("", R.string.no_comment,
                                new int[][] { null }, 0, 5, null));
                        break;
                    default:
                        break;
                }
                break;
            case 2: // 2.7K
                switch (video_standard) {
                    case 0:
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate,
                                new int[][] { { 0, R.string.item_24 },
                                        { 1, R.string.item_25 },
                                        { 2, R.string.item_30 },
                                        { 5, R.string.item_60 } },
                                mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem("", R.string.no_comment,
                                new int[][] { null }, 0, 5, null));
                        break;
                    case 1:
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate,
                                new int[][] { { 2, R.string.item_30 },
                                        { 5, R.string.item_60 } },
                                mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem("", R.string.no_comment,
                                new int[][] { null }, 0, 5, null));
                        break;
                    case 2:
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate,
                                new int[][] { { 1, R.string.item_25 } },
                                mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem("", R.string.no_comment,
                                new int[][] { null }, 0, 5, null));
                        break;
                    case 3:
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate,
                                new int[][] { { 0, R.string.item_24 } },
                                mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem("", R.string.no_comment,
                                new int[][] { null }, 0, 5, null));
                        break;
                    default:
                        break;
                }
                break;
            case 3: // 1080P
                // 1080P has cases for standards 0 to 2 only, so the cinematic standard gets no
                // frame-rate row here.
                switch (video_standard) {
                    case 0:
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate,
                                new int[][] { { 1, R.string.item_25 },
                                        { 2, R.string.item_30 },
                                        { 4, R.string.item_50 },
                                        { 5, R.string.item_60 },
                                        { 6, R.string.item_100 },
                                        { 7, R.string.item_120 } },
                                mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem("", R.string.no_comment,
                                new int[][] { null }, 0, 5, null));
                        break;
                    case 1:
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate,
                                new int[][] { { 2, R.string.item_30 },
                                        { 5, R.string.item_60 },
                                        { 7, R.string.item_120 } },
                                mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem("", R.string.no_comment,
                                new int[][] { null }, 0, 5, null));
                        break;
                    case 2:
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate,
                                new int[][] { { 1, R.string.item_25 },
                                        { 4, R.string.item_50 },
                                        { 6, R.string.item_100 } },
                                mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem("", R.string.no_comment,
                                new int[][] { null }, 0, 5, null));
                        break;
                    default:
                        break;
                }
                break;
            case 4: // 720P
                switch (video_standard) {
                    case 0:
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate,
                                new int[][] { { 1, R.string.item_25 },
                                        { 2, R.string.item_30 },
                                        { 4, R.string.item_50 },
                                        { 5, R.string.item_60 },
                                        { 8, R.string.item_200 },
                                        { 9, R.string.item_240 } },
                                mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem("", R.string.no_comment,
                                new int[][] { null }, 0, 5, null));
                        break;
                    case 1:
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate,
                                new int[][] { { 2, R.string.item_30 },
                                        { 5, R.string.item_60 },
                                        { 9, R.string.item_240 } },
                                mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem("", R.string.no_comment,
                                new int[][] { null }, 0, 5, null));
                        break;
                    case 2:
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate,
                                new int[][] { { 1, R.string.item_25 },
                                        { 4, R.string.item_50 },
                                        { 8, R.string.item_200 } },
                                mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem("", R.string.no_comment,
                                new int[][] { null }, 0, 5, null));
                        break;
                    default:
                        break;
                }
                break;
            // WVGA has a frame-rate row only for standard 0.
            case 5: // WVGA
                switch (video_standard) {
                    case 0:
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate,
                                new int[][] { { 1, R.string.item_25 },
                                        { 2, R.string.item_30 } },
                                mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem("", R.string.no_comment,
                                new int[][] { null }, 0, 5, null));
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }

        mAllSettings.add(new SettingItem("", R.string.photo, new int[][] { null }, 0, 0, null));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("photo_size", R.string.resolution,
                new int[][] { { 0, R.string.item_12MP },
                        { 1, R.string.item_8MP },
                        { 2, R.string.item_5MP } },
                mAllCurrentSettings.getPhoto_size(), 1,
                onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        // -1 marks an unset preference. Any stored value is used as is, so a fresh install starts
        // at 0.
        int auto_download_value = 0;
        if (PreferenceUtil.getInt("AUTODOWNLOAD", -1) != -1) {
            auto_download_value = PreferenceUtil.getInt("AUTODOWNLOAD", -1);
        }
        mAllSettings.add(new SettingItem("auto_download", R.string.auto_download, new int[][] {
                { 0, R.string.no },
                { 1, R.string.yes } }, auto_download_value,
                1, onClickAutoDownload));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));

        mAllSettings.add(new SettingItem("", R.string.timelapse, new int[][] { null }, 0, 0, null));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("timelapse_size", R.string.resolution,
                new int[][] { { 0, R.string.item_12MP },
                        { 1, R.string.item_8MP },
                        { 2, R.string.item_5MP } },
                mAllCurrentSettings.getTimelapse_size(), 1,
                onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        // Uses onSelectTlIntervalLs instead of onSaveOtherItem, so picking an interval passes
        // through its model-specific hint before saving.
        mAllSettings.add(new SettingItem(
                "timelapse_interval",
                R.string.shoot_internal,
                new int[][] { { 0, R.string.item_1s },
                        { 1, R.string.item_2s },
                        { 2, R.string.item_3s },
                        { 3, R.string.item_5s },
                        { 4, R.string.item_10s },
                        { 5, R.string.item_30s },
                        { 6, R.string.item_1min },
                        { 7, R.string.item_2min },
                        { 8, R.string.item_5min },
                        { 9, R.string.item_10min },
                        { 10, R.string.item_30min },
                        { 11, R.string.item_60min } },
                mAllCurrentSettings.getTimelapse_interval(), 1,
                onSelectTlIntervalLs));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));

        mAllSettings.add(new SettingItem("", R.string.PHOTO_BURST, new int[][] { null }, 0, 0, null));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("burst_size", R.string.resolution,
                new int[][] { { 0, R.string.item_12MP },
                        { 1, R.string.item_8MP },
                        { 2, R.string.item_5MP } },
                mAllCurrentSettings.getBurst_size(), 1,
                onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("burst_rate", R.string.capture_rate,
                new int[][] { { 0, R.string.item_1s_5ps },
                        { 1, R.string.item_1s_10ps },
                        { 2, R.string.item_1s_30ps },
                        { 3, R.string.item_3s_5ps },
                        { 4, R.string.item_3s_10ps },
                        { 5, R.string.item_5s_5ps } },
                mAllCurrentSettings.getBurst_rate(), 1,
                onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));

        mAllSettings.add(new SettingItem("", R.string.General, new int[][] { null }, 0, 0, null));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("fov", R.string.field_of_view,
                new int[][] { { 0, R.string.item_90_o },
                        { 1, R.string.item_115_o },
                        { 2, R.string.item_140_o } },
                mAllCurrentSettings.getFov(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        // Row order differs from value order: values 2 and 1 come first, then 0, 3 and 4, so the
        // rows follow the item_pl2 to item_ng2 labels.
        mAllSettings.add(new SettingItem("exposure", R.string.exposure,
                new int[][] { { 2, R.string.item_pl2 },
                        { 1, R.string.item_pl1 },
                        { 0, R.string.item_0 },
                        { 3, R.string.item_ng1 },
                        { 4, R.string.item_ng2 }, },
                mAllCurrentSettings.getExposure(), 1,
                onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("self_timer", R.string.self_timer,
                new int[][] { { 0, R.string.item_off },
                        { 1, R.string.item_3s },
                        { 2, R.string.item_5s },
                        { 3, R.string.item_10s } },
                mAllCurrentSettings.getSelf_timer(), 1,
                onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("video_quality", R.string.video_bit_rate,
                new int[][] { { 0, R.string.item_high },
                        { 1, R.string.item_med },
                        { 2, R.string.item_low } },
                mAllCurrentSettings.getVideo_quality(), 1,
                onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("video_filter", R.string.video_filter,
                new int[][] { { 0, R.string.item_normal },
                        { 1, R.string.item_vivid },
                        { 2, R.string.item_lowlight },
                        { 3, R.string.item_water }, },
                mAllCurrentSettings.getVideo_filter(), 1,
                onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));

        mAllSettings.add(new SettingItem("iso", R.string.ISO, new int[][] {
                { 0, R.string.item_auto },
                { 1, R.string.ISO_100 },
                { 2, R.string.ISO_200 },
                { 3, R.string.ISO_400 },
                { 4, R.string.ISO_800 } }, mAllCurrentSettings.getIso(),
                1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("simultaneous_photo",
                R.string.simultaneous_photo, new int[][] {
                { 0, R.string.item_off },
                { 1, R.string.item_on } },
                mAllCurrentSettings.getSimultaneous_photo(), 1,
                onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("simultaneous_photo_interval",
                R.string.simultaneous_photo_interval,
                new int[][] { { 0, R.string.item_2s },
                        { 1, R.string.item_5s },
                        { 2, R.string.item_10s },
                        { 3, R.string.item_30s },
                        { 4, R.string.item_1min },
                        { 5, R.string.item_2min },
                        { 6, R.string.item_5min },
                        { 7, R.string.item_10min } },
                mAllCurrentSettings.getSimultaneous_photo_interval(),
                1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("video_stabilization",
                R.string.video_stabilization, new int[][] {
                { 0, R.string.item_off },
                { 1, R.string.item_on } },
                mAllCurrentSettings.getVideo_stabilization(), 1,
                onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));

        // Value 1 is listed before value 0, so the back-only label heads the list.
        mAllSettings.add(new SettingItem("microphone", R.string.microphone,
                new int[][] {
                        { 1, R.string.item_back_only },
                        { 0, R.string.item_front_only } },
                mAllCurrentSettings.getMicrophone(), 1,
                onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("mic_sensitity",
                R.string.mic_sensitivitiy, new int[][] {
                { 0, R.string.item_off },
                { 1, R.string.item_mic_level_1 },
                { 2, R.string.item_mic_level_2 },
                { 3, R.string.item_mic_level_3 },
                { 4, R.string.item_mic_level_4 },
                { 5, R.string.item_mic_level_5 } },
                mAllCurrentSettings.getMic_sensitity(), 1,
                onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        // Listed from value 3 down to 0, so the high label comes first.
        mAllSettings.add(new SettingItem("speaker_volume",
                R.string.speaker_volume, new int[][] {
                { 3, R.string.item_high },
                { 2, R.string.item_med },
                { 1, R.string.item_low },
                { 0, R.string.item_off } },
                mAllCurrentSettings.getSpeaker_volume(), 1,
                onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("led_indicator",
                R.string.status_indicator_LED, new int[][] {
                        { 0, R.string.item_off },
                        { 1, R.string.item_on } },
                mAllCurrentSettings.getLed_indicator(), 1,
                onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("stand_record",
                R.string.instant_record, new int[][] {
                { 0, R.string.item_off },
                { 1, R.string.item_on } },
                mAllCurrentSettings.getStand_record(), 1,
                onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        // Saving a new standard changes which frame rates apply. The frame-rate row is rebuilt
        // only on the next settings load.
        mAllSettings.add(new SettingItem(
                "video_standard",
                R.string.video_standard,
                new int[][] { { 0, R.string.item_all },
                        { 1, R.string.item_ntsc },
                        { 2, R.string.item_pal },
                        { 3, R.string.item_cinematic } },
                mAllCurrentSettings.getVideo_standard(), 1,
                onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        // The date row shows the text from getDate and has no callback, so it cannot be edited
        // from this list.
        SettingItem settingItem = new SettingItem("", R.string.data_time,
                mAllCurrentSettings.getDate(), 2,
                null);
        mAllSettings.add(settingItem);
        mAllSettings.add(new SettingItem("date_stamp", R.string.date_stamp, new int[][] { {
                0, R.string.off },
                { 1, R.string.on } }, mAllCurrentSettings
                .getDate_stamp(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));

        // Values run 2, 3, 4, 0, 1 in display order, so the row index and the camera value differ
        // for every entry.
        mAllSettings.add(new SettingItem(
                "start-up_mode",
                R.string.default_startup_mode,
                new int[][] { { 2, R.string.photo },
                        { 3, R.string.timelapse },
                        { 4, R.string.mode_shoot_internal_burst_take_photo },
                        { 0, R.string.resume_last_session },
                        { 1, R.string.video } },
                mAllCurrentSettings.getStart_up_mode(), 1,
                onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        // Firmware with version number 1566 or above gets six languages. Older firmware gets two,
        // with Chinese on value 5 instead of 1.
        if (mDevinfo.getVersionInt() >= 1566) {
            mAllSettings.add(new SettingItem("language",
                    R.string.indication_lang, new int[][] {
                            { 0, R.string.item_english },
                            { 1, R.string.item_chinese },
                            { 2, R.string.item_french },
                            { 3, R.string.item_dermen },
                            { 4, R.string.item_italy },
                            { 5, R.string.item_Spanish } }, mAllCurrentSettings
                            .getLanguage(), 1, onSaveOtherItem));
        } else {
            mAllSettings.add(new SettingItem("language",
                    R.string.indication_lang, new int[][] {
                            { 0, R.string.item_english },
                            { 5, R.string.item_chinese } }, mAllCurrentSettings
                            .getLanguage(), 1, onSaveOtherItem));
        }
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem(
                "camera_off",
                R.string.camera_off,
                new int[][] { { 0, R.string.off },
                        { 1, R.string.item_2min },
                        { 2, R.string.item_5min },
                        { 3, R.string.item_10min }, },
                mAllCurrentSettings.getCamera_off(), 1,
                onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("thumbnails", R.string.thumbnails,
                new int[][] { { 0, R.string.off },
                        { 1, R.string.on } }, mAllCurrentSettings
                        .getThumbnails(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));

        mAllSettings.add(new SettingItem("", R.string.reset_settings, "",
                2, 2, onClickResetCam));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        // Backed by onClickFormatCard_4K, which only proceeds when the constructor received an SD
        // flag of true.
        mAllSettings.add(new SettingItem("", R.string.format_card, "",
                2, 2, onClickFormatCard_4K));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        SettingItem settingItemversion = new SettingItem("", R.string.version,
                mDevinfo.getVersion(), 2, null);

        SettingItem settingItemSerial = new SettingItem("", R.string.serial_number,
                mDevinfo.getSerial_number(), 2,
                null);
        // Model and version go into mBossDevinfo so isNeedUpgrade can set the upgrade badge.
        // onCheckVersion later reuses this object.
        mBossDevinfo.setModelName(modelName);
        mBossDevinfo.setVersion(mDevinfo.getVersion());

        settingItemversion.setNeedShowUpgrade(UpdateCheckerNew.isNeedUpgrade(mBossDevinfo));
        // Serial number is added before the version, so the version row ends the list.
        mAllSettings.add(settingItemSerial);
        mAllSettings.add(settingItemversion);
    }

	/*
	 * Settings list for one camera model, built from the camera's current settings and device info;
	 * the rows are rebuilt into mAllSettings rather than appended to an existing list.
	 */
    // Builds the setting items for the 4K Plus model; the frame rates offered
    // depend on the current video standard and resolution.
    private void initListItem4KPlus() {

        // Same row set as initListItem9969 apart from the frame-rate table and the language row.
        mAllSettings = new ArrayList<SettingItem>();

        int video_standard = mAllCurrentSettings.getVideo_standard();

        mAllSettings.add(new SettingItem("", R.string.video,
                new int[][] { null }, 0, 0,
                null));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));

        mAllSettings.add(new SettingItem("video_resolution",
                R.string.resolution, new int[][] { { 0, R.string.item_4K },
                { 1, R.string.item_4KUHD }, { 2, R.string.item_2_7K },
                { 3, R.string.item_1080P }, { 4, R.string.item_720P },
                { 5, R.string.item_WVGA }, }, mAllCurrentSettings
                .getVideo_resolution(), 1,
                onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));

        int video_resolution = mAllCurrentSettings.getVideo_resolution();
        // Nested the other way round from initListItem9969: the outer switch is the video
        // standard. Under NTSC (1) there is no 4K or WVGA case, and under cinematic (3) only the
        // three largest resolutions have one, so those combinations add no frame-rate row.
        switch (video_standard) {
            case 0:// ALL
                switch (video_resolution) {
                    case 0:// 4K
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate, new int[][] { { 0, R.string.item_24 }, { 1, R.string.item_25 } }, mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem((""), R.string.no_comment, new int[][]{null}, 0, 5, null));
                        break;
                    case 1:// 4K UHD
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate, new int[][] { { 0, R.string.item_24 }, { 1, R.string.item_25 }, { 2, R.string.item_30 } }, mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem((""), R.string.no_comment, new int[][]{null}, 0, 5, null));
                        break;
                    case 2:// 2.7K
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate, new int[][] { { 0, R.string.item_24 }, { 1, R.string.item_25 },
                                { 2, R.string.item_30 }, { 5, R.string.item_60 } }, mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem((""), R.string.no_comment, new int[][]{null}, 0, 5, null));
                        break;
                    case 3:// 1080P
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate, new int[][] { { 1, R.string.item_25 }, { 2, R.string.item_30 },
                                { 4, R.string.item_50 }, { 5, R.string.item_60 }, { 6, R.string.item_100 },
                                { 7, R.string.item_120 } }, mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem((""), R.string.no_comment, new int[][]{null}, 0, 5, null));
                        break;
                    case 4:// 720P
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate, new int[][] { { 1, R.string.item_25 }, { 2, R.string.item_30 },
                                { 4, R.string.item_50 }, { 5, R.string.item_60 }, { 8, R.string.item_200 },
                                { 9, R.string.item_240 } }, mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem((""), R.string.no_comment, new int[][]{null}, 0, 5, null));
                        break;
                    case 5:// WVGA
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate, new int[][] { { 1, R.string.item_25 }, { 2, R.string.item_30 } }, mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem((""), R.string.no_comment, new int[][]{null}, 0, 5, null));
                        break;
                    default:
                        break;
                }
                break;
            case 1:// NTSC
                switch (video_resolution) {
                    case 1:// 4K UHD
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate, new int[][] { { 2, R.string.item_30 } }, mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem((""), R.string.no_comment, new int[][]{null}, 0, 5, null));
                        break;
                    case 2:// 2.7K
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate, new int[][] {
                                { 2, R.string.item_30 }, { 5, R.string.item_60 }, }, mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem((""), R.string.no_comment, new int[][]{null}, 0, 5, null));
                        break;
                    case 3:// 1080P
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate, new int[][] {
                                { 2, R.string.item_30 }, { 5, R.string.item_60 },
                                { 7, R.string.item_120 }, }, mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem((""), R.string.no_comment, new int[][]{null}, 0, 5, null));
                        break;
                    case 4:// 720P
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate, new int[][] {
                                { 2, R.string.item_30 }, { 5, R.string.item_60 },
                                { 9, R.string.item_240 }, }, mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem((""), R.string.no_comment, new int[][]{null}, 0, 5, null));
                        break;
                    default:
                        break;
                }
                break;
            case 2:// PAL
                switch (video_resolution) {
                    case 0:// 4K
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate, new int[][] { { 1, R.string.item_25 } }, mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem((""), R.string.no_comment, new int[][]{null}, 0, 5, null));
                        break;
                    case 1:// 4K UHD
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate, new int[][] { { 1, R.string.item_25 } }, mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem((""), R.string.no_comment, new int[][]{null}, 0, 5, null));
                        break;
                    case 2:// 2.7K
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate, new int[][] { { 1, R.string.item_25 } }, mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem((""), R.string.no_comment, new int[][]{null}, 0, 5, null));
                        break;
                    case 3:// 1080P
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate, new int[][] { { 1, R.string.item_25 }, { 4, R.string.item_50 }, { 6, R.string.item_100 }, }, mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem((""), R.string.no_comment, new int[][]{null}, 0, 5, null));
                        break;
                    case 4:// 720P
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate, new int[][] { { 1, R.string.item_25 }, { 4, R.string.item_50 }, { 8, R.string.item_200 }, }, mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem((""), R.string.no_comment, new int[][]{null}, 0, 5, null));
                        break;
                    default:
                        break;
                }
                break;
            case 3:// CINEMATIC
                switch (video_resolution) {
                    case 0:// 4K
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate, new int[][] { { 0, R.string.item_24 }, }, mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem((""), R.string.no_comment, new int[][]{null}, 0, 5, null));
                        break;
                    case 1:// 4K UHD
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate, new int[][] { { 0, R.string.item_24 }, }, mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem((""), R.string.no_comment, new int[][]{null}, 0, 5, null));
                        break;
                    case 2:// 2.7K
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate, new int[][] { { 0, R.string.item_24 }, }, mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem((""), R.string.no_comment, new int[][]{null}, 0, 5, null));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        mAllSettings.add(new SettingItem("", R.string.photo, new int[][] { null },
                0, 0, null));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("photo_size", R.string.resolution,
                new int[][] { { 0, R.string.item_12MP }, { 1, R.string.item_8MP },
                        { 2, R.string.item_5MP } }, mAllCurrentSettings
                .getPhoto_size(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));

        // Same -1 sentinel as the other builders, folded into one expression.
        int autoDown = PreferenceUtil.getInt("AUTODOWNLOAD", -1) != -1 ? PreferenceUtil.getInt("AUTODOWNLOAD", -1) : 0;

        mAllSettings.add(new SettingItem("auto_download", R.string.auto_download, new int[][]{{0, R.string.no}, {1, R.string.yes}}, autoDown, 1, onClickAutoDownload));

        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));

        mAllSettings.add(new SettingItem("", R.string.timelapse,
                new int[][] { null }, 0, 0,
                null));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));

        mAllSettings.add(new SettingItem("timelapse_size",
                R.string.resolution, new int[][] { { 0, R.string.item_12MP },
                { 1, R.string.item_8MP }, { 2, R.string.item_5MP } },
                mAllCurrentSettings.getTimelapse_size(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("timelapse_interval",
                R.string.shoot_internal, new int[][] { { 0, R.string.item_1s },
                { 1, R.string.item_2s }, { 2, R.string.item_3s },
                { 3, R.string.item_5s }, { 4, R.string.item_10s },
                { 5, R.string.item_30s }, { 6, R.string.item_1min },
                { 7, R.string.item_2min }, { 8, R.string.item_5min },
                { 9, R.string.item_10min }, { 10, R.string.item_30min },
                { 11, R.string.item_60min } }, mAllCurrentSettings
                .getTimelapse_interval(), 1, onSelectTlIntervalLs));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));

        mAllSettings.add(new SettingItem("", R.string.PHOTO_BURST,
                new int[][] { null }, 0, 0,
                null));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));

        mAllSettings.add(new SettingItem("burst_size",
                R.string.resolution, new int[][] { { 0, R.string.item_12MP },
                { 1, R.string.item_8MP }, { 2, R.string.item_5MP } },
                mAllCurrentSettings.getBurst_size(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));

        mAllSettings.add(new SettingItem("burst_rate", R.string.capture_rate,
                new int[][] { { 0, R.string.item_1s_5ps },
                { 1, R.string.item_1s_10ps }, { 2, R.string.item_1s_30ps },
                { 3, R.string.item_3s_5ps }, { 4, R.string.item_3s_10ps },
                { 5, R.string.item_5s_5ps} }, mAllCurrentSettings
                .getBurst_rate(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));

        mAllSettings.add(new SettingItem("", R.string.General, new int[][] { null },
                0, 0, null));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("fov", R.string.field_of_view,
                new int[][] { { 0, R.string.item_90_o },
                { 1, R.string.item_115_o }, { 2, R.string.item_140_o } },
                mAllCurrentSettings.getFov(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));

        mAllSettings.add(new SettingItem("exposure", R.string.exposure,
                new int[][] { { 2, R.string.item_pl2 },
                { 1, R.string.item_pl1 }, { 0, R.string.item_0 },
                { 3, R.string.item_ng1 }, { 4, R.string.item_ng2 } },
                mAllCurrentSettings.getExposure(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("self_timer", R.string.self_timer,
                new int[][] { { 0, R.string.item_off }, { 1, R.string.item_3s },
                        { 2, R.string.item_5s }, { 3, R.string.item_10s } },
                mAllCurrentSettings.getSelf_timer(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("video_quality", R.string.video_bit_rate,
                new int[][] { { 0, R.string.item_high }, { 1, R.string.item_med },
                        { 2, R.string.item_low } }, mAllCurrentSettings
                .getVideo_quality(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("video_filter", R.string.video_filter,
                new int[][] { { 0, R.string.item_normal },
                { 1, R.string.item_vivid }, { 2, R.string.item_lowlight },
                { 3, R.string.item_water } }, mAllCurrentSettings
                .getVideo_filter(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("iso", R.string.ISO,
                new int[][] { { 0, R.string.item_auto },
                { 1, R.string.ISO_100 }, { 2, R.string.ISO_200 },
                { 3, R.string.ISO_400 }, { 4, R.string.ISO_800 } },
                mAllCurrentSettings.getIso(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("video_stabilization",
                R.string.video_stabilization, new int[][] {
                { 0, R.string.item_off }, { 1, R.string.item_on } },
                mAllCurrentSettings.getVideo_stabilization(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("microphone", R.string.microphone,
                new int[][] { { 1, R.string.item_back_only },
                        { 0, R.string.item_front_only }, }, mAllCurrentSettings
                .getMicrophone(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("mic_sensitity",
                R.string.mic_sensitivitiy, new int[][] {
                { 0, R.string.item_off }, { 1, R.string.item_mic_level_1 }, { 2, R.string.item_mic_level_2 },
                {                3, R.string.item_mic_level_3 }, { 4, R.string.item_mic_level_4 }, { 5, R.string.item_mic_level_5 }},
                mAllCurrentSettings.getMic_sensitity(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));

        mAllSettings.add(new SettingItem("speaker_volume",
                R.string.speaker_volume, new int[][] { { 3, R.string.item_high },
                { 2, R.string.item_med }, { 1, R.string.item_low },
                { 0, R.string.item_off } }, mAllCurrentSettings
                .getSpeaker_volume(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("led_indicator",
                R.string.status_indicator_LED, new int[][] { { 0, R.string.item_off },
                { 1, R.string.item_on } }, mAllCurrentSettings
                .getLed_indicator(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("stand_record",
                R.string.instant_record, new int[][] { { 0, R.string.item_off },
                { 1, R.string.item_on } }, mAllCurrentSettings
                .getStand_record(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));

        mAllSettings.add(new SettingItem("video_standard",
                R.string.video_standard, new int[][] {
                { 0, R.string.item_all }, { 1, R.string.item_ntsc },
                { 2, R.string.item_pal }, { 3, R.string.item_cinematic } },
                mAllCurrentSettings.getVideo_standard(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));
        SettingItem item_data_time = new SettingItem("", R.string.data_time,
                mAllCurrentSettings.getDate(), 2, null);
        mAllSettings.add(item_data_time);
        mAllSettings.add(new SettingItem("date_stamp", R.string.date_stamp,
                new int[][] { { 0, R.string.off }, { 1, R.string.on } },
                mAllCurrentSettings.getDate_stamp(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));

        mAllSettings.add(new SettingItem("start-up_mode",
                R.string.default_startup_mode, new int[][] {
                { 2, R.string.photo }, { 3, R.string.timelapse },
                { 4, R.string.mode_shoot_internal_burst_take_photo },
                { 0, R.string.resume_last_session }, { 1, R.string.video } },
                mAllCurrentSettings.getStart_up_mode(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));
        // Unlike initListItem9969, all six languages are offered without a version check.
        mAllSettings.add(new SettingItem("language", R.string.indication_lang,
                new int[][] { { 0, R.string.item_english },
                { 1, R.string.item_chinese }, { 2, R.string.item_french },
                { 3, R.string.item_dermen }, { 4, R.string.item_italy },
                { 5, R.string.item_Spanish } }, mAllCurrentSettings
                .getLanguage(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("camera_off", R.string.camera_off,
                new int[][] { { 0, R.string.off }, { 1, R.string.item_2min },
                        { 2, R.string.item_5min }, { 3, R.string.item_10min } },
                mAllCurrentSettings.getCamera_off(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("thumbnails", R.string.thumbnails,
                new int[][] { { 0, R.string.off }, { 1, R.string.on } },
                mAllCurrentSettings.getThumbnails(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("", R.string.reset_settings,
                "", 2, 2, onClickResetCam));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("", R.string.format_card,
                "", 2, 2, onClickFormatCard_4K));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));

        SettingItem mCameraVersion = new SettingItem("", R.string.version, mDevinfo
                .getVersion(), 2, null);

        SettingItem mSerial_number = new SettingItem("",
                R.string.serial_number, mDevinfo.getSerial_number(), 2, null);
        mBossDevinfo.setModelName(modelName);
        mBossDevinfo.setVersion(mDevinfo.getVersion());
        mCameraVersion.setNeedShowUpgrade(UpdateCheckerNew
                .isNeedUpgrade(mBossDevinfo));

        mAllSettings.add(mSerial_number);
        mAllSettings.add(mCameraVersion);

    }

	/**
	 * Rows for a model with 1080P, 960P, 720P and WVGA, keyed 0 to 3. It differs from the 4K
	 * builders in its frame-rate table, a single burst size, car DVR rows, no start-up mode row
	 * and a 20-minute auto-off choice.
	 */
	private void initListItemGhostX() {

		mAllSettings = new ArrayList<SettingItem>();
		mAllCurrentSettings.getVideo_standard();
		mAllSettings.add(new SettingItem("", R.string.video, new int[][] { null }, 0, 0,null));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));

		mAllSettings.add(new SettingItem("video_resolution", R.string.resolution, new int[][] {{ 0, R.string.item_1080P },{ 1, R.string.item_960P }, { 2, R.string.item_720P }, {3, R.string.item_WVGA } }, mAllCurrentSettings.getVideo_resolution(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
        
		// frame rate choices depend on the selected resolution
		switch (mAllCurrentSettings.getVideo_resolution()) {
		case 0:
			// Firmware with version number 1090 or higher adds the HDR entry, value 4, to the
			// 1080P frame rates.
			if (mDevinfo.getVersionInt() >= 1090) {
				mAllSettings.add(new SettingItem("video_frame", R.string.video_framerate, new int[][] {{ 0, R.string.item_25 }, { 1, R.string.item_30 }, {4, R.string.hdr} }, mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
			}else {
				mAllSettings.add(new SettingItem("video_frame", R.string.video_framerate, new int[][] {{ 0, R.string.item_25 }, { 1, R.string.item_30 },  }, mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
			}
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));  
			break;
		case 1:
			mAllSettings.add(new SettingItem("video_frame", R.string.video_framerate, new int[][] {{ 0, R.string.item_25 }, { 1, R.string.item_30 }, }, mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
			break;
		// 720P and WVGA share one list through case fall-through.
		case 2:
		case 3:
			mAllSettings.add(new SettingItem("video_frame", R.string.video_framerate, new int[][] { { 0, R.string.item_25 }, { 1, R.string.item_30 }, { 2, R.string.item_50 }, { 3, R.string.item_60 }, }, mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));				
			break;

		default:
			break;
		}
 		
		mAllSettings.add(new SettingItem("", R.string.photo, new int[][] { null }, 0, 0,null));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		mAllSettings.add(new SettingItem("photo_size", R.string.resolution, 
				new int[][] { 
				{ 0, R.string.item_12MP },
				{ 1, R.string.item_8MP }, 
				{ 2, R.string.item_4MP } }
				, mAllCurrentSettings.getPhoto_size(), 1, onSaveOtherItem));
		
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
        int autoDownLoad = 0;
        if (PreferenceUtil.getInt("AUTODOWNLOAD", -1) != -1) {
        	autoDownLoad = PreferenceUtil.getInt("AUTODOWNLOAD", -1);
        }
		mAllSettings.add(new SettingItem("auto_download", R.string.auto_download, new int[][] { { 0, R.string.no }, { 1, R.string.yes }, }, autoDownLoad, 1, onClickAutoDownload));
 		
		
		
		
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
        mAllSettings.add(new SettingItem("", R.string.timelapse, new int[][] { null }, 0, 0,null));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		mAllSettings.add(new SettingItem("timelapse_size", R.string.resolution, 
				new int[][] { 
				{ 0, R.string.item_12MP },
				{ 1, R.string.item_8MP }, 
				{ 2, R.string.item_4MP } }
				, mAllCurrentSettings.getTimelapse_size(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		mAllSettings.add(new SettingItem("timelapse_interval", R.string.shoot_internal, new int[][] {
				{ 0, R.string.item_1s}, 
				{ 1, R.string.item_2s }, 
				{ 2, R.string.item_3s }, 
				{ 3, R.string.item_5s }, 
				{ 4, R.string.item_10s }, 
				{ 5, R.string.item_30s },
				{ 6, R.string.item_1min },
				{ 7, R.string.item_2min },
				{ 8, R.string.item_5min }, 
				{ 9, R.string.item_10min }, 
				{ 10, R.string.item_30min },
				{ 11, R.string.item_60min },}
				, mAllCurrentSettings.getTimelapse_interval(), 1, onSelectTlIntervalLs));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
        
		mAllSettings.add(new SettingItem("", R.string.PHOTO_BURST, new int[][] { null }, 0, 0,null));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		// Burst resolution has a single choice, so this row can only show one value.
		mAllSettings.add(new SettingItem("burst_size", R.string.resolution, 
				new int[][] { 
				{ 0, R.string.item_4MP } }
				, mAllCurrentSettings.getBurst_size(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
        
		mAllSettings.add(new SettingItem("burst_rate", R.string.capture_rate, new int[][] {
				{ 0, R.string.item_5p }, 
				{ 1, R.string.item_10p }, 
				{ 2, R.string.item_15p } }
				, mAllCurrentSettings.getBurst_rate(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		mAllSettings.add(new SettingItem("", R.string.General, new int[][] { null }, 0, 0,null));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
	
		mAllSettings.add(new SettingItem("fov", R.string.field_of_view, new int[][] {
				{ 0, R.string.item_90_o },
				{ 1, R.string.item_115_o }, 
				{ 2, R.string.item_140_o } }
		, mAllCurrentSettings.getFov(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		mAllSettings.add(new SettingItem("exposure", R.string.exposure, new int[][] {
				{ 2, R.string.item_pl2 }, 
				{ 1, R.string.item_pl1 }, 
				{ 0, R.string.item_0 },
				{ 3, R.string.item_ng1 }, 
				{ 4, R.string.item_ng2 }
				 }
		, mAllCurrentSettings.getExposure(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		mAllSettings.add(new SettingItem("self_timer", R.string.self_timer, new int[][] {
				{ 0, R.string.item_off }, 
				{ 1, R.string.item_3s }, 
				{ 2, R.string.item_5s }, 
				{ 3, R.string.item_10s }}
		, mAllCurrentSettings.getSelf_timer(), 1, onSaveOtherItem));
		
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		 
		mAllSettings.add(new SettingItem("video_quality", R.string.video_bit_rate, new int[][] { 
				{ 0, R.string.item_high },
				{ 1, R.string.item_med }, 
				{ 2, R.string.item_low }, }
		, mAllCurrentSettings.getVideo_quality(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		
		
		mAllSettings.add(new SettingItem("video_filter", R.string.video_filter, new int[][] { 
				{ 0, R.string.item_normal }, 
				{ 1, R.string.item_vivid }, 
				{ 2, R.string.item_lowlight }, }
		, mAllCurrentSettings.getVideo_filter(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
	
		mAllSettings.add(new SettingItem("iso", R.string.ISO, new int[][] {
				{ 0, R.string.item_auto }, 
				{ 1, R.string.ISO_100 },
				{ 2, R.string.ISO_200 },
				{ 3, R.string.ISO_400 },
				{ 4, R.string.ISO_800 }, }
		, mAllCurrentSettings.getIso(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		 mAllSettings.add(new SettingItem("car_dvr_mode", R.string.CAR_DVR, new int[][] {
		 { 0, R.string.item_off }, { 1, R.string.item_on },},
		 mAllCurrentSettings.getCar_dvr_mode(), 1,
		 onSaveOtherItem));
		 mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] {null }, 0, 5,null));
		
		 mAllSettings.add(new SettingItem("car_dvr_loop_interval", R.string.CAR_DVR_loop_interval, new int[][] { 
		 { 0, R.string.item_30s }, 
		 { 1, R.string.item_1min }, 
		 { 2, R.string.item_2min }, 
		 { 3, R.string.item_5min }, 
		 { 4, R.string.item_10min }, }
		 , mAllCurrentSettings.getCar_dvr_loop_interval(), 1, onSaveOtherItem));
		 mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] {null }, 0, 5,null));
		
		mAllSettings.add(new SettingItem("mic_sensitity", R.string.mic_sensitivitiy,
				new int[][] {
				{ 0, R.string.item_off }, 
				{ 1, R.string.item_mic_level_1 }, 
				{ 2, R.string.item_mic_level_2 }, 
				{ 3, R.string.item_mic_level_3 }, 
				{ 4, R.string.item_mic_level_4 }, 
				{ 5, R.string.item_mic_level_5 }, }
		, mAllCurrentSettings.getMic_sensitity(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		mAllSettings.add(new SettingItem("speaker_volume", R.string.speaker_volume, new int[][] {
				{ 3, R.string.item_high }, 
				{ 2, R.string.item_med }, 
				{ 1, R.string.item_low },
				{ 0, R.string.item_off }
				 }
		, mAllCurrentSettings.getSpeaker_volume(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		mAllSettings.add(new SettingItem("led_indicator", R.string.status_indicator_LED, new int[][] {
				{ 0, R.string.item_off}, 
				{ 1, R.string.item_on } }
		, mAllCurrentSettings.getLed_indicator(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		
		mAllSettings.add(new SettingItem("stand_record", R.string.instant_record, new int[][] { 
				{ 0, R.string.item_off }, 
				{ 1, R.string.item_on }}
		, mAllCurrentSettings.getStand_record(), 1, onSaveOtherItem));
		
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		
		
		final SettingItem dateItem = new SettingItem("", R.string.data_time, mAllCurrentSettings.getDate(), 2, null);
		mAllSettings.add(dateItem);
		mAllSettings.add(new SettingItem("date_stamp", R.string.date_stamp, new int[][] { { 0, R.string.off }, { 1, R.string.on } }, mAllCurrentSettings.getDate_stamp(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		// Firmware with version number 1244 or higher gets six languages, older firmware two.
		if (mDevinfo.getVersionInt()>=1244) {
			mAllSettings.add(new SettingItem("language", R.string.indication_lang, new int[][] { 
					{ 0, R.string.item_english }, 
					{ 1, R.string.item_chinese }, 
					{ 2, R.string.item_french }, 
					{ 3, R.string.item_dermen }, 
					{ 4, R.string.item_italy },
					{ 5, R.string.item_Spanish }}
			, mAllCurrentSettings.getLanguage(), 1, onSaveOtherItem));
		} else {
			mAllSettings.add(new SettingItem("language", R.string.indication_lang, new int[][] { 
					{ 0, R.string.item_english }, 
					{ 1, R.string.item_chinese } }
			, mAllCurrentSettings.getLanguage(), 1, onSaveOtherItem));
		}
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		 
	
		
		 mAllSettings.add(new SettingItem("camera_off", R.string.camera_off, new int[][] {  
					{ 0, R.string.off},  
					{ 1, R.string.item_2min}, 
					{ 2, R.string.item_5min }, 
					{ 3, R.string.item_10min},  
					{ 4, R.string.item_20min}}
		 , mAllCurrentSettings.getCamera_off(), 1, onSaveOtherItem));
		 mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		 
		 
		 
		 mAllSettings.add(new SettingItem("thumbnails", R.string.thumbnails, new int[][] { 
					{ 0, R.string.off },  
					{ 1, R.string.on } }
			, mAllCurrentSettings.getThumbnails(), 1, onSaveOtherItem));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
 
			
			
		mAllSettings.add(new SettingItem("", R.string.reset_settings,"", 2,2, onClickResetCam));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		mAllSettings.add(new SettingItem("", R.string.format_card, "", 2,2, onClickFormatCard_4K));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		final SettingItem SWItem = new SettingItem("", R.string.version, mDevinfo.getVersion(), 2, null);
		final SettingItem SNItem = new SettingItem("", R.string.serial_number, mDevinfo.getSerial_number(), 2, null);

		
			// Same upgrade check as the other builders: the badge on the version row follows
			// isNeedUpgrade for this model and version.
			mBossDevinfo.setModelName(modelName);
			mBossDevinfo.setVersion(mDevinfo.getVersion());

			SWItem.setNeedShowUpgrade(UpdateCheckerNew.isNeedUpgrade(mBossDevinfo));
	 
        mAllSettings.add(SNItem);
		mAllSettings.add(SWItem);
	   
	}
	
	
/**
 * Compact list with no section titles. It has two resolutions with values 0 and 2, the Wi-Fi band
 * and password as text rows with their own handlers, and no burst, timelapse or start-up rows.
 */
private void initListItemX3() {
		
		mAllSettings = new ArrayList<SettingItem>();
		mAllCurrentSettings.getVideo_standard();
		
		mAllSettings.add(new SettingItem("video_resolution", R.string.resolution, new int[][] { 
			{ 0, R.string.item_1080P }, 
			{ 2, R.string.item_720P } }, mAllCurrentSettings.getVideo_resolution(), 1, onSaveOtherItem));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
	
			// Shows 2.4G only for frequency 1; 0 or any other value shows 5.8G, matching the two
			// branches in onClickSwitchWiFi.
			mAllSettings.add(new SettingItem("wifi_frequency", R.string.Wi_Fi, mAllCurrentSettings.getWifi_frequency() == 1 ? "2.4G" : "5.8G", 2, onClickSwitchWiFi));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));

  
		// Shows the current AP password as the row text; onClickModifyWiFiPSW validates and sends
		// a new one.
		mAllSettings.add(new SettingItem("ap_password", R.string.Modify_Wi_Fi_password,mAllCurrentSettings.getAp_password(), 2,onClickModifyWiFiPSW));
       
		//seperator
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		

		// Field of view offers 90 and 120 here, not the three-step list of the other builders.
		mAllSettings.add(new SettingItem("fov", R.string.field_of_view, new int[][] { {0, R.string.item_90_o }, {1, R.string.item_120_o }}, mAllCurrentSettings.getFov(), 1,
				onSaveOtherItem));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		
		mAllSettings.add( new SettingItem("exposure", R.string.exposure, new int[][] { 
				{ 2, R.string.item_pl2}, 
				{ 1, R.string.item_pl1 }, 
				{ 0, R.string.item_0 }, 
				{ 3, R.string.item_ng1}, 
				{ 4, R.string.item_ng2 } }, mAllCurrentSettings.getExposure(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		
		mAllSettings.add(new SettingItem("video_quality", R.string.video_bit_rate, new int[][] { 
				{ 0, R.string.item_high }, 
				{ 1, R.string.item_med }, 
				{ 2, R.string.item_low } }, mAllCurrentSettings.getVideo_quality(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		

		mAllSettings.add(new SettingItem("video_filter", R.string.video_filter, new int[][] { 
				{ 0, R.string.item_normal }, 
				{ 1, R.string.item_vivid }, 
				{ 2, R.string.item_lowlight } }, mAllCurrentSettings.getVideo_filter(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		
		mAllSettings.add(new SettingItem("iso", R.string.ISO, new int[][] { 
				{ 0, R.string.item_auto }, 
				{ 1, R.string.ISO_100 }, 
				{ 2, R.string.ISO_200 }, 
				{ 3, R.string.ISO_400 }, 
				{ 4, R.string.ISO_800 } }, mAllCurrentSettings.getIso(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		
		mAllSettings.add(new SettingItem("mic_sensitity", R.string.mic_sensitivitiy, new int[][] { 
				{ 0, R.string.item_off }, 
				{ 1, R.string.item_mic_level_1 }, 
				{ 2, R.string.item_mic_level_2 }, 
				{ 3, R.string.item_mic_level_3 }, 
				{ 4, R.string.item_mic_level_4 }, 
				{ 5, R.string.item_mic_level_5 }, }, mAllCurrentSettings.getMic_sensitity(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		
		mAllSettings.add(new SettingItem("speaker_volume", R.string.speaker_volume, new int[][] { 
				{ 3, R.string.item_high }, 
				{ 2, R.string.item_med }, 
				{ 1, R.string.item_low },
				{ 0, R.string.item_off }}, mAllCurrentSettings.getSpeaker_volume(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		
		mAllSettings.add(new SettingItem("led_indicator", R.string.status_indicator_LED, new int[][] { 
				{ 0, R.string.item_off }, 
				{ 1, R.string.item_on } }, mAllCurrentSettings.getLed_indicator(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		
		// No spacer follows the date row; the language row comes straight after it.
		final SettingItem dateItem = new SettingItem("", R.string.data_time, mAllCurrentSettings.getDate(), 2, null);
		mAllSettings.add(dateItem);
		mAllSettings.add(new SettingItem("language", R.string.indication_lang, new int[][] { 
				{ 0, R.string.item_english }, 
				{ 1, R.string.item_chinese } }, mAllCurrentSettings.getLanguage(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		
		mAllSettings.add(new SettingItem("", R.string.reset_settings, "", 2, 2, onClickResetCam));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		
		mAllSettings.add(new SettingItem("", R.string.format_card, "", 2, 2,onClickFormatCard_4K));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		
		final SettingItem SWItem = new SettingItem("", R.string.version, mDevinfo.getVersion(), 2, null);
		final SettingItem SNItem = new SettingItem("", R.string.serial_number, mDevinfo.getSerial_number(), 2, null);
		
		
		mBossDevinfo.setModelName(modelName);
		mBossDevinfo.setVersion(mDevinfo.getVersion());

		SWItem.setNeedShowUpgrade(UpdateCheckerNew.isNeedUpgrade(mBossDevinfo));

		mAllSettings.add(SNItem);
		mAllSettings.add(SWItem);
  
	}

	/*
	 * Settings list for a connected camera. Each entry is built from the current values in
	 * mAllCurrentSettings and is rebuilt when a camera status update succeeds.
	 */
    // Create Setting List
    private void initListItemGhostDC() {
        mAllSettings = new ArrayList<SettingItem>();
        mAllCurrentSettings.getVideo_standard();
        mAllSettings.add(new SettingItem("", R.string.video, new int[][] { null }, 0, 0, null));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("video_resolution", R.string.resolution, new int[][] { { 0, R.string.item_1080P }, { 1, R.string.item_960P }, { 2, R.string.item_720P }, { 3, R.string.item_WVGA } },
                mAllCurrentSettings.getVideo_resolution(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
                // frame rate choices depend on the selected resolution
                switch (mAllCurrentSettings.getVideo_resolution()) {
                case 0:
                    // 1080P always includes the HDR entry here, without the firmware check used in
                    // initListItemGhostX.
                    mAllSettings.add(new SettingItem("video_frame", R.string.video_framerate, new int[][] { { 0, R.string.item_25 }, { 1, R.string.item_30 }, { 4, R.string.hdr } },
                            mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                    mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
                    break;
                case 1:
                    mAllSettings.add(new SettingItem("video_frame", R.string.video_framerate, new int[][] { { 0, R.string.item_25 }, { 1, R.string.item_30 } },
                            mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                    mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
                    break;
                case 2:
                    mAllSettings.add(new SettingItem("video_frame", R.string.video_framerate, new int[][] { { 0, R.string.item_25 }, { 1, R.string.item_30 }, { 2, R.string.item_50 }, { 3, R.string.item_60 } },
                            mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                    mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
                    break;
                case 3:
                    mAllSettings.add(new SettingItem("video_frame", R.string.video_framerate, new int[][] { { 0, R.string.item_25 }, { 1, R.string.item_30 }, { 2, R.string.item_50 }, { 3, R.string.item_60 } },
                            mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                    mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
                    break;
                }
        // Video timelapse on/off and its interval rows are specific to this builder; the interval
        // list starts at item_05s.
        mAllSettings.add(new SettingItem("video_elapse", R.string.video_Elapse, new int[][] { { 0, R.string.item_off }, { 1, R.string.item_on } }, mAllCurrentSettings.getVideo_timelapse(),
                1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("video_elapse_interval", R.string.video_Elapse_Interval, new int[][] {{0,R.string.item_05s},{1,R.string.item_1s},{2,R.string.item_2s},{3,R.string.item_5s},{4,R.string.item_10s},{5,R.string.item_30s}},
                mAllCurrentSettings.getVideo_timelapse_interval(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("", R.string.photo, new int[][] { null }, 0, 0, null));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("photo_size", R.string.resolution, new int[][] { { 0, R.string.item_12MP }, { 1, R.string.item_8MP }, { 2, R.string.item_4MP } }, mAllCurrentSettings.getPhoto_size(),
                1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        int cAutoDownloadVal = 0;
        if (PreferenceUtil.getInt("AUTODOWNLOAD", -1) != -1) {
            cAutoDownloadVal = PreferenceUtil.getInt("AUTODOWNLOAD", -1);
        } else {
            cAutoDownloadVal = 0;
        }
        mAllSettings.add(new SettingItem("auto_download", R.string.auto_download, new int[][] { { 0, R.string.no }, { 1, R.string.yes } }, cAutoDownloadVal, 1, onClickAutoDownload));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("", R.string.timelapse, new int[][] { null }, 0, 0, null));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("timelapse_size", R.string.resolution, new int[][] { { 0, R.string.item_12MP }, { 1, R.string.item_8MP }, { 2, R.string.item_4MP } },
                mAllCurrentSettings.getTimelapse_size(), 1, onSaveOtherItem));

            mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
            mAllSettings.add(new SettingItem("timelapse_interval", R.string.shoot_internal, new int[][] { { 0, R.string.item_1s }, { 1, R.string.item_2s }, { 2, R.string.item_3s }, { 3, R.string.item_5s },
                    { 4, R.string.item_10s }, { 5, R.string.item_30s }, { 6, R.string.item_1min }, { 7, R.string.item_2min }, { 8, R.string.item_5min }, { 9, R.string.item_10min }, { 10, R.string.item_30min },
                    { 11, R.string.item_60min } }, mAllCurrentSettings.getTimelapse_interval(), 1, onSelectTlIntervalLs));
            mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("", R.string.PHOTO_BURST, new int[][] { null }, 0, 0, null));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("burst_size", R.string.resolution, new int[][] { { 0, R.string.item_4MP } }, mAllCurrentSettings.getBurst_size(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("burst_rate", R.string.capture_rate, new int[][] { { 0, R.string.item_5p }, { 1, R.string.item_10p }, { 2, R.string.item_15p }, },
                mAllCurrentSettings.getBurst_rate(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("",R.string.General, new int[][] { null }, 0, 0, null));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("fov", R.string.field_of_view, new int[][] { { 0, R.string.item_90_o }, { 1, R.string.item_115_o }, { 2, R.string.item_140_o } }, mAllCurrentSettings.getFov(),
                 1,  onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("exposure", R.string.exposure, new int[][] { { 2, R.string.item_pl2 }, { 1, R.string.item_pl1 }, { 0, R.string.item_0 }, { 3, R.string.item_ng1 }, { 4, R.string.item_ng2 } },
                mAllCurrentSettings.getExposure(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("self_timer", R.string.self_timer, new int[][] { { 0, R.string.item_off }, { 1, R.string.item_3s }, { 2, R.string.item_5s }, { 3, R.string.item_10s } },
                mAllCurrentSettings.getSelf_timer(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("video_quality", R.string.video_bit_rate, new int[][] { { 0, R.string.item_high }, { 1, R.string.item_med }, { 2, R.string.item_low } },
                mAllCurrentSettings.getVideo_quality(),  1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("video_filter", R.string.video_filter, new int[][] { { 0, R.string.item_normal }, { 1, R.string.item_vivid }, { 2, R.string.item_lowlight } },
                mAllCurrentSettings.getVideo_filter(), 1, onSaveOtherItem));

        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("iso", R.string.ISO, new int[][] { { 0, R.string.item_auto }, { 1, R.string.ISO_100 }, { 2, R.string.ISO_200 }, { 3, R.string.ISO_400 }, { 4, R.string.ISO_800 } },
                mAllCurrentSettings.getIso(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("car_dvr_mode", R.string.Dash_Cam, new int[][] { { 0, R.string.item_off }, { 1, R.string.item_on } }, mAllCurrentSettings.getCar_dvr_mode(),
                1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("car_dvr_loop_interval", R.string.Dash_Cam_Interval, new int[][] { { 0, R.string.item_30s }, { 1, R.string.item_1min }, { 2, R.string.item_2min },
                { 3, R.string.item_5min } }, mAllCurrentSettings.getCar_dvr_loop_interval(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("mic_sensitity", R.string.mic_sensitivitiy, new int[][] { { 0, R.string.item_off }, { 1, R.string.item_mic_level_1 }, { 2, R.string.item_mic_level_2 },
                { 3, R.string.item_mic_level_3 }, { 4, R.string.item_mic_level_4 }, { 5, R.string.item_mic_level_5 } }, mAllCurrentSettings.getMic_sensitity(), 1,
                onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));

        mAllSettings.add(new SettingItem("speaker_volume", R.string.speaker_volume, new int[][] { { 3, R.string.item_high }, { 2, R.string.item_med }, { 1, R.string.item_low }, { 0, R.string.item_off } }, mAllCurrentSettings.getSpeaker_volume(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("led_indicator", R.string.status_indicator_LED, new int[][] { { 0, R.string.item_off }, { 1, R.string.item_on } }, mAllCurrentSettings.getLed_indicator(),
                1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));

        // Vibrate indication and event detection rows appear only in this builder.
        mAllSettings.add(new SettingItem("vibrate_indication", R.string.Vibrate_Indication, new int[][] { { 0, R.string.item_off }, { 1, R.string.item_on } }, mAllCurrentSettings.getVibrate_indication(),
                1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));

        mAllSettings.add(new SettingItem("stand_record", R.string.instant_record, new int[][] { { 0, R.string.item_off }, { 1, R.string.item_on } }, mAllCurrentSettings.getStand_record(),
                1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("event_detection", R.string.Event_Detection, new int[][] { { 0, R.string.item_off }, { 1, R.string.item_on } }, mAllCurrentSettings.getEvent_detection(),
                 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        SettingItem dateSettingItem = new SettingItem("", R.string.data_time, mAllCurrentSettings.getDate(), 2, null);
        mAllSettings.add(dateSettingItem);
        mAllSettings.add(new SettingItem("date_stamp", R.string.date_stamp, new int[][] { { 0, R.string.off }, { 1, R.string.on } }, mAllCurrentSettings.getDate_stamp(),
                1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));

        
        mAllSettings.add(new SettingItem("start-up_mode", R.string.default_startup_mode, new int[][] { { 2, R.string.photo }, { 3, R.string.timelapse }, { 4, R.string.mode_shoot_internal_burst_take_photo }, { 0, R.string.resume_last_session },
                { 1, R.string.video } },
                mAllCurrentSettings.getStart_up_mode(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("language", R.string.indication_lang, new int[][] { { 0, R.string.item_english }, { 1, R.string.item_chinese }, { 2, R.string.item_french },
                { 3, R.string.item_dermen }, { 4, R.string.item_italy }, { 5, R.string.item_Spanish } }, mAllCurrentSettings.getLanguage(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));

        mAllSettings.add(new SettingItem("camera_off", R.string.camera_off, new int[][] { { 0, R.string.off }, { 1, R.string.item_2min }, { 2, R.string.item_5min }, { 3, R.string.item_10min } },
                mAllCurrentSettings.getCamera_off(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("thumbnails", R.string.thumbnails, new int[][] { { 0, R.string.off }, { 1, R.string.on } }, mAllCurrentSettings.getThumbnails(), 1,
                onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("", R.string.reset_settings, "", 2, 2, onClickResetCam));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("", R.string.format_card, "", 2, 2, onClickFormatCard_4K));
        
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        SettingItem versionSettingItem = new SettingItem("", R.string.version, mDevinfo.getVersion(), 2, null);
        SettingItem sn = new SettingItem("", R.string.serial_number, mDevinfo.getSerial_number(), 2, null);
        
        mBossDevinfo.setModelName(modelName);
        mBossDevinfo.setVersion(mDevinfo.getVersion());

        // Computed once and used only for the version row's badge.
        boolean needUpgrade = UpdateCheckerNew.isNeedUpgrade(mBossDevinfo);

        versionSettingItem.setNeedShowUpgrade(needUpgrade);

        mAllSettings.add(sn);
        mAllSettings.add(versionSettingItem);
    }

    /**
     * Single entry point for new data. When succeed is true, it stores the settings and Wi-Fi
     * info, rebuilds the rows with initSetting and hands the whole list to the ListBar with
     * onFetchData. When succeed is false, nothing changes.
     */
    private void onCommonGetCameraStatus(boolean succeed, AllCurrentSettings ai,
            WifiInfoType wifiInfoType) {
        if (succeed) {
            mAllCurrentSettings = ai;
            mWifiInfo = wifiInfoType;
            initSetting(ai);
            // The full list goes out in one page, from 0 to its size.
            onFetchData(1, mAllSettings, 0, mAllSettings.size(), null);
        }
    }

    /**
     * Public entry used by the row callbacks to send every changed row.
     */
    public void saveSetting() {
        processSettingData();
    }

	/**
	 * Replaces a frame-rate row's choice list based on the model and resolution index i. For names
	 * containing the string tested first, i = 2 gives 25, 30, 50, 60, 100 and 120. Models matching
	 * no branch, and i values with no case, keep the list they had. The two models excluded by the
	 * first test always get the same four entries.
	 */
	private void initVideoFram(int i, SettingItem item) {
		if (!modelName.equals("HD Spider") && !modelName.equals("HD Finder")) {
			if (modelName.contains("Ghost S")) {
				switch (i) {
				case 0:
					item.setSelection(new int[][] { { 1, R.string.item_25 },
							{ 0, R.string.item_30 }, { 4, R.string.item_50 },
							{ 2, R.string.item_60 } });
					break;
				case 1:
					item.setSelection(new int[][] { { 1, R.string.item_25 },
							{ 0, R.string.item_30 }, { 3, R.string.item_48 },
							{ 4, R.string.item_50 }, { 2, R.string.item_60 } });
					break;
				case 2:
					item.setSelection(new int[][] { { 1, R.string.item_25 },
							{ 0, R.string.item_30 }, { 4, R.string.item_50 },
							{ 2, R.string.item_60 }, { 5, R.string.item_100 },
							{ 6, R.string.item_120 }, });
					break;
				case 3:
					item.setSelection(new int[][] { { 1, R.string.item_25 },
							{ 0, R.string.item_30 }, { 4, R.string.item_50 },
							{ 2, R.string.item_60 }, { 5, R.string.item_100 },
							{ 6, R.string.item_120 }, { 7, R.string.item_200 },
							{ 8, R.string.item_240 }, });
					break;
				}
			} else if (modelName.equals("Stealth 2")) {
				// Positions 0 and 1 share a two-entry list through case fall-through.
				switch (i) {
				case 0:
				case 1:
					item.setSelection(new int[][] { { 1, R.string.item_25 },
							{ 0, R.string.item_30 } });
					break;
				case 2:
					item.setSelection(new int[][] { { 1, R.string.item_25 },
							{ 0, R.string.item_30 }, { 3, R.string.item_50 },
							{ 2, R.string.item_60 }, });
					break;
				case 3:
					item.setSelection(new int[][] { { 1, R.string.item_25 },
							{ 0, R.string.item_30 }, { 4, R.string.item_100 },
							{ 5, R.string.item_120 }, });
					break;
				}
			} else if (modelName.equals("GHOST 4K") || modelName.equals("GHOST 4K+")) {
				switch (i) {
				case 0:
					item.setSelection(new int[][] { { 0, R.string.item_24 },
							{ 1, R.string.item_25 }, });
					break;
				case 1:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 0, R.string.item_24 }, { 1, R.string.item_25 }, });
					break;
				case 2:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 5, R.string.item_60 }, { 0, R.string.item_24 },
							{ 1, R.string.item_25 }, });
					break;
				case 3:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 4, R.string.item_50 }, { 5, R.string.item_60 },
							{ 6, R.string.item_100 }, { 7, R.string.item_120 },
							{ 0, R.string.item_24 }, { 1, R.string.item_25 }, });
					break;
				case 4:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 3, R.string.item_48 }, { 4, R.string.item_50 },
							{ 5, R.string.item_60 }, { 6, R.string.item_100 },
							{ 7, R.string.item_120 }, { 8, R.string.item_200 },
							{ 9, R.string.item_240 }, { 1, R.string.item_25 },
							});
					break;
				case 5:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 6, R.string.item_100 }, { 7, R.string.item_120 },
							{ 8, R.string.item_200 }, { 9, R.string.item_240 },
							{ 1, R.string.item_25 }, });
					break;
				}
			} else if (modelName.equals("GHOST 4K+")) {
				// Unreachable: "GHOST 4K+" is already handled by the branch above
				switch (i) {
				case 0:
					item.setSelection(new int[][] { { 0, R.string.item_24 },
							{ 1, R.string.item_25 }, });
					break;
				case 1:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 0, R.string.item_24 }, { 1, R.string.item_25 }, });
					break;
				case 2:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 5, R.string.item_60 }, { 0, R.string.item_24 },
							{ 1, R.string.item_25 }, });
					break;
				case 3:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 4, R.string.item_50 }, { 5, R.string.item_60 },
							{ 6, R.string.item_100 }, { 7, R.string.item_120 },
							{ 0, R.string.item_24 }, { 1, R.string.item_25 }, });
					break;
				case 4:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 3, R.string.item_48 }, { 4, R.string.item_50 },
							{ 5, R.string.item_60 }, { 6, R.string.item_100 },
							{ 7, R.string.item_120 }, { 8, R.string.item_200 },
							{ 9, R.string.item_240 }, { 1, R.string.item_25 },
							});
					break;
				case 5:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 6, R.string.item_100 }, { 7, R.string.item_120 },
							{ 8, R.string.item_200 }, { 9, R.string.item_240 },
							{ 1, R.string.item_25 }, });
					break;
				}
			} else if (modelName.equals("GHOST X")) {
				switch (i) {
				case 0:
					item.setSelection(new int[][] { { 0, R.string.item_24 },
							{ 1, R.string.item_25 }, });
					break;
				case 1:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 0, R.string.item_24 }, { 1, R.string.item_25 }, });
					break;
				case 2:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 5, R.string.item_60 }, { 0, R.string.item_24 },
							{ 1, R.string.item_25 }, });
					break;
				case 3:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 4, R.string.item_50 }, { 5, R.string.item_60 },
							{ 6, R.string.item_100 }, { 7, R.string.item_120 },
							{ 0, R.string.item_24 }, { 1, R.string.item_25 }, });
					break;
				case 4:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 3, R.string.item_48 }, { 4, R.string.item_50 },
							{ 5, R.string.item_60 }, { 6, R.string.item_100 },
							{ 7, R.string.item_120 }, { 8, R.string.item_200 },
							{ 9, R.string.item_240 }, { 1, R.string.item_25 },
							});
					break;
				case 5:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 6, R.string.item_100 }, { 7, R.string.item_120 },
							{ 8, R.string.item_200 }, { 9, R.string.item_240 },
							{ 1, R.string.item_25 }, });
					break;
				}
			} else if (modelName.equals("GHOST XL")) {
				switch (i) {
				case 0:
					item.setSelection(new int[][] { { 0, R.string.item_24 },
							{ 1, R.string.item_25 }, });
					break;
				case 1:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 0, R.string.item_24 }, { 1, R.string.item_25 }, });
					break;
				case 2:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 5, R.string.item_60 }, { 0, R.string.item_24 },
							{ 1, R.string.item_25 }, });
					break;
				case 3:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 4, R.string.item_50 }, { 5, R.string.item_60 },
							{ 6, R.string.item_100 }, { 7, R.string.item_120 },
							{ 0, R.string.item_24 }, { 1, R.string.item_25 }, });
					break;
				case 4:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 3, R.string.item_48 }, { 4, R.string.item_50 },
							{ 5, R.string.item_60 }, { 6, R.string.item_100 },
							{ 7, R.string.item_120 }, { 8, R.string.item_200 },
							{ 9, R.string.item_240 }, { 1, R.string.item_25 },
							});
					break;
				case 5:
					item.setSelection(new int[][] { { 2, R.string.item_30 },
							{ 6, R.string.item_100 }, { 7, R.string.item_120 },
							{ 8, R.string.item_200 }, { 9, R.string.item_240 },
							{ 1, R.string.item_25 }, });
					break;
				}
			}
		} else {
			item.setSelection(new int[][] { { 1, R.string.item_25 },
					{ 0, R.string.item_30 }, { 3, R.string.item_50 },
					{ 2, R.string.item_60 } });
		}
	}

	/**
	 * Layout depends on the mode. In direct mode the rows read mAllCurrentSettings and mDevinfo
	 * and have save callbacks. In cloud mode most rows come from mCameraStatus and carry no
	 * callback, so they only display. Firmware version numbers add rows in both modes.
	 */
	private void initListItem9965() {
		mAllSettings = new ArrayList<SettingItem>();
		// Registration rows appear in direct mode for firmware below 3062. The second row tells
		// who registered the camera: the logged-in user, someone else (uid above 0), or no one.
		// mSelfRegInfo is read here without a null check, so it must already be set.
		if (mIsDirectMode && mDevinfo.getVersionInt() < 3062) {
			mAllSettings.add(new SettingItem("", R.string.menu_right_cam_setting_register, "", 2, 2, onClickBindingUser));
			if (mSelfRegInfo.getUid() == mCloud.getLoginInfo().getUserId()) {
				mAllSettings.add(new SettingItem("", R.string.registered_by_myself, new int[][]{null}, 0, 0, null));
			} else if (mSelfRegInfo.getUid() > 0) {
				mAllSettings.add(new SettingItem("", R.string.registered_by_other_people, new int[][]{null}, 0, 0, null));
			} else {
				mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][]{null}, 0, 0, null));
			}
		}

		if (!mIsDirectMode) {
			mAllSettings.add(new SettingItem("", R.string.cam_name, mSettingCam.getCamera_name(), 2, 2, onClickCamName));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
		}

		// Stream resolution is offered for cloud cameras whose status version is 2040 or higher.
		if (!mIsDirectMode && mCameraStatus.getVersionInt() >= 2040) {
			mAllSettings.add(new SettingItem("sres", R.string.stream_res, new int[][]
					{{0, R.string.item_240P},
					{3, R.string.item_480P},
					{4, R.string.item_720P}},
					mCameraStatus.getStream_resolution(), 1, null));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][]{null}, 0, 5, null));
		}

		if (mIsDirectMode) {
			mAllSettings.add(new SettingItem("", R.string.cam_capture_setting, new int[][] { null }, 0, 0, null));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
			mAllSettings.add(new SettingItem("video_resolution", R.string.video_res, new int[][] {
							{ 0, R.string.item_720P30 },
							{ 2, R.string.item_720P60 },
							{ 1, R.string.item_1080P30 },

						}, mAllCurrentSettings.getVideo_resolution(), 1, onSaveOtherItem));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
			mAllSettings.add(new SettingItem("photo_size", R.string.photo_res, new int[][] {
							{ 2, R.string.item_5MP },
							{ 1, R.string.item_8MP },
							{ 0, R.string.item_12MP },
		},
		mAllCurrentSettings.getPhoto_size(), 1, onSaveOtherItem));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
			mAllSettings.add(new SettingItem("timelapse_interval", R.string.shoot_internal, new int[][] {
							{ 1, R.string.item_2s },
							{ 2, R.string.item_3s },
							{ 3, R.string.item_5s },
							{ 4, R.string.item_10s },
							{ 5, R.string.item_30s },
							{ 6, R.string.item_1min },
							{ 7, R.string.item_5min },
							{ 8, R.string.item_10min },
							{ 9, R.string.item_60min },
						}, mAllCurrentSettings.getTimelapse_interval(), 1, onSelectTlIntervalLs));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
			mAllSettings.add(new SettingItem("", R.string.cam_camera_setting, new int[][] { null }, 0, 0, null));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));

			// The LED row uses type 4 with plain 0 and 1 pairs instead of string ids.
			mAllSettings.add(new SettingItem("led", R.string.led, new int[][] {
							{ 0, 0 },
							{ 1, 1 },
			}, mAllCurrentSettings.getLed(), 4, onSaveOtherItem));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
			mAllSettings.add(new SettingItem("ap_auto_start", R.string.ap_auto_start, new int[][] {
							{ 0, R.string.off },
							{ 1, R.string.on },
			}, mAllCurrentSettings.getAp_auto_start(), 1, onSaveOtherItem));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
			mAllSettings.add(new SettingItem("speaker_volume", R.string.speaker_vol, new int[][] {
							{ 0, R.string.item_off },
							{ 1, R.string.item_low },
							{ 2, R.string.item_med },
							{ 3, R.string.item_high },
		}, mAllCurrentSettings.getSpeaker_volume(), 1, onSaveOtherItem));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
			if (mDevinfo.getVersionInt() >= 2040) {
				// This row saves through onSaveOtherItem1, so the change goes out via
				// BossController rather than RemoteCam.
				mAllSettings.add(new SettingItem("indication_lang", R.string.indication_lang, new int[][] { { 0, R.string.item_chinese }, { 1, R.string.item_english } }, mAllCurrentSettings.getVoice_language(), 1, onSaveOtherItem1));
				mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
			}
		} else {
			mAllSettings.add(new SettingItem("led", R.string.led, new int[][] { { 0, 0 }, { 1, 1 }, }, mAllCurrentSettings.getLed(), 4, null));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
				// Status version 3000 or higher labels resolutions with frame rates and adds a
				// third choice, value 2.
				if (mCameraStatus.getVersionInt() >= 3000) {
					mAllSettings.add(new SettingItem("vres", R.string.video_res, new int[][] {
									{ 0, R.string.item_720P30 },
									{ 2, R.string.item_720P60 },
									{ 1, R.string.item_1080P30 },

			}, mCameraStatus.getVideo_res(), 1, null));
				} else {
					mAllSettings.add(new SettingItem("vres", R.string.video_res, new int[][] {
									{ 0, R.string.item_720P },

									{ 1, R.string.item_1080P },

			}, mCameraStatus.getVideo_res(), 1, null));
				}
				mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
				mAllSettings.add(new SettingItem("speaker", R.string.speaker_vol, new int[][] {
								{ 0, R.string.item_off },
								{ 1, R.string.item_low },
								{ 2, R.string.item_med },
								{ 3, R.string.item_high },
		}, mCameraStatus.getSpeaker(), 1, null));
				mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][]{null}, 0, 5, null));

			if (mCameraStatus.getVersionInt() >= 2040) {
				mAllSettings.add(new SettingItem("indication_lang", R.string.indication_lang, new int[][] {
								{ 0, R.string.item_chinese },
								{ 1, R.string.item_english },
				}, mCameraStatus.getNTC(), 1, null));
				mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][]{null}, 0, 5, null));
			}
			mAllSettings.add(new SettingItem("tl_interval", R.string.shoot_internal, new int[][] {
							{ 0, R.string.item_05s },
							{ 1, R.string.item_1s },
							{ 2, R.string.item_2s },
							{ 3, R.string.item_5s },
							{ 4, R.string.item_10s },
							{ 5, R.string.item_30s },
							{ 6, R.string.item_60s },
		}, mCameraStatus.getContinue_shooting(), 1, null));
		}

		if (mIsDirectMode) {
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
			// The reset Wi-Fi password row needs firmware version 3000 or higher.
			if (mDevinfo.getVersionInt() >= 3000) {
				mAllSettings.add(new SettingItem("", R.string.reset_wifi_pwd, "", 2, 2, onClickResetPwd));
			}

		}

		if (mIsDirectMode) {
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][]{null}, 0, 5, null));
			mAllSettings.add(new SettingItem("", R.string.format_card, "", 2, 2, onClickFormatCard));
		}

		if (mIsDirectMode && mSelfRegInfo != null && mSelfRegInfo.getUid() > 0 && mSelfRegInfo.getUid() == mCloud.getLoginInfo().getUserId()) {
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
			mSelfRegInfo.getWifiList().size();
		}

		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
		SettingItem item;
		// Only direct mode checks for an upgrade; the cloud version row shows the status version
		// without a badge.
		if (mIsDirectMode) {
			item = new SettingItem("", R.string.version, mDevinfo.getVersion(), 2, null);
			mBossDevinfo.setModelName(modelName);
			mBossDevinfo.setVersion(mDevinfo.getVersion());
			boolean isNeedUpgrade = UpdateCheckerNew.isNeedUpgrade(mBossDevinfo);
			item.setNeedShowUpgrade(isNeedUpgrade);
		} else {
			item = new SettingItem("", R.string.version, mCameraStatus.getVersion(), 2, null);
		}
		mAllSettings.add(item);
	}

	/**
	 * Builds rows from mCameraStatus, with a null callback on every setting row. StreamPlayType
	 * comes from the local preference rather than the camera. The SSID row is added only in direct
	 * mode, and a restore-defaults row with type 3 ends the list.
	 */
	private void initListItem9930() {
		mAllSettings = new ArrayList<SettingItem>();
		mAllSettings.add(new SettingItem("", R.string.streaming_setup, new int[][] {null}, 0, 0, null));
		mAllSettings.add(new SettingItem("sres", R.string.stream_res, new int[][] { {0, R.string.item_240P}, {3, R.string.item_480P}, {4, R.string.item_720P}}, mCameraStatus.getStream_resolution(), 1, null));
		mAllSettings.add(new SettingItem("sbr", R.string.stream_bitrate, new int[][] { {1, R.string.item_03M},{0, R.string.item_04M}, {3, R.string.item_06M}, {4, R.string.item_08M}, {5, R.string.item_1M}, {6, R.string.item_2M}, {7, R.string.item_3M},{8, R.string.item_5M}}, mCameraStatus.getStream_bitrate(), 1, null));
		// StreamPlayType lives in SharedPreferences. processSettingData writes changes back there
		// instead of sending them to the camera.
		mAllSettings.add(new SettingItem("StreamPlayType", R.string.stream_playtype, new int[][] { {0, R.string.smooth},{1, R.string.real_time}}, getStreamPlayType(), 1, null));
		mAllSettings.add(new SettingItem("", R.string.video_setup, new int[][] {null}, 0, 0, null));
		mAllSettings.add(new SettingItem("vres", R.string.video_res, new int[][] { {2, R.string.item_480P}, {1, R.string.item_720P}, {0, R.string.item_1080P}}, mCameraStatus.getVideo_res(), 1, null));
		mAllSettings.add(new SettingItem("vbr", R.string.video_bitrate, new int[][] { {2, R.string.item_low}, {1, R.string.item_med}, {0, R.string.item_high}}, mCameraStatus.getVideoBitrate(), 1, null));
		mAllSettings.add(new SettingItem("vflk", R.string.anti_flicker, new int[][] { {0, R.string.item_auto}, {1, R.string.item_50HZ}, {2, R.string.item_60HZ}}, mCameraStatus.getFlicker(), 1, null));
		mAllSettings.add(new SettingItem("", R.string.photo_setup, new int[][] {null}, 0, 0, null));
		mAllSettings.add(new SettingItem("pres", R.string.photo_res, new int[][] { {2, R.string.item_3MP}, {1, R.string.item_5MP},{0, R.string.item_12MP}}, mCameraStatus.getPhoto_res(), 1, null));
		mAllSettings.add(new SettingItem("ae", R.string.mater, new int[][] { {0, R.string.item_center}, {1, R.string.item_average}, {2, R.string.item_spot}}, mCameraStatus.getMeter_mode(), 1, null));
		mAllSettings.add(new SettingItem("cntrst", R.string.contrast, new int[][] { {0, R.string.item_soft}, {1, R.string.item_standard}, {2, R.string.item_hard}}, mCameraStatus.getContrast(), 1, null));
		mAllSettings.add(new SettingItem("", R.string.gen_setup, new int[][] {null}, 0, 0, null));
		mAllSettings.add(new SettingItem("mic", R.string.mic_sens, new int[][] { {0, R.string.item_off},{1, R.string.item_low}, {2, R.string.item_med}, {3, R.string.item_high}}, mCameraStatus.getMic_sensitivity(), 1, null));
		mAllSettings.add(new SettingItem("vfov", R.string.fov, new int[][] { {1, R.string.item_90}, {0, R.string.item_135}}, mCameraStatus.getVideo_fov(), 1, null));
		mAllSettings.add(new SettingItem("wb", R.string.white_balance, new int[][] { {0, R.string.item_auto},{1, R.string.item_underwater}}, mCameraStatus.getWhite_balance(), 1, null));
		mAllSettings.add(new SettingItem("off", R.string.camera_off, new int[][] { {0, R.string.item_never}, {1, R.string.item_3min}, {2, R.string.item_5min}, {3, R.string.item_10min}, {4, R.string.item_20min}}, mCameraStatus.getAuto_shutdown_threshold(), 1, null));

		mAllSettings.add(new SettingItem("", R.string.data_time, mCameraStatus.getTime(), 2, null));
		mAllSettings.add(new SettingItem("vrotate", R.string.rota_lens, new int[][] { {0, R.string.item_0},{1, R.string.item_180}}, mCameraStatus.getVideo_rotation(), 1, null));
		mAllSettings.add(new SettingItem("led", R.string.led, new int[][] { {0, R.string.item_off}, {1, R.string.item_on}}, mCameraStatus.getLed_indicator(), 1, null));
		mAllSettings.add(new SettingItem("beep", R.string.beep, new int[][] { {0, R.string.item_off}, {1, R.string.item_on}}, mCameraStatus.getBeep_indicator(), 1, null));
		mAllSettings.add(new SettingItem("dirstream", R.string.direct_stream, new int[][] { {0, R.string.item_off}, {1, R.string.item_on}}, mCameraStatus.getDirect_streaming(), 1, null));
		mAllSettings.add(new SettingItem("dircloud", R.string.direct_cloud, new int[][] { {0, R.string.item_off}, {1, R.string.item_on}}, mCameraStatus.getDirect_cloud(), 1, null));
		
		if(mIsDirectMode)
		mAllSettings.add(new SettingItem("", R.string.modify_camera_ssid, mCameraStatus.getmWifiInfo().getWifi_ssid(), 2, null));
		SettingItem item = new SettingItem("", R.string.version, mCameraStatus.getVersion(), 2, null);
		mAllSettings.add(item);
		mAllSettings.add(new SettingItem("", R.string.res_def_set, null, 3, null));
	}
	
	/**
	 * Builds the list for names containing the string tested in initSetting. Three rows are
	 * narrowed right after they are added: frame rate by resolution, burst capture rate by burst
	 * resolution, and burst duration by both. Each narrowing targets the last row in the list, so
	 * it must run immediately after that row's add.
	 */
	private void initListItem9960() {
		mAllSettings = new ArrayList<SettingItem>();
		//Video_Options
		mAllSettings.add(new SettingItem("", R.string.Video_Options, new int[][] {null}, 0, 0, null));
		
		mAllSettings.add(new SettingItem("video_resolution", R.string.video_res, new int[][] { {2, R.string.item_720P}, {1, R.string.item_960P}, {0, R.string.item_1080P}}, mAllCurrentSettings.getVideo_resolution(), 1, onSaveOtherItem));

		mAllSettings.add(new SettingItem("video_frame_rate", R.string.video_framerate, new int[][] { {1, R.string.item_25}, {0, R.string.item_30}, {4, R.string.item_50}, {2, R.string.item_60},{5, R.string.item_100},{6, R.string.item_120}}, mAllCurrentSettings.getVideo_frame_rate(), 1, onSaveOtherItem));
		
		int res = mAllCurrentSettings.getVideo_resolution();
		// get(size() - 1) is the frame-rate row just added.
		initVideoFram(res, mAllSettings.get(mAllSettings.size() - 1));
		
		//Photo
		mAllSettings.add(new SettingItem("", R.string.Photo_Options, new int[][] {null}, 0, 0, null));
		mAllSettings.add(new SettingItem("photo_size", R.string.photo_res, new int[][] { {2, R.string.item_5MP}, {1, R.string.item_8MP}, {0, R.string.item_12MP}}, mAllCurrentSettings.getPhoto_size(), 1, onSaveOtherItem));
		//Timelapse
		mAllSettings.add(new SettingItem("", R.string.Timelapse_Options, new int[][] {null}, 0, 0, null));
		mAllSettings.add(new SettingItem("timelapse_resolution", R.string.photo_res, new int[][] { {2, R.string.item_5MP}, {1, R.string.item_8MP}, {0, R.string.item_12MP}}, mAllCurrentSettings.getTimelapse_resolution(), 1, onSaveOtherItem));
		// Values are out of display order: value 3 is item_05s and value 0 is item_3s.
		mAllSettings.add(new SettingItem("timelapse_interval", R.string.shoot_internal, new int[][] { {3, R.string.item_05s},{1, R.string.item_1s},{2, R.string.item_2s},{0, R.string.item_3s}, {4, R.string.item_5s}, {5, R.string.item_10s}, {6, R.string.item_30s}, {7, R.string.item_1min}}, mAllCurrentSettings.getTimelapse_interval(), 1, onSelectTlIntervalLs));
		//Burst
		mAllSettings.add(new SettingItem("", R.string.Photo_Burst_Options, new int[][] {null}, 0, 0, null));
		//resolution, capture_rate, capture_duration
		mAllSettings.add(new SettingItem("burst_resolution", R.string.photo_res,new int[][] { {2, R.string.item_5MP}, {1, R.string.item_8MP}, {0, R.string.item_12MP}}, mAllCurrentSettings.getBurst_resolution(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("burst_capture_rate", R.string.Capture_Rate,new int[][] { {1, R.string.item_b_5P},{0, R.string.item_b_10P}, {2, R.string.item_b_20P},{3, R.string.item_b_30P}}, mAllCurrentSettings.getBurst_capture_rate(), 1, onSaveOtherItem));
		int burst_resolution = mAllCurrentSettings.getBurst_resolution();
		// Narrows the capture-rate row just added, using the current burst resolution.
		initBurstCaptureRate(burst_resolution, mAllSettings.get(mAllSettings.size()-1));
		mAllSettings.add(new SettingItem("burst_duration", R.string.Capture_Duration,new int[][] { {0, R.string.item_1s}, {1, R.string.item_2s},{2, R.string.item_5s}}, mAllCurrentSettings.getBurst_duration(), 1, onSaveOtherItem));
		int burst_capture_rate;
		burst_resolution = mAllCurrentSettings.getBurst_resolution();
		burst_capture_rate = mAllCurrentSettings.getBurst_capture_rate();
		// Narrows the duration row just added, using the current burst resolution and capture
		// rate.
		initBurstDuration(burst_resolution, burst_capture_rate, mAllSettings.get(mAllSettings.size()-1));
		//General Options
		mAllSettings.add(new SettingItem("", R.string.General_Options, new int[][] {null}, 0, 0, null));
		// Values descend from 3 to 0 as the labels go from off to high, so row index and camera
		// value never match.
		mAllSettings.add(new SettingItem("mic_sensitivity", R.string.mic_sens, new int[][] { {3, R.string.item_off},{2, R.string.item_low}, {1, R.string.item_med}, {0, R.string.item_high}}, mAllCurrentSettings.getMic_sensitivity(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("screen_saver", R.string.screen_saver, new int[][] { {2, R.string.item_5s}, {3, R.string.item_10s}, {0, R.string.item_20s}, {4, R.string.item_1min}, {5, R.string.item_5min}, {1, R.string.item_never}}, mAllCurrentSettings.getScreen_saver(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("led", R.string.led, new int[][] { {0, R.string.item_off}, {1, R.string.item_on}}, mAllCurrentSettings.getLed(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("speaker_volume", R.string.speaker_vol1, new int[][] { {3, R.string.item_off},{2, R.string.item_low}, {0, R.string.item_med}, {1, R.string.item_high}}, mAllCurrentSettings.getSpeaker_volume(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("", R.string.format_card, "", 2, 2, onClickFormatCard));
		SettingItem item = new SettingItem("", R.string.version, mDevinfo.getVersion(), 2, null);
		mAllSettings.add(item);
	}
	
	/**
	 * Shared by the two models matched in initSetting. Cloud mode adds the camera name and, at
	 * status version 2040 or higher, a stream resolution row. The button-function row needs
	 * firmware version 3073 or higher and uses mOnFunctionSwitch. The reset-password row checks
	 * the status version against 3000.
	 */
	private void initListItem9972() {
		mAllSettings = new ArrayList<SettingItem>();
		if(!mIsDirectMode) {
			mAllSettings.add(new SettingItem("", R.string.cam_name, mSettingCam.getCamera_name(), 2, 2, onClickCamName));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] {null}, 0, 5, null));
		}
		
		if(!mIsDirectMode && mCameraStatus.getVersionInt() >= 2040) {
			mAllSettings.add(new SettingItem("sres", R.string.stream_res, new int[][] { {0, R.string.item_240P}, {3, R.string.item_480P}, {4, R.string.item_720P}}, mCameraStatus.getStream_resolution(), 1, null));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] {null}, 0, 5, null));
		}
		
		mAllSettings.add(new SettingItem("", R.string.cam_capture_setting, new int[][] {null}, 0, 0, null));
		//video
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] {null}, 0, 5, null));
		// One row sets both resolution and frame rate, so no separate frame-rate row or narrowing
		// is needed here.
		mAllSettings.add(new SettingItem("video_resolution", R.string.video_res, new int[][] { {2, R.string.item_720P25}, {3, R.string.item_720P30}, {4, R.string.item_720P50}, {5, R.string.item_720P60},{0, R.string.item_1080P25}, {1, R.string.item_1080P30}}, mAllCurrentSettings.getVideo_resolution(), 1, onSaveOtherItem));
		//photo
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] {null}, 0, 5, null));
		mAllSettings.add(new SettingItem("photo_size", R.string.photo_res, new int[][] { {2, R.string.item_5MP}, {1, R.string.item_8MP}, {0, R.string.item_12MP}}, mAllCurrentSettings.getPhoto_size(), 1, onSaveOtherItem));
		//timelapse
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] {null}, 0, 5, null));
		mAllSettings.add(new SettingItem("timelapse_mode", R.string.mode_shoot_internal, new int[][] { {0, R.string.mode_shoot_internal_photo}, {1, R.string.mode_shoot_internal_video}}, mAllCurrentSettings.getTimelapse_mode(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] {null}, 0, 5, null));
		mAllSettings.add(new SettingItem("timelapse_interval", R.string.shoot_internal, new int[][] { {1, R.string.item_2s},{2,R.string.item_3s},{3,R.string.item_5s},{4,R.string.item_10s},{5,R.string.item_30s}, 
																									 {6, R.string.item_1min},{7,R.string.item_5min}, {8,R.string.item_10min},{9, R.string.item_60min}}, mAllCurrentSettings.getTimelapse_interval(), 1, onSelectTlIntervalLs));
		//Camera Setting
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] {null}, 0, 5, null));
		mAllSettings.add(new SettingItem("", R.string.cam_camera_setting, new int[][] {null}, 0, 0, null));
		
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] {null}, 0, 5, null));
		if (mDevinfo.getVersionInt() >= 3073) {
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] {null}, 0, 5, null));
			mAllSettings.add(new SettingItem("button_function", R.string.mode_switch, new int[][] { {0, R.string.item_tap_to_change_mode}, {1, R.string.item_tap_to_record}}, mAllCurrentSettings.getButton_function(), 1, mOnFunctionSwitch));
		}
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] {null}, 0, 5, null));
		mAllSettings.add(new SettingItem("key_sensitivity", R.string.key_sensitivity, new int[][] { {0, R.string.item_low}, {1, R.string.item_med}, {2, R.string.item_high}}, mAllCurrentSettings.getKey_sensitivity(), 1, onSaveOtherItem));
		//led
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] {null}, 0, 5, null));
		if((mSelfRegInfo != null) && mIsDirectMode && (mSelfRegInfo.getUid() != mCloud.getLoginInfo().getUserId())) {
		}
		// LED auto-off uses type 4 with plain 0 and 1 pairs, like the LED row in initListItem9965.
		mAllSettings.add(new SettingItem("led", R.string.led_auto_off, new int[][] { {0, 0}, {1, 1}}, mAllCurrentSettings.getLed(), 4, onSaveOtherItem));
		//ap mode
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] {null}, 0, 5, null));
		mAllSettings.add(new SettingItem("ap_auto_start", R.string.ap_auto_start, new int[][] { {0, R.string.off}, {1, R.string.on}}, mAllCurrentSettings.getAp_auto_start(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] {null}, 0, 5, null));
		//auto shutdown
		mAllSettings.add(new SettingItem("camera_auto_off", R.string.camera_off, new int[][] { {0, R.string.item_never}, {1, R.string.item_2min}, {2, R.string.item_5min}}, mAllCurrentSettings.getCamera_auto_off(), 1, onSaveOtherItem));
		
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] {null}, 0, 5, null));
		//Reset Wifi Password
		if(mCameraStatus.getVersionInt() >= 3000) {
		    mAllSettings.add(new SettingItem("", R.string.reset_wifi_pwd, "", 2, 2, onClickResetPwd));
		}
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] {null}, 0, 5, null));
		//format storage
		mAllSettings.add(new SettingItem("", R.string.format_card, "", 2, 2, onClickFormatCard));
		if((mSelfRegInfo != null) && (mSelfRegInfo.getUid() > 0) && (mSelfRegInfo.getUid() == mCloud.getLoginInfo().getUserId())) {
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] {null}, 0, 5, null));
			if (mSelfRegInfo.getWifiList().size() > 1) {
			}
		}
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] {null}, 0, 5, null));
		SettingItem item = new SettingItem("", R.string.version, mDevinfo.getVersion(), 2, null);
		mBossDevinfo.setModelName(modelName);
		mBossDevinfo.setVersion(mDevinfo.getVersion());
		// Same upgrade check as the other builders, using the direct-mode version text.
		item.setNeedShowUpgrade(UpdateCheckerNew.isNeedUpgrade(mBossDevinfo));
		mAllSettings.add(item);
	}
	
	/**
	 * Acts only for names containing the tested model string. Burst resolution 0 or 1 allows 5P
	 * and 10P, and 2 or any other value allows all four rates. Other models keep the list set by
	 * the builder.
	 */
	private void initBurstCaptureRate(int res, SettingItem item) {
		if(modelName.contains("Ghost S")) {
			switch (res) {
				case 0:
					item.setSelection(new int[][] { {1, R.string.item_b_5P}, {0, R.string.item_b_10P}});
					break;
				case 1:
					item.setSelection(new int[][] { {1, R.string.item_b_5P}, {0, R.string.item_b_10P}});
					break;
				case 2:
					item.setSelection(new int[][] { {1, R.string.item_b_5P}, {0, R.string.item_b_10P}, {2, R.string.item_b_20P}, {3, R.string.item_b_30P}});
					break;
				default:
					item.setSelection(new int[][] { {1, R.string.item_b_5P}, {0, R.string.item_b_10P}, {2, R.string.item_b_20P}, {3, R.string.item_b_30P}});
					break;	
			}
		}
	}

	// Narrows the burst duration choices by capture mode and burst option
	private void initBurstDuration(int captureMode, int burstOption,
			SettingItem mSettingItem) {
		// captureMode is the burst resolution and burstOption the capture rate, as
		// initListItem9960 passes them. Resolution 2 with rate 3 leaves only 1s, and resolution 0
		// with rate 1 offers 1s and 2s. Pairs with no inner case, such as resolution 0 with rate
		// 2, keep the current list. An unknown resolution gets 1s, 2s and 5s.
		if (modelName.contains("Ghost S")) {
			switch (captureMode) {
			case 0:
				switch (burstOption) {
				case 0:
					mSettingItem.setSelection(new int[][] { { 0, R.string.item_1s } });
					break;
				case 1:
					mSettingItem.setSelection(new int[][] { { 0, R.string.item_1s }, { 1, R.string.item_2s } });
					break;
				}
				break;

			case 1:
				switch (burstOption) {
				case 0:
					mSettingItem.setSelection(new int[][] { { 0, R.string.item_1s }, { 1, R.string.item_2s }, { 2,
							R.string.item_5s } });
					break;
				case 1:
					mSettingItem.setSelection(new int[][] { { 0, R.string.item_1s }, { 1, R.string.item_2s }, { 2,
							R.string.item_5s } });
					break;

				}
				break;
			case 2:
				switch (burstOption) {
				case 0:
					mSettingItem.setSelection(new int[][] { { 0, R.string.item_1s }, { 1, R.string.item_2s }, { 2,
							R.string.item_5s } });
					break;
				case 1:
					mSettingItem.setSelection(new int[][] { { 0, R.string.item_1s }, { 1, R.string.item_2s }, { 2,
							R.string.item_5s } });
					break;
				case 2:
					mSettingItem.setSelection(new int[][] { { 0, R.string.item_1s }, { 1, R.string.item_2s } });
					break;

				case 3:
					mSettingItem.setSelection(new int[][] { { 0, R.string.item_1s } });
					break;

				}
				break;

			default:
				mSettingItem.setSelection(new int[][] { { 0, R.string.item_1s }, { 1, R.string.item_2s }, { 2,
						R.string.item_5s }, });
				break;
			}

		}
	}

	/**
	 * Another status layout built from mCameraStatus. It has two video resolutions, a
	 * field-of-view row with values 3 and 4, and a time-stamp row. The SSID row appears only in
	 * direct mode, and a restore-defaults row with no callback comes last.
	 */
	private void initListItem9961() {
		mAllSettings = new ArrayList<SettingItem>();
		mAllSettings.add(new SettingItem("", R.string.streaming_setup,
				new int[][] { null }, 0, 0, null));
		mAllSettings.add(new SettingItem("sres", R.string.stream_res,
				new int[][] { { 0, R.string.item_240P },
						{ 3, R.string.item_480P }, { 4, R.string.item_720P } },
				mCameraStatus.getStream_resolution(), 1, null));
		mAllSettings.add(new SettingItem("sbr", R.string.stream_bitrate,
				new int[][] { { 1, R.string.item_03M }, { 0, R.string.item_04M }, { 3, R.string.item_06M },
						{ 4, R.string.item_08M }, { 5, R.string.item_1M }, { 6, R.string.item_2M },
						{ 7, R.string.item_3M }, { 8, R.string.item_5M }, }, mCameraStatus.getStream_bitrate(), 1,
				null));

		mAllSettings.add(new SettingItem("StreamPlayType", R.string.stream_playtype,
				new int[][] {
						{ 0, R.string.smooth }, { 1, R.string.real_time } }, getStreamPlayType(), 1, null));
		mAllSettings.add(new SettingItem("", R.string.video_setup,
				new int[][] { null }, 0, 0, null));
		mAllSettings.add(new SettingItem("vres", R.string.video_res,
				new int[][] { 
					{ 2, R.string.item_480P },
					{ 1, R.string.item_720P } },
				mCameraStatus.getVideo_res(), 1, null));
		
		mAllSettings.add(new SettingItem("vflk", R.string.anti_flicker,
				new int[][] { { 0, R.string.item_auto }, { 1, R.string.item_50HZ },
						{ 2, R.string.item_60HZ }, }, mCameraStatus.getFlicker(), 1, null));
		
		
		mAllSettings.add(new SettingItem("", R.string.photo_setup,
				new int[][] { null }, 0, 0, null));
		
		mAllSettings.add(new SettingItem("ae", R.string.mater,
				new int[][] { { 0, R.string.item_center }, { 1, R.string.item_average },
						{ 2, R.string.item_spot }, }, mCameraStatus.getMeter_mode(), 1, null));
		mAllSettings.add(new SettingItem("cntrst", R.string.contrast,
				new int[][] { { 0, R.string.item_soft }, { 1, R.string.item_standard },
						{ 2, R.string.item_hard }, }, mCameraStatus.getContrast(), 1, null));
		
		mAllSettings.add(new SettingItem("", R.string.gen_setup,
				new int[][] { null }, 0, 0, null));
		mAllSettings.add(new SettingItem("mic", R.string.mic_sens,
				new int[][] {  			
						{ 0, R.string.item_off },
						{ 1, R.string.item_low },
						{ 2, R.string.item_med },
						{ 3, R.string.item_high }, }, mCameraStatus.getMic_sensitivity(), 1, null));
		mAllSettings.add(new SettingItem("vfov", R.string.fov,
				new int[][] { { 3, R.string.item_105 }, { 4, R.string.item_65 } }, mCameraStatus.getVideo_fov(), 1, null));
		mAllSettings.add(new SettingItem("off", R.string.camera_off,
				new int[][] { { 0, R.string.item_never }, { 1, R.string.item_3min }, { 2, R.string.item_5min },
						{ 3, R.string.item_10min }, { 4, R.string.item_20min }, }, mCameraStatus.getAuto_shutdown_threshold(),
				1, null));
		mAllSettings.add(new SettingItem("", R.string.data_time, mCameraStatus.getTime(),
				2, null));

		mAllSettings.add(new SettingItem("vrotate", R.string.rota_lens,
				new int[][] { { 0, R.string.item_0 }, { 1, R.string.item_180 }, }, mCameraStatus.getVideo_rotation(), 1, null));
		mAllSettings.add(new SettingItem("led", R.string.led,
				new int[][] { { 0, R.string.item_off }, { 1, R.string.item_on } }, mCameraStatus.getLed_indicator(), 1, null));
		mAllSettings.add(new SettingItem("beep", R.string.beep,
				new int[][] { { 0, R.string.item_off }, { 1, R.string.item_on } }, mCameraStatus.getBeep_indicator(), 1, null));
		mAllSettings.add(new SettingItem("stamp", R.string.time_stamp,
				new int[][] { { 0, R.string.item_off }, { 1, R.string.item_on } }, mCameraStatus.getTime_stamp(), 1, null));
		
		
		
		if (mIsDirectMode) {
			mAllSettings.add(new SettingItem("", R.string.modify_camera_ssid, mCameraStatus
					.getmWifiInfo().getWifi_ssid(), 2, null));
		}
		SettingItem mSettingItem = new SettingItem("", R.string.version,
				mCameraStatus.getVersion(), 2, null);
		mAllSettings.add(mSettingItem);
		
		
		mAllSettings.add(new SettingItem("", R.string.res_def_set,
				null, 3, null));
		
	}
	
	/**
	 * Status layout like initListItem9930 with two rows that carry callbacks: the resolution row
	 * runs changeVideoFramItem to narrow frame rates, and the last row runs restoreDefault.
	 */
	private void initListItem9963() {
		mAllSettings = new ArrayList<SettingItem>();
		mAllSettings.add(new SettingItem("", R.string.streaming_setup,
				new int[][] { null }, 0, 0, null));
		mAllSettings.add(new SettingItem("sres", R.string.stream_res,
				new int[][] { { 0, R.string.item_240P },
						{ 3, R.string.item_480P }, { 4, R.string.item_720P } },
				mCameraStatus.getStream_resolution(), 1, null));
		mAllSettings.add(new SettingItem("sbr", R.string.stream_bitrate,
				new int[][] { { 1, R.string.item_03M }, { 0, R.string.item_04M }, { 3, R.string.item_06M },
						{ 4, R.string.item_08M }, { 5, R.string.item_1M }, { 6, R.string.item_2M },
						{ 7, R.string.item_3M }, { 8, R.string.item_5M }, }, mCameraStatus.getStream_bitrate(), 1,
				null));

		mAllSettings.add(new SettingItem("StreamPlayType", R.string.stream_playtype,
				new int[][] {
						{ 0, R.string.smooth }, { 1, R.string.real_time } }, getStreamPlayType(), 1, null));
		mAllSettings.add(new SettingItem("", R.string.video_setup,
				new int[][] { null }, 0, 0, null));
		mAllSettings.add(new SettingItem("vres", R.string.video_res,
				new int[][] { { 3, R.string.item_480P },
				        { 2, R.string.item_720P },
						{ 1, R.string.item_960P }, { 0, R.string.item_1080P }, }, mCameraStatus.getVideo_res(), 1, changeVideoFramItem));
		mAllSettings.add(new SettingItem("vbr", R.string.video_bitrate,
				new int[][] { { 2, R.string.item_low }, { 1, R.string.item_med }, { 0, R.string.item_high }, }, mCameraStatus
						.getVideoBitrate(), 1, null));
		mAllSettings.add(new SettingItem("vfr", R.string.video_framerate,
				new int[][] { { 2, R.string.item_25 }, { 0, R.string.item_30 }, { 3, R.string.item_50 },
						{ 1, R.string.item_60 } }, mCameraStatus.getVideo_framerate(), 1, null));
		
		// Narrows the frame-rate row once from the status resolution. changeVideoFramItem does it
		// again when the resolution row changes.
		initVideoFram(mCameraStatus.getVideo_res(), mAllSettings.get(mAllSettings.size()-1));
		
		
		// Car DVR cycle rows appear only in direct mode.
		if (mIsDirectMode) {
			mAllSettings.add(new SettingItem("cardv", R.string.cycle_shoot,
					new int[][] { { 0, R.string.off }, { 1, R.string.on } }, mCameraStatus.getCardv_enable(), 1, null));
			mAllSettings.add(new SettingItem("cardv_interval", R.string.cardv_interval,
					new int[][] { { 1, R.string.item_1min }, { 2, R.string.item_3min }, { 0, R.string.item_5min },
							{ 3, R.string.item_10min }, { 4, R.string.item_15min }, }, mCameraStatus.getCardv_interval(), 1, null));

		}
		mAllSettings.add(new SettingItem("vflk", R.string.anti_flicker,
				new int[][] { { 0, R.string.item_auto }, { 1, R.string.item_50HZ },
						{ 2, R.string.item_60HZ }, }, mCameraStatus.getFlicker(), 1, null));

		
		mAllSettings.add(new SettingItem("", R.string.photo_setup,
				new int[][] { null }, 0, 0, null));
		mAllSettings.add(new SettingItem("pres", R.string.photo_res,
				new int[][] { { 2, R.string.item_3MP }, { 1, R.string.item_5MP },
						 { 0, R.string.item_12MP }, }, mCameraStatus.getPhoto_res(), 1, null));

		mAllSettings.add(new SettingItem("ae", R.string.mater,
				new int[][] { { 0, R.string.item_center }, { 1, R.string.item_average },
						{ 2, R.string.item_spot }, }, mCameraStatus.getMeter_mode(), 1, null));
		mAllSettings.add(new SettingItem("cntrst", R.string.contrast,
				new int[][] { { 0, R.string.item_soft }, { 1, R.string.item_standard },
						{ 2, R.string.item_hard }, }, mCameraStatus.getContrast(), 1, null));
		
		mAllSettings.add(new SettingItem("", R.string.gen_setup,
				new int[][] { null }, 0, 0, null));
		mAllSettings.add(new SettingItem("mic", R.string.mic_sens,
				new int[][] {  
						{ 3, R.string.item_off },
						{ 2, R.string.item_low },
						{ 0, R.string.item_med },
						{ 1, R.string.item_high },}, mCameraStatus.getMic_sensitivity(), 1, null));
		mAllSettings.add(new SettingItem("vfov", R.string.fov,
				new int[][] { { 1, R.string.item_90 }, { 0, R.string.item_135 } }, mCameraStatus.getVideo_fov(), 1, null));
		mAllSettings.add(new SettingItem("off", R.string.camera_off,
				new int[][] { { 0, R.string.item_never }, { 1, R.string.item_2min }, { 2, R.string.item_5min },
						{ 3, R.string.item_10min }, { 4, R.string.item_20min }, { 5, R.string.item_30min } }, mCameraStatus.getAuto_shutdown_threshold(),
				1, null));
		mAllSettings.add(new SettingItem("", R.string.data_time, mCameraStatus.getTime(),
				2, null));

		mAllSettings.add(new SettingItem("led", R.string.led,
				new int[][] { { 0, R.string.item_off }, { 1, R.string.item_on } }, mCameraStatus.getLed_indicator(), 1, null));
		mAllSettings.add(new SettingItem("speaker", R.string.speaker_vol,
				new int[][] { 
						{ 3, R.string.item_off },
						{ 2, R.string.item_low },
						{ 0, R.string.item_med },
						{ 1, R.string.item_high },}, mCameraStatus.getSpeaker(), 1, null));
		mAllSettings.add(new SettingItem("stamp", R.string.time_stamp,
				new int[][] { { 0, R.string.item_off }, { 1, R.string.item_on } }, mCameraStatus.getTime_stamp(), 1, null));

		if (mIsDirectMode) {
			mAllSettings.add(new SettingItem("", R.string.modify_camera_ssid, mCameraStatus
					.getmWifiInfo().getWifi_ssid(), 2, null));
		}
		SettingItem mSettingItem = new SettingItem("", R.string.version,
				mCameraStatus.getVersion(), 2, null);
		mAllSettings.add(mSettingItem);
		
		mAllSettings.add(new SettingItem("", R.string.res_def_set,
				null, 3, restoreDefault));

		

	}

	/**
	 * Plain message dialog whose OK button only closes it.
	 */
	private void alertMessage(int strID) {

		new AlertDialog.Builder(mContext).setMessage(strID)
				.setNegativeButton(R.string.ok, null).show();
	}

	/**
	 * Collects every row whose cur_position differs from pre_position. Three keys are kept on the
	 * phone in SharedPreferences, auto_download is skipped, and the rest become parallel name and
	 * value lists for _saveCamSettings. If only fov moved to its third row, the lists are [fov]
	 * and that row's value.
	 */
	private void processSettingData() {
		// The loading UI shown here is hidden again by onSetCamSettingsCommonDeal.
		if (mOnChangeSettingListener != null)
			mOnChangeSettingListener.showLoadingUi();

		ArrayList<String> nameList = new ArrayList<String>();
		ArrayList<String> valueList = new ArrayList<String>();
		for (int i = 0; i < mAllSettings.size(); i++) {
			if (mAllSettings.get(i).pre_position != mAllSettings.get(i).cur_position) {

				// These keys are phone-side options: their positions go to SharedPreferences
				// instead of the camera.
				if (mAllSettings.get(i).jsonName
						.equals("StreamPlayType")) {
					setStreamPlayType(mAllSettings.get(i).cur_position);
				} else if (mAllSettings.get(i).jsonName.equals("video_mode_")) {
					setVidwoDown(mAllSettings.get(i).cur_position);
				} else if (mAllSettings.get(i).jsonName.equals("photo_mode_")) {
					setPhotoDown(mAllSettings.get(i).cur_position);
				} else if (mAllSettings.get(i).jsonName.equals("auto_download")) {
					// auto_download is not sent to the camera
				} else {
					nameList.add(mAllSettings.get(i).jsonName);
					valueList.add(mAllSettings.get(i).seletion[mAllSettings
							.get(i).cur_position].value);
				}
				// Runs after the send-or-store branch so a resolution change is also recorded in
				// jsonVal for event 4108. parseInt throws NumberFormatException on a non-numeric
				// value, which is not caught here.
				if (mAllSettings.get(i).jsonName.equals("video_resolution")) {
					jsonVal = Integer
							.parseInt(mAllSettings.get(i).seletion[mAllSettings
									.get(i).cur_position].value);
				}
			}
		}
		_saveCamSettings(nameList, valueList);
	}

	/**
	 * Status 1 commits and anything else reports failure. On failure pre_position is left alone,
	 * so the same rows still count as changed and go out again on the next save. On success, the
	 * resolution, photo size and timelapse interval values are copied into mCameraStatus and the
	 * activity result is set. Then every row's pre_position takes its cur_position.
	 */
	private void onSetCamSettingsCommonDeal(int status) {
		if (status != 1) {
			if (mOnChangeSettingListener != null) {
				mOnChangeSettingListener.hideLoadingUi();
				mOnChangeSettingListener.onDataChange();
			}
			AlertDialogHelper.showWelvirixFailDialog(mContext, R.string.save_fail);
		} else {
			if (mOnChangeSettingListener != null)
				mOnChangeSettingListener.hideLoadingUi();

			mAllSettings.toString();
			for (SettingItem item : mAllSettings) {

				try {
					if (item.jsonName.equals("video_resolution")) {
						mCameraStatus
								.setVideo_res(Integer
										.parseInt(item.seletion[item.cur_position].value));
						// Each matching row sets the same result with the same extra, so later
						// calls repeat the first.
						mContext.setResult(
								Activity.RESULT_OK,
								new Intent().putExtra(
										"CAM_SETTING_RESULT_CAMERASTATUS", true));
					} else if (item.jsonName.equals("photo_size")) {
						mCameraStatus
								.setPhoto_res(Integer
										.parseInt(item.seletion[item.cur_position].value));
						mContext.setResult(
								Activity.RESULT_OK,
								new Intent().putExtra(
										"CAM_SETTING_RESULT_CAMERASTATUS", true));
					} else if (item.jsonName.equals("timelapse_interval")) {
						mCameraStatus
								.setContinue_shooting(Integer
										.parseInt(item.seletion[item.cur_position].value));
						mContext.setResult(
								Activity.RESULT_OK,
								new Intent().putExtra(
										"CAM_SETTING_RESULT_CAMERASTATUS", true));
					} else if (item.jsonName.equals("timelapse_mode")) {

						mContext.setResult(
								Activity.RESULT_OK,
								new Intent().putExtra(
										"CAM_SETTING_RESULT_CAMERASTATUS", true));
					}
				} catch (Exception e) {
					Toast.makeText(mContext, "Integer Format Error",
							Toast.LENGTH_SHORT).show();
				}
				// Runs for every row, titles and fillers included, after the try block, so the
				// next save sends only new changes.
				item.pre_position = item.cur_position;
			}
			notifyDataSetChanged();
			if (mOnChangeSettingListener != null)
				mOnChangeSettingListener.onSaveData();
		}
	}

	/**
	 * Parses every value as an Integer first, and one non-numeric value aborts the whole save with
	 * a stack trace and no request. An empty list counts as immediate success. Direct mode sends
	 * only the first pair through RemoteCam.setSetting, with name and value each wrapped in double
	 * quotes. Cloud mode sends all pairs through MWController.setCameraSetting1.
	 */
	private void _saveCamSettings(ArrayList<String> add_names,
			ArrayList<String> add_setup_data) {
		Integer[] tmp_cur_position_integer = new Integer[add_setup_data.size()];
		try {
			for (int i = 0; i < tmp_cur_position_integer.length; i++) {
				tmp_cur_position_integer[i] = Integer.valueOf(add_setup_data
						.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// Sized from the value list. processSettingData fills both lists together, so the two
		// sizes match.
		String tmp_names[] = new String[add_setup_data.size()];
		add_names.toArray(tmp_names);
		// Nothing changed: reported as success at once so positions commit and the loading UI
		// closes.
		if (add_names.size() == 0) {
			onSetCamSettingsCommonDeal(1);
		} else {
			if (mIsDirectMode) {
				// For name fov and value 2 this sends the quoted strings "fov" and "2".
				// onChannelEvent handles the camera's answer under 4108.
				mRemoteCam.setSetting("\"" + tmp_names[0] + "\"", "\"" + tmp_cur_position_integer[0] + "\"");
			} else {
				mMWController.setCameraSetting1(tmp_names, tmp_cur_position_integer);
			}
		}
		
		// In direct mode, device info is requested after every save that got past parsing,
		// including the empty one.
		if (mIsDirectMode) {
			mRemoteCam.getDevInfo();
		}
	}
	
	/**
	 * Same parsing and empty-list rules as _saveCamSettings. Direct mode, however, sends all pairs
	 * through BossController.setCameraSetting1, and no getDevInfo request follows.
	 */
	private void _saveCamSettings1(ArrayList<String> add_names,
			ArrayList<String> add_setup_data) {
		Integer[] tmp_cur_position_integer = new Integer[add_setup_data.size()];
		try {
			for (int i = 0; i < tmp_cur_position_integer.length; i++) {
				tmp_cur_position_integer[i] = Integer.valueOf(add_setup_data
						.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		String tmp_names[] = new String[add_setup_data.size()];
		add_names.toArray(tmp_names);

		if (add_names.size() == 0) {
			onSetCamSettingsCommonDeal(1);
		} else {

			if (mIsDirectMode) {
				mBoss.setCameraSetting1(tmp_names, tmp_cur_position_integer);
			} else {
				mMWController.setCameraSetting1(tmp_names,
						tmp_cur_position_integer);
			}
		}
	}

	/**
	 * Reads the private user_info preferences file with default 0. The setters in this group write
	 * with commit, a synchronous write whose result is ignored.
	 */
	private int getStreamPlayType() {
		shareInfo = mContext.getSharedPreferences("user_info",
				Activity.MODE_PRIVATE);
		return shareInfo.getInt("StreamPlayType", 0);
	}

	public void setStreamPlayType(int type) {
		shareInfo = mContext.getSharedPreferences("user_info",
				Activity.MODE_PRIVATE);
		shareInfo.edit().putInt("StreamPlayType", type).commit();
	}

	/**
	 * The video_mode_ and photo_mode_ keys default to 1 when they have never been written.
	 */
	private int getVideoDown() {
		shareInfo = mContext.getSharedPreferences("user_info",
				Activity.MODE_PRIVATE);
		return shareInfo.getInt("video_mode_", 1);
	}

	private void setVidwoDown(int type) {
		shareInfo = mContext.getSharedPreferences("user_info",
				Activity.MODE_PRIVATE);
		shareInfo.edit().putInt("video_mode_", type).commit();
	}

	private int getPhotoDown() {
		shareInfo = mContext.getSharedPreferences("user_info",
				Activity.MODE_PRIVATE);
		return shareInfo.getInt("photo_mode_", 1);
	}

	private void setPhotoDown(int type) {
		shareInfo = mContext.getSharedPreferences("user_info",
				Activity.MODE_PRIVATE);
		shareInfo.edit().putInt("photo_mode_", type).commit();
	}

	public boolean isPhoto_hd_down() {
		return photo_hd_down;
	}

	public void setPhoto_hd_down(boolean photo_hd_down) {
		this.photo_hd_down = photo_hd_down;
	}

	public boolean isVideo_hd_down() {
		return video_hd_down;
	}

	public void setVideo_hd_down(boolean video_hd_down) {
		this.video_hd_down = video_hd_down;
	}

	/**
	 * Only mwReciever.onStartFwDownload sets this to true in this class.
	 */
	public boolean isDev_updating() {
		return dev_updating;
	}

	public void setDev_updating(boolean dev_updating) {
		this.dev_updating = dev_updating;
	}

	/**
	 * Treats a memory text below 100 megabytes as full. The text is lowercased, every non-digit is
	 * removed, and the number is scaled by unit: m as is, k divided by 1000, g times 1000. So 80m
	 * gives 80 (full), 50000k gives 50 (full) and 3g gives 3000 (not full). An empty string, or
	 * text with none of the three letters, keeps 0 and counts as full.
	 */
	private boolean checkCardFull(String mem) {

		mem = mem.toLowerCase(Locale.getDefault());
		float m = 0;
		if (mem == null || mem.length() <= 0) {
			return (m < 100);
		}
		// m is checked before k and g, so a text holding more than one of these letters is read as
		// megabytes.
		if (mem.contains("m")) {

			m = Float.valueOf(mem.replaceAll("\\D", "").trim());

		} else if (mem.contains("k")) {
			m = Float.valueOf(mem.replaceAll("\\D", "").trim()) / 1000;
		} else if (mem.contains("g")) {
			m = Float.valueOf(mem.replaceAll("\\D", "").trim()) * 1000;
		}

		return (m < 100);
	}

	/**
	 * Single-button warning; OK only dismisses it.
	 */
	private void showMemCardFullWarning() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.card_full);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * ListBar's load hook. The from argument is ignored, and every load asks the camera for fresh
	 * status.
	 */
	@Override
	protected void absLoadData(int from) {
		getStatus();
	}

    /**
     * Direct mode starts with getDevInfo, answered by event 4113, which requests settings for the
     * models it handles. Those settings arrive as event 4106 and rebuild the list. Cloud mode asks
     * MWController for the camera status.
     */
    public void getStatus() {
        if(mIsDirectMode){
            mRemoteCam.getDevInfo();
        } else {
            mMWController.getCameraStatus();
        }
    }

    /**
     * Returns the field itself, so a caller holding the result does not see a later replacement
     * unless it calls again.
     */
    public CameraStatus getCamerasStatus() {
        return mCameraStatus;
    }

    /**
     * Called by RemoteCamReceiver for direct-mode events. The body is posted to the content view,
     * so state and UI changes run on the thread that owns that view. The parameters are final so
     * the Runnable can capture them.
     */
    @Override
    public void onChannelEvent(final int rval, final int type, final Object obj, final String... array) {
        getContentView().post(new Runnable() {
            public void run() {
                switch (type) {
                    case 4106: // all current settings received
                        mAllCurrentSettings = (AllCurrentSettings) obj;
                        onCommonGetCameraStatus(true, mAllCurrentSettings, null);
                        break;
                    case 4108: // result of setting a value
                        // rval 0 means the camera accepted the value.
                        if (rval == 0) {
                            if (mDevinfo.getModelName() != null
                                    && mDevinfo.getModelName().contains("Ghost S")) {
                                // For names containing the tested model string, a saved resolution
                                // change forces the cached frame rate to 2 and calls
                                // refreshAllData before the commit. jsonVal then returns to -1 so
                                // later saves without a resolution change skip this.
                                if (jsonVal != -1) {
                                    mAllCurrentSettings.setVideo_frame_rate(2);
                                    refreshAllData();
                                    jsonVal = -1;
                                }
                            }
                            onSetCamSettingsCommonDeal(1);
                        } else {
                            onSetCamSettingsCommonDeal(-1);
                        }
                        break;
                    case 4113: // device info received
                        // The cast expects event 4113 to carry a DeviceInfo2. Models outside the
                        // three branches get no follow-up request, so their list is not refreshed
                        // from here.
                        mDevinfo = (DeviceInfo2) obj;
                        if (mDevinfo.getModelName().equals("Compass")
                                || mDevinfo.getModelName().equals("CompassB")) {
                            // getAllSettings is answered by event 4106, which rebuilds the list.
                            mRemoteCam.getAllSettings();

                        } else if(mDevinfo.getModelName().contains("Ghost S")){
                            mRemoteCam.getDeviceStatus();
                        } else if(mDevinfo.getModelName().equals("X1")) {
                            mRemoteCam.getAllSettings();
                            // The third branch also asks BossController for cloud status, which
                            // reaches onGetCameraStatusCloud and renders the list again with that
                            // status.
                            mBoss.getCameraStatusCloud();
                        }
                        break;
                    case 4114: // SD card formatted
                        laodingLdg.dismiss();
                        AlertDialogHelper.showWelvirixSuccessDialog(mContext, R.string.success);
                        // Same result extra as the BossController format path, so the caller
                        // handles both format routes alike.
                        mContext.setResult(Activity.RESULT_OK, new Intent().putExtra("CAM_SETTING_RESULT_FORMAT", true));
                        break;
                    case 4150: // camera menu closed
                        if(mOnChangeSettingListener != null) {
                            mOnChangeSettingListener.onMenuClose();
                        }
                        break;
                    case 4149: // camera menu opened
                        if(mOnChangeSettingListener != null) {
                            mOnChangeSettingListener.onMenuPop();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * True when any character of str lies in U+4E00 to U+9FA5, the range the pattern lists. find
     * succeeds on the first such character anywhere in the text. The pattern is compiled on every
     * call.
     */
    public static boolean isContainChinese(String str) {
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * True when mSDCard is false, so the format row treats the card as missing unless the
     * constructor received sd = true.
     */
    private boolean checkCardEmpty() {
        boolean showEmptyToast = false;
        showEmptyToast = !mSDCard;
        return showEmptyToast;
    }
}
