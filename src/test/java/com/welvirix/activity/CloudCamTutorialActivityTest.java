/*
 * Drives the camera setup wizard under Robolectric for a cloud camera that setUp creates fresh and
 * passes in the "cloudcamobject" extra. The controller is kept alongside the activity so that one
 * test can click through two cloud-mode steps and then recreate the screen, while the other checks
 * the hand-off to the Wi-Fi wizard.
 */
package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.drift.lib.R;
import com.midenor.cloud.model.CloudCamListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wizard that puts a cloud camera on a router: its steps for the camera's model. */
@RunWith(RobolectricTestRunner.class)
public class CloudCamTutorialActivityTest {
	private CloudCamListItem cam;
	private CloudCamTutorialActivity activity;
	/**
	 * The controller is kept because recreate() needs it; the activity on its own can't be rebuilt
	 * as on a configuration change.
	 */
	private org.robolectric.android.controller.ActivityController<CloudCamTutorialActivity> screen;

	@Before
	public void setUp() throws Exception {
		OldCamTests.cloudLogin();
		// The nanoTime suffix gives each test a serial of its own.
		cam = OldCamTests.cloudCamera("WIZARD-CAM-" + System.nanoTime());
		OldCamTests.top(CloudCamTutorialActivity.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudCamTutorialActivity.class).putExtra("cloudcamobject", cam);
		// setup() runs create, start and resume, so the wizard's first step is laid out before any
		// click.
		screen = Robolectric.buildActivity(CloudCamTutorialActivity.class, intent).setup();
		activity = screen.get();
	}

	@Test
	public void cloudModeShowsTheStepsForTheModel() {
		activity.findViewById(R.id.ll_content1).performClick();
		// Idling the main looper runs the work the click posted, so the next step's text is in the
		// container before the lookup.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNotNull(LinkTests.withText(activity.findViewById(R.id.ll_container), activity.getString(R.string.cloudcam_open_hint_x1)));
		activity.findViewById(R.id.tv_opened).performClick();
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNotNull(LinkTests.withText(activity.findViewById(R.id.ll_container), activity.getString(R.string.cloudcam_connecting_hint_x1)));
		// turned, the screen starts again at its first step
		activity = screen.recreate().get();
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNotNull(activity.findViewById(R.id.ll_content1));
	}

	@Test
	public void manualConnectGoesToTheCameraWifi() {
		activity.findViewById(R.id.ll_content2).performClick();
		// getNextStartedActivity returns the intent this activity started, here the one from the
		// manual-connect click.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WifiDirectTutorialActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(cam.getModel_name(), next.getStringExtra("auto_model"));
	}
}
