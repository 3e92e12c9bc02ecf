package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import com.drift.lib.R;
import com.welvirix.service.BackgroundService;

import org.json.JSONObject;
import org.junit.Test;

/** The older home after a sign-in: the message poll starts, four tabs, the Me tab with the user's follows, Explore's portal items. */
public class MainScreenTest extends ScreenTestBase {

	@Test
	public void fourTabsAndMeShowsTheUserAndFollowers() throws Exception {
		// Seeds the portal before sign-in so the Explore tab finds its items when it is visited.
		portal();
		String me = unique("home");
		int id = signIn(me, "pw1234");
		MainActivity screen = start(MainActivity.class);
		// getNextStartedService pops one intent per call, so the loop drains them all and sets the
		// flag if any one targets BackgroundService.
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

		// Switches through tabs 1 to 3, with a runUntil pass after each, ending on Me at index 3.
		for (int i = 1; i <= 3; i++) {
			tabs.setCurrentTab(i);
			runUntil(() -> true);
		}
		runUntil(() -> screen.findViewById(R.id.li_followers) != null && screen.findViewById(R.id.li_followers).isShown());
		assertTrue(hasText(screen.findViewById(R.id.rl_user_info), me));
		screen.findViewById(R.id.li_followers).performClick();
		Intent followers = nextStarted(screen);
		assertEquals(UserFollowsActivity.class.getName(), followers.getComponent().getClassName());
		// -1 is the default, so a missing extra fails the check instead of matching an id.
		assertEquals(id, followers.getIntExtra("userId", -1));
	}

	/**
	 * Names of the twelve seeded items; null until portal() first runs.
	 */
	private static String[] portal;
	/**
	 * Id of the account that item 5 points at.
	 */
	private static int portalUser;

	/**
	 * Twelve portal items on the stand-in, put there once (the Explore grid reads items 5 to 11 of
	 * the list); the sixth, of type 1, is a user's posts. Their names.
	 */
	private static synchronized String[] portal() throws Exception {
		// Because of the null check and the synchronized method, the twelve items are added only
		// on the first call, however many tests call it.
		if (portal == null) {
			portalUser = signIn(unique("guide"), "pw1234");
			portal = new String[12];
			for (int i = 0; i < portal.length; i++) {
				portal[i] = unique("spot" + i + "-");
				// Item 5 gets objectId portalUser with type 1; every other item uses its index as
				// objectId with type 2, e.g. item 3 has objectId 3.
				server.addPortalItem(new JSONObject().put("name", portal[i]).put("objectId", i == 5 ? portalUser : i)
						.put("objectType", i == 5 ? 1 : 2).put("thumbnailUrl", "thumb/" + i + ".jpg").put("groupId", 2));
			}
		}
		return portal;
	}

	@Test
	public void exploreShowsThePortalItemsAndOneOpensItsPosts() throws Exception {
		String[] names = portal();
		signIn(unique("home"), "pw1234");
		MainActivity screen = start(MainActivity.class);
		((TabHost) screen.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		View content = screen.getWindow().getDecorView();
		// the grid shows items 5 to 11 of the portal list
		runUntil(() -> hasText(content, screen.getResources().getStringArray(R.array.explore_viewpage_arrays)[0]) && hasText(content, "#" + names[5])
				&& hasText(content, "#" + names[6]));
		// Item 4 comes before the range the grid shows, so its name must be absent.
		assertFalse(hasText(content, "#" + names[4]));
		((View) LinkTests.withText(content, "#" + names[5]).getParent()).performClick();
		Intent posts = nextStarted(screen);
		assertEquals(UserFollowsActivity.class.getName(), posts.getComponent().getClassName());
		// Item 5's objectId was portalUser, so the started screen must carry that id.
		assertEquals(portalUser, posts.getIntExtra("userId", -1));
	}
}
