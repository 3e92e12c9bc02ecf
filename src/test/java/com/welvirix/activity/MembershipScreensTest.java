package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;

import org.junit.Test;

/** Membership and points: the user's level, the ranking, the exchange records (nothing is paid for). */
public class MembershipScreensTest extends ScreenTestBase {

	@Test
	public void membershipShowsTheUserAndOpensTheRanking() throws Exception {
		String top = unique("top"), me = unique("mia");
		int topId = signIn(top, "pw1234");
		for (String fan : new String[] { unique("fan"), unique("fan") }) {
			signIn(fan, "pw1234");
			final int[] r = { 0 };
			WelvirixApp.getInstance().getNetdiskController().addFriend(topId, code -> r[0] = code);
			runUntil(() -> r[0] != 0);
		}
		signIn(me, "pw1234");
		MembershipActivity screen = start(MembershipActivity.class);
		View content = screen.getWindow().getDecorView();
		runUntil(() -> hasText(content, me) && hasText(content, screen.getString(R.string.membership_totalPostCount)));

		screen.findViewById(R.id.bottom_sub_container).performClick();
		Intent rank = nextStarted(screen);
		assertEquals(RankActivity.class.getName(), rank.getComponent().getClassName());
		RankActivity ranking = start(RankActivity.class, rank);
		View list = ranking.getWindow().getDecorView();
		runUntil(() -> hasText(list, top));
	}

	@Test
	public void memberCenterHasNoExchangeUnpaid() throws Exception {
		String me = unique("max");
		signIn(me, "pw1234");
		MemberCenterActivity screen = start(MemberCenterActivity.class);
		View content = screen.getWindow().getDecorView();
		runUntil(() -> hasText(content, me));
		assertTrue(hasText(content, screen.getString(R.string.exchange_recorders)));
		assertTrue(hasText(content, screen.getString(R.string.membership_points)));
		// the stand-in answers unpaid: no exchange record
		assertNull(screen.findViewById(R.id.iv_exchange_img));
	}
}
