package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.standin.CameraTests;
import com.welvirix.standin.StandInCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


/** A camera's settings, opened from the device list: read, changed, the card formatted, the settings reset. */
@RunWith(RobolectricTestRunner.class)
public class LinkCamSettingActivityTest {
	/**
	 * A file on the camera's card: it must be present before formatting and gone after.
	 */
	private static final String PHOTO = "/DCIM/100MEDIA/PHOT0001.JPG";
	private String cam;
	/**
	 * Both activity and list are set only by open, so row and value need an open call first.
	 */
	private LinkCamSettingActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		LinkTests.standIns();
		cam = LinkTests.ownCamera();
		// Resetting before each test lets aChangedSettingIsReadBack expect item_140_o as the
		// starting field of view.
		LinkTests.camera(cam, "reset");
		WelvirixApp.getInstance().checkCameraFirmwareVersion();
	}

	/** Opens the screen as the device list's settings button does; the system lists it as the running task. */
	private void open(String address) {
		OldCamTests.top(LinkCamDetailActivity.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkCamDetailActivity.class);
		intent.putExtra("LINK_CAM_IP", address);
		intent.putExtra("LINK_CAM_SERIAL_NUM", StandInCamera.SERIAL);
		activity = Robolectric.buildActivity(LinkCamDetailActivity.class, intent).setup().get();
		list = OldCamTests.find(activity.findViewById(R.id.ll_mainsub), ListView.class);
	}

	/** The row whose label is this string, or null. */
	private View row(int label) {
		// Rows are matched by their localized label text, so a renamed string changes what row
		// finds.
		return OldCamTests.row(list, activity.getString(label));
	}

	private String value(int label) {
		// This throws if the row is absent; use row for absence checks.
		return ((TextView) row(label).findViewById(R.id.tv_righttext)).getText().toString();
	}

	private void openAndWait() throws Exception {
		open(cam);
		// Rows appear only once the settings have loaded, so the field-of-view row is the sign
		// that loading has finished.
		CameraTests.await(() -> row(R.string.fov) != null);
	}

	@Test
	public void aChangedSettingIsReadBack() throws Exception {
		openAndWait();
		assertEquals(activity.getString(R.string.item_140_o), value(R.string.fov));
		row(R.string.fov).performClick();
		// Item 1 is the second choice, which the camera stores as "115".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		CameraTests.await(() -> LinkTests.camera(cam, "setting").optString("fov").equals("115"));
		// the camera's bitrate unit is eight times the list's
		row(R.string.video_bit_rate).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		CameraTests.await(() -> LinkTests.camera(cam, "setting").optString("video_bitrate").equals("1000000"));
		// Reopening shows that the values come back from the camera and not from the old view.
		activity.finish();

		openAndWait();
		assertEquals(activity.getString(R.string.item_115_o), value(R.string.fov));
		assertEquals(activity.getString(R.string.item_low), value(R.string.video_bit_rate));
		assertEquals(StandInCamera.SERIAL, value(R.string.serial_number));
	}

	@Test
	public void aChangeTheCameraNoLongerTakesIsNotSaved() throws Exception {
		// The nanoTime suffix keeps this serial distinct from the shared camera's.
		StandInCamera gone = new StandInCamera("127.0.0.8", StandInCamera.MODEL, StandInCamera.FIRMWARE, "GONE-CAM-" + System.nanoTime());
		gone.start();
		open(StandInCamera.host(gone.serial()));
		CameraTests.await(() -> row(R.string.fov) != null);
		// The camera is stopped only after the list has loaded, so the later write has nothing to
		// reach.
		gone.stop();
		row(R.string.fov).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The choice dialog must be gone and a message dialog must show save_fail.
		CameraTests.await(() -> !(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog)
				&& activity.getString(R.string.save_fail).equals(LinkTests.dialogText()));
	}

	@Test
	public void aReloadedListShowsEachSettingOnce() throws Exception {
		openAndWait();
		int rows = list.getAdapter().getCount();
		// Closing the menu reloads the list, and an unchanged count means no row was added twice.
		activity.mSettingChange.onMenuClose();
		LinkTests.settle();
		assertEquals(rows, list.getAdapter().getCount());
	}

	@Test
	public void formatsTheCardAndResetsTheSettings() throws Exception {
		// Field of view 90 differs from the reset value, so the later "0" proves the reset reached
		// the camera.
		LinkTests.camera(cam, "set?key=fov&value=90");
		assertFalse(LinkTests.page(cam, PHOTO).isEmpty());
		openAndWait();
		row(R.string.format_card).performClick();
		LinkTests.confirm();
		CameraTests.await(() -> LinkTests.page(cam, PHOTO).isEmpty());

		row(R.string.link_reset_setting).performClick();
		LinkTests.confirm();
		CameraTests.await(() -> LinkTests.camera(cam, "setting").optString("fov").equals("0"));
	}

	@Test
	public void theLatestFirmwareOrAnAbsentCameraChangesNothing() throws Exception {
		openAndWait();
		row(R.string.version).performClick();
		assertEquals(activity.getString(R.string.Current_version_is_the_latest_one), LinkTests.dialogText());

		// Port 1 on loopback gives an address that yields no settings: no rows load, yet the
		// screen stays open.
		open("127.0.0.1:1");
		LinkTests.settle();
		assertNull(row(R.string.fov));
		assertFalse(activity.isFinishing());
	}
}
