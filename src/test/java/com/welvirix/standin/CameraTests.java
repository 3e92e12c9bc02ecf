package com.welvirix.standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.scheduler.TaskSchedulers;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the camera's tests share: one stand-in camera, files put on a camera, and waiting on the main looper. */
public final class CameraTests {
	/**
	 * One camera per class loader, shared by every test loaded by it.
	 */
	private static StandInCamera camera;

	private CameraTests() {
	}

	/** Starts the stand-in camera once (per class loader) and points the settings at it. */
	public static synchronized StandInCamera camera() throws Exception {
		// Synchronized, with this check, so the camera is started only once.
		if (camera == null) {
			camera = new StandInCamera();
			camera.start();
		}
		return camera;
	}

	/**
	 * Starts another stand-in camera, for a test's own use, and returns its address
	 * ("127.0.0.1:port"); the camera settings stay pointed at the shared one.
	 */
	public static String another() throws Exception {
		camera();
		String[] names = { "welvirix.camera.host", "welvirix.camera.session.port", "welvirix.camera.announce.port" };
		String[] shared = new String[names.length];
		for (int i = 0; i < names.length; i++)
			shared[i] = System.setProperty(names[i], i == 0 ? "" : "0");
		new StandInCamera().start();
		// Read before the restore, while the property holds the new camera's address.
		String address = System.getProperty(names[0]);
		for (int i = 0; i < names.length; i++)
			System.setProperty(names[i], shared[i]);
		return address;
	}

	/**
	 * Puts files of 100 bytes in the 100MEDIA folder of the stand-in camera on this address, through
	 * its session (start, then a put each), as RemoteCam puts files.
	 */
	public static void put(String address, String... names) throws Exception {
		try (Socket session = new Socket(address, Integer.getInteger("welvirix.camera.session.port"))) {
			BufferedReader in = new BufferedReader(new InputStreamReader(session.getInputStream(), StandardCharsets.UTF_8));
			OutputStream out = session.getOutputStream();
			out.write("{\"msg_id\":4097,\"token\":0}\n".getBytes(StandardCharsets.UTF_8));
			// The start reply carries the token in "param", and every put must send it back.
			int token = new JSONObject(in.readLine()).getInt("param");
			for (String name : names) {
				out.write((new JSONObject().put("msg_id", 4107).put("token", token).put("size", 100)
						.put("param", "/tmp/SD0/DCIM/100MEDIA/" + name) + "\n").getBytes(StandardCharsets.UTF_8));
				// The 100 bytes follow the header line and match its "size".
				out.write(new byte[100]);
				in.readLine(); // the reply
				// Both lines are read, so a later put's reply is not taken for this put's
				// notification.
				in.readLine(); // the put's notification
			}
		}
	}

	/**
	 * Lets the app's firmware downloads run through Aria as on a phone: with the storage permissions
	 * that its user grants, free space on the storage (4 GiB), and Aria, which outlives the host's
	 * Application of each test in one JVM, telling only this app (an earlier test's app would take
	 * the events too).
	 */
	public static void ariaDownloads(Application app) throws ReflectiveOperationException {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
		// 1 << 20 blocks of the shadow's 4 KiB give 4 GiB total, free and available.
		ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
		Field observers = TaskSchedulers.class.getDeclaredField("mObservers");
		observers.setAccessible(true);
		((Map<?, ?>) observers.get(TaskSchedulers.getInstance())).clear();
		Aria.download(app).register();
	}

	/** Runs the main looper until the condition holds, for at most 30 seconds. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			// Checked before any round, so a condition that already holds returns without running
			// the looper.
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			// idle() runs only what is due now and never moves the clock. Delayed posts need the
			// clock moved on first, as the upload list test does with idleFor.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
