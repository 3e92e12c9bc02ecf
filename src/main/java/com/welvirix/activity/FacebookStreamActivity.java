/*
 * Shows one button that opens an installed app by its package name, or that site's web page in a
 * browser when the app cannot be launched.
 */
package com.welvirix.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.drift.lib.R;

/**
 * Module:
 * 
 * @Class: FacebookStreamActivity
 * @Description: 打开Facebook应用或网页
 * @extends: BaseActivity
 */
public class FacebookStreamActivity extends BaseActivity
{
	

	Button button;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_smartconfig_wait_cam_coonect_fb);
		button = (Button) findViewById(R.id.fb_stream_app_bt);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				IntentFB();
			}
		});
	}
	public void IntentFB(){

		PackageManager pm = getPackageManager();
		// Returns null when the package is not installed or has no launchable activity, and that
		// case selects the browser fallback.
		Intent appStartIntent = pm.getLaunchIntentForPackage("com.facebook.katana");
		if (null != appStartIntent) {
			// The launch runs as a new task, clears activities above the target and resets the
			// task if needed.
			appStartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(appStartIntent);
			} else {
			Uri uri = Uri.parse("http://facebook.com/");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			it.setData(uri);
			startActivity(it);
			}
	}




}
