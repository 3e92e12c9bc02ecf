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

/**
 * This is a list of camera settings. Each row's callback either sends a command to the camera
 * through RemoteCam or BossController, or updates cloud data through CloudController and
 * NetDiskController.
 */
public class CamSettingNewListBar extends ListBar<SettingItem> implements
		IChannelListener {
	private static final String TAG = "CamSettingNewListBar";
	private CameraStatus mCameraStatus = new CameraStatus();

	Activity mContext;
	private ArrayList<SettingItem> mAllSettings;
	NetDiskController mNetdisk;
	private CloudController mCloud;
	private boolean mIsDirectMode;
	protected SettingItemNewAdapter mAdapter;

	private boolean mSDCard = false;
	
	private TextView setting_title;
	private TextView finish_setup;
	
	private String modelName;
	
	private RemoteCam mRemoteCam;

	private CloudCamListItem mSettingCam;
	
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

	OnChangeSettingListener mOnChangeSettingListener;

	private AllCurrentSettings mAllCurrentSettings = new AllCurrentSettings();
	
	private DeviceInfo2 mDevinfo = new DeviceInfo2();
	private DeviceInfo mBossDevinfo = new DeviceInfo();

	private boolean video_hd_down = false;
	private boolean photo_hd_down = false;

	private boolean dev_updating = false;

	private static final String SSID_PREFIX = "Welvirix_";
	
	private WifiInfoType mWifiInfo = new WifiInfoType();
	
	private MWController mMWController = null;
	private BossController mBoss = null;
	WelvirixLoadingDialog laodingLdg;
	private static final int PAGE_SIZE = 30;
	private int jsonVal = -1;
	private String ssid;
	private String pwdStr;
	private String ssidName;
	private String ssid_vaule;
	private SharedPreferences shareInfo;
	private SelfRegInfo mSelfRegInfo;


	private SettingItemAdapter.SettingCallBackListener modifyCameraSSIDLs = new SettingItemAdapter.SettingCallBackListener() {

		@Override
		public void onSetSomething(final SettingItem item) {
			AlertDialogHelper.showInputDialog(mContext,
					R.string.modify_camera_ssid, R.string.modify_camera_ssid,
					item.info, new OnChangeTextListener() {

						@Override
						public void onChangeText(String newValue) {
							// The new SSID only updates the list item here. Nothing is sent to the
							// camera from this handler.
							item.info = newValue;
							notifyDataSetChanged();
						}
					});

		}
	};

	private SettingItemAdapter.SettingCallBackListener changeVideoFramItem = new SettingItemAdapter.SettingCallBackListener() {

		@Override
		public void onSetSomething(final SettingItem item) {
			for (SettingItem tmpItem : mAllSettings) {
				// The frame-rate item can be keyed as either vfr or video_frame_rate. Both are
				// rebuilt from the position just chosen in the item that was changed.
				if (tmpItem.jsonName.equals("vfr")||tmpItem.jsonName.equals("video_frame_rate")) {
					initVideoFram(item.cur_position, tmpItem);
				}
				if (tmpItem.jsonName.equals("fov")) {
				}
			}
		}
	};
	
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
													
		                                    	 pwdStr=newText;
		                                    	 	
		                                     }       
		                                 }); 
							}
					});
		}
	};
	
	SettingItemAdapter.SettingCallBackListener onSelectTlIntervalLs = new SettingItemAdapter.SettingCallBackListener() {
		@Override
		public void onSetSomething(SettingItem item) {
			// Ghost S models save with no further prompt. Compass and CompassB models get the
			// not-suspend notice when position 0, 1 or 2 is chosen, and the setting is saved
			// anyway.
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
	
	SettingItemAdapter.SettingCallBackListener onClickFormatCard_4K = new SettingItemAdapter.SettingCallBackListener() {
		@Override
		public void onSetSomething(SettingItem item) {
		// Formatting is not offered when checkCardEmpty reports no card. The format command goes
		// to drive C:, and the shared loading dialog is shown until later results arrive.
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
	
	SettingItemAdapter.SettingCallBackListener onClickSwitchWiFi = new SettingItemAdapter.SettingCallBackListener() {

		@Override
		public void onSetSomething(final SettingItem item) {
			// A wifi_frequency of 0 offers the switch to 2.4G and sends 1. Any other value offers
			// the switch to 5.8G and sends 0, so the setting only ever toggles between 0 and 1.
			if (mAllCurrentSettings.getWifi_frequency() == 0) {
				AlertDialogHelper.showConfirmDialog(mContext,  R.string.title_hint,  R.string.Switch_to_2_4G, 
						new DialogInterface.OnClickListener() {      
	                                     public void onClick(DialogInterface dialog, int which) { 
												// The local model is updated first, because the
												// value sent to the camera is read back from it.
												// After sending, MainActivity is started.
												mAllCurrentSettings.setWifi_frequency(1);
												mRemoteCam.setSetting("\"wifi_frequency\"",
														"\"" + mAllCurrentSettings.getWifi_frequency() + "\"");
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
	
	SettingItemAdapter.SettingCallBackListener onClickModifyWiFiPSW = new SettingItemAdapter.SettingCallBackListener() {
		@Override
		public void onSetSomething(SettingItem item) {
			AlertDialogHelper.showInputDialog(mContext, R.string.change_pwd,
					R.string.pwd_length_at_least_8, mAllCurrentSettings.getAp_password(), R.string.confirm,true,
					new OnChangeTextListener() {
						@Override
						public void onChangeText(String newValue) {
							final String newText = newValue;
							if(isContainChinese(newText)){
								AlertDialogHelper.showAlertDialog(mContext, R.string.note, R.string.Password_can_not_contain_Chinese,
										null);
								return;
							}
							// The password must be 8 to 32 characters long, ends included, so a
							// 7-character entry and a 33-character entry are both rejected.
							// Non-Chinese text is checked first, so a text that fails both rules
							// only shows the Chinese-character notice.
							if (newText.length() >= 8 && newText.length() <= 32) {
								AlertDialogHelper.showConfirmDialog(mContext,  R.string.title_hint, R.string.Cam_will_reboot, 
										new DialogInterface.OnClickListener() {      
			                                     // Nothing is sent to the camera until the user
			                                     // confirms the reboot warning. Cancelling leaves
			                                     // both the local model and the camera unchanged.
			                                     public void onClick(DialogInterface dialog, int which) {
			                                    	 mAllCurrentSettings.setAp_password(newText);
														// The key and the value are each wrapped in double
														// quotes before being passed to setSetting. For
														// example, the password abcdefgh is sent as
														// "abcdefgh" with the quotes included.
														mRemoteCam.setSetting("\"ap_password\"",
																"\"" + newText + "\"");
														// Device info is requested again right after the
														// password change is sent.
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

	SettingItemAdapter.SettingCallBackListener onClickAutoDownload = new SettingItemAdapter.SettingCallBackListener() {
		@Override
		public void onSetSomething(SettingItem item) {
			
			// Only positions 0 and 1 write AUTODOWNLOAD. Any other position leaves the stored
			// value as it was.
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
	
	SettingItemAdapter.SettingCallBackListener onClickResetCam = new SettingItemAdapter.SettingCallBackListener() {
		@Override
		public void onSetSomething(SettingItem item) {
		
			AlertDialogHelper.showConfirmDialog(mContext, R.string.reset_cam, R.string.reset_cam, new DialogInterface.OnClickListener() {      
				 public void onClick(DialogInterface dialog, int which) {       
					 // Device info is requested again after the reset, so the fields shown reflect
					 // the camera's state after the reset.
					 mRemoteCam.resetCamSetting();
					 mRemoteCam.getDevInfo();
				 }       
			 }); 

		}
	};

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

						// This format runs through mBoss and uses its own loading dialog. On
						// success it sets RESULT_OK with CAM_SETTING_RESULT_FORMAT set to true, so
						// the calling activity can tell that the card was wiped.
						mBoss.formatSDCard(new BossListener.OnCommonResListener() {
							
							@Override
							public void onCommonRes(boolean success) {
								laodingLdg.dismiss();
								if(success){
									AlertDialogHelper.showWelvirixSuccessDialog(mContext, R.string.success);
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

	

	SettingItemAdapter.SettingCallBackListener onClickBindingUser = new SettingItemAdapter.SettingCallBackListener() {
		@Override
		public void onSetSomething(SettingItem item) {
		
			// Binding needs a saved automatic login. Without one, the no-login message is shown
			// instead of RegisterCamActivity.
			if(PreferenceUtil.getBoolean("autologin", false)==false){
				AlertDialogHelper.showWelvirixFailDialog(mContext, R.string.no_login_account);
			}else{
					Intent intent=new Intent(mContext, RegisterCamActivity.class);
					mContext.startActivity(intent);
			}

		}
	};
	
	
	SettingItemAdapter.SettingCallBackListener onClickCamName = new SettingItemAdapter.SettingCallBackListener() {

		@Override
		public void onSetSomething(final SettingItem item) {

			// The old name is captured before the dialog opens, so the rollback restores the name
			// shown when the dialog started. It does not use whatever a later edit set.
			final String oldCamName = mSettingCam.getCamera_name();
			AlertDialogHelper.showInputDialog(mContext,
					R.string.modify_camname, R.string.modify_camname,
					oldCamName, new OnChangeTextListener() {

						@Override
						public void onChangeText(final String newValue) {
							// The new name is applied to the model and the list before the cloud
							// call returns. Any code other than 1 restores oldCamName in both
							// places.
							mOnChangeSettingListener.showLoadingUi();
							mSettingCam.setCamera_name(newValue);
							item.info=newValue;
							mAdapter.notifyDataSetChanged();
							
							
							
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

			// The firmware check runs only in direct mode. In any other mode this handler does
			// nothing.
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
	private SettingItemAdapter.SettingCallBackListener mOpenPost = new SettingItemAdapter.SettingCallBackListener() {

		@Override
		public void onSetSomething(SettingItem item) {
			final WelvirixLoadingDialog loadingDlg = new WelvirixLoadingDialog(
					mContext, R.string.open_broast_post);
			loadingDlg.show();
			// Long.parseLong throws NumberFormatException if the post id is null or not numeric.
			// That exception is thrown before the request is made.
			mNetdisk.refreshMyPostList(Long.parseLong(mSettingCam
					.getCurrent_channel_data().getPost_id()),
					new NetDiskController.OnFetchPostListListener() {

						@Override
						public void onFetchPostList(int code,
								List<Post> postList, int tota) {
							loadingDlg.dismiss();
							// A code of 1 means the request succeeded. If it succeeded but the
							// list is empty or null, the error dialog is shown with the code -1.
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
			intent.putExtra("cloudcamobject", mSettingCam);
			mContext.sendBroadcast(intent);

			Intent intent2 = new Intent(mContext, ChannelManageActivity.class);
			intent2.putExtra("cloudcamobject", mSettingCam);
			mContext.startActivityForResult(intent2, 4);
			
		}
	};
	
	private SettingItemAdapter.SettingCallBackListener mOnChangeAutoSync = new SettingItemAdapter.SettingCallBackListener() {

		@Override
		public void onSetSomething(final SettingItem item) {
			// Turning sync on does not take effect right away. The position is held at 0 until the
			// user confirms, and only then set back to 1.
			if(item.cur_position==1){
				item.cur_position=0;
				AlertDialogHelper.showConfirmDialog(mContext,
						R.string.title_open_auto_sync, R.string.hint_open_auto_sync,new DialogInterface.OnClickListener() {      
	                         public void onClick(DialogInterface dialog, int which) { 
	                        	 item.cur_position = 1;
	                 			mAdapter.notifyDataSetChanged();
	                 			
	                 			 // Only the owner may continue, meaning the logged-in user id must
	                 			 // equal the uid in mSelfRegInfo. Only the owner's path opens the
	                 			 // saved Wi-Fi list and saves the setting. For anyone else the
	                 			 // switch is shown on, but saveSetting is not called.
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

	mAdapter.notifyDataSetChanged();
}
};

	
	private SettingItemAdapter.SettingCallBackListener mOnFunctionSwitch = new SettingItemAdapter.SettingCallBackListener() {

		@Override
		public void onSetSomething(final SettingItem item) {
		
					// The switch is saved before the note appears. The note's text depends on the
					// new position: 0 shows the tap-switch text, and anything else shows the
					// tap-start text.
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
		                        	 
		                        	 dialog.dismiss();
		                 		

		                             }        
					          });
		   
		}
	};

	SettingItemAdapter.SettingCallBackListener openSavedWifiListActivity = new SettingItemAdapter.SettingCallBackListener() {
		@Override
		public void onSetSomething(SettingItem item) {
				// The saved Wi-Fi list opens only for the owner, the same check as in
				// mOnChangeAutoSync. Everyone else gets the not-owner hint instead.
				if(WelvirixApp.getInstance().getCloudController().getLoginInfo().getUserId() ==  
						mSelfRegInfo.getUid()){
				Intent intent = new Intent(mContext,SavedWifiListActivity.class);
				mContext.startActivity(intent);
					} else{
						AlertDialogHelper.showWelvirixHintDialog(mContext, R.drawable.p_icon_warning, R.string.not_owner_hint);
	}

		}
	};
	
}
