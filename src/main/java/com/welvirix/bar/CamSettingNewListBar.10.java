package com.welvirix.bar;

import android.app.Activity;
import android.content.Intent;

import com.brisavio.remotecam.RemoteCam;
import com.brisavio.remotecam.connectivity.IChannelListener;
import com.brisavio.remotecam.model.AllCurrentSettings;
import com.brisavio.remotecam.model.DeviceInfo2;
import com.drift.lib.R;
import com.welvirix.dialog.WelvirixLoadingDialog;
import com.welvirix.model.SettingItem;
import com.welvirix.util.AlertDialogHelper;
import com.midenor.boss.ctrl.BossController;
import com.midenor.boss.model.CameraStatus;
import com.midenor.middleware.ctrl.MWController;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Settings list bar that also listens for camera channel events; every event is handled on the UI
 * thread via a post to the content view.
 */
public class CamSettingNewListBar extends ListBar<SettingItem> implements IChannelListener {
    public interface OnChangeSettingListener {
        void onDataChange();
        void onMenuPop();
        void onMenuClose();
        void onModifyCamName(String CamName);
        void onSaveData();
        void showLoadingUi();
        void hideLoadingUi();
        void onUpgrading();
        void onSwitchToDirectMode();
    }

    OnChangeSettingListener mOnChangeSettingListener;
    private CameraStatus mCameraStatus = new CameraStatus();
    private AllCurrentSettings mAllCurrentSettings = new AllCurrentSettings();
    private DeviceInfo2 mDevinfo = new DeviceInfo2();
    Activity mContext;
    private MWController mMWController = null;
    private BossController mBoss = null;
    private RemoteCam mRemoteCam;
    private int jsonVal = -1;
    private boolean mSDCard = false;
    WelvirixLoadingDialog laodingLdg;
    private boolean mIsDirectMode;

    /**
     * In direct mode the device info is requested from mRemoteCam; otherwise the status comes from
     * mMWController. Whichever controller the mode uses must be set before this call.
     */
    public void getStatus() {
        if(mIsDirectMode){
            mRemoteCam.getDevInfo();
        } else {
            mMWController.getCameraStatus();
        }
    }

    public CameraStatus getCamerasStatus() {
        return mCameraStatus;
    }

    @Override
    public void onChannelEvent(final int rval, final int type, final Object obj, final String... array) {
        // onChannelEvent may arrive off the UI thread, so all handling, including dialogs and list
        // refresh, is posted to the view's thread.
        getContentView().post(new Runnable() {
            public void run() {
                switch (type) {
                    case 4106: // all current settings received
                        mAllCurrentSettings = (AllCurrentSettings) obj;
                        onCommonGetCameraStatus(true, mAllCurrentSettings, null);
                        break;
                    case 4108: // result of setting a value
                        if (rval == 0) {
                            // The model name is null-checked here because mDevinfo starts as an
                            // empty DeviceInfo2 until a 4113 event replaces it.
                            if (mDevinfo.getModelName() != null
                                    && mDevinfo.getModelName().contains("Ghost S")) {
                                // jsonVal of -1 means no pending frame-rate adjustment; it is
                                // reset after one use so the override applies once per set.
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
                        mDevinfo = (DeviceInfo2) obj;
                        // Unlike case 4108, the model name is not null-checked here, so a
                        // DeviceInfo2 without one throws. Models matching no branch get no
                        // follow-up request.
                        if (mDevinfo.getModelName().equals("Compass")
                                || mDevinfo.getModelName().equals("CompassB")) {
                            mRemoteCam.getAllSettings();

                        } else if(mDevinfo.getModelName().contains("Ghost S")){
                            mRemoteCam.getDeviceStatus();
                        } else if(mDevinfo.getModelName().equals("X1")) {
                            mRemoteCam.getAllSettings();
                            mBoss.getCameraStatusCloud();
                        }
                        break;
                    case 4114: // SD card formatted
                        // laodingLdg must already be shown when a 4114 event arrives, or this
                        // dismiss throws on null.
                        laodingLdg.dismiss();
                        AlertDialogHelper.showWelvirixSuccessDialog(mContext, R.string.success);
                        // The extra tells the launching activity that the card was formatted once
                        // this activity finishes.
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

    public static boolean isContainChinese(String str) {
        // Matches any single character in the range U+4E00 to U+9FA5; one such character is enough
        // to return true.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * Returns true when no SD card has been recorded, meaning the empty-card notice should be
     * shown.
     */
    private boolean checkCardEmpty() {
        boolean showEmptyToast = false;
        showEmptyToast = !mSDCard;
        return showEmptyToast;
    }
}
