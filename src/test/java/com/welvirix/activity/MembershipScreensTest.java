package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drift.lib.R;
import com.midenor.netdisk.model.Friend;
import com.welvirix.app.WelvirixApp;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Membership and points: the user's figures, the ranking, the exchange records (nothing is paid for). */
public class MembershipScreensTest extends ScreenTestBase {

	/** The text of the list row beside its label, or null while there is no such row. */
	private static String rowValue(android.app.Activity screen, int label) {
		// OldCamTests.row returns null while the list does not exist yet, so this yields null
		// until the screen builds it, and callers poll with runUntil.
		View row = OldCamTests.row(OldCamTests.find(screen.findViewById(R.id.ll_mainsub), ListView.class), screen.getString(label));
		return row == null ? null : ((TextView) row.findViewById(R.id.tv_righttext)).getText().toString();
	}

	/** The ranking's row of this user, or its first row with null; null if none. */
	private static View rowOf(ListView list, String user) {
		// Each row is built with getView and no convertView, so rows that are off screen are read
		// as well.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView name = row.findViewById(R.id.tv_owner);
			// Rows without an owner label are skipped; with a null user, the first row that has
			// one matches.
			if (name != null && (user == null || name.getText().toString().equals(user)))
				return row;
		}
		return null;
	}

	/** The rank that the ranking shows for this user ("No.n"), or for its first user with null; null if none. */
	private static String rankOf(ListView list, String user) {
		View row = rowOf(list, user);
		return row == null ? null : ((TextView) row.findViewById(R.id.iv_rank)).getText().toString();
	}

	/** The ranking's list once it shows this user. */
	private static ListView rankingWith(RankActivity ranking, String user) throws Exception {
		// The list is looked up again on each poll, because it may not exist yet or may be
		// replaced.
		runUntil(() -> OldCamTests.find(ranking.getWindow().getDecorView(), ListView.class) != null
				&& rowOf(OldCamTests.find(ranking.getWindow().getDecorView(), ListView.class), user) != null);
		return OldCamTests.find(ranking.getWindow().getDecorView(), ListView.class);
	}

	/** Posts this many times as the signed-in user. */
	private static void post(int count) throws Exception {
		for (int i = 0; i < count; i++) {
			// Zero means no reply yet; each post waits for its own id before the next one is sent.
			final long[] id = { 0 };
			WelvirixApp.getInstance().getNetdiskController().createPost("dawn", "at the lake", 0, null, 1, "", 0, 0,
					(code, postId, value) -> id[0] = postId);
			runUntil(() -> id[0] != 0);
		}
	}

	/** The ids of the users whom the signed-in user follows, on the stand-in (its first reply). */
	private static String follows() throws Exception {
		final Object[] got = { null };
		WelvirixApp.getInstance().getNetdiskController().fetchMyFriendList(1, 50, (code, list, total) -> got[0] = list);
		runUntil(() -> got[0] != null);
		// Each id is followed by a space, so one followed user gives "id " and none gives "",
		// which the follow test compares against.
		String ids = "";
		for (Object f : (List<?>) got[0])
			ids += ((Friend) f).getId() + " ";
		return ids;
	}

	@Test
	public void membershipCountsTheUsersPostsAndFollowersAndTheRankingOrdersByThem() throws Exception {
		String me = unique("mia"), fan = unique("fan");
		int myId = signIn(me, "pw1234");
		post(2);
		// Two new users each follow myId, signing in one after the other; r[0] stays zero until
		// addFriend answers.
		for (String follower : new String[] { fan, unique("fan") }) {
			signIn(follower, "pw1234");
			final int[] r = { 0 };
			WelvirixApp.getInstance().getNetdiskController().addFriend(myId, code -> r[0] = code);
			runUntil(() -> r[0] != 0);
		}
		// Switches back to the first user so the membership screen shows that user's figures.
		logIn(me, "pw1234");
		MembershipActivity screen = start(MembershipActivity.class);
		// Waits until both the name and the post count of 2 appear, since the figures arrive
		// asynchronously.
		runUntil(() -> hasText(screen.getWindow().getDecorView(), me) && "2".equals(rowValue(screen, R.string.membership_totalPostCount)));
		assertEquals("2", rowValue(screen, R.string.membership_followersCount));

		screen.findViewById(R.id.bottom_sub_container).performClick();
		Intent rank = nextStarted(screen);
		assertEquals(RankActivity.class.getName(), rank.getComponent().getClassName());
		// Opens the started intent and waits until the ranking includes the first follower, who
		// has no points.
		ListView list = rankingWith(start(RankActivity.class, rank), fan);
		assertEquals("No.1", rankOf(list, null));
		// four points (two posts, two followers) rank above none
		assertTrue(Integer.parseInt(rankOf(list, me).substring(3)) < Integer.parseInt(rankOf(list, fan).substring(3)));
	}

	@Test
	public void theHeadBarShowsTheUsersPlaceAndMedalOnlyWhenRanked() throws Exception {
		signIn(unique("top"), "pw1234");
		// -1 until the reply arrives; it then holds the leader's total rating.
		final int[] best = { -1 };
		WelvirixApp.getInstance().getNetdiskController().findTopUserList(20, (code, list, total) -> best[0] = list.get(0).getTotalRating());
		runUntil(() -> best[0] >= 0);
		// Posts one more time than the leader's rating, so the new user is expected at place 1.
		post(best[0] + 1);
		MembershipActivity screen = start(MembershipActivity.class);
		TextView place = screen.findViewById(R.id.bottom_sub_tv);
		ImageView medal = screen.findViewById(R.id.bottom_sub_img);
		runUntil(() -> place.isShown() && place.getText().toString().equals("1"));
		assertTrue(medal.isShown());
		// getCreatedFromResId shows which drawable resource the medal image came from.
		assertEquals(R.drawable.p_membership_top_level, shadowOf(medal.getDrawable()).getCreatedFromResId());

		// no stand-in user is without a place, so the bar is handed one as the reply would
		ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(screen, "mUserHeadBar"), "setImage",
				ClassParameter.from(Friend.class, new Friend()), ClassParameter.from(int.class, 0));
		// With a default Friend and 0 passed to setImage, both the place and the medal must be
		// hidden.
		assertFalse(place.isShown());
		assertFalse(medal.isShown());
	}

	@Test
	public void followAndFollowingOnAnotherUsersRowOfTheRankingFollowAndUnfollowThem() throws Exception {
		String other = unique("ann");
		int otherId = signIn(other, "pw1234");
		signIn(unique("ben"), "pw1234");
		RankActivity ranking = start(RankActivity.class);
		ListView list = rankingWith(ranking, other);
		rowOf(list, other).findViewById(R.id.iv_portrait).performClick();
		// Clicking the portrait must start a screen carrying the other user's id.
		assertEquals(otherId, nextStarted(ranking).getIntExtra("userId", 0));

		rowOf(list, other).findViewById(R.id.tv_add_button).performClick();
		runUntil(() -> follows().equals(otherId + " "));
		// A fresh ranking is opened so its row is built after the follow and shows the remove
		// button.
		ListView reopened = rankingWith(start(RankActivity.class), other);
		runUntil(() -> rowOf(reopened, other).findViewById(R.id.tv_remove_button).getVisibility() == View.VISIBLE);

		rowOf(reopened, other).findViewById(R.id.tv_remove_button).performClick();
		// Unfollowing asks first; the confirm button of that dialog completes it.
		dialogSaying(ranking.getString(R.string.sure_to_unfollow)).findViewById(R.id.tv_comfirm_btn).performClick();
		// An empty string means the user follows no one any more.
		runUntil(() -> follows().isEmpty());
	}

	@Test
	public void memberCenterListsThePointsExchangedAndTheirSum() throws Exception {
		String me = unique("max");
		signIn(me, "pw1234");
		// One earning of 50 (type 1) followed by two spendings of type 2 that carry product info,
		// whose titles the records must list.
		server.addPointTransaction(me, new JSONObject().put("type", 1).put("pointValue", 50));
		server.addPointTransaction(me, new JSONObject().put("type", 2).put("pointValue", -20)
				.put("product_info", new JSONObject().put("title", "Lens cap").put("banner", "/p/cap.png")));
		server.addPointTransaction(me, new JSONObject().put("type", 2).put("pointValue", -10)
				.put("product_info", new JSONObject().put("title", "Strap").put("banner", "/p/strap.png")));
		MemberCenterActivity screen = start(MemberCenterActivity.class);
		View content = screen.getWindow().getDecorView();
		// The balance 50 - 20 - 10 = 20 is the figure tv_rank must show; the view is null-checked
		// because it may not exist yet.
		runUntil(() -> hasText(content, me) && hasText(content, "Lens cap") && hasText(content, "Strap")
				&& screen.findViewById(R.id.tv_rank) != null
				&& ((TextView) screen.findViewById(R.id.tv_rank)).getText().toString().equals("20"));
		assertTrue(hasText(content, screen.getString(R.string.exchange_recorders)));
	}
}
