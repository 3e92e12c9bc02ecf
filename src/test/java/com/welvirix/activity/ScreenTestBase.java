package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midenor.cloud.ctrl.CloudController;
import com.welvirix.app.WelvirixApp;
import com.welvirix.standin.CloudServer;
import com.welvirix.standin.CloudTests;
import com.welvirix.util.PreferenceUtil;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The older account and community screens, started by their intents against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

	/**
	 * Static so the static helpers reach it; each test's startCloud sets it again.
	 */
	protected static CloudServer server;

	/** The cloud stand-in runs and the app's shared cloud controller holds its host info. */
	@Before
	public void startCloud() throws Exception {
		server = CloudTests.hostInfo();
	}

	/**
	 * Starts the screen by its intent. The host reports it as the top of the app's running task, as
	 * a phone does (the screens read it on resume).
	 */
	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// Reported before the build, because setup() runs through resume, where the screen reads
		// it.
		OldCamTests.top(screen);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent());
	}

	/**
	 * Runs the main looper until the condition holds, its clock moving on as the stand-in's replies
	 * come in (so delayed posts run too).
	 */
	protected static void runUntil(Callable<Boolean> done) throws Exception {
		// About 4000 rounds fit in the 20 s, each moving the looper clock 5 ms. The clock roughly
		// keeps up with wall time, so delayed posts come due.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
			if (done.call())
				return;
			Thread.sleep(5);
		}
		throw new AssertionError("timed out");
	}

	/** Waits until the dialog in front says the text, and returns it. */
	protected static Dialog dialogSaying(String text) throws Exception {
		try {
			runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
					&& hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
		} catch (AssertionError e) {
			// The timeout is thrown again with the front dialog's texts, so a failure shows what
			// was said instead.
			Dialog d = ShadowDialog.getLatestDialog();
			throw new AssertionError("no dialog says " + text + "; in front: "
					+ (d == null ? null : texts(d.getWindow().getDecorView())));
		}
		return ShadowDialog.getLatestDialog();
	}

	protected static boolean hasText(View v, String text) {
		// Matches a part of the text, so the wanted text may sit inside a longer label.
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text))
			return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (hasText(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	/** The texts a view shows, for failure messages. */
	protected static String texts(View v) {
		// Each text ends in "|" so neighbouring texts stay apart in the message.
		if (v instanceof TextView)
			return ((TextView) v).getText() + "|";
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Whether the screen has called finish (its own isFinishing reads the destroyed state). */
	protected static boolean finished(Activity a) {
		return ReflectionHelpers.<Boolean>getField(a, "mFinished");
	}

	protected static Intent nextStarted(Activity a) {
		return shadowOf(a.getApplication()).getNextStartedActivity();
	}

	/** Registers an account on the stand-in and signs the app in, as its sign-in screens do. */
	protected static int signIn(String name, String password) throws Exception {
		CloudController cloud = WelvirixApp.getInstance().getCloudController();
		// An array so the callback can write it. 0 stands for no reply yet, so a reply of 0 would
		// run the wait into its timeout.
		final int[] result = { 0 };
		cloud.userRegister(name, name + "@example.com", password, (r, info) -> result[0] = r);
		// Any result other than 0 goes on to the login, so a name that is already registered still
		// signs in.
		runUntil(() -> result[0] != 0);
		logIn(name, password);
		return cloud.getLoginInfo().getUserId();
	}

	/** Signs the app in with an existing account, as its sign-in screens do. */
	protected static void logIn(String name, String password) throws Exception {
		CloudController cloud = WelvirixApp.getInstance().getCloudController();
		final int[] result = { 0 };
		final String[] session = { null };
		cloud.userLogin(name, password, (r, json) -> {
			result[0] = r;
			session[0] = json;
		});
		runUntil(() -> result[0] != 0);
		// Only result 1 is accepted as a login.
		assertEquals(1, result[0]);
		PreferenceUtil.putString("LoginSesion", session[0]);
		PreferenceUtil.putString("user", name);
		PreferenceUtil.putString("pw", password);
	}

	protected static String unique(String name) {
		// The last 8 digits of nanoTime are appended, e.g. 123456789012 gives name + "56789012",
		// so names differ between calls.
		return name + (System.nanoTime() % 100000000L);
	}
}
