/*
 * Builds and shows the settings list for one camera reached at camIP, and sends each change
 * straight back to that camera. A load through absLoadData asks LocalController for the camera's
 * status, copies it into mCameraStatus, rebuilds mAllSettings from one of three row sets chosen by
 * model name, and hands the whole list to the ListBar as a single page. Choice rows share
 * onSaveOtherItem, which posts the selected code through setCommonSetting; a failed post shows an
 * error and reloads, while a successful one changes nothing more. Action rows confirm, then ask
 * the camera to reset or format its card. The version row either starts a RemoteCam session and
 * opens CamFirmwareUpgradeActivity or reports that the firmware is current.
 */
package com.welvirix.bar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.brisavio.remotecam.RemoteCam;
import com.brisavio.remotecam.connectivity.IChannelListener;
import com.brisavio.remotecam.model.AllCurrentSettings;
import com.brisavio.remotecam.model.DeviceInfo2;
import com.drift.lib.R;
import com.welvirix.activity.CamFirmwareUpgradeActivity;
import com.welvirix.adapter.LinkSettingItemAdapter;
import com.welvirix.adapter.SettingItemAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.broadcastreceiver.RemoteCamReceiver;
import com.welvirix.dialog.WelvirixLoadingDialog;
import com.welvirix.model.SettingItem;
import com.welvirix.uihelper.HandlerInWeakRef;
import com.welvirix.uihelper.OnChangeTextListener;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.PreferenceUtil;
import com.midenor.boss.model.CamStatus;
import com.midenor.local.ctrl.LocalController;
import com.midenor.local.ctrl.LocalListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as the list page, as a weak-reference handler listener and as a remote cam channel
 * listener. Both handler methods have empty bodies, so messages and channel events that reach this
 * object change nothing.
 */
public class LinkCamSettingListBar extends ListBar<SettingItem> implements HandlerInWeakRef.HandleMessageListener, IChannelListener {

    private static final String TAG = "LinkCamSettingListBar";

    /**
     * Created once in the constructor. It also receives the change listener, so the rows and this
     * bar report to the same OnChangeSettingListener.
     */
    protected LinkSettingItemAdapter mAdapter;
    Activity mContext;
    private RemoteCam mRemoteCam;
    /**
     * Starts as an empty CamStatus and is filled in place by getCamStatus. Every row builder reads
     * from it, and initSetting runs only after a successful fetch has copied the camera's data in.
     */
    private CamStatus mCameraStatus = new CamStatus();
    /**
     * Set only by the two-argument constructor; an instance made with the one-argument constructor
     * keeps it null.
     */
    WelvirixLoadingDialog laodingLdg;
    private TextView setting_title;
    private TextView finish_setup;
    private SharedPreferences shareInfo;
    /**
     * The rows handed to the list. The initListItem methods only append, so getCamStatus clears it
     * before each rebuild.
     */
    private ArrayList<SettingItem> mAllSettings;
    private static final int PAGE_SIZE = 30;
    private int jsonVal = -1;

    /**
     * Copied into the serial number row when the rows are built, so a value set after a load
     * appears only after the next load.
     */
    private String serialNum;

    /**
     * Address used by every LocalController request and passed to the firmware upgrade screen; it
     * has to be set before the first load, because absLoadData reads it directly.
     */
    private String camIP;


    public String getCamIP() {
        return camIP;
    }

    public void setCamIP(String camIP) {
        this.camIP = camIP;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }


    /**
     * Callbacks to the host screen. Within this class only showLoadingUi, hideLoadingUi,
     * onDataChange and onSaveData are called; the same listener object is also handed to the
     * adapter.
     */
    public interface OnChangeSettingListener {
        public void onModifyCamName(String name);

        public void onSwitchToDirectMode();

        public void onMenuPop();

        public void onMenuClose();

        public void showLoadingUi();

        public void hideLoadingUi();

        public void onUpgrading();

        public void onDataChange();

        public void onSaveData();
    }

    /**
     * Stays null until setOnChangeSettingListener runs; each call made on it in this class is
     * guarded by a null check.
     */
    OnChangeSettingListener mOnChangeSettingListener;

    /**
     * Passes 0 to the ListBar constructor, attaches the adapter with its title colour and starts
     * with an empty row list. No camera data is read here; rows appear only after absLoadData
     * fetches the status.
     */
    public LinkCamSettingListBar(Activity context) {
        super(context, 0);

        mAdapter = new LinkSettingItemAdapter(context);
        setListAdapter(mAdapter);
        mAdapter.setTitleCorId(R.color.color_link_setting_bg);

        mContext = context;
        mAllSettings = new ArrayList<>();

    }

    /**
     * Keeps the listener here and gives the same object to the adapter, so both report to one
     * host.
     */
    public void setOnChangeSettingListener(OnChangeSettingListener li) {
        mOnChangeSettingListener = li;
        mAdapter.setOnChangeSettingListener(li);
    }

    /**
     * Picks the row set by an exact, case-sensitive match on the model name: "X5" gets the X5
     * rows, "X3" the X3 rows, and any other name, such as "x5" or "X4", falls to the XLPro rows.
     */
    private void initSetting() {
        if (mCameraStatus.getmCameraStatus().getModel_name().equals("X5")) {
            initListItemX5();
        } else if (mCameraStatus.getmCameraStatus().getModel_name().equals("X3")) {
            initListItemX3();
        } else{
            initListItemXLPro();
        }

    }

    /**
     * Builds the X5 row set whatever the argument holds; the settings object is not read.
     */
    private void initSetting(AllCurrentSettings all_current_settings) {

        initListItemX5();
    }

    /**
     * Appends fourteen entries for the X5: nine choice rows (voice, EIS, field of view, bitrate,
     * ISO, speaker, thumbnails, watermark, language), the date and time, reset, format, serial
     * number and firmware version, with a filler row between each pair. Each choice row takes its
     * current value from mCameraStatus, so the status must already be filled in.
     */
    private void initListItemX5() {

        // Code 1 stands for On and 0 for Off; the same two-code table is used for the EIS,
        // thumbnail and watermark rows.
        mAllSettings.add(
                new SettingItem(
                        "voice_control",
                        R.string.link_voice,
                        new int[][]{{1, R.string.item_on},
                                {0, R.string.item_off}},
                        mCameraStatus.getmCameraSettingNew().getVoice(),
                        1,
                        onSaveOtherItem)
        );

        // Filler row with the no_comment title, a single null selection entry, 5 in place of a
        // current value and no callback; the same pattern separates every pair of entries in all
        // three row sets.
        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );

        mAllSettings.add(
                new SettingItem(
                        "eis",
                        R.string.link_eis,
                        new int[][]{{1, R.string.item_on},
                                {0, R.string.item_off}},
                        mCameraStatus.getmCameraSettingNew().getEis(),
                        1,
                        onSaveOtherItem)
        );


        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );


        // Codes equal the angle in the label, so picking the 115 label sends "115" under the key
        // "fov".
        mAllSettings.add(
                new SettingItem(
                        "fov",
                        R.string.fov,
                        new int[][]{{140, R.string.item_140_o},
                                {115, R.string.item_115_o},
                                {90, R.string.item_90_o}},
                        mCameraStatus.getmCameraSettingNew().getFov(),
                        1,
                        onSaveOtherItem)
        );


        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );

        // The table holds the camera bitrate divided by eight, and the current value is divided
        // the same way with integer division: a camera value of 2000000 becomes 250000 and matches
        // Med. A value such as 3000000 becomes 375000, which matches none of the three codes.
        mAllSettings.add(
                new SettingItem(
                        "video_bitrate",
                        R.string.video_bit_rate,
                        new int[][]{{500000, R.string.item_high},
                                {250000, R.string.item_med},
                                {125000, R.string.item_low}},
                        mCameraStatus.getmVideoSetting().getVideo_bitrate() / 8,
                        1,
                        onSaveOtherItem)
        );

        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );

        // Code 0 stands for Auto; the other codes equal the ISO number in the label.
        mAllSettings.add(
                new SettingItem(
                        "iso",
                        R.string.ISO,
                        new int[][]{{0, R.string.item_auto},
                                {100, R.string.ISO_100},
                                {200, R.string.ISO_200},
                                {400, R.string.ISO_400},
                                {800, R.string.ISO_800}},
                        mCameraStatus.getmCameraSettingNew().getIso(),
                        1,
                        onSaveOtherItem)
        );

        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );

        // The X5 speaker offers eleven steps, 0 meaning Off and 1 to 10 as volume levels; the X3
        // and XLPro tables use four codes, 0 to 3, instead.
        mAllSettings.add(
                new SettingItem(
                        "speaker_volume",
                        R.string.link_speaker,
                        new int[][]{{0, R.string.item_off},
                                {1, R.string.item_volume_1},
                                {2, R.string.item_volume_2},
                                {3, R.string.item_volume_3},
                                {4, R.string.item_volume_4},
                                {5, R.string.item_volume_5},
                                {6, R.string.item_volume_6},
                                {7, R.string.item_volume_7},
                                {8, R.string.item_volume_8},
                                {9, R.string.item_volume_9},
                                {10, R.string.item_volume_10}},
                        mCameraStatus.getmCameraSettingNew().getSpeaker_volume(),
                        1,
                        onSaveOtherItem)
        );

        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );
        // Thumbnail switch, sent under the key "thm" with the same On/Off codes.
        mAllSettings.add(
                new SettingItem(
                        "thm",
                        R.string.thumbnails,
                        new int[][]{{1, R.string.item_on},
                                {0, R.string.item_off}},
                        mCameraStatus.getmCameraSettingNew().getThm(),
                        1,
                        onSaveOtherItem)
        );
        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );
        // Shows the phone's clock as read by getTime when the rows are built; there is no
        // callback, and the text stays fixed until the next rebuild.
        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.link_data_time,
                        getTime(),
                        2,
                        null)
        );
        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );
        // Watermark switch sent under the key "stamp".
        mAllSettings.add(
                new SettingItem(
                        "stamp",
                        R.string.link_watermark,
                        new int[][]{{1, R.string.item_on},
                                {0, R.string.item_off}},
                        mCameraStatus.getmCameraSettingNew().getStamp(),
                        1,
                        onSaveOtherItem)
        );
        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );
        // Only two language codes on this model: 0 for English and 1 for Chinese.
        mAllSettings.add(
                new SettingItem(
                        "language",
                        R.string.link_lang,
                        new int[][]{{0, R.string.item_english},
                                {1, R.string.item_chinese}},
                        mCameraStatus.getmCameraSettingNew().getLanguage(),
                        1,
                        onSaveOtherItem)
        );
        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );
        // Tapping opens a confirm dialog first; only the positive button reaches resetCamSetting.
        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.link_reset_setting,
                        "",
                        2,
                        2,
                        onClickResetCam)
        );
        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );

        // Uses the confirming callback that actually calls formatSDCard.
        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.format_card,
                        "",
                        2,
                        2,
                        onClickFormatCard_4K)
        );


        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );

        // Takes whatever serialNum holds at build time, which is null if the setter was never
        // called.
        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.serial_number,
                        serialNum,
                        2,
                        null)
        );

        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );

        // The row label starts as the raw firmware string and may get the update note appended
        // below.
        String fwVer = mCameraStatus.getmCameraStatus().getFw_ver();

        // Latest firmware version already downloaded to the app for this model, as an int.
        int versionStore = WelvirixApp.getInstance().getLatestDownloadedVersion(mCameraStatus.getmCameraStatus().getModel_name());
        // Integer.parseInt throws NumberFormatException if fw_ver is not a plain decimal integer,
        // and that exception leaves this method and the status callback.
        int versionCur = Integer.parseInt(mCameraStatus.getmCameraStatus().getFw_ver());
        Log.d(TAG, "Drift Test: versionStore is " + versionStore + " versionCur is " + versionCur);
        // Example: with versionStore 106 and versionCur 105 the label reads "105" followed by the
        // one_update text; equal or lower values leave the plain version.
        if (versionStore > versionCur) {   //有更新固件
            fwVer = fwVer + mContext.getString(R.string.one_update);
        }

        // The version row's callback repeats the same comparison at tap time instead of relying on
        // the label.
        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.version,
                        fwVer,
                        2,
                        onCheckingFWVersionItem
                )
        );

    }

    /**
     * The X3 set has eleven entries and six choice rows: no voice, EIS or watermark rows, a
     * two-step field of view of 120 and 90, and a four-step speaker table.
     */
    private void initListItemX3() {

        // Offers only 120 and 90 degrees, unlike the 140/115/90 table on the other two models.
        mAllSettings.add(
                new SettingItem(
                        "fov",
                        R.string.fov,
                        new int[][]{{120, R.string.item_120_o},
                                {90, R.string.item_90_o}},
                        mCameraStatus.getmCameraSettingNew().getFov(),
                        1,
                        onSaveOtherItem)
        );

        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );

        mAllSettings.add(
                new SettingItem(
                        "video_bitrate",
                        R.string.video_bit_rate,
                        new int[][]{{500000, R.string.item_high},
                                {250000, R.string.item_med},
                                {125000, R.string.item_low}},
                        mCameraStatus.getmVideoSetting().getVideo_bitrate() / 8,
                        1,
                        onSaveOtherItem)
        );

        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );

        mAllSettings.add(
                new SettingItem(
                        "iso",
                        R.string.ISO,
                        new int[][]{{0, R.string.item_auto},
                                {100, R.string.ISO_100},
                                {200, R.string.ISO_200},
                                {400, R.string.ISO_400},
                                {800, R.string.ISO_800}},
                        mCameraStatus.getmCameraSettingNew().getIso(),
                        1,
                        onSaveOtherItem)
        );

        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );


        // Listed from loudest down: 3 High, 2 Med, 1 Low, 0 Off; the codes, not the list
        // positions, are sent.
        mAllSettings.add(
                new SettingItem(
                        "speaker_volume",
                        R.string.link_speaker,
                        new int[][]{{3, R.string.item_high},
                                {2, R.string.item_med},
                                {1, R.string.item_low},
                                {0, R.string.item_off}},
                        mCameraStatus.getmCameraSettingNew().getSpeaker_volume(),
                        1,
                        onSaveOtherItem)
        );

        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );
        mAllSettings.add(
                new SettingItem(
                        "thm",
                        R.string.thumbnails,
                        new int[][]{{1, R.string.item_on},
                                {0, R.string.item_off}},
                        mCameraStatus.getmCameraSettingNew().getThm(),
                        1,
                        onSaveOtherItem)
        );
        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );
        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.link_data_time,
                        getTime(),
                        2,
                        null)
        );
        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );
        // Same two-code English/Chinese table as the X5.
        mAllSettings.add(
                new SettingItem(
                        "language",
                        R.string.link_lang,
                        new int[][]{{0, R.string.item_english},
                                {1, R.string.item_chinese}},
                        mCameraStatus.getmCameraSettingNew().getLanguage(),
                        1,
                        onSaveOtherItem)
        );
        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );
        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.link_reset_setting,
                        "",
                        2,
                        2,
                        onClickResetCam)
        );
        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );

        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.format_card,
                        "",
                        2,
                        2,
                        onClickFormatCard_4K)
        );


        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );

        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.serial_number,
                        serialNum,
                        2,
                        null)
        );

        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );

        // Same firmware check and label rule as in initListItemX5.
        String fwVer = mCameraStatus.getmCameraStatus().getFw_ver();

        int versionStore = WelvirixApp.getInstance().getLatestDownloadedVersion(mCameraStatus.getmCameraStatus().getModel_name());
        int versionCur = Integer.parseInt(mCameraStatus.getmCameraStatus().getFw_ver());
        Log.d(TAG, "Drift Test: versionStore is " + versionStore + " versionCur is " + versionCur);
        if (versionStore > versionCur) {   //有更新固件
            fwVer = fwVer + mContext.getString(R.string.one_update);
        }

        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.version,
                        fwVer,
                        2,
                        onCheckingFWVersionItem
                )
        );
    }

    /**
     * Row set for every model name other than "X5" and "X3". It has thirteen entries: eight choice
     * rows including EIS and watermark but no voice row, the three-step field of view and a
     * six-language table.
     */
    private void initListItemXLPro() {

        mAllSettings.add(
                new SettingItem(
                        "fov",
                        R.string.fov,
                        new int[][]{{140, R.string.item_140_o},
                                {115, R.string.item_115_o},
                                {90, R.string.item_90_o}},
                        mCameraStatus.getmCameraSettingNew().getFov(),
                        1,
                        onSaveOtherItem)
        );


        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );

        mAllSettings.add(
                new SettingItem(
                        "video_bitrate",
                        R.string.video_bit_rate,
                        new int[][]{{500000, R.string.item_high},
                                {250000, R.string.item_med},
                                {125000, R.string.item_low}},
                        mCameraStatus.getmVideoSetting().getVideo_bitrate() / 8,
                        1,
                        onSaveOtherItem)
        );

        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );

        mAllSettings.add(
                new SettingItem(
                        "iso",
                        R.string.ISO,
                        new int[][]{{0, R.string.item_auto},
                                {100, R.string.ISO_100},
                                {200, R.string.ISO_200},
                                {400, R.string.ISO_400},
                                {800, R.string.ISO_800}},
                        mCameraStatus.getmCameraSettingNew().getIso(),
                        1,
                        onSaveOtherItem)
        );

        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );

        // EIS switch under the key "eis", placed after ISO here while the X5 lists it second.
        mAllSettings.add(
                new SettingItem(
                        "eis",
                        R.string.link_eis,
                        new int[][]{{1, R.string.item_on},
                                {0, R.string.item_off}},
                        mCameraStatus.getmCameraSettingNew().getEis(),
                        1,
                        onSaveOtherItem)
        );


        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );

        mAllSettings.add(
                new SettingItem(
                        "speaker_volume",
                        R.string.link_speaker,
                        new int[][]{{3, R.string.item_high},
                                {2, R.string.item_med},
                                {1, R.string.item_low},
                                {0, R.string.item_off}},
                        mCameraStatus.getmCameraSettingNew().getSpeaker_volume(),
                        1,
                        onSaveOtherItem)
        );

        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );
        mAllSettings.add(
                new SettingItem(
                        "thm",
                        R.string.thumbnails,
                        new int[][]{{1, R.string.item_on},
                                {0, R.string.item_off}},
                        mCameraStatus.getmCameraSettingNew().getThm(),
                        1,
                        onSaveOtherItem)
        );
        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );
        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.link_data_time,
                        getTime(),
                        2,
                        null)
        );
        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );
        mAllSettings.add(
                new SettingItem(
                        "stamp",
                        R.string.link_watermark,
                        new int[][]{{1, R.string.item_on},
                                {0, R.string.item_off}},
                        mCameraStatus.getmCameraSettingNew().getStamp(),
                        1,
                        onSaveOtherItem)
        );
        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );
        // Six language codes, 0 to 5, matched to their labels in this order.
        mAllSettings.add(
                new SettingItem(
                        "language",
                        R.string.link_lang,
                        new int[][]{{0, R.string.item_english},
                                {1, R.string.item_chinese},
                                {2, R.string.item_french},
                                {3, R.string.item_dermen},
                                {4, R.string.item_italy},
                                {5, R.string.item_Spanish}},
                        mCameraStatus.getmCameraSettingNew().getLanguage(),
                        1,
                        onSaveOtherItem)
        );
        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );
        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.link_reset_setting,
                        "",
                        2,
                        2,
                        onClickResetCam)
        );
        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );

        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.format_card,
                        "",
                        2,
                        2,
                        onClickFormatCard_4K)
        );


        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );

        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.serial_number,
                        serialNum,
                        2,
                        null)
        );

        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.no_comment,
                        new int[][]{null},
                        0,
                        5,
                        null)
        );

        // Same firmware check and label rule as the other two row sets.
        String fwVer = mCameraStatus.getmCameraStatus().getFw_ver();

        int versionStore = WelvirixApp.getInstance().getLatestDownloadedVersion(mCameraStatus.getmCameraStatus().getModel_name());
        int versionCur = Integer.parseInt(mCameraStatus.getmCameraStatus().getFw_ver());
        Log.d(TAG, "Drift Test: versionStore is " + versionStore + " versionCur is " + versionCur);
        if (versionStore > versionCur) {   //有更新固件
            fwVer = fwVer + mContext.getString(R.string.one_update);
        }

        mAllSettings.add(
                new SettingItem(
                        "",
                        R.string.version,
                        fwVer,
                        2,
                        onCheckingFWVersionItem
                )
        );
    }

    /**
     * Runs the one-argument constructor first, so the adapter and row list already exist; it then
     * creates the loading dialog bound to the same activity.
     */
    public LinkCamSettingListBar(Activity context, DeviceInfo2 dev_info) {
        this(context);
        mContext = context;

        laodingLdg = new WelvirixLoadingDialog(mContext, R.string.loading);
    }


    /**
     * Opens a text input prefilled with the row's info. A confirmed name only replaces item.info
     * and redraws the list; nothing is sent to the camera here.
     */
    private SettingItemAdapter.SettingCallBackListener modifyCameraSSIDLs = new SettingItemAdapter.SettingCallBackListener() {
        @Override
        public void onSetSomething(final SettingItem item) {
            AlertDialogHelper.showInputDialog(mContext,
                    R.string.modify_camera_ssid,
                    R.string.modify_camera_ssid,
                    item.info,
                    new OnChangeTextListener() {
                        @Override
                        public void onChangeText(String name) {
                            item.info = name;
                            notifyDataSetChanged();
                        }
                    });
        }
    };

    /**
     * Asks for confirmation with the format hint as both title and message; only the confirming
     * button calls formatSDCard.
     */
    SettingItemAdapter.SettingCallBackListener onClickFormatCard_4K = new SettingItemAdapter.SettingCallBackListener() {
        @Override
        public void onSetSomething(SettingItem item) {
            AlertDialogHelper.showConfirmDialog(mContext, R.string.format_memory_card_hint, R.string.format_memory_card_hint,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            formatSDCard();

                        }
                    });
        }
    };

    /**
     * Stores the chosen position under AUTODOWNLOAD: position 0 writes 0 and position 1 writes 1;
     * any other position writes nothing.
     */
    SettingItemAdapter.SettingCallBackListener onClickAutoDownload = new SettingItemAdapter.SettingCallBackListener() {
        @Override
        public void onSetSomething(SettingItem item) {

            int selection = item.cur_position;

            switch (selection) {

                case 0:

                    PreferenceUtil.putInt("AUTODOWNLOAD", 0);

                    break;

                case 1:

                    PreferenceUtil.putInt("AUTODOWNLOAD", 1);

                    break;

            }
        }
    };

    /**
     * Confirm dialog before resetting; cancelling leaves the camera untouched.
     */
    SettingItemAdapter.SettingCallBackListener onClickResetCam = new SettingItemAdapter.SettingCallBackListener() {
        @Override
        public void onSetSomething(SettingItem item) {
            AlertDialogHelper.showConfirmDialog(mContext, R.string.reset_cam, R.string.reset_cam,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            resetCamSetting();

                        }
                    }
            );
        }
    };

    /**
     * Confirming here only shows a new loading dialog; the format rows built in this class use
     * onClickFormatCard_4K instead.
     */
    SettingItemAdapter.SettingCallBackListener onClickFormatCard = new SettingItemAdapter.SettingCallBackListener() {
        @Override
        public void onSetSomething(SettingItem item) {

            AlertDialogHelper.showConfirmDialog(mContext, R.string.format_memory_card_hint, R.string.format_memory_card_hint,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new WelvirixLoadingDialog(mContext, R.string.loading).show();
                        }
                    }
            );
        }
    };

    SettingItemAdapter.SettingCallBackListener onCheckVersion = new SettingItemAdapter.SettingCallBackListener() {
        @Override
        public void onSetSomething(SettingItem item) {

        }
    };

    /**
     * Attached to every choice row in all three sets; item.jsonName, such as "iso" or "fov", is
     * the key the camera receives.
     */
    private SettingItemAdapter.SettingCallBackListener onSaveOtherItem = new SettingItemAdapter.SettingCallBackListener() {
        @Override
        public void onSetSomething(final SettingItem item) {
            // Sends the code in the selection table, not the row index: cur_position picks the
            // {value, label} pair, so choosing "115" on the fov row sends "115". The bitrate goes
            // back in the camera's unit, eight times the table's, so "Low" sends "1000000". A
            // refused change is reported and the list read again from the camera.
            String value = item.seletion[item.cur_position].value;
            setCommonSetting(item.jsonName, item.jsonName.equals("video_bitrate") ? Integer.parseInt(value) * 8 + "" : value);
        }
    };


    /**
     * Re-reads both version numbers when the row is tapped, so a firmware downloaded after the
     * rows were built still opens the upgrade path even though the label lacks the update note.
     */
    private SettingItemAdapter.SettingCallBackListener onCheckingFWVersionItem = new SettingItemAdapter.SettingCallBackListener() {
        @Override
        public void onSetSomething(SettingItem item) {

            // Same parse as during row building: a non-numeric fw_ver throws NumberFormatException
            // here too.
            if (WelvirixApp.getInstance().getLatestDownloadedVersion(mCameraStatus.getmCameraStatus().getModel_name()) > Integer.parseInt(mCameraStatus.getmCameraStatus().getFw_ver())) {
                //有更新固件

                checkIfNeedUpdate();

            } else {    //无更新固件

                // Reached when the stored version is equal to or lower than the camera's.
                AlertDialogHelper.showWelvirixFailDialog(mContext, R.string.Current_version_is_the_latest_one);

            }

        }
    };


    private SettingItemAdapter.SettingCallBackListener onSaveOtherItem1 = new SettingItemAdapter.SettingCallBackListener() {
        @Override
        public void onSetSomething(final SettingItem item) {
        }
    };
    private DialogInterface.OnClickListener oncomfirmls = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };

    /**
     * Plain AlertDialog: the positive button shows the host's loading UI before asking the camera
     * to reset, and the negative button only closes the dialog.
     */
    SettingItemAdapter.SettingCallBackListener restoreDefault = new SettingItemAdapter.SettingCallBackListener() {
        @Override
        public void onSetSomething(SettingItem item) {

            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.info)
                    .setMessage(mContext.getString(R.string.confirm_rest))
                    .setPositiveButton(mContext.getString(R.string.enter),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                        // The host may not have registered a listener, so the
                                        // loading UI call is skipped when none is set.
                                        if (mOnChangeSettingListener != null) {
                                            mOnChangeSettingListener.showLoadingUi();
                                        }
                                        resetCamSetting();
                                        dialog.dismiss();

                                }
                            })
                    .setNegativeButton(mContext.getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                }
                            }).show();
        }
    };


    public void saveSetting() {
        processSettingData();
    }

    private void _saveCamSettings(ArrayList<String> add_names,
                                  ArrayList<String> add_setup_data) {

    }

    private void _saveCamSettings1(ArrayList<String> add_names,
                                   ArrayList<String> add_setup_data) {

    }

    private void processSettingData() {

    }

    /**
     * Message-only dialog with a single OK button; passing a null listener lets the button simply
     * close it.
     */
    private void alertMessage(int strID) {
        new AlertDialog.Builder(mContext).setMessage(strID).setNegativeButton(
                R.string.ok, null).show();
    }

    /**
     * Treats exactly 1 as success and any other value as failure. setCommonSetting passes -1,
     * which hides the loading UI, tells the host the data changed and shows the save-failed
     * dialog.
     */
    private void onSetCamSettingsCommonDeal(int iRet) {

        if (iRet != 1) {
            if (mOnChangeSettingListener != null) {
                mOnChangeSettingListener.hideLoadingUi();
                mOnChangeSettingListener.onDataChange();
            }
            AlertDialogHelper.showWelvirixFailDialog(mContext, R.string.save_fail);
        } else {
            if (mOnChangeSettingListener != null)
                mOnChangeSettingListener.hideLoadingUi();

            mAllSettings.toString();
            // Redraws from the current rows; no camera request is made on this path.
            notifyDataSetChanged();

            if (mOnChangeSettingListener != null) {
                mOnChangeSettingListener.onSaveData();
            }
        }
    }

    /**
     * Converts a remaining-space text to megabytes and reports the card as full below 100. For
     * "512M" the digits give 512, not full; "80m" gives 80, full; "500K" gives 0.5, full; "2G"
     * gives 2000, not full.
     */
    private boolean checkCardFull(String MemoryRemain) {
        Float remain = 0.0f;
        String strTemp = MemoryRemain.toLowerCase(Locale.getDefault());
        // The null check follows toLowerCase, so only the empty case is filtered here; an empty
        // text keeps remain at 0 and counts as full.
        if (strTemp != null && strTemp.length() > 0) {
            if (strTemp.contains("m")) {
                // Every non-digit character is removed, so only the digits remain; if none are
                // left, Float.valueOf("") throws NumberFormatException.
                String tmpRemain = strTemp.replaceAll("\\D", "").trim();
                remain = Float.valueOf(tmpRemain);
            } else if (strTemp.contains("k")) {
                String tmpRemain = strTemp.replaceAll("\\D", "").trim();
                remain = Float.valueOf(tmpRemain) / (1000);
            } else if (strTemp.contains("g")) {
                String tmpRemain = strTemp.replaceAll("\\D", "").trim();
                remain = Float.valueOf(tmpRemain) * (1000);
            }
        }
        // A text with no m, k or g unit keeps remain at 0, which is below 100 and reports the card
        // as full.
        return remain < 100;
    }

    /**
     * Title-only dialog whose OK button just dismisses it.
     */
    private void showMemCardFullWarning() {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.card_full)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create().show();
    }


    /**
     * The offset is ignored: each load fetches the full status and rebuilds every row.
     */
    @Override
    protected void absLoadData(int offset) {

        getCamStatus(camIP);

    }

    /**
     * Creates a fresh LocalController per request and works only through its callback; nothing is
     * returned to the caller.
     */
    private void getCamStatus(String camIP) {

        LocalController controller = new LocalController();

        controller.getCamStaus(camIP, new LocalListener.OnGetCamStatusListener() {
            @Override
            public void onGetCamStatus(boolean success, CamStatus camStatus, String serverIp) {

                Log.d(TAG, "kc test:success is " + success + " serverIp is " + serverIp);

                // On failure nothing changes: the previous rows and status stay, and no error is
                // shown.
                if (success) {

                    // Copies the four parts into the existing object rather than replacing it, so
                    // the reference handed out by getCamerasStatus stays current.
                    mCameraStatus.setmCameraSettingNew(camStatus.getmCameraSettingNew());

                    mCameraStatus.setmVideoSetting(camStatus.getmVideoSetting());

                    mCameraStatus.setmStreamSetting(camStatus.getmStreamSetting());

                    mCameraStatus.setmCameraStatus(camStatus.getmCameraStatus());

                    // Without this clear each reload would append a second copy of every row.
                    mAllSettings.clear();
                    initSetting();

                    // Runs on every successful status fetch: the rows are built afresh, and the
                    // whole list goes out as one page starting at offset 0.
                    onFetchData(1, mAllSettings, 0, mAllSettings.size(), null);

                }

            }
        });

    }

    /**
     * Returns the same object that later fetches update in place.
     */
    public CamStatus getCamerasStatus() {

        return mCameraStatus;
    }

    /**
     * Returns true as soon as one character lies in the range U+4E00 to U+9FA5: "abc中" gives true,
     * "abc" gives false, and an empty string gives false.
     */
    public static boolean isContainChinese(String str) {

        // The pattern is compiled afresh on every call.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * Formats the phone's current time as year-month-day hours:minutes:seconds in the device's
     * default time zone, using a new formatter each call.
     */
    public String getTime() {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = simpleDateFormat.format(new Date());

        return str;
    }

    /**
     * Sends one key/value pair to the camera at camIP. On success the callback only logs, so the
     * row keeps the value the user picked and no reload happens.
     */
    public void setCommonSetting(String key, String value) {

        LocalController controller = new LocalController();

        // A failure shows the save-failed dialog and reloads the list, so the rows show what the
        // camera holds.
        controller.setCommon(camIP, key, value, new LocalListener.OnCommonResListener() {
            @Override
            public void onCommonRes(boolean success) {

                Log.d(TAG, "setCommon success " + success);
                if (!success) {
                    onSetCamSettingsCommonDeal(-1);
                    refreshAllData();
                }

            }
        });

    }

    /**
     * Sends the format request to camIP; the callback logs the same line whether success is true
     * or false, and the list is not reloaded.
     */
    public void formatSDCard() {

        LocalController controller = new LocalController();

        controller.formatSDCard(camIP, new LocalListener.OnCommonResListener() {
            @Override
            public void onCommonRes(boolean success) {

                Log.d(TAG, "format SD Card success");

            }
        });

    }

    /**
     * Sends the reset request to camIP; the result is only logged, and the rows keep their old
     * values until the next load.
     */
    public void resetCamSetting() {

        LocalController controller = new LocalController();

        controller.resetSetting(camIP, new LocalListener.OnCommonResListener() {
            @Override
            public void onCommonRes(boolean success) {

                Log.d(TAG, "format SD Card success");

            }
        });

    }

    private void checkIfNeedUpdate() {    //有更新固件，跳转到固件升级界面

        // Stores the IP app-wide first, because the remote cam reads its requested IP back from
        // WelvirixApp on the next line but one.
        WelvirixApp.getInstance().setConnectCamIP(camIP);

        // reset so that a fresh receiver instance is created
        RemoteCamReceiver.setmInstance(null);
        // After the reset above, this call returns a new receiver rather than any earlier one.
        RemoteCamReceiver mRemoteCamReceiver = RemoteCamReceiver.getInstance();


        // The app-wide RemoteCam is shared, so the requested IP and connectivity set below also
        // apply to other users of that object.
        mRemoteCam = WelvirixApp.getInstance().getRemoteCam();
        mRemoteCam.setmCamIpRequested(WelvirixApp.getInstance().getConnectCamIP());
        final int ET_TCP = 3;
        mRemoteCam.setConnectivity(ET_TCP);

        // The listener is registered before startSession so events from the new session reach
        // onChannelEvent.
        mRemoteCamReceiver.setChannelListenerr(this);
        mRemoteCam.startSession();


        // The upgrade screen receives the camera address and model name under the keys "CamIP" and
        // "ModelName".
        Intent fwUpgradeIntent = new Intent(mContext, CamFirmwareUpgradeActivity.class);
        fwUpgradeIntent.putExtra("CamIP", camIP);
        fwUpgradeIntent.putExtra("ModelName", mCameraStatus.getmCameraStatus().getModel_name());
        mContext.startActivity(fwUpgradeIntent);
        // Slides the new screen in from the right while this one stays put.
        mContext.overridePendingTransition(R.anim.trans_in_right, R.anim.stay);

    }

    /**
     * Every message falls into the default branch, so none has any effect.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
        }
    }

    public void getStatus() {

    }

    /**
     * Events from the session started in checkIfNeedUpdate arrive here and are dropped.
     */
    @Override
    public void onChannelEvent(int event, int arg1, Object arg2, String... extra) {

    }

}
