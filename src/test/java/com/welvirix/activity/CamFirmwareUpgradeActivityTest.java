package com.welvirix.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.broadcastreceiver.RemoteCamReceiver;
import com.welvirix.standin.CameraTests;
import com.welvirix.standin.RestServer;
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
	private final File download = new File(FileUtil.getDownloadFWPath(), "X5.zip");
	private byte[] zip;

	@Before
	public void setUp() throws Exception {
		LinkTests.standIns();
		RemoteCamReceiver.setmInstance(null);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(bytes);
		out.putNextEntry(new ZipEntry("X5.bin"));
		out.write("X5 firmware 3.0.20".getBytes(StandardCharsets.UTF_8));
		out.close();
		zip = bytes.toByteArray();
		download.delete();
	}

	private TextView upload() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CamFirmwareUpgradeActivity.class);
		intent.putExtra("CamIP", "127.0.0.1");
		intent.putExtra("ModelName", "X5");
		CamFirmwareUpgradeActivity activity = Robolectric.buildActivity(CamFirmwareUpgradeActivity.class, intent).setup().get();
		TextView button = activity.findViewById(R.id.tv_upload_firmware);
		button.performClick();
		return button;
	}

	@Test
	public void downloadsThePublishedFirmwareAndSendsItToTheCamera() throws Exception {
		RestServer.publishFirmware("X5", "3.0.20", zip);
		WelvirixApp app = WelvirixApp.getInstance();
		CameraTests.ariaDownloads(app);
		app.checkCameraFirmwareVersion();
		CameraTests.await(() -> app.getLatestDownloadedVersion("X5") == 3020);
		assertArrayEquals(zip, Files.readAllBytes(download.toPath()));

		TextView button = upload();
		CameraTests.await(() -> button.isEnabled() && button.getText().toString().equals(app.getString(R.string.start_upgrade)));
		button.performClick();
		LinkTests.confirm();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("X5 firmware 3.0.20", LinkTests.page(System.getProperty("welvirix.camera.host"), "/tmp/SD0/X5.bin"));
		Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LinkMainActivity.class.getName(), home.getComponent().getClassName());
	}

	@Test
	public void anAbsentCameraLetsTheUploadBeTriedAgain() throws Exception {
		FileOutputStream out = new FileOutputStream(download);
		out.write(zip);
		out.close();
		WelvirixApp.getInstance().setConnectCamIP("127.0.0.2");
		TextView button = upload();
		assertFalse(button.isEnabled());
		CameraTests.await(button::isEnabled);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.upload), button.getText().toString());
	}
}
