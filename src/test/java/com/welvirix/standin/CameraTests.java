package com.welvirix.standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** What the camera's tests share: one stand-in camera, and waiting on the main looper. */
public final class CameraTests {
	private static StandInCamera camera;

	private CameraTests() {
	}

	/** Starts the stand-in camera once (per class loader) and points the settings at it. */
	public static synchronized StandInCamera camera() throws Exception {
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
		String address = System.getProperty(names[0]);
		for (int i = 0; i < names.length; i++)
			System.setProperty(names[i], shared[i]);
		return address;
	}

	/** Runs the main looper until the condition holds, for at most 30 seconds. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
