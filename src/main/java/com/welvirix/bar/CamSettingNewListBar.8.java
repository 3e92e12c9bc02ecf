package com.welvirix.bar;

import com.brisavio.remotecam.connectivity.IChannelListener;
import com.brisavio.remotecam.model.AllCurrentSettings;
import com.brisavio.remotecam.model.DeviceInfo2;
import com.drift.lib.R;
import com.welvirix.model.SettingItem;
import com.welvirix.upgrade.UpdateCheckerNew;
import com.midenor.boss.model.CameraStatus;
import com.midenor.boss.model.DeviceInfo;
import com.midenor.boss.model.SelfRegInfo;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.CloudCamListItem;

import java.util.ArrayList;

/**
 * Builds the settings list for one camera model. Each initListItem method replaces mAllSettings
 * entirely and fills it from the status objects held in the fields, so those fields must be filled
 * before a builder runs.
 */
public class CamSettingNewListBar extends ListBar<SettingItem> implements IChannelListener {

	private boolean mIsDirectMode;
	
	private CameraStatus mCameraStatus = new CameraStatus();
	
	private AllCurrentSettings mAllCurrentSettings = new AllCurrentSettings();
	
	private DeviceInfo2 mDevinfo = new DeviceInfo2();
	
	private DeviceInfo mBossDevinfo = new DeviceInfo();
	
	private String modelName;
	
	private CloudCamListItem mSettingCam;
	
	private SelfRegInfo mSelfRegInfo;
	
	private CloudController mCloud;
	
	private ArrayList<SettingItem> mAllSettings;
	
	/**
	 * List for the 9930 model. Current values come from mCameraStatus, and most items pass a null
	 * listener.
	 */
	private void initListItem9930() {
		mAllSettings = new ArrayList<SettingItem>();
		// An empty key, a null option row and type 0 make a section header. Type 1 items carry
		// choice pairs and a current code, and type 2 items show a text value.
		mAllSettings.add(new SettingItem("", R.string.streaming_setup, new int[][] {null}, 0, 0, null));
		mAllSettings.add(new SettingItem("sres", R.string.stream_res, new int[][] { {0, R.string.item_240P}, {3, R.string.item_480P}, {4, R.string.item_720P}}, mCameraStatus.getStream_resolution(), 1, null));
		// The first number in each pair is the code the camera uses, and the pairs are listed in
		// display order, not code order. Here 0.3M is code 1 and 0.4M is code 0, so sorting by
		// code would reorder the menu.
		mAllSettings.add(new SettingItem("sbr", R.string.stream_bitrate, new int[][] { {1, R.string.item_03M},{0, R.string.item_04M}, {3, R.string.item_06M}, {4, R.string.item_08M}, {5, R.string.item_1M}, {6, R.string.item_2M}, {7, R.string.item_3M},{8, R.string.item_5M}}, mCameraStatus.getStream_bitrate(), 1, null));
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

		// Date and time is shown as text (type 2) taken from the camera status, with no key, so it
		// is not saved as a setting.
		mAllSettings.add(new SettingItem("", R.string.data_time, mCameraStatus.getTime(), 2, null));
		mAllSettings.add(new SettingItem("vrotate", R.string.rota_lens, new int[][] { {0, R.string.item_0},{1, R.string.item_180}}, mCameraStatus.getVideo_rotation(), 1, null));
		mAllSettings.add(new SettingItem("led", R.string.led, new int[][] { {0, R.string.item_off}, {1, R.string.item_on}}, mCameraStatus.getLed_indicator(), 1, null));
		mAllSettings.add(new SettingItem("beep", R.string.beep, new int[][] { {0, R.string.item_off}, {1, R.string.item_on}}, mCameraStatus.getBeep_indicator(), 1, null));
		mAllSettings.add(new SettingItem("dirstream", R.string.direct_stream, new int[][] { {0, R.string.item_off}, {1, R.string.item_on}}, mCameraStatus.getDirect_streaming(), 1, null));
		mAllSettings.add(new SettingItem("dircloud", R.string.direct_cloud, new int[][] { {0, R.string.item_off}, {1, R.string.item_on}}, mCameraStatus.getDirect_cloud(), 1, null));
		
		// The SSID row is offered only in direct mode, so that path requires the wifi info in
		// mCameraStatus to be present.
		if(mIsDirectMode)
		mAllSettings.add(new SettingItem("", R.string.modify_camera_ssid, mCameraStatus.getmWifiInfo().getWifi_ssid(), 2, null));
		SettingItem item = new SettingItem("", R.string.version, mCameraStatus.getVersion(), 2, null);
		mAllSettings.add(item);
		// Type 3 with null text marks the reset-to-defaults row, which is always added last in the
		// 9930 list.
		mAllSettings.add(new SettingItem("", R.string.res_def_set, null, 3, null));
	}
	
	/**
	 * List for the 9960 model. Values come from mAllCurrentSettings, and the version comes from
	 * mDevinfo.
	 */
	private void initListItem9960() {
		mAllSettings = new ArrayList<SettingItem>();
		//Video_Options
		mAllSettings.add(new SettingItem("", R.string.Video_Options, new int[][] {null}, 0, 0, null));
		
		mAllSettings.add(new SettingItem("video_resolution", R.string.video_res, new int[][] { {2, R.string.item_720P}, {1, R.string.item_960P}, {0, R.string.item_1080P}}, mAllCurrentSettings.getVideo_resolution(), 1, onSaveOtherItem));

		mAllSettings.add(new SettingItem("video_frame_rate", R.string.video_framerate, new int[][] { {1, R.string.item_25}, {0, R.string.item_30}, {4, R.string.item_50}, {2, R.string.item_60},{5, R.string.item_100},{6, R.string.item_120}}, mAllCurrentSettings.getVideo_frame_rate(), 1, onSaveOtherItem));
		
		int res = mAllCurrentSettings.getVideo_resolution();
		// The last entry at this point is the frame rate item, so initVideoFram narrows its
		// choices to what the current video resolution allows. Adding anything between the two
		// lines would hand it the wrong item.
		initVideoFram(res, mAllSettings.get(mAllSettings.size() - 1));
		
		//Photo
		mAllSettings.add(new SettingItem("", R.string.Photo_Options, new int[][] {null}, 0, 0, null));
		mAllSettings.add(new SettingItem("photo_size", R.string.photo_res, new int[][] { {2, R.string.item_5MP}, {1, R.string.item_8MP}, {0, R.string.item_12MP}}, mAllCurrentSettings.getPhoto_size(), 1, onSaveOtherItem));
		//Timelapse
		mAllSettings.add(new SettingItem("", R.string.Timelapse_Options, new int[][] {null}, 0, 0, null));
		mAllSettings.add(new SettingItem("timelapse_resolution", R.string.photo_res, new int[][] { {2, R.string.item_5MP}, {1, R.string.item_8MP}, {0, R.string.item_12MP}}, mAllCurrentSettings.getTimelapse_resolution(), 1, onSaveOtherItem));
		// Interval choices use their own listener instead of onSaveOtherItem, so selecting an
		// interval follows a different path from the other items.
		mAllSettings.add(new SettingItem("timelapse_interval", R.string.shoot_internal, new int[][] { {3, R.string.item_05s},{1, R.string.item_1s},{2, R.string.item_2s},{0, R.string.item_3s}, {4, R.string.item_5s}, {5, R.string.item_10s}, {6, R.string.item_30s}, {7, R.string.item_1min}}, mAllCurrentSettings.getTimelapse_interval(), 1, onSelectTlIntervalLs));
		//Burst
		mAllSettings.add(new SettingItem("", R.string.Photo_Burst_Options, new int[][] {null}, 0, 0, null));
		//resolution, capture_rate, capture_duration
		mAllSettings.add(new SettingItem("burst_resolution", R.string.photo_res,new int[][] { {2, R.string.item_5MP}, {1, R.string.item_8MP}, {0, R.string.item_12MP}}, mAllCurrentSettings.getBurst_resolution(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("burst_capture_rate", R.string.Capture_Rate,new int[][] { {1, R.string.item_b_5P},{0, R.string.item_b_10P}, {2, R.string.item_b_20P},{3, R.string.item_b_30P}}, mAllCurrentSettings.getBurst_capture_rate(), 1, onSaveOtherItem));
		// The rate choices depend on the current burst resolution, so they are trimmed right after
		// the rate item is added, while it is still the last entry in the list.
		int burst_resolution = mAllCurrentSettings.getBurst_resolution();
		initBurstCaptureRate(burst_resolution, mAllSettings.get(mAllSettings.size()-1));
		mAllSettings.add(new SettingItem("burst_duration", R.string.Capture_Duration,new int[][] { {0, R.string.item_1s}, {1, R.string.item_2s},{2, R.string.item_5s}}, mAllCurrentSettings.getBurst_duration(), 1, onSaveOtherItem));
		int burst_capture_rate;
		burst_resolution = mAllCurrentSettings.getBurst_resolution();
		burst_capture_rate = mAllCurrentSettings.getBurst_capture_rate();
		// The duration choices depend on both burst resolution and capture rate, and the duration
		// item is the last one added, so it is the item passed in.
		initBurstDuration(burst_resolution, burst_capture_rate, mAllSettings.get(mAllSettings.size()-1));
		//General Options
		mAllSettings.add(new SettingItem("", R.string.General_Options, new int[][] {null}, 0, 0, null));
		// Codes run opposite to the display order here: 3 is off and 0 is high. The 9930 list uses
		// the reverse mapping for the same label.
		mAllSettings.add(new SettingItem("mic_sensitivity", R.string.mic_sens, new int[][] { {3, R.string.item_off},{2, R.string.item_low}, {1, R.string.item_med}, {0, R.string.item_high}}, mAllCurrentSettings.getMic_sensitivity(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("screen_saver", R.string.screen_saver, new int[][] { {2, R.string.item_5s}, {3, R.string.item_10s}, {0, R.string.item_20s}, {4, R.string.item_1min}, {5, R.string.item_5min}, {1, R.string.item_never}}, mAllCurrentSettings.getScreen_saver(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("led", R.string.led, new int[][] { {0, R.string.item_off}, {1, R.string.item_on}}, mAllCurrentSettings.getLed(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("speaker_volume", R.string.speaker_vol1, new int[][] { {3, R.string.item_off},{2, R.string.item_low}, {0, R.string.item_med}, {1, R.string.item_high}}, mAllCurrentSettings.getSpeaker_volume(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("", R.string.format_card, "", 2, 2, onClickFormatCard));
		SettingItem item = new SettingItem("", R.string.version, mDevinfo.getVersion(), 2, null);
		mAllSettings.add(item);
	}
	
	/**
	 * List for the 9972 model. Which rows appear depends on the connection mode, the firmware
	 * versions and the registered owner.
	 */
	private void initListItem9972() {
		mAllSettings = new ArrayList<SettingItem>();
		if(!mIsDirectMode) {
			// Outside direct mode, mSettingCam must be set, because the camera name is read from
			// it.
			mAllSettings.add(new SettingItem("", R.string.cam_name, mSettingCam.getCamera_name(), 2, 2, onClickCamName));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] {null}, 0, 5, null));
		}
		
		// Stream resolution appears only when connected through the cloud and only on camera
		// firmware 2040 or later.
		if(!mIsDirectMode && mCameraStatus.getVersionInt() >= 2040) {
			mAllSettings.add(new SettingItem("sres", R.string.stream_res, new int[][] { {0, R.string.item_240P}, {3, R.string.item_480P}, {4, R.string.item_720P}}, mCameraStatus.getStream_resolution(), 1, null));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] {null}, 0, 5, null));
		}
		
		mAllSettings.add(new SettingItem("", R.string.cam_capture_setting, new int[][] {null}, 0, 0, null));
		//video
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] {null}, 0, 5, null));
		// In the 9972 list each resolution code also fixes the frame rate (for example, 2 is
		// 720P25 and 1 is 1080P30), so no separate frame rate item is added.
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
		// The button function item appears only when the device info version is 3073 or later.
		// This check reads mDevinfo, while the 2040 and 3000 checks read mCameraStatus.
		if (mDevinfo.getVersionInt() >= 3073) {
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] {null}, 0, 5, null));
			mAllSettings.add(new SettingItem("button_function", R.string.mode_switch, new int[][] { {0, R.string.item_tap_to_change_mode}, {1, R.string.item_tap_to_record}}, mAllCurrentSettings.getButton_function(), 1, mOnFunctionSwitch));
		}
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] {null}, 0, 5, null));
		mAllSettings.add(new SettingItem("key_sensitivity", R.string.key_sensitivity, new int[][] { {0, R.string.item_low}, {1, R.string.item_med}, {2, R.string.item_high}}, mAllCurrentSettings.getKey_sensitivity(), 1, onSaveOtherItem));
		//led
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] {null}, 0, 5, null));
		// If mSelfRegInfo is not null and direct mode is on, mCloud and its login info must not be
		// null, or this condition throws even though its body is empty.
		if((mSelfRegInfo != null) && mIsDirectMode && (mSelfRegInfo.getUid() != mCloud.getLoginInfo().getUserId())) {
		}
		// Unlike the other choice items, this one uses type 4, and its pairs map 0 and 1 to
		// themselves instead of to string resources.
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
		// The uid must be positive and match the logged-in user. mCloud is used only when
		// mSelfRegInfo is present.
		if((mSelfRegInfo != null) && (mSelfRegInfo.getUid() > 0) && (mSelfRegInfo.getUid() == mCloud.getLoginInfo().getUserId())) {
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] {null}, 0, 5, null));
			if (mSelfRegInfo.getWifiList().size() > 1) {
			}
		}
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] {null}, 0, 5, null));
		SettingItem item = new SettingItem("", R.string.version, mDevinfo.getVersion(), 2, null);
		// The upgrade check compares the model name and the firmware version held in mBossDevinfo,
		// so both must be set before isNeedUpgrade is called.
		mBossDevinfo.setModelName(modelName);
		mBossDevinfo.setVersion(mDevinfo.getVersion());
		item.setNeedShowUpgrade(UpdateCheckerNew.isNeedUpgrade(mBossDevinfo));
		mAllSettings.add(item);
	}
	
	private void initBurstCaptureRate(int res, SettingItem item) {
		// Only models whose name contains "Ghost S" get their burst rate choices narrowed; every
		// other model keeps the full list given when the item was built. modelName must be set
		// before this runs, or contains() throws a NullPointerException.
		if(modelName.contains("Ghost S")) {
			// Resolution codes follow the burst_resolution item: 0 is 12MP, 1 is 8MP, 2 is 5MP.
			// The two larger sizes offer only 5 and 10 per second, while 5MP and any unknown code
			// offer all four rates.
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
}
