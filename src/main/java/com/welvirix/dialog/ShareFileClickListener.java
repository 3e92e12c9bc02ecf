/*
 * Shares a cached file only while the phone is on a network other than the camera's, showing a
 * cancelable loading dialog meanwhile. When the current SSID is known and is not a camera SSID, it
 * shares at once. Otherwise it asks the dialog's NetworkController to reconnect to the Wi-Fi saved
 * at login and shares on success. On failure it shows a camera-connection dialog whose settings
 * button opens system Wi-Fi settings.
 */
package com.welvirix.dialog;

import android.content.Intent;
import android.provider.Settings;

import com.drift.lib.R;
import com.welvirix.broadcastreceiver.ErrCode;
import com.welvirix.broadcastreceiver.NetworkController;
import com.welvirix.broadcastreceiver.NetworkStatus;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.NetworkUtil2;
import com.welvirix.util.PreferenceUtil;
import com.welvirix.util.StringUtil2;
import com.zenlaren.GoProController.HTMLFile;

class ShareFileClickListener implements InviteFriendDialog.DiaLogClickFun {
	final HTMLFileViewDialog dialog;
	final HTMLFile data;

	ShareFileClickListener(final HTMLFileViewDialog dialog, final HTMLFile data) {
		this.dialog = dialog;
		this.data = data;
	}

	@Override
	public void onClick(final int pos) {
		dialog.dlg = new WelvirixLoadingDialog(dialog.mContext, R.string.loading);
		dialog.dlg.setCancelable(true);
		dialog.dlg.show();
		String rawssid = PreferenceUtil.getString("lastWifiInLogin");

		// A null current SSID also takes the reconnect path, which needs setNetworkController to
		// have been called on the dialog.
		if (NetworkUtil2.getCurrentWifiSSID(dialog.mContext) != null && !StringUtil2.isWelvirixCamSSid(NetworkUtil2.getCurrentWifiSSID(dialog.mContext))) {
			dialog._share(dialog.getCachePath(data), pos);
		} else {

			dialog.mNetStatusReceiver.addConnectConfiguredWiFiTask(1, rawssid, "", new NetworkController.OnModifyNetworkListener() {
				@Override
				public void onModifyNetwork(ErrCode errorCode, NetworkStatus status) {
					// The loading dialog is dismissed here only while the activity is alive; on
					// the direct path it stays up until the dialog's onStart, onStop or
					// closeLoading closes it.
					if (!dialog.mContext.isFinishing()) {
						if (dialog.dlg != null) {
							dialog.dlg.dismiss();
						}
					}

					if (errorCode == ErrCode.SUCCESS) {
						dialog._share(dialog.getCachePath(data), pos);
					} else {
						AlertDialogHelper.showWelvirixConnectCamFailedDialog(dialog.mContext, R.drawable.p_icon_warning, dialog.mContext.getResources().getString(
								R.string.connect_camera_fail_dialog_hint), 0, new WelvirixConnectCamFailedDialog.OnBtnClick() {
							@Override
							public void onSettings() {
								final Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
								dialog.mContext.startActivity(intent);
							}

							@Override
							public void onPwdBtn() {
							}
						});
					}
				}
			});

		}
	}
}
