package com.welvirix.util;

import android.app.Activity;
import android.net.wifi.ScanResult;

import com.drift.lib.R;
import com.welvirix.broadcastreceiver.ErrCode;
import com.welvirix.broadcastreceiver.NetworkController;
import com.welvirix.broadcastreceiver.NetworkStatus;
import com.welvirix.dialog.WelvirixLoadingDialog;

/**
 * Takes the phone back to a camera's Wi-Fi (an open network) as soon as it is made, with a
 * loading dialog up meanwhile; the OnStatusRes hears how it went.
 */
public class ConnectCamUtil {
    private final WelvirixLoadingDialog mDialog;
    private OnStatusRes mStatusLs;

    public interface OnStatusRes {
        void onSuccess();

        void onFailed();
    }

    public ConnectCamUtil(Activity activity, NetworkController controller, ScanResult camWifi) {
        mDialog = new WelvirixLoadingDialog(activity, R.string.connect_to_camera);
        // Cannot be closed with Back; closeLoadingDialog is what takes it down.
        mDialog.setCancelable(false);
        mDialog.show();
        // The dialog is shown before the task is queued.
        controller.addConnectWiFiTask(2, camWifi.SSID, "", new NetworkController.OnModifyNetworkListener() {
            @Override
            public void onModifyNetwork(ErrCode err, NetworkStatus status) {
                // A result that comes before setStatusLs is called is dropped, so the listener
                // must be set right after construction.
                if (mStatusLs == null)
                    return;
                // Every code except SUCCESS counts as a failure; the dialog stays up either way.
                if (err == ErrCode.SUCCESS)
                    mStatusLs.onSuccess();
                else
                    mStatusLs.onFailed();
            }
        });
    }

    public void setStatusLs(OnStatusRes listener) {
        mStatusLs = listener;
    }

    public void closeLoadingDialog() {
        if (mDialog.isShowing())
            mDialog.dismiss();
    }
}
