/*
 * Watches network changes while this activity is in the foreground, and restarts the app or shows
 * a one-button warning dialog when the phone leaves the camera's Wi-Fi. onCreate builds the shared
 * error dialog and records the SSID connected at that moment as the camera network. onResume
 * registers the listener and onPause unregisters it, so events only arrive between those two
 * calls. Subclasses tune the behaviour through the setters, and checkWifiDisturb runs one Wi-Fi
 * scan to pick the failure reason the shared dialog shows.
 */
package com.welvirix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import com.drift.lib.R;
import com.welvirix.broadcastreceiver.NetworkController;
import com.welvirix.broadcastreceiver.NetworkStatus;
import com.welvirix.dialog.WelvirixConfirmDialog;
import com.welvirix.util.ActivityUtil;
import com.welvirix.util.NetworkUtil2;
import com.midenor.boss.ctrl.BossListener;

import java.util.List;

public class WifiDirectBaseActivity extends BaseActivity {

    private final static String TAG = "WifiDirectBaseActivity";

    protected NetworkController mNetStatusReceiver;
    private WelvirixConfirmDialog mErrorDialog;
    /**
     * Read once in onCreate; a later event that matches the checked status and type while still on
     * this SSID is ignored instead of being treated as a network switch.
     */
    private String mCurCamSSID;
    /**
     * When false, onNetworkChange ignores every event, including the WifiSSID check.
     */
    private boolean NetStatus = true;
    private boolean autoRestartIfDisconnect = false;
    private boolean isShowDisconnectDialog = true;
    /**
     * When non-null, any network event while the current SSID differs from this value restarts the
     * app; null turns that check off.
     */
    private String WifiSSID = null;

    public void setWifiSSID(String mWifiSSID) {
        this.WifiSSID = mWifiSSID;
    }

    protected void setAutoRestartIfDisconnect(boolean value) {
        this.autoRestartIfDisconnect = value;
    }

    protected void setNetStatus(boolean NetStatus) {
        this.NetStatus = NetStatus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mErrorDialog = new WelvirixConfirmDialog(getActivity(),
                WelvirixConfirmDialog.STYLE_ONE_BUTTON);
        mErrorDialog.setCanceledOnTouchOutside(false);
        mNetStatusReceiver = new NetworkController();
        mCurCamSSID = NetworkUtil2.getCurrentWifiSSID(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the application context, which unregistration in onPause must match.
        mNetStatusReceiver.registerMessageDetection(getApplicationContext(),
                onNetStatusChange);
    }

    public void setisShowDisconnectDialog(boolean isShowDisconnectDialog) {
        this.isShowDisconnectDialog = isShowDisconnectDialog;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mNetStatusReceiver.unRegisterMessageDetection(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private NetworkController.OnNetworkStateChangeListener onNetStatusChange = new NetworkController.OnNetworkStateChangeListener() {

        @Override
        public void onNetworkChange(NetworkStatus status) {
            if (!NetStatus)
                return;
            if(WifiSSID!=null) {
                // A null current SSID also fails this equals test, so losing Wi-Fi entirely counts
                // as a mismatch.
                if (!WifiSSID.equals(NetworkUtil2.getCurrentWifiSSID(getActivity()))) {
                    ActivityUtil.restartApp(getActivity());
                }
            }
            // Only MsgType 1 is acted on. Within it, the NetStatus 1 and NetType 2 pair is
            // compared with the camera SSID, and every other pair takes the restart-or-dialog
            // branch.
            if (status.MsgType == 1) {
                if (status.NetStatus == 1
                        && status.NetType == 2) {
                    String currentSSID = NetworkUtil2.getCurrentWifiSSID(getActivity());
                    if (currentSSID != null && currentSSID.equals(
                            mCurCamSSID)) {
                        return;
                    }
                    // 切换到其它Wifi网络时，弹出提示
                    popupWifiDisconnectDialog();
                } else {
                    // Either restart at once, or show the dialog whose dismissal restarts the app.
                    if (autoRestartIfDisconnect) {
                        ActivityUtil.restartApp(getActivity());
                    } else {
                        popupWifiDisconnectDialog();
                    }
                }
            }
        }
    };

    private void popupWifiDisconnectDialog() {
        // Turning this off also suppresses the restart that dismissing the dialog would trigger.
        if (!isShowDisconnectDialog)
            return;
        mErrorDialog.setData(R.drawable.p_icon_warning,
                getString(R.string.direct_cam_disconnect_hint), null);
        mErrorDialog.show();
        // Set again on every call, so only the latest listener is kept.
        mErrorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                ActivityUtil.restartApp(getActivity());
            }
        });
    }

    /**
     * reasonStr is a string resource id; dismissing the dialog restarts the app even though it
     * carries a retry label.
     */
    protected void showNoResponseReason(int reasonStr) {
        if (!isShowDisconnectDialog)
            return;
        mErrorDialog.setData(R.drawable.p_icon_warning,
                getString(reasonStr), R.string.retry, null);
        mErrorDialog.show();
        mErrorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                ActivityUtil.restartApp(getActivity());
            }
        });
    }

    protected void checkWifiDisturb(final int reasonStr) {
        final WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            // Registered before startScan so the results broadcast cannot arrive before anyone is
            // listening.
            registerReceiver(new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // One scan's result answers this check; later scans are not its business.
                    unregisterReceiver(this);
                    String wifiName = NetworkUtil2.getCurrentWifiSSID(getActivity());
                    // With no current SSID there is nothing to compare frequencies against, so the
                    // caller's reason is shown.
                    if (wifiName == null) {
                        showNoResponseReason(reasonStr);
                        return;
                    }
                    List<ScanResult> list = wifiManager.getScanResults();
                    // Stays 0 if the current SSID is not in the scan results, and the nearby test
                    // below then compares against 0.
                    int curFre = 0;
                    int count = 0;
                    for (int i = 0; i < list.size(); i++) {
                        ScanResult result = list.get(i);
                        if (result.SSID.equals(wifiName)) {
                            curFre = result.frequency;
                            break;
                        }
                    }

                    // count strong networks on a nearby frequency
                    for (int i = 0; i < list.size(); i++) {
                        ScanResult result = list.get(i);
                        Log.d(TAG, result.SSID + " " + result.frequency);
                        // For example, with the current network on 2437 MHz, a network on 2457 is
                        // counted and one on 2462 is not. The current network counts too if its
                        // signal is strong.
                        if (Math.abs(result.frequency - curFre) <= 20) {
                            // Maps the RSSI onto 5 levels (0 to 4); only level 2 or higher counts
                            // as strong.
                            int level = WifiManager.calculateSignalLevel(
                                    result.level, 5);
                            if (level >= 2) {
                                count++;
                            }
                        }
                    }
                    // Three or more strong networks nearby are reported as interference instead of
                    // the caller's reason.
                    if (count >= 3)
                        showNoResponseReason(R.string.error_wifi_disturb);
                    else
                        showNoResponseReason(reasonStr);
                }
            }, filter);
            boolean result = wifiManager.startScan();
            // A false return shows the caller's reason at once, without waiting for scan results.
            if (!result) {// 启动异常
                showNoResponseReason(reasonStr);
            }
        } else {
            showNoResponseReason(reasonStr);
        }
    }

    protected BossListener.OnNoResponseListener mOnNoResponseListener = new BossListener.OnNoResponseListener() {
        @Override
        public void onNoResponse() {
            int reason = ActivityUtil.checkNoResponseReason(getActivity());
            // Any reason other than the Wi-Fi disconnect string is replaced by the camera
            // no-response string.
            if (reason != R.string.error_wifi_disconnect) {
                reason = R.string.error_cam_noresponse;
            }
        }
    };

    @Override
    protected void onChangeUserInfo(int res) {
        super.onChangeUserInfo(res);
    }
}
