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
 * Settings list for the camera. Entries are added in display order, so the position of each entry
 * in mAllSettings is its row position on screen.
 */
public class CamSettingNewListBar extends ListBar<SettingItem> implements IChannelListener {
    private ArrayList<SettingItem> mAllSettings;

    private AllCurrentSettings mAllCurrentSettings = new AllCurrentSettings();
    private DeviceInfo2 mDevinfo = new DeviceInfo2();
    private DeviceInfo mBossDevinfo = new DeviceInfo();

    private String modelName;

    /**
     * Rebuilds mAllSettings from scratch using mAllCurrentSettings, mDevinfo and modelName. Those
     * three must already hold the camera's values before this runs, or every row shows the
     * defaults of freshly constructed objects.
     */
    private void initListItem9969() {
        mAllSettings = new ArrayList<SettingItem>();
        // Read once before the list is built. If video_standard is changed later, the frame rate
        // row is only right after this method runs again.
        int video_standard = mAllCurrentSettings.getVideo_standard();

        // Kind 0 rows are section headers and kind 5 rows are spacers. Both carry a key of "", a
        // null option row and no callback.
        mAllSettings.add(new SettingItem("", R.string.video, new int[][] { null }, 0, 0, null));
        // Spacers come after every header and every setting. Moving or removing a row without its
        // spacer changes the gaps between rows.
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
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
        // The frame rate row depends on both resolution and video_standard. The pair picks which
        // frame rates are offered. A pair with no case (for example 1080P with standard 3, WVGA
        // with any standard but 0, or an unknown resolution) adds no frame rate row and no spacer
        // after it, so the Photo header follows right after the resolution spacer.
        switch (video_resolution) {
            case 0: // 4K
                switch (video_standard) {
                    case 0:
                        // Each option pair is {value sent for the key, label}. The values are not
                        // consecutive: 1080P at standard 0 offers 1,2,4,5,6,7 and skips 0 and 3.
                        // The stored video_frame is shown against these values and not against a
                        // list position.
                        mAllSettings.add(new SettingItem("video_frame",
                                R.string.video_framerate,
                                new int[][] { { 0, R.string.item_24 },
                                        { 1, R.string.item_25 } },
                                mAllCurrentSettings.getVideo_frame(), 1, onSaveOtherItem));
                        mAllSettings.add(new SettingItem("", R.string.no_comment,
                                new int[][] { null }, 0, 5, null));
                        break;
                    case 2:
                        // For PAL only 25 is offered, so a stored video_frame that is not 1 has no
                        // matching option in this row.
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
        // If no AUTODOWNLOAD preference is stored, getInt returns -1 and the row shows 0 ("no").
        // It is never shown as -1. The value comes from the local preference and not from the
        // camera settings, and it uses its own callback.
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
        // This is the only camera setting with its own selection callback. Every other camera
        // setting saves through onSaveOtherItem.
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
        // The options are listed in display order, which is not value order. Example: +2 has value
        // 2, 0 has value 0 and -1 has value 3. Keep value and label together when reordering.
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

        // Back-only uses value 1 and is listed before front-only, which uses value 0.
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
        // Listed from high to off, so the values run 3 down to 0.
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
        // A kind 2 row carries a text value instead of an option table. Here it shows the camera
        // date and cannot be edited because it has no callback.
        SettingItem settingItem = new SettingItem("", R.string.data_time,
                mAllCurrentSettings.getDate(), 2,
                null);
        mAllSettings.add(settingItem);
        mAllSettings.add(new SettingItem("date_stamp", R.string.date_stamp, new int[][] { {
                0, R.string.off },
                { 1, R.string.on } }, mAllCurrentSettings
                .getDate_stamp(), 1, onSaveOtherItem));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));

        // The value does not follow display order: 0 (resume last session) is listed fourth and 1
        // (video) last.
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
        // Firmware version 1566 or newer offers six languages with values 0 to 5. Older firmware
        // offers only English (0) and Chinese (5). Because of this, Chinese keeps the same value 5
        // in both tables, which in the six-entry table is the label for Spanish.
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

        // An action row with an empty text value. Tapping it calls the given callback, and it
        // holds no setting key.
        mAllSettings.add(new SettingItem("", R.string.reset_settings, "",
                2, 2, onClickResetCam));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        // Formatting uses the 4K-specific handler.
        mAllSettings.add(new SettingItem("", R.string.format_card, "",
                2, 2, onClickFormatCard_4K));
        mAllSettings.add(new SettingItem("", R.string.no_comment, new int[][] { null }, 0, 5, null));
        // The version and serial rows are built here but are added at the end in reverse order:
        // serial first, then version.
        SettingItem settingItemversion = new SettingItem("", R.string.version,
                mDevinfo.getVersion(), 2, null);

        SettingItem settingItemSerial = new SettingItem("", R.string.serial_number,
                mDevinfo.getSerial_number(), 2,
                null);
        // mBossDevinfo is reused on every rebuild. Model name and version are copied into it so
        // the upgrade check runs against the currently connected camera. If modelName has not been
        // set, it is passed as null.
        mBossDevinfo.setModelName(modelName);
        mBossDevinfo.setVersion(mDevinfo.getVersion());

        // Marks the version row so the list can show that an upgrade is available. This happens
        // once per rebuild, so a later version change is only picked up after the next rebuild.
        settingItemversion.setNeedShowUpgrade(UpdateCheckerNew.isNeedUpgrade(mBossDevinfo));
        mAllSettings.add(settingItemSerial);
        mAllSettings.add(settingItemversion);
    }

}
