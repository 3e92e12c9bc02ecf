package com.welvirix.bar;

import com.brisavio.remotecam.connectivity.IChannelListener;
import com.brisavio.remotecam.model.AllCurrentSettings;
import com.brisavio.remotecam.model.DeviceInfo2;
import com.drift.lib.R;
import com.welvirix.model.SettingItem;
import com.welvirix.upgrade.UpdateCheckerNew;
import com.welvirix.util.PreferenceUtil;
import com.midenor.boss.model.DeviceInfo;
import com.midenor.boss.model.WifiInfoType;

import java.util.ArrayList;

/**
 * Settings list for a connected camera. Each entry is built from the current values in
 * mAllCurrentSettings and is rebuilt when a camera status update succeeds.
 */
public class CamSettingNewListBar extends ListBar<SettingItem> implements IChannelListener {

    /**
     * Starts as an empty object so the list can be built before the first status reply. A
     * successful reply replaces it.
     */
    private AllCurrentSettings mAllCurrentSettings = new AllCurrentSettings();

    private ArrayList<SettingItem> mAllSettings;

    private String modelName;
    /**
     * mDevinfo is never null here, so the version and serial rows always have an object to read
     * from, even before the camera reports anything.
     */
    private DeviceInfo2 mDevinfo = new DeviceInfo2();
    private DeviceInfo mBossDevinfo = new DeviceInfo();
    private WifiInfoType mWifiInfo = new WifiInfoType();
    
    // Create Setting List
    private void initListItemGhostDC() {
        // A new list is made on every call, so rows from an earlier build never carry over.
        mAllSettings = new ArrayList<SettingItem>();
        mAllCurrentSettings.getVideo_standard();
        // Every selectable row is followed by a no_comment row with type 5. Section title rows use
        // type 0 and no key. Keep this pattern when adding entries so the layout stays the same.
        mAllSettings.add(new SettingItem("", R.string.video, new int[][] { null }, 0, 0, null));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        // The first number in each pair is the value sent to or read from the camera. The second
        // is the label shown. The rows appear in array order, not value order.
        mAllSettings.add(new SettingItem("video_resolution", R.string.resolution, new int[][] { { 0, R.string.item_1080P }, { 1, R.string.item_960P }, { 2, R.string.item_720P }, { 3, R.string.item_WVGA } },
                mAllCurrentSettings.getVideo_resolution(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
                // frame rate choices depend on the selected resolution
                switch (mAllCurrentSettings.getVideo_resolution()) {
                case 0:
                    // At 1080P, HDR uses value 4, so values 2 and 3 are skipped. Selecting HDR
                    // sends 4, not 2.
                    mAllSettings.add(new SettingItem("video_frame", R.string.video_framerate, new int[][] { { 0, R.string.item_25 }, { 1, R.string.item_30 }, { 4, R.string.hdr } },
                            mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                    mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
                    break;
                case 1:
                    // At 960P only 25 and 30 are offered. A stored frame value of 2 or 3 from
                    // another resolution has no matching label here.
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
        mAllSettings.add(new SettingItem("video_elapse", R.string.video_Elapse, new int[][] { { 0, R.string.item_off }, { 1, R.string.item_on } }, mAllCurrentSettings.getVideo_timelapse(),
                1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        // Values 0 to 5 map to the intervals in the order shown. For example, 3 means 5s.
        mAllSettings.add(new SettingItem("video_elapse_interval", R.string.video_Elapse_Interval, new int[][] {{0,R.string.item_05s},{1,R.string.item_1s},{2,R.string.item_2s},{3,R.string.item_5s},{4,R.string.item_10s},{5,R.string.item_30s}},
                mAllCurrentSettings.getVideo_timelapse_interval(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("", R.string.photo, new int[][] { null }, 0, 0, null));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("photo_size", R.string.resolution, new int[][] { { 0, R.string.item_12MP }, { 1, R.string.item_8MP }, { 2, R.string.item_4MP } }, mAllCurrentSettings.getPhoto_size(),
                1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        int cAutoDownloadVal = 0;
        // Auto download is read from local preferences, not from the camera. A missing key reads
        // as -1 and is shown as 0 ("no"). It uses its own handler instead of onSaveOtherItem.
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
            // The interval values run 0 to 11 in the order shown. For example, 6 means 1min. This
            // row uses its own selection handler instead of onSaveOtherItem.
            mAllSettings.add(new SettingItem("timelapse_interval", R.string.shoot_internal, new int[][] { { 0, R.string.item_1s }, { 1, R.string.item_2s }, { 2, R.string.item_3s }, { 3, R.string.item_5s },
                    { 4, R.string.item_10s }, { 5, R.string.item_30s }, { 6, R.string.item_1min }, { 7, R.string.item_2min }, { 8, R.string.item_5min }, { 9, R.string.item_10min }, { 10, R.string.item_30min },
                    { 11, R.string.item_60min } }, mAllCurrentSettings.getTimelapse_interval(), 1, onSelectTlIntervalLs));
            mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("", R.string.PHOTO_BURST, new int[][] { null }, 0, 0, null));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        // Burst size has one choice only, value 0 (4MP).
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
        // The display order is +2, +1, 0, -1, -2, but the values are 2, 1, 0, 3, 4. Negative steps
        // therefore use 3 and 4. For example, choosing -1 stores 3, not -1.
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

        // The rows are listed from high to off, so the values run 3, 2, 1, 0. Off is 0.
        mAllSettings.add(new SettingItem("speaker_volume", R.string.speaker_volume, new int[][] { { 3, R.string.item_high }, { 2, R.string.item_med }, { 1, R.string.item_low }, { 0, R.string.item_off } }, mAllCurrentSettings.getSpeaker_volume(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("led_indicator", R.string.status_indicator_LED, new int[][] { { 0, R.string.item_off }, { 1, R.string.item_on } }, mAllCurrentSettings.getLed_indicator(),
                1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));

        mAllSettings.add(new SettingItem("vibrate_indication", R.string.Vibrate_Indication, new int[][] { { 0, R.string.item_off }, { 1, R.string.item_on } }, mAllCurrentSettings.getVibrate_indication(),
                1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));

        mAllSettings.add(new SettingItem("stand_record", R.string.instant_record, new int[][] { { 0, R.string.item_off }, { 1, R.string.item_on } }, mAllCurrentSettings.getStand_record(),
                1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("event_detection", R.string.Event_Detection, new int[][] { { 0, R.string.item_off }, { 1, R.string.item_on } }, mAllCurrentSettings.getEvent_detection(),
                 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        // The date row uses the constructor that takes a value instead of a choice array. No
        // separator follows it, so it sits directly above date_stamp.
        SettingItem dateSettingItem = new SettingItem("", R.string.data_time, mAllCurrentSettings.getDate(), 2, null);
        mAllSettings.add(dateSettingItem);
        mAllSettings.add(new SettingItem("date_stamp", R.string.date_stamp, new int[][] { { 0, R.string.off }, { 1, R.string.on } }, mAllCurrentSettings.getDate_stamp(),
                1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));

        
        // Value 0 means resume last session, 1 is video, 2 is photo, 3 is timelapse and 4 is
        // burst. The rows are shown in a different order from these values.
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
        // Reset and format are action rows with no stored value. Each uses its own click handler.
        mAllSettings.add(new SettingItem("", R.string.reset_settings, "", 2, 2, onClickResetCam));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        mAllSettings.add(new SettingItem("", R.string.format_card, "", 2, 2, onClickFormatCard_4K));
        
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        // Version and serial are read from mDevinfo at build time. They show whatever that object
        // held when the list was built.
        SettingItem versionSettingItem = new SettingItem("", R.string.version, mDevinfo.getVersion(), 2, null);
        SettingItem sn = new SettingItem("", R.string.serial_number, mDevinfo.getSerial_number(), 2, null);
        
        // The model name and version must be set on mBossDevinfo before the upgrade check, because
        // that check reads them from this object.
        mBossDevinfo.setModelName(modelName);
        mBossDevinfo.setVersion(mDevinfo.getVersion());

        boolean needUpgrade = UpdateCheckerNew.isNeedUpgrade(mBossDevinfo);

        // Only the version row carries the upgrade flag.
        versionSettingItem.setNeedShowUpgrade(needUpgrade);

        // The serial row is added before the version row, so the version row is always the last
        // entry.
        mAllSettings.add(sn);
        mAllSettings.add(versionSettingItem);
    }

    /**
     * Callback for a camera status reply. On failure nothing changes, so the previous settings,
     * Wi-Fi info and list stay in place.
     */
    private void onCommonGetCameraStatus(boolean succeed, AllCurrentSettings ai,
            WifiInfoType wifiInfoType) {
        if (succeed) {
            // The fields are replaced before initSetting(ai) runs. Anything that reads
            // mAllCurrentSettings during that call sees the new values.
            mAllCurrentSettings = ai;
            mWifiInfo = wifiInfoType;
            initSetting(ai);
            // mAllSettings is read after initSetting(ai), so the rows handed on are whatever that
            // call leaves in the list. All rows are passed, from index 0 to size().
            onFetchData(1, mAllSettings, 0, mAllSettings.size(), null);
        }
    }

    /**
     * Public entry point for saving. It only forwards to processSettingData().
     */
    public void saveSetting() {
        processSettingData();
    }
}
