package com.welvirix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.drift.lib.R;
import com.welvirix.define.Intents;
import com.welvirix.dialog.ShowResetPwdDialog;

/**
 * Opened after the camera took a new Wi-Fi password (EXTRA_RESET_WIFI_PWD): it shows the password
 * in ShowResetPwdDialog, whose Wi-Fi line opens the phone's Wi-Fi settings to join the camera
 * again; leaving the hint closes the screen.
 */
public class ComfirmResetWifiHintActivity extends BaseActivity {

	private ShowResetPwdDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String pwd = getIntent().getStringExtra(Intents.EXTRA_RESET_WIFI_PWD);
		// The Wi-Fi line only opens the settings and leaves this screen open, so the user can come
		// back to the password.
		mDialog = new ShowResetPwdDialog(this, R.string.change_pwd, 0, pwd,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
					}
				}, new ShowResetPwdDialog.OnDialogDiss() {
					@Override
					public void onDismiss() {
						// mDialog is assigned before show(), so it is already set by the time this
						// runs.
						mDialog.hide();
						finish();
					}
				});
		mDialog.show();
	}
}
