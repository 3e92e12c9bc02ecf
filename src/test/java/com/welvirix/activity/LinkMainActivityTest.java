package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drift.lib.R;
import com.welvirix.StartApp;
import com.welvirix.standin.CameraTests;
import com.welvirix.standin.StandInCamera;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The program started from its launcher, as the start command does: the home screen and its three tabs. */
@RunWith(RobolectricTestRunner.class)
public class LinkMainActivityTest {
	/**
	 * Shared by every test in the class, and stopped once after all of them.
	 */
	private static StandInCamera second;
	private Activity home;

	@BeforeClass
	public static void standIns() throws Exception {
		second = StartApp.startStandIns();
	}

	@AfterClass
	public static void stopTheSecondCamera() {
		second.stop();
	}

	@Before
	public void launch() {
		home = StartApp.launch();
	}

	@Test
	public void launcherOpensTheHomeScreenWithThreeTabsTheDeviceTabSelected() {
		assertEquals(LinkMainActivity.class, home.getClass());
		// The tab bar's first child holds one view per tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tab)).getChildAt(0);
		assertEquals(3, tabs.getChildCount());
		assertTrue(hasText(tabs.getChildAt(0), home.getString(R.string.link_Home)));
		assertTrue(hasText(tabs.getChildAt(1), home.getString(R.string.link_Device)));
		assertTrue(hasText(tabs.getChildAt(2), home.getString(R.string.link_My)));
		assertTrue(tabs.getChildAt(1).isSelected());
		// Index 1 is the device tab, matching the selected second tab view.
		assertEquals(1, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
	}

	@Test
	public void deviceTabListsTheCamerasHeardOnTheNetworkEachRowItsOwn() throws Exception {
		RecyclerView list = home.findViewById(R.id.rv_list);
		// Both rows must be present in the same poll, since rows are looked up afresh each time.
		CameraTests.await(() -> cameraRow(list, "127.0.0.1") != null && cameraRow(list, "127.0.0.2") != null);
		assertTrue(hasText(cameraRow(list, "127.0.0.2"), home.getString(R.string.cam_is_online)));

		Intent detail = null;
		// At most 100 tries, each a click followed by up to 100 ms of waiting for a started
		// activity. If none starts, detail stays null and the next line fails.
		for (int i = 0; i < 100 && detail == null; i++) { // its settings open once its status is in
			LinkTests.withText(cameraRow(list, "127.0.0.2"), home.getString(R.string.cam_setting)).performClick();
			detail = StartApp.runUntilStarted(home.getApplication(), Duration.ofMillis(100));
		}
		assertEquals("127.0.0.2", detail.getStringExtra("LINK_CAM_IP"));
		assertEquals(second.serial(), detail.getStringExtra("LINK_CAM_SERIAL_NUM"));
	}

	/** The device list's row of the camera at this address, or null. */
	private static View cameraRow(RecyclerView list, String address) {
		// findViewByPosition can return null for a position that was not laid out, so null rows
		// are skipped.
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			View row = LinkTests.row(list, i);
			if (row != null && LinkTests.withText(row, address) != null) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void homeTabCallsNoCameraWhenNoneIsOnline() {
		select(0);
		home.findViewById(R.id.rl_call).performClick();
		assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				home.getString(R.string.cam_is_offline)));
	}

	@Test
	public void myTabAsksALoggedOutUserToLogIn() {
		select(2);
		View name = home.findViewById(R.id.tv_name);
		assertTrue(hasText(name, home.getString(R.string.Log_in)));
		// The login screen is started through the application, so the application's shadow is the
		// one read.
		home.findViewById(R.id.rl_name).performClick();
		assertEquals(LinkLoginActivity.class.getName(),
				shadowOf(home.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	private void select(int tab) {
		((ViewGroup) ((ViewGroup) home.findViewById(R.id.tab)).getChildAt(0)).getChildAt(tab).performClick();
		// Runs the work the tab click posted to the main looper, so the chosen tab's views are
		// shown before the test reads them.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static boolean hasText(View v, String text) {
		// A matching TextView counts only if it is shown. contentEquals compares the text to any
		// CharSequence, such as a styled one.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v.isShown();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (hasText(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
