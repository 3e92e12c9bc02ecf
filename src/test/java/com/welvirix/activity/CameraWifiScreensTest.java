/*
 * Each test opens one Wi-Fi screen through open, clicks a view and reads the result through next.
 * Together they cover the model picker, the tutorial off and on the camera's Wi-Fi, the tutorial
 * in upgrade mode, the dialog that shows a new Wi-Fi password, and the camera settings screen.
 */
package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Joining a camera's Wi-Fi: the model chosen, the tutorial, and the hint after a new Wi-Fi password. */
@RunWith(RobolectricTestRunner.class)
public class CameraWifiScreensTest {

	/**
	 * setClass overwrites any component on the intent, so callers pass a bare intent carrying only
	 * extras.
	 */
	private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
		OldCamTests.top(screen);
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/**
	 * Gives the class name for an explicit intent and the action for an implicit one such as the
	 * Wi-Fi settings; it fails with a NullPointerException if nothing was started.
	 */
	private static String next(android.app.Activity activity) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		return started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
	}

	@Test
	public void aChosenModelOpensTheCameraFiles() {
		SelectCameraModelActivity activity = open(SelectCameraModelActivity.class, new Intent());
		activity.findViewById(R.id.ll_content2).performClick();
		// Choosing the X1 entry stores "X1-" as the SSID to look for.
		assertEquals("X1-", WelvirixApp.getInstance().getManualSSID());
		assertEquals(WifiDirectFilesNewActivity.class.getName(), next(activity));
	}

	@Test
	public void theTutorialWaitsForTheCameraWifi() {
		WifiDirectTutorialActivity activity = open(WifiDirectTutorialActivity.class, new Intent());
		activity.findViewById(R.id.tv_title3).performClick();
		// Off the camera's Wi-Fi, the click sends the user to the system Wi-Fi settings.
		assertEquals(Settings.ACTION_WIFI_SETTINGS, next(activity));

		// After joining a network named X1-STANDIN, the same click opens the files and the
		// tutorial finishes.
		OldCamTests.onCameraWifi("X1-STANDIN");
		activity.findViewById(R.id.tv_title3).performClick();
		assertEquals(WifiDirectFilesNewActivity.class.getName(), next(activity));
		assertTrue(OldCamTests.finished(activity));
	}

	@Test
	public void anUpgradeGoesOnToTheFirmwareOnceOnTheCameraWifi() {
		OldCamTests.onCameraWifi("X1-STANDIN");
		// The auto, auto_model and isupgrade extras turn the tutorial toward the upgrade screen,
		// carrying the model name, instead of the files.
		WifiDirectTutorialActivity activity = open(WifiDirectTutorialActivity.class,
				new Intent().putExtra("auto", "X1-STANDIN").putExtra("auto_model", "X1").putExtra("isupgrade", true));
		activity.findViewById(R.id.tv_title3).performClick();
		Intent upgrade = shadowOf(activity).getNextStartedActivity();
		assertEquals(CamFirmwareUpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
		assertEquals("X1", upgrade.getStringExtra("ModelName"));
	}

	@Test
	public void theNewWifiPasswordIsShown() {
		ComfirmResetWifiHintActivity activity = open(ComfirmResetWifiHintActivity.class,
				new Intent().putExtra("EXTRA_RESET_WIFI_PWD", "newpass99"));
		// The hint dialog is shown during setup, so it is already the latest dialog.
		Dialog hint = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.settings_updated_restart_to_take_effect, "newpass99"),
				((TextView) hint.findViewById(R.id.tv_pwd)).getText().toString());
		hint.findViewById(R.id.tv_wifi).performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, next(activity));
		// Dismissing the hint is what finishes the screen.
		hint.dismiss();
		assertTrue(OldCamTests.finished(activity));
	}

	@Test
	public void theCameraSettingsShellOpensForTheCamera() {
		// A DeviceInfo with only its model set is enough for the screen to open and show its
		// title.
		com.midenor.boss.model.DeviceInfo cam = new com.midenor.boss.model.DeviceInfo();
		cam.setModelName("X1");
		WifiDirectCamSettingActivity activity = open(WifiDirectCamSettingActivity.class,
				new Intent().putExtra("EXTRA_DIRECTCAM_INFO_OBJECT", cam));
		assertEquals(activity.getString(R.string.cam_setting), ((TextView) activity.findViewById(R.id.tv_title_text)).getText().toString());
	}
}
