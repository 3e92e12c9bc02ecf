package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.standin.CameraTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live-stream setup screens: the stream itself is the host's and the camera's. */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamScreensTest {

	@Test
	public void aThirdPartyStreamShowsItsSteps() throws Exception {
		CameraTests.camera();
		OldCamTests.top(BtLiveSearchActivity.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BtLiveSearchActivity.class);
		intent.putExtra("model", "custom");
		intent.putExtra("camType", "X1");
		BtLiveSearchActivity activity = Robolectric.buildActivity(BtLiveSearchActivity.class, intent).setup().get();
		assertEquals(activity.getString(R.string.setup_complete), ((TextView) activity.findViewById(R.id.tv_wait_cam_connect)).getText().toString());
		assertEquals(activity.getString(R.string.Open_3rd_App_for_X_model), ((TextView) activity.findViewById(R.id.tv_try_to_upgrade)).getText().toString());
		activity.findViewById(R.id.tv_back).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void facebookOpensInTheBrowserWithoutTheApp() {
		OldCamTests.top(FacebookStreamActivity.class);
		FacebookStreamActivity activity = Robolectric.buildActivity(FacebookStreamActivity.class).setup().get();
		activity.findViewById(R.id.fb_stream_app_bt).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.parse("http://facebook.com/"), opened.getData());
	}

	@Test
	public void theSettingPageShowsItsAddress() {
		OldCamTests.top(MenuRightCamSettingSetUrlItem.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuRightCamSettingSetUrlItem.class);
		intent.putExtra("URL", "http://127.0.0.1:1/help.html");
		intent.putExtra("TITLE", "Help");
		MenuRightCamSettingSetUrlItem activity = Robolectric.buildActivity(MenuRightCamSettingSetUrlItem.class, intent).setup().get();
		assertEquals("http://127.0.0.1:1/help.html", shadowOf((WebView) activity.findViewById(R.id.wv_main)).getLastLoadedUrl());
		assertEquals("Help", ((TextView) activity.findViewById(R.id.tv_title_text)).getText().toString());
	}
}
