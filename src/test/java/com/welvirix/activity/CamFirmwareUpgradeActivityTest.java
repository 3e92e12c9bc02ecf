package com.welvirix.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.broadcastreceiver.RemoteCamReceiver;
import com.welvirix.standin.CameraTests;
import com.welvirix.standin.RestServer;
import com.welvirix.standin.StandInCamera;
import com.welvirix.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Firmware: the app fetches what the software list publishes, and the upgrade screen sends it to the camera. */
@RunWith(RobolectricTestRunner.class)
public class CamFirmwareUpgradeActivityTest {
	/**
	 * Where the app's download lands; the first test reads it, the second writes it by hand, and
	 * setUp deletes it.
	 */
	private final File download = new File(FileUtil.getDownloadFWPath(), "X5.zip");
	/**
	 * Single-entry archive holding X5.bin with a short text body, compared byte for byte with the
	 * downloaded file.
	 */
	private byte[] zip;

	@Before
	public void setUp() throws Exception {
		LinkTests.standIns();
		// Drops the receiver's static instance so a receiver from an earlier test is not reused.
		RemoteCamReceiver.setmInstance(null);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(bytes);
		out.putNextEntry(new ZipEntry("X5.bin"));
		out.write("X5 firmware 3.0.20".getBytes(StandardCharsets.UTF_8));
		// Closing finishes the entry and writes the archive's directory; reading the bytes before
		// this would give an incomplete zip.
		out.close();
		zip = bytes.toByteArray();
		// Returns false when there is nothing to delete, which is fine here.
		download.delete();
	}

	/** The upgrade screen as this intent opens it, its upload pressed; that button. */
	private TextView upload(Intent intent) {
		CamFirmwareUpgradeActivity activity = Robolectric.buildActivity(CamFirmwareUpgradeActivity.class, intent).setup().get();
		TextView button = activity.findViewById(R.id.tv_upload_firmware);
		// The click happens before returning, so callers only read the button's state after the
		// upload has begun.
		button.performClick();
		return button;
	}

	@Test
	public void theVersionRowOfACameraWithAnOlderFirmwareSendsItThePublishedOne() throws Exception {
		StandInCamera x5 = new StandInCamera("127.0.0.3", "X5", StandInCamera.FIRMWARE);
		x5.start();
		try {
			RestServer.publishFirmware("X5", "3.0.20", zip);
			WelvirixApp app = WelvirixApp.getInstance();
			CameraTests.ariaDownloads(app);
			app.checkCameraFirmwareVersion();
			// The published "3.0.20" is expected to come back as 3020, the digits without their
			// dots.
			CameraTests.await(() -> app.getLatestDownloadedVersion("X5") == 3020);
			assertArrayEquals(zip, Files.readAllBytes(download.toPath()));

			// the camera's Link settings, as the device list's settings button opens them
			OldCamTests.top(LinkCamDetailActivity.class);
			Intent intent = new Intent(app, LinkCamDetailActivity.class);
			intent.putExtra("LINK_CAM_IP", "127.0.0.3");
			intent.putExtra("LINK_CAM_SERIAL_NUM", x5.serial());
			LinkCamDetailActivity settings = Robolectric.buildActivity(LinkCamDetailActivity.class, intent).setup().get();
			ListView list = OldCamTests.find(settings.findViewById(R.id.ll_mainsub), ListView.class);
			String version = settings.getString(R.string.version);
			// The version row only appears once the screen has heard from the camera, so its
			// presence is polled.
			CameraTests.await(() -> OldCamTests.row(list, version) != null);
			OldCamTests.row(list, version).performClick();
			Intent upgrade = shadowOf(app).getNextStartedActivity();
			assertEquals(CamFirmwareUpgradeActivity.class.getName(), upgrade.getComponent().getClassName());

			TextView button = upload(upgrade);
			// Upload first disables the button; it is pressed again only when it is enabled and
			// reads start_upgrade.
			CameraTests.await(() -> button.isEnabled() && button.getText().toString().equals(app.getString(R.string.start_upgrade)));
			button.performClick();
			LinkTests.confirm();
			// Runs the tasks the confirmation posted to the main looper, so the upload happens
			// before the checks.
			shadowOf(Looper.getMainLooper()).idle();
			String host = System.getProperty("welvirix.camera.host");
			assertEquals("X5 firmware 3.0.20", LinkTests.page("127.0.0.3" + host.substring(host.indexOf(':')), "/tmp/SD0/X5.bin"));
			Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(LinkMainActivity.class.getName(), home.getComponent().getClassName());
		} finally {
			x5.stop();
		}
	}

	@Test
	public void anAbsentCameraLetsTheUploadBeTriedAgain() throws Exception {
		// This test supplies a downloaded zip; the test below runs the same absent-camera upload
		// without one.
		FileOutputStream out = new FileOutputStream(download);
		out.write(zip);
		out.close();
		TextView button = uploadToAnAbsentCamera();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.upload), button.getText().toString());
	}

	@Test
	public void anUploadWithoutADownloadedFirmwareLetsTheUploadBeTriedAgain() throws Exception {
		uploadToAnAbsentCamera();
	}

	/** Presses upload for an X5 while the connected camera is absent, and waits until it may be pressed again. */
	private TextView uploadToAnAbsentCamera() throws Exception {
		// The connected camera IP differs from the CamIP the screen is opened with.
		WelvirixApp.getInstance().setConnectCamIP("127.0.0.2");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CamFirmwareUpgradeActivity.class);
		intent.putExtra("CamIP", "127.0.0.1");
		intent.putExtra("ModelName", "X5");
		TextView button = upload(intent);
		// Disabled straight after the press, then polled until it can be pressed again.
		assertFalse(button.isEnabled());
		CameraTests.await(button::isEnabled);
		return button;
	}
}
