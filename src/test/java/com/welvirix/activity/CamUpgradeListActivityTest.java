/*
 * Checks CamUpgradeListActivity's rows for cameras registered with UpdateCheckerNew, using
 * firmware the local CloudServer publishes. The tests register cameras, fetch update info through
 * MainActivity, and write the firmware file under the download path, either whole or cut short.
 * Then they open the list, wait for the rows and click one. Depending on the listing and the file,
 * a click says the firmware is newest, opens the tutorial screen, or offers a download. In the
 * failing case, that download runs through a TaskService built by hand.
 */
package com.welvirix.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.drift.lib.R;
import com.midenor.boss.model.DeviceInfo;
import com.welvirix.standin.CameraTests;
import com.welvirix.standin.StandInCamera;
import com.welvirix.upgrade.UpdateCheckerNew;
import com.welvirix.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The firmware list: the cameras the phone has met, and whether the cloud lists newer firmware for one. */
@RunWith(RobolectricTestRunner.class)
public class CamUpgradeListActivityTest {

	@Test
	public void aCameraWithNoNewerFirmwareIsLatest() throws Exception {
		// The server publishes nothing here, so no newer firmware exists for this camera.
		com.welvirix.standin.CloudServer.start();
		DeviceInfo cam = new DeviceInfo();
		cam.setName("X1-STANDIN");
		cam.setModelName(StandInCamera.MODEL);
		cam.setSerialNumber(StandInCamera.SERIAL);
		cam.setVersion("3010");
		UpdateCheckerNew.addConnectedCamModule(cam);

		OldCamTests.top(CamUpgradeListActivity.class);
		CamUpgradeListActivity activity = Robolectric.buildActivity(CamUpgradeListActivity.class).setup().get();
		ListView list = OldCamTests.find(activity.findViewById(R.id.ll_main), ListView.class);
		// Waits for the row, then clicks the view three parents above the name text, which acts as
		// the row.
		CameraTests.await(() -> LinkTests.withText(list, "X1-STANDIN") != null);
		((android.view.View) LinkTests.withText(list, "X1-STANDIN").getParent().getParent().getParent()).performClick();
		assertEquals(activity.getString(R.string.fireware_is_newst), LinkTests.dialogText());
	}

	/** The row of the camera of this name, or null. */
	private static android.view.View row(ListView list, String name) {
		// getView is asked to build a fresh view each time, so the row returned is not one
		// attached to the list.
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			android.widget.TextView title = row.findViewById(R.id.tv_device_item_name);
			if (title != null && title.getText().toString().equals(name))
				return row;
		}
		return null;
	}

	@Test
	public void firmwareTheCloudListsForTwoModelsIsOffered() throws Exception {
		com.welvirix.standin.CloudServer cloud = com.welvirix.standin.CloudServer.start();
		// Each entry is the model, the camera's version, and the version the cloud publishes for
		// that model.
		String[][] cams = { { "X1", "3010", "3.0.20" }, { "X3", "1000", "1.0.10" } };
		for (String[] c : cams) {
			cloud.publishSoftware(new org.json.JSONObject().put("modal_name", c[0]).put("category", "firmware")
					.put("version", c[2]).put("url", "http://" + cloud.address() + "/fw/" + c[0] + ".zip")
					.put("filename", c[0] + ".zip").put("filesize", 4).put("desc_en", c[0] + " " + c[2]));
			DeviceInfo cam = new DeviceInfo();
			cam.setName(c[0] + "-MINE");
			cam.setModelName(c[0]);
			cam.setVersion(c[1]);
			UpdateCheckerNew.addConnectedCamModule(cam);
		}
		// Fetches the update info from the cloud; the wait then blocks until X3's firmware is
		// known.
		MainActivity.downloadUpdateInfo();
		CameraTests.await(() -> UpdateCheckerNew.getLatestFirmwareInfo("X3") != null);
		// as the older home's download of the listed firmware leaves it
		for (String[] c : cams)
			java.nio.file.Files.write(new java.io.File(FileUtil.getDownloadFWPath(),
					UpdateCheckerNew.getDownloadFileName(UpdateCheckerNew.getLatestFirmwareInfo(c[0]))).toPath(), new byte[4]);

		// The files written above hold all 4 bytes that the listing's filesize gives, so each
		// counts as fully downloaded.
		OldCamTests.top(CamUpgradeListActivity.class);
		CamUpgradeListActivity activity = Robolectric.buildActivity(CamUpgradeListActivity.class).setup().get();
		ListView list = OldCamTests.find(activity.findViewById(R.id.ll_main), ListView.class);
		CameraTests.await(() -> row(list, "X1-MINE") != null && row(list, "X3-MINE") != null);
		// Both models must show the "new" mark.
		for (String[] c : cams)
			assertEquals(android.view.View.VISIBLE, row(list, c[0] + "-MINE").findViewById(R.id.tv_new).getVisibility());
		row(list, "X3-MINE").performClick();
		android.content.Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
		// With the complete file present, clicking X3 goes straight to the tutorial and passes the
		// model name.
		assertEquals(WifiDirectTutorialActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("X3", next.getStringExtra("Modal_name"));
	}

	@Test
	public void aPartlyDownloadedFirmwareIsOfferedAgainAndAFailedDownloadSaysSo() throws Exception {
		com.welvirix.standin.CloudServer cloud = com.welvirix.standin.CloudServer.start();
		cloud.publishSoftware(new org.json.JSONObject().put("modal_name", "GHOST X").put("category", "firmware")
				// nothing listens on port 1, so its download fails
				.put("version", "1.0.10").put("url", "http://127.0.0.1:1/GHOSTX.zip")
				.put("filename", "GHOSTX.zip").put("filesize", 4).put("desc_en", "GHOST X 1.0.10"));
		DeviceInfo cam = new DeviceInfo();
		cam.setName("GHOST-X-HALF");
		cam.setModelName("GHOST X");
		cam.setVersion("1000");
		UpdateCheckerNew.addConnectedCamModule(cam);
		MainActivity.downloadUpdateInfo();
		CameraTests.await(() -> UpdateCheckerNew.getLatestFirmwareInfo("GHOST X") != null);
		// as an interrupted download leaves it
		java.nio.file.Files.write(new java.io.File(FileUtil.getDownloadFWPath(),
				UpdateCheckerNew.getDownloadFileName(UpdateCheckerNew.getLatestFirmwareInfo("GHOST X"))).toPath(), new byte[2]);

		OldCamTests.top(CamUpgradeListActivity.class);
		CamUpgradeListActivity activity = Robolectric.buildActivity(CamUpgradeListActivity.class).setup().get();
		ListView list = OldCamTests.find(activity.findViewById(R.id.ll_main), ListView.class);
		CameraTests.await(() -> row(list, "GHOST-X-HALF") != null);
		row(list, "GHOST-X-HALF").performClick();
		// With only part of the file present, no screen opens; a download offer dialog appears.
		org.junit.Assert.assertNull(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
		android.app.Dialog offer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		offer.findViewById(R.id.tv_confirm).performClick();
		// The service is built by hand so that the intents the app queued with startService
		// actually reach TaskService.
		org.robolectric.android.controller.ServiceController<com.galdetec.download.services.TaskService> transfers =
				Robolectric.buildService(com.galdetec.download.services.TaskService.class).create();
		CameraTests.await(() -> {
			// Each pass delivers every queued service intent to the service, then checks whether a
			// new dialog has replaced the offer and reads the failure text.
			for (android.content.Intent command; (command = org.robolectric.Shadows.shadowOf(activity.getApplication()).getNextStartedService()) != null;)
				transfers.withIntent(command).startCommand(0, 1);
			return org.robolectric.shadows.ShadowDialog.getLatestDialog() != offer
					&& activity.getString(R.string.fail).equals(LinkTests.dialogText());
		});
	}
}
