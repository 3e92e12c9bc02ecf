package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drift.lib.R;
import com.welvirix.StartApp;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The program started from its launcher, as the start command does: the home screen and its three tabs. */
@RunWith(RobolectricTestRunner.class)
public class LinkMainActivityTest {
	private Activity home;

	@BeforeClass
	public static void standIns() throws Exception {
		StartApp.startStandIns();
	}

	@Before
	public void launch() {
		home = StartApp.launch();
	}

	@Test
	public void launcherOpensTheHomeScreenWithThreeTabsTheDeviceTabSelected() {
		assertEquals(LinkMainActivity.class, home.getClass());
		ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tab)).getChildAt(0);
		assertEquals(3, tabs.getChildCount());
		assertTrue(hasText(tabs.getChildAt(0), home.getString(R.string.link_Home)));
		assertTrue(hasText(tabs.getChildAt(1), home.getString(R.string.link_Device)));
		assertTrue(hasText(tabs.getChildAt(2), home.getString(R.string.link_My)));
		assertTrue(tabs.getChildAt(1).isSelected());
		assertEquals(1, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
	}

	@Test
	public void deviceTabListsTheCameraHeardOnTheNetwork() throws Exception {
		View list = home.findViewById(R.id.rv_list);
		for (int i = 0; i < 100 && !hasText(list, "127.0.0.1"); i++) {
			StartApp.runUntilStarted(home.getApplication(), Duration.ofMillis(100));
		}
		assertTrue(hasText(list, "127.0.0.1"));
		assertTrue(hasText(list, home.getString(R.string.cam_is_online)));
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
		home.findViewById(R.id.rl_name).performClick();
		assertEquals(LinkLoginActivity.class.getName(),
				shadowOf(home.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	private void select(int tab) {
		((ViewGroup) ((ViewGroup) home.findViewById(R.id.tab)).getChildAt(0)).getChildAt(tab).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static boolean hasText(View v, String text) {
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
