/*
 * Tests WifiDirectCamSettingNewActivity against the shared StandInCamera over its Wi-Fi, with a
 * camera session set up before each test. open builds the screen with a DeviceInfo2 naming the
 * camera model and waits for the speaker volume row. row and value read a settings row by its
 * label. One test sets the volume on the camera, sees it on screen, changes it on screen, and
 * reopens to read it back. The other changes the volume, presses back before the camera answers,
 * and confirms the save question.
 */
package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brisavio.remotecam.model.DeviceInfo2;
import com.drift.lib.R;
import com.welvirix.standin.CameraTests;
import com.welvirix.standin.StandInCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The camera's settings over its Wi-Fi: one changed on the camera and read back; one saved on leaving. */
@RunWith(RobolectricTestRunner.class)
public class WifiDirectCamSettingNewActivityTest {
	/**
	 * Replaced on each call to open, so row and value read the latest screen.
	 */
	private WifiDirectCamSettingNewActivity activity;

	@Before
	public void setUp() throws Exception {
		CameraTests.camera();
		OldCamTests.onCameraWifi(StandInCamera.MODEL + "-STANDIN");
		OldCamTests.top(WifiDirectCamSettingNewActivity.class);
		OldCamTests.cameraSession();
	}

	private void open() throws Exception {
		// Only the model name is given to the screen.
		DeviceInfo2 cam = new DeviceInfo2(new org.json.JSONObject().put("model_name", StandInCamera.MODEL));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WifiDirectCamSettingNewActivity.class);
		intent.putExtra("EXTRA_DIRECTCAM_INFO_OBJECT", cam);
		activity = Robolectric.buildActivity(WifiDirectCamSettingNewActivity.class, intent).setup().get();
		// The speaker volume row appearing shows that the settings have loaded.
		CameraTests.await(() -> row(R.string.speaker_vol) != null);
	}

	/** The settings row whose label is this string, or null. */
	private View row(int label) {
		return OldCamTests.row(OldCamTests.find(activity.findViewById(R.id.ll_mainsub), ListView.class), activity.getString(label));
	}

	private String value(int label) {
		// row returns null for a missing label, so this throws; call it only after open has
		// waited.
		return ((TextView) row(label).findViewById(R.id.tv_righttext)).getText().toString();
	}

	@Test
	public void aChangedSettingIsReadBack() throws Exception {
		String cam = System.getProperty("welvirix.camera.host");
		// Sets value 2 on the camera before opening, so the screen must read it from the camera;
		// it shows as item_med.
		LinkTests.page(cam, "/api/set?key=speaker_volume&value=2");
		open();
		assertEquals(activity.getString(R.string.item_med), value(R.string.speaker_vol));
		row(R.string.speaker_vol).performClick();
		// Item 0 makes the camera report speaker_volume "0", shown as item_off after reopening.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		CameraTests.await(() -> LinkTests.page(cam, "/api/setting").contains("\"speaker_volume\":\"0\""));
		activity.finish();

		open();
		assertEquals(activity.getString(R.string.item_off), value(R.string.speaker_vol));
		// Puts the shared camera back to 2 for later tests.
		LinkTests.page(cam, "/api/set?key=speaker_volume&value=2");
	}

	@Test
	public void aChangeSavedFromTheBackQuestionEndsTheScreen() throws Exception {
		open();
		row(R.string.speaker_vol).performClick();
		// Item 1; once saved, the camera reports speaker_volume "1".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// back before the camera's answer, so the change still counts as unsaved
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(activity.getString(R.string.save_modified_setting), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The positive button saves the change and the screen finishes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		CameraTests.await(() -> OldCamTests.finished(activity));
		String cam = System.getProperty("welvirix.camera.host");
		assertTrue(LinkTests.page(cam, "/api/setting").contains("\"speaker_volume\":\"1\""));
		// Puts the shared camera back to 2 for later tests.
		LinkTests.page(cam, "/api/set?key=speaker_volume&value=2");
	}
}
