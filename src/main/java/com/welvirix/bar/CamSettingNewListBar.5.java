package com.welvirix.bar;
import com.brisavio.remotecam.connectivity.IChannelListener;
import com.brisavio.remotecam.model.AllCurrentSettings;
import com.brisavio.remotecam.model.DeviceInfo2;
import com.drift.lib.R;
import com.welvirix.model.SettingItem;
import com.welvirix.upgrade.UpdateCheckerNew;
import com.welvirix.util.PreferenceUtil;
import com.midenor.boss.model.DeviceInfo;

import java.util.ArrayList;

/**
 * Settings list for the camera. The order in which rows are added to mAllSettings is the order
 * they appear on screen.
 */
public class CamSettingNewListBar extends ListBar<SettingItem> implements IChannelListener {
	private AllCurrentSettings mAllCurrentSettings = new AllCurrentSettings();
	private DeviceInfo2 mDevinfo = new DeviceInfo2();
	private DeviceInfo mBossDevinfo = new DeviceInfo();
	private ArrayList<SettingItem> mAllSettings;
	private String modelName;

	/**
	 * Rebuilds the whole settings list from the current camera values in mAllCurrentSettings and
	 * mDevinfo. Each call replaces mAllSettings with a new list, so rows are never duplicated
	 * across calls.
	 */
	private void initListItemGhostX() {

		mAllSettings = new ArrayList<SettingItem>();
		mAllCurrentSettings.getVideo_standard();
		// A row with a null option table and type 0 starts a section. The following no_comment row
		// with type 5 is the spacer that follows almost every entry in this list.
		mAllSettings.add(new SettingItem("", R.string.video, new int[][] { null }, 0, 0,null));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));

		// In each option table, the first number of a pair is the value stored for the key and the
		// second is its label. Resolution values 0 to 3 are the cases the frame rate switch below
		// depends on.
		mAllSettings.add(new SettingItem("video_resolution", R.string.resolution, new int[][] {{ 0, R.string.item_1080P },{ 1, R.string.item_960P }, { 2, R.string.item_720P }, {3, R.string.item_WVGA } }, mAllCurrentSettings.getVideo_resolution(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
        
		// frame rate choices depend on the selected resolution
		switch (mAllCurrentSettings.getVideo_resolution()) {
		case 0:
			// Firmware version 1090 and later adds value 4 (HDR) at 1080P. Option values skip 2
			// and 3 here, so they must stay sparse rather than be renumbered to match list
			// position.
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
		case 2:
		case 3:
			mAllSettings.add(new SettingItem("video_frame", R.string.video_framerate, new int[][] { { 0, R.string.item_25 }, { 1, R.string.item_30 }, { 2, R.string.item_50 }, { 3, R.string.item_60 }, }, mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));				
			break;

		// An unknown resolution value adds neither a frame rate row nor its spacer, so the list
		// goes straight on to the photo section.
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
		
        // A stored value of -1 means the preference was never set, and auto download then shows as
        // 0 (no). Any other stored value is passed through as it is, even one outside 0 and 1.
        int autoDownLoad = 0;
        if (PreferenceUtil.getInt("AUTODOWNLOAD", -1) != -1) {
        	autoDownLoad = PreferenceUtil.getInt("AUTODOWNLOAD", -1);
        }
		// This row uses onClickAutoDownload instead of onSaveOtherItem, and its value comes from
		// the local preference rather than from the camera settings.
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
		
		// Interval values run 0 to 11 in the same order as their durations. For example, value 4
		// shows 10s and value 11 shows 60min.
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
		
		// Burst size offers only value 0. A camera value other than 0 still gets passed in as the
		// current value.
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
		
		// The display order runs +2, +1, 0, -1, -2, while the stored values are 2, 1, 0, 3, 4.
		// Negative steps use 3 and 4, so do not reorder the pairs by value.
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
		
		// Listed from loudest to off, so the stored values descend from 3 to 0.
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
		
		
		
		// The date row has no spacer before the date stamp row, so the two are shown together.
		final SettingItem dateItem = new SettingItem("", R.string.data_time, mAllCurrentSettings.getDate(), 2, null);
		mAllSettings.add(dateItem);
		mAllSettings.add(new SettingItem("date_stamp", R.string.date_stamp, new int[][] { { 0, R.string.off }, { 1, R.string.on } }, mAllCurrentSettings.getDate_stamp(), 1, onSaveOtherItem));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		// Firmware version 1244 and later offers six indication languages, values 0 to 5. Older
		// firmware gets only values 0 and 1.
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
 
			
			
		// Reset and format are action rows with an empty text value. They carry their own click
		// handlers and no option table.
		mAllSettings.add(new SettingItem("", R.string.reset_settings,"", 2,2, onClickResetCam));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		mAllSettings.add(new SettingItem("", R.string.format_card, "", 2,2, onClickFormatCard_4K));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		// Both rows show device info text. Serial number is added before version, so version is
		// the last row in the list.
		final SettingItem SWItem = new SettingItem("", R.string.version, mDevinfo.getVersion(), 2, null);
		final SettingItem SNItem = new SettingItem("", R.string.serial_number, mDevinfo.getSerial_number(), 2, null);

		
			// The upgrade check sees modelName and the firmware version, so both are copied into
			// mBossDevinfo before isNeedUpgrade is called.
			mBossDevinfo.setModelName(modelName);
			mBossDevinfo.setVersion(mDevinfo.getVersion());

			SWItem.setNeedShowUpgrade(UpdateCheckerNew.isNeedUpgrade(mBossDevinfo));
	 
        mAllSettings.add(SNItem);
		mAllSettings.add(SWItem);
	   
	}
	
	
/**
 * Shorter settings list for the X3 model. It has no section headers, and it adds Wi-Fi band and
 * password rows that the GhostX list lacks. Like the GhostX builder, each call rebuilds
 * mAllSettings from scratch.
 */
private void initListItemX3() {
		
		mAllSettings = new ArrayList<SettingItem>();
		mAllCurrentSettings.getVideo_standard();
		
		// Only values 0 (1080P) and 2 (720P) are offered. The values match those used in the
		// GhostX list rather than being renumbered 0 and 1.
		mAllSettings.add(new SettingItem("video_resolution", R.string.resolution, new int[][] { 
			{ 0, R.string.item_1080P }, 
			{ 2, R.string.item_720P } }, mAllCurrentSettings.getVideo_resolution(), 1, onSaveOtherItem));
			mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
	
			// A Wi-Fi frequency of 1 shows "2.4G", and every other value, including 0 or an unset
			// field, shows "5.8G".
			mAllSettings.add(new SettingItem("wifi_frequency", R.string.Wi_Fi, mAllCurrentSettings.getWifi_frequency() == 1 ? "2.4G" : "5.8G", 2, onClickSwitchWiFi));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));

  
		// The current AP password is shown as the row text, and onClickModifyWiFiPSW handles
		// changes.
		mAllSettings.add(new SettingItem("ap_password", R.string.Modify_Wi_Fi_password,mAllCurrentSettings.getAp_password(), 2,onClickModifyWiFiPSW));
       
		//seperator
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		

		mAllSettings.add(new SettingItem("fov", R.string.field_of_view, new int[][] { {0, R.string.item_90_o }, {1, R.string.item_120_o }}, mAllCurrentSettings.getFov(), 1,
				onSaveOtherItem));
		mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5,null));
		
		
		// Same sparse value mapping as the GhostX exposure row: 3 and 4 are the negative steps.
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
		
		
		// As in the GhostX list, the date row has no spacer before the language row.
		final SettingItem dateItem = new SettingItem("", R.string.data_time, mAllCurrentSettings.getDate(), 2, null);
		mAllSettings.add(dateItem);
		// The X3 list always offers only two languages, with no firmware version check.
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
		
		
		// The model name and firmware version must be set before isNeedUpgrade is called, as in
		// the GhostX list.
		mBossDevinfo.setModelName(modelName);
		mBossDevinfo.setVersion(mDevinfo.getVersion());

		SWItem.setNeedShowUpgrade(UpdateCheckerNew.isNeedUpgrade(mBossDevinfo));

		mAllSettings.add(SNItem);
		mAllSettings.add(SWItem);
  
	}

	
	 
}
