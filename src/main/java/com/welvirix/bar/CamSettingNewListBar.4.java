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
 * Settings list for one camera model, built from the camera's current settings and device info;
 * the rows are rebuilt into mAllSettings rather than appended to an existing list.
 */
public class CamSettingNewListBar extends ListBar<SettingItem> implements IChannelListener {

    private AllCurrentSettings mAllCurrentSettings = new AllCurrentSettings();
    private DeviceInfo2 mDevinfo = new DeviceInfo2();
    private DeviceInfo mBossDevinfo = new DeviceInfo();
    private ArrayList<SettingItem> mAllSettings;

    private String modelName;

    // Builds the setting items for the 4K Plus model; the frame rates offered
    // depend on the current video standard and resolution.
    private void initListItem4KPlus() {

        // A fresh list is created on every call, so calling this again after the settings change
        // rebuilds every row from scratch and drops any rows from the previous build.
        mAllSettings = new ArrayList<SettingItem>();

        // The video standard is read before any rows are added because it, together with the
        // resolution, decides which frame rates the frame rate row offers.
        int video_standard = mAllCurrentSettings.getVideo_standard();

        // Section header rows use an empty key, a null option array and no save listener, so they
        // carry no value that can be sent to the camera.
        mAllSettings.add(new SettingItem("", R.string.video,
                new int[][] { null }, 0, 0,
                null));
        // Rows built with R.string.no_comment, type 5 and no listener act as spacers between
        // entries; they appear after nearly every row, so the list has roughly twice as many
        // entries as real settings.
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));

        // Each option pair is {value sent to or read from the camera, label resource}; the first
        // number, not the position in the array, is what identifies the choice.
        mAllSettings.add(new SettingItem("video_resolution",
                R.string.resolution, new int[][] { { 0, R.string.item_4K },
                { 1, R.string.item_4KUHD }, { 2, R.string.item_2_7K },
                { 3, R.string.item_1080P }, { 4, R.string.item_720P },
                { 5, R.string.item_WVGA }, }, mAllCurrentSettings
                .getVideo_resolution(), 1,
                onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));

        // The resolution read here is the one currently on the camera, not one just picked in the
        // resolution row above, so the frame rate choices follow the stored settings until the
        // list is rebuilt.
        int video_resolution = mAllCurrentSettings.getVideo_resolution();
        // Combinations not listed below, such as NTSC with 4K (resolution 0) or any standard above
        // 3, fall through to default and add no frame rate row and no spacer after it.
        switch (video_standard) {
            case 0:// ALL
                switch (video_resolution) {
                    case 0:// 4K
                        // Frame rate values are not contiguous, for example 2.7K under ALL offers
                        // 0, 1, 2 and 5, so the stored frame value must be matched by its number
                        // and not used as an index into this array.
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
                        // Under NTSC each resolution offers only the 30-based rates, for example
                        // 1080P gets 30, 60 and 120 (values 2, 5 and 7).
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
                        // Under PAL each resolution offers only the 25-based rates, for example
                        // 720P gets 25, 50 and 200 (values 1, 4 and 8).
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
                        // Under CINEMATIC only 24 (value 0) is offered, and only for 4K, 4K UHD
                        // and 2.7K.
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

        // The stored preference is -1 when auto download has never been set; that case maps to 0,
        // so the row shows "no" until the user picks a value.
        int autoDown = PreferenceUtil.getInt("AUTODOWNLOAD", -1) != -1 ? PreferenceUtil.getInt("AUTODOWNLOAD", -1) : 0;

        // Unlike the camera settings, this row uses onClickAutoDownload, so its value is handled
        // by the app's own preference rather than the save path used by the other rows.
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
        // The interval row has its own listener, onSelectTlIntervalLs, instead of onSaveOtherItem.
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

        // Exposure values are listed from +2 down to -2, so the value numbers (2, 1, 0, 3, 4) are
        // not in display order; 0 is the neutral setting and 3 and 4 are the negative steps.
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
        // Back only is listed first but has value 1; front only is value 0.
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

        // Speaker volume is listed from high to off, so values run 3, 2, 1, 0 down the list.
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

        // Changing the video standard here does not rebuild the frame rate row; the new choices
        // only appear the next time this method runs with the updated settings.
        mAllSettings.add(new SettingItem("video_standard",
                R.string.video_standard, new int[][] {
                { 0, R.string.item_all }, { 1, R.string.item_ntsc },
                { 2, R.string.item_pal }, { 3, R.string.item_cinematic } },
                mAllCurrentSettings.getVideo_standard(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));
        // The date row is type 2 with a string value and no listener, so it only displays the
        // camera's date.
        SettingItem item_data_time = new SettingItem("", R.string.data_time,
                mAllCurrentSettings.getDate(), 2, null);
        mAllSettings.add(item_data_time);
        // The date stamp row is added straight after the date row with no spacer between them.
        mAllSettings.add(new SettingItem("date_stamp", R.string.date_stamp,
                new int[][] { { 0, R.string.off }, { 1, R.string.on } },
                mAllCurrentSettings.getDate_stamp(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));

        // Start-up mode options are shown in a different order from their values: photo is 2,
        // timelapse 3, burst 4, resume last session 0 and video 1.
        mAllSettings.add(new SettingItem("start-up_mode",
                R.string.default_startup_mode, new int[][] {
                { 2, R.string.photo }, { 3, R.string.timelapse },
                { 4, R.string.mode_shoot_internal_burst_take_photo },
                { 0, R.string.resume_last_session }, { 1, R.string.video } },
                mAllCurrentSettings.getStart_up_mode(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));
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
        // Reset and format rows are type 2 with a click listener and an empty value; they run an
        // action instead of choosing from a list of options.
        mAllSettings.add(new SettingItem("", R.string.reset_settings,
                "", 2, 2, onClickResetCam));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));
        // Formatting uses the handler named for the 4K model rather than a shared one.
        mAllSettings.add(new SettingItem("", R.string.format_card,
                "", 2, 2, onClickFormatCard_4K));
        mAllSettings.add(new SettingItem("", R.string.no_comment,
                new int[][] { null }, 0, 5, null));

        // The version and serial number rows display values from mDevinfo, so they show whatever
        // device info was loaded before this method ran.
        SettingItem mCameraVersion = new SettingItem("", R.string.version, mDevinfo
                .getVersion(), 2, null);

        SettingItem mSerial_number = new SettingItem("",
                R.string.serial_number, mDevinfo.getSerial_number(), 2, null);
        // The update check reads the model name and version from mBossDevinfo, so both must be
        // copied in before isNeedUpgrade is called.
        mBossDevinfo.setModelName(modelName);
        mBossDevinfo.setVersion(mDevinfo.getVersion());
        // The upgrade flag is set on the version row before it is added, so the row is already
        // marked when the list is shown.
        mCameraVersion.setNeedShowUpgrade(UpdateCheckerNew
                .isNeedUpgrade(mBossDevinfo));

        // The serial number row goes in before the version row, so the version row ends up last in
        // the list.
        mAllSettings.add(mSerial_number);
        mAllSettings.add(mCameraVersion);

    }

}
