package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import com.drift.lib.R;
import com.welvirix.service.BackgroundService;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The older home after a sign-in: the message poll starts, four tabs, the Me tab with the user's follows. */
@Config(shadows = { PhoneTabHost.class, PhoneTabHost.Spec.class })
public class MainScreenTest extends ScreenTestBase {

	@Test
	public void fourTabsAndMeShowsTheUserAndFollowers() throws Exception {
		String me = unique("home");
		int id = signIn(me, "pw1234");
		MainActivity screen = start(MainActivity.class);
		boolean polling = false;
		for (Intent i; (i = shadowOf(screen.getApplication()).getNextStartedService()) != null;)
			polling |= i.getComponent() != null && BackgroundService.class.getName().equals(i.getComponent().getClassName());
		assertTrue(polling);
		TabHost tabs = screen.findViewById(android.R.id.tabhost);
		assertEquals(4, tabs.getTabWidget().getTabCount());
		String[] names = { screen.getString(R.string.tab_bar_camera), screen.getString(R.string.tab_bar_library),
				screen.getString(R.string.tab_bar_explore), screen.getString(R.string.tab_bar_me) };
		for (int i = 0; i < 4; i++)
			assertTrue(hasText(tabs.getTabWidget().getChildTabViewAt(i), names[i]));

		for (int i = 1; i <= 3; i++) {
			tabs.setCurrentTab(i);
			runUntil(() -> true);
		}
		runUntil(() -> screen.findViewById(R.id.li_followers) != null && screen.findViewById(R.id.li_followers).isShown());
		assertTrue(hasText(screen.findViewById(R.id.rl_user_info), me));
		screen.findViewById(R.id.li_followers).performClick();
		Intent followers = nextStarted(screen);
		assertEquals(UserFollowsActivity.class.getName(), followers.getComponent().getClassName());
		assertEquals(id, followers.getIntExtra("userId", -1));
	}
}
