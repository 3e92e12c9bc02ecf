package com.welvirix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.util.ActivityUtil;
import com.welvirix.util.NetworkUtil2;
import com.welvirix.util.StringUtil2;

/**
 * Connecting the phone to a camera's own Wi-Fi: tells how to turn the camera's Wi-Fi on and sends
 * the user to the phone's Wi-Fi settings until the phone is on a camera's network (the one named
 * "auto" when given). Then it opens the firmware upgrade for the model ("auto_model" or
 * "Modal_name") when "isupgrade" or "Modal_name" asks for it, else the camera's files.
 */
public class WifiDirectTutorialActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_wifi_directcam_open);
		TextView tv_title1 = (TextView) findViewById(R.id.tv_title1);
		tv_title1.setText(R.string.wifi_direct_tutorial_press_menu_btn_to_open_wifi);
		findViewById(R.id.tv_title3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the phone is already on a camera network this goes straight on; otherwise
				// it opens Wi-Fi settings, and the user taps again after coming back.
				if (isOnCamWifi()) {
					gotoCam();
				} else {
					startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
				}
			}
		});
	}

	private boolean isOnCamWifi() {
		String ssid = NetworkUtil2.getCurrentWifiSSID(this);
		if (ssid == null)
			return false;
		// Android wraps a UTF-8 SSID in double quotes, so the quotes are dropped before comparing.
		ssid = ssid.replace("\"", "");
		String camName = getIntent().getStringExtra("auto");
		// A given "auto" name must match exactly. Without it, any camera SSID passes.
		return camName != null ? ssid.equals(camName) : StringUtil2.isWelvirixCamSSid(ssid);
	}

	private void gotoCam() {
		String model = getIntent().getStringExtra("Modal_name");
		// "Modal_name" takes precedence; "auto_model" is used only when "isupgrade" is true.
		if (model == null && getIntent().getBooleanExtra("isupgrade", false))
			model = getIntent().getStringExtra("auto_model");
		if (model != null) {
			Intent intent = new Intent(this, CamFirmwareUpgradeActivity.class);
			intent.putExtra("ModelName", model);
			startActivity(intent);
		} else {
			ActivityUtil.startWifiDirectActivity(this);
		}
		// This screen closes either way once the next one has started.
		finish();
	}
}
