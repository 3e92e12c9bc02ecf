package com.welvirix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvirix.standin.CameraTests;
import com.welvirix.standin.CloudServer;
import com.welvirix.standin.RestServer;
import com.welvirix.standin.RoomServer;
import com.welvirix.standin.StandInCamera;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command: starts the program as a phone's launcher does, on the JVM. The stand-ins
 * (two cameras, REST, room and cloud servers) start on 127.0.0.1 (the second camera on 127.0.0.2)
 * and point the welvirix.* settings at themselves before the app's classes read them (the camera
 * settings at the first camera); then the launcher activity of the manifest
 * starts, each activity that the screen in front starts is started in turn (the main looper runs
 * past the delays, as WelcomeActivity's 1.5 s), and the visible views of the last screen are
 * printed. -Dwelvirix.start.png=FILE also writes that screen to a PNG file.
 * Not matched by surefire's default includes; run it with
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/** Looper time with no new activity after which the screen in front counts as settled. */
	private static final Duration SETTLED = Duration.ofSeconds(6);

	@BeforeClass
	public static void standIns() throws Exception {
		startStandIns();
	}

	/** Starts the stand-ins, a second camera (X1) on 127.0.0.2 among them; returns that camera. */
	public static StandInCamera startStandIns() throws Exception {
		CameraTests.camera();
		// Same model and firmware as the first camera, but on its own address.
		StandInCamera second = new StandInCamera("127.0.0.2", StandInCamera.MODEL, StandInCamera.FIRMWARE);
		second.start();
		RestServer.start();
		// The REST server knows the first camera by its serial.
		RestServer.addCamera(StandInCamera.SERIAL);
		RoomServer.start();
		CloudServer.start();
		return second;
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("application: " + app.getClass().getName() + "  package: " + app.getPackageName());
		Activity front = launch();
		System.out.println("screen:      " + front.getClass().getName() + "  title: " + front.getTitle());
		dump(front.getWindow().getDecorView(), "");
		// A dialog has its own window outside the activity's decor view, so it is printed
		// separately.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog:");
			dump(dialog.getWindow().getDecorView(), "  ");
		}
		String png = System.getProperty("welvirix.start.png");
		if (png != null) {
			writePng(front.getWindow().getDecorView(), png);
			System.out.println("written:     " + png);
		}
	}

	/**
	 * Starts the manifest's launcher activity and follows each activity that the screen in front
	 * starts; returns the screen in front once it starts no other.
	 */
	public static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<? extends Activity> front = null;
		while (intent != null) {
			System.out.println("starts:      " + intent.getComponent().getClassName());
			// Follows the platform order. The old screen is paused before the new one is set up
			// and only stopped after it. Only a finishing screen is destroyed; others stay stopped
			// behind.
			ActivityController<? extends Activity> next = Robolectric.buildActivity(activityClass(intent), intent);
			if (front != null) {
				front.pause();
			}
			next.setup();
			if (front != null) {
				front.stop();
				if (front.get().isFinishing()) {
					front.destroy();
				}
			}
			front = next;
			// Null once SETTLED passes with no new start, which ends the loop.
			intent = runUntilStarted(app, SETTLED);
		}
		return front.get();
	}

	/** Runs the main looper, 100 ms at a time, until an activity is started or the time is over. */
	public static Intent runUntilStarted(Application app, Duration time) {
		// With 6 s this is 60 steps, each 100 ms of looper time plus 10 ms of real time.
		for (long ms = 0; ms < time.toMillis(); ms += 100) {
			// Advances the looper's clock, so delayed posts such as WelcomeActivity's 1.5 s run
			// without real waiting.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent started = shadowOf(app).getNextStartedActivity();
			if (started != null) {
				return started;
			}
			try {
				Thread.sleep(10); // the stand-ins answer on their own threads
			} catch (InterruptedException e) {
				// The interrupt flag is restored and the loop keeps going.
				Thread.currentThread().interrupt();
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			// The component has to name an Activity class on the test classpath; otherwise this
			// throws IllegalStateException.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Prints the views that show on the screen, with their ids, texts and sizes. */
	public static void dump(View v, String indent) {
		// A hidden view, or one with no visible area, is skipped along with all its children.
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
		if (v.getId() != View.NO_ID) {
			// Some ids have no resource entry name, so the raw id is printed in hex instead.
			try {
				line.append(" id/").append(v.getResources().getResourceEntryName(v.getId()));
			} catch (RuntimeException e) {
				line.append(" id=0x").append(Integer.toHexString(v.getId()));
			}
		}
		if (v instanceof TextView) {
			line.append(" \"").append(((TextView) v).getText()).append('"');
		}
		if (v.isSelected()) {
			line.append(" selected");
		}
		line.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']');
		System.out.println(line);
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				dump(group.getChildAt(i), indent + "  ");
			}
		}
	}

	private static void writePng(View view, String path) throws Exception {
		// Needs a view that has been laid out, since createBitmap refuses a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
