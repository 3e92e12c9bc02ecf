package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.drift.lib.R;
import com.midenor.boss.model.BossDefine;
import com.midenor.cloud.ctrl.CloudController;
import com.welvirix.app.WelvirixApp;
import com.welvirix.standin.CameraTests;
import com.welvirix.standin.StandInCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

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
		// With the "custom" model the screen shows the finished-setup text and the third-party
		// steps, and its back button returns to MainActivity.
		assertEquals(activity.getString(R.string.setup_complete), ((TextView) activity.findViewById(R.id.tv_wait_cam_connect)).getText().toString());
		assertEquals(activity.getString(R.string.Open_3rd_App_for_X_model), ((TextView) activity.findViewById(R.id.tv_try_to_upgrade)).getText().toString());
		activity.findViewById(R.id.tv_back).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Two channels, the older connected to a camera of the test's own (127.0.0.6, announcing to the
	 * app): while it streams, that channel's post is the live one and the "drift" search stops its
	 * countdown without the failure dialog; with the stream stopped, no live post is found.
	 */
	@Test
	public void theStreamingCamerasChannelIsFoundLive() throws Exception {
		int user = OldCamTests.cloudLogin();
		// A nanoTime suffix gives a serial this run has not registered before.
		StandInCamera own = new StandInCamera("127.0.0.6", StandInCamera.MODEL, StandInCamera.FIRMWARE, "LIVE-CAM-" + System.nanoTime());
		own.start();
		try {
			CloudController cloud = WelvirixApp.getInstance().getCloudController();
			String camera = OldCamTests.cloudCamera(own.serial()).getCamera_id();
			// Arrays let the callbacks write results; 0 means no reply yet.
			int[] channel = new int[2], post = new int[2], result = { 0 };
			for (int i = 0; i < 2; i++) {
				// A final copy of i for the callback.
				int n = i;
				cloud.createChannel("", "Channel " + n, (code, id, postId) -> {
					channel[n] = id;
					post[n] = postId;
				});
				// Waiting for each post before creating the next channel makes channel[0] the
				// older one.
				CameraTests.await(() -> post[n] > 0);
			}
			cloud.connectChannel(camera, "" + channel[0], code -> result[0] = code);
			CameraTests.await(() -> result[0] != 0);
			// Starts the stream only after the camera is connected to the first channel.
			streamMode(camera, 1);

			OldCamTests.top(BtLiveSearchActivity.class);
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), BtLiveSearchActivity.class)
					.putExtra("model", "drift").putExtra("camType", "X1");
			BtLiveSearchActivity activity = Robolectric.buildActivity(BtLiveSearchActivity.class, intent).setup().get();
			// Each step advances the main looper one simulated second. The 100 ms real sleep gives
			// the camera and network threads time to deliver.
			for (int second = 0; second < 45; second++) { // the camera announces its stream once a second
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				Thread.sleep(100);
			}
			// No failure dialog was shown, and the countdown text is still set.
			assertNull(ShadowDialog.getLatestDialog());
			assertNotEquals("", ((TextView) activity.findViewById(R.id.tv_time_cnt)).getText().toString());
			assertEquals(post[0], livePost(user));
			streamMode(camera, 0);
			// After the stream stops, no live post is found, so livePost returns -1.
			assertEquals(-1, livePost(user));
		} finally {
			// The own camera is stopped even when an assertion fails.
			own.stop();
		}
	}

	/** Starts (1) or stops (0) a cloud camera's stream through the cloud, by BossController's command path. */
	private static void streamMode(String camera, int mode) throws InterruptedException {
		int[] result = { 0 };
		WelvirixApp.getInstance().getCloudController().camCtrl(camera,
				BossDefine.SET_STREAM_MODE.substring(("http://" + BossDefine.HOST).length()) + mode, 0, 0,
				(code, p1, p2, body) -> result[0] = code);
		CameraTests.await(() -> result[0] != 0);
		// The controller reported code 1 for the command.
		assertEquals(1, result[0]);
	}

	/** The id of the user's newest live post (category 701), as the search asks for it (not from the cache), or -1. */
	private static int livePost(int user) throws InterruptedException {
		int[] found = { 0 };
		WelvirixApp.getInstance().getNetdiskController().fetchPublishedPostListLatest(user, -1, null, 701, 1, 1,
				(code, posts, total) -> found[0] = posts == null || posts.isEmpty() ? -1 : posts.get(0).getId());
		CameraTests.await(() -> found[0] != 0);
		return found[0];
	}

	@Test
	public void facebookOpensInTheBrowserWithoutTheApp() {
		OldCamTests.top(FacebookStreamActivity.class);
		FacebookStreamActivity activity = Robolectric.buildActivity(FacebookStreamActivity.class).setup().get();
		activity.findViewById(R.id.fb_stream_app_bt).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		// Without the Facebook app installed, the button opens this address in a viewer.
		assertEquals(Uri.parse("http://facebook.com/"), opened.getData());
	}

	@Test
	public void theSettingPageShowsItsAddress() {
		OldCamTests.top(MenuRightCamSettingSetUrlItem.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuRightCamSettingSetUrlItem.class);
		intent.putExtra("URL", "http://127.0.0.1:1/help.html");
		intent.putExtra("TITLE", "Help");
		MenuRightCamSettingSetUrlItem activity = Robolectric.buildActivity(MenuRightCamSettingSetUrlItem.class, intent).setup().get();
		// The WebView shadow records the URL it was asked to load without fetching it, so the
		// unreachable address is enough.
		assertEquals("http://127.0.0.1:1/help.html", shadowOf((WebView) activity.findViewById(R.id.wv_main)).getLastLoadedUrl());
		assertEquals("Help", ((TextView) activity.findViewById(R.id.tv_title_text)).getText().toString());
	}
}
