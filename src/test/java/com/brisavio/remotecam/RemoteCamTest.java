/*
 * Runs RemoteCam under Robolectric. setUp calls CameraTests.camera(), builds a RemoteCam on the
 * application context, and records every channel callback in events. Each test issues commands and
 * then blocks in next until an event of the type it expects arrives. next removes the event it
 * returns, so a later wait on the same type sees only a newer event. tearDown stops the session
 * after every test.
 */
package com.brisavio.remotecam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brisavio.remotecam.model.AllCurrentSettings;
import com.brisavio.remotecam.model.DeviceInfo2;
import com.welvirix.standin.CameraTests;
import com.welvirix.standin.StandInCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** RemoteCam's session with the stand-in camera, and the events it reports. */
@RunWith(RobolectricTestRunner.class)
public class RemoteCamTest {
	/** Each event: rval, type, payload, first argument. */
	private final List<Object[]> events = new CopyOnWriteArrayList<Object[]>();
	private RemoteCam cam;

	@Before
	public void setUp() throws Exception {
		CameraTests.camera();
		cam = new RemoteCam(RuntimeEnvironment.getApplication(), null);
		// Keeps the first argument only, or null when there is none; setConnectivity(3) is chained
		// on what setChannelListener returns.
		cam.setChannelListener((rval, type, payload, args) ->
				events.add(new Object[] { rval, type, payload, args.length > 0 ? args[0] : null })).setConnectivity(3);
	}

	@After
	public void tearDown() {
		cam.stopSession();
	}

	/** Waits for the next event of the type and gives it. */
	private Object[] next(int type) throws InterruptedException {
		// Blocks through CameraTests.await until some recorded event has the type;
		// CopyOnWriteArrayList lets the callbacks append while this stream reads.
		CameraTests.await(() -> events.stream().anyMatch(e -> (Integer) e[1] == type));
		// Takes the earliest matching event in recorded order.
		Object[] event = events.stream().filter(e -> (Integer) e[1] == type).findFirst().get();
		// Arrays compare by identity, so this removes exactly the event returned and leaves any
		// other of the same type.
		events.remove(event);
		return event;
	}

	@Test
	public void settingChangedIsReadBack() throws Exception {
		// The name and value are passed with their JSON quotes included.
		cam.setSetting("\"wifi_frequency\"", "\"1\"");
		assertEquals(0, next(4097)[0]);
		assertEquals(0, next(4108)[0]);
		cam.getAllSettings();
		// The value set above comes back as 1 in the payload of the type 4106 event.
		assertEquals(1, ((AllCurrentSettings) next(4106)[2]).getWifi_frequency());
		cam.getDevInfo();
		assertEquals(StandInCamera.MODEL, ((DeviceInfo2) next(4113)[2]).getModelName());
	}

	@Test
	public void listsAndDeletesFiles() throws Exception {
		// In the Java source "\\/" is a backslash followed by a slash, so each slash of the path
		// reaches RemoteCam escaped.
		cam.listDir("\\/tmp\\/SD0\\/DCIM\\/");
		Object[] top = next(4101);
		// The top-level listing reports first argument "0" and the folder listing below reports
		// "1".
		assertEquals("0", top[3]);
		assertTrue(top[2].toString().contains("100MEDIA"));
		String folder = "\\/tmp\\/SD0\\/DCIM\\/" + "100MEDIA/" + "\\/";
		cam.listDir(folder);
		Object[] files = next(4101);
		assertEquals("1", files[3]);
		assertTrue(files[2].toString().contains("VIDE0002.MP4"));

		cam.deleteFile("100MEDIA/VIDE0002.MP4");
		// The first delete gives rval 0, the listing then no longer contains the file, and a
		// second delete of the same file gives -26.
		assertEquals(0, next(4099)[0]);
		cam.listDir(folder);
		assertFalse(next(4101)[2].toString().contains("VIDE0002.MP4"));
		cam.deleteFile("100MEDIA/VIDE0002.MP4");
		assertEquals(-26, next(4099)[0]);
	}

	@Test
	public void firmwareIsPutUnzippedAndBurnt() throws Exception {
		// A temporary zip holding one entry, X1.bin, of 100000 zero bytes.
		File zip = File.createTempFile("firmware", ".zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("X1.bin"));
		out.write(new byte[100000]);
		out.close();
		cam.openUploadTCP();
		assertEquals(0, next(40)[0]);
		cam.putFile(zip.getPath(), "/tmp/SD0/X1.zip");
		CameraTests.await(() -> events.stream().anyMatch(e -> "unzip_file_complete".equals(e[2])));
		// reduce keeps the last type 516 event; its payload must be 100.
		assertEquals(100, events.stream().filter(e -> (Integer) e[1] == 516).reduce((a, b) -> b).get()[2]);
		assertEquals("put_file_complete", next(4100)[2]);
		// Burns the unzipped X1.bin path, not the zip that was uploaded.
		cam.burnFW("/tmp/SD0/X1.bin");
		assertEquals(0, next(4105)[0]);
		zip.delete();
	}

	@Test
	public void bluetoothWithoutCameraFailsAfterTimeout() throws Exception {
		List<Integer> ids = new CopyOnWriteArrayList<Integer>();
		cam.addListener((msgId, token) -> ids.add(msgId));
		cam.setConnectivity(2);
		cam.setBtDeviceAddr("00:11:22:33:44:55");
		// With the timeout set to 5, no message may arrive after 4 s of main-looper time, and
		// exactly one, 132, after 6 s in all.
		cam.ble_connection_timeout = 5;
		cam.connectToRemote();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(ids.isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(Arrays.asList(132), ids);
		cam.disConnectBt();
	}
}
