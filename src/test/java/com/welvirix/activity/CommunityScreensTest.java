/*
 * Drives the social screens between accounts made per test by the base class's signIn, whose
 * returned id the tests use as the user's id. The netdisk controller sets up posts, comments,
 * contests and follows directly, and then the screen under test is started. The find overloads
 * walk the view tree by text, class or id, and clickRow climbs to the nearest ancestor with a
 * click listener. Results are checked on the screen, through the controller again (myFollows,
 * received messages), or in shared static state such as SelectFriendBaseAdapter.mSelectFriend,
 * which the test that reads it clears first.
 */
package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drift.lib.R;
import com.midenor.dao.MessageContentDao;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.Friend;
import com.midenor.netdisk.model.NetdiskMsg;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.welvirix.adapter.SelectFriendBaseAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.broadcastreceiver.NewMessageCntReceiver;
import com.welvirix.service.BackgroundService;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Messages, contests, follows, user picking and system notices, between two accounts. */
public class CommunityScreensTest extends ScreenTestBase {

	private static NetDiskController netdisk() {
		return WelvirixApp.getInstance().getNetdiskController();
	}

	/** The view showing the text, or null. */
	private static View find(View v, String text) {
		// Matches text by contains, not equals, and only views that are shown; the walk is
		// depth-first, so the first match in child order wins.
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown())
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	private static View find(View v, Class<?> type) {
		// The view itself is tested first, so the root can match, and subclasses of type match
		// too.
		if (type.isInstance(v))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The first shown view with the id, as in a list's rows. */
	private static View find(View v, int id) {
		// Hidden views are passed over, so where pages or rows repeat an id, the shown one is
		// found.
		if (v.getId() == id && v.isShown())
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), id);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Clicks the list row that shows the text, as a finger does. */
	private static void clickRow(View screen, String text) {
		// The text must be shown and some ancestor must have a listener; otherwise this fails,
		// either on a null view or at the top of the tree.
		View v = find(screen, text);
		// The listener may sit on the row rather than on its text, so the climb goes up until one
		// is found.
		while (!v.hasOnClickListeners())
			v = (View) v.getParent();
		v.performClick();
	}

	/** Whom the signed-in user follows, on the stand-in. */
	private static List<Friend> myFollows() throws Exception {
		// Stays null until the callback runs; the wait ends once any list arrives.
		final Object[] got = { null };
		// The first page of up to 50 follows.
		netdisk().fetchMyFriendList(1, 50, (code, list, total) -> got[0] = list);
		runUntil(() -> got[0] != null);
		@SuppressWarnings("unchecked")
		List<Friend> list = (List<Friend>) got[0];
		return list;
	}

	private static void follow(int userId) throws Exception {
		final int[] r = { 0 };
		netdisk().addFriend(userId, code -> r[0] = code);
		runUntil(() -> r[0] != 0);
		// 1 is the controller's success code for the follow.
		assertEquals(1, r[0]);
	}

	@Test
	public void messagesShowWhoCommentedAndClearMarksThemRead() throws Exception {
		String a = unique("ann"), b = unique("bob");
		signIn(a, "pw1234");
		final long[] post = { 0 };
		netdisk().createPost("dawn", "at the lake", 0, null, 1, "", 0, 0, (code, id, value) -> post[0] = id);
		runUntil(() -> post[0] != 0);
		// Switching to b before the comment makes b its author, so a receives the message.
		signIn(b, "pw1234");
		final int[] r = { 0 };
		netdisk().createPostComment(post[0], "", "nice", 0, (code, id) -> r[0] = code);
		runUntil(() -> r[0] != 0);
		// Back to a, so the screen lists what a received.
		logIn(a, "pw1234");

		MessageActivity screen = start(MessageActivity.class);
		View list = screen.findViewById(R.id.rl_list_container);
		runUntil(() -> hasText(list, b));
		assertTrue(hasText(list, screen.getString(R.string.commented_your_post)));

		screen.findViewById(R.id.tv_clean_msg).performClick();
		dialogSaying(screen.getString(R.string.success));
		final Object[] got = { null };
		// Reads a's received comment messages from the server, to check that the clear reached it
		// and not only the screen.
		netdisk().advanceFetchReceivedMessageList(-1L, "<=", -1, NetdiskMsg.TYPE_COMMENT, 1, 30,
				(code, msgs, total) -> got[0] = msgs);
		runUntil(() -> got[0] != null);
		for (Object m : (List<?>) got[0])
			assertEquals(NetdiskMsg.flag_read, ((NetdiskMsg) m).getState());
		// One message, from the single comment made above.
		assertEquals(1, ((List<?>) got[0]).size());
	}

	@Test
	public void acceptAContestFromTheMessagesAndSeeIt() throws Exception {
		String a = unique("amy"), b = unique("ben");
		int amyId = signIn(a, "pw1234");
		signIn(b, "pw1234");
		final int[] r = { 0 };
		// b invites amy, so the invitation appears in amy's messages.
		netdisk().invitePK(amyId, (code, id) -> r[0] = code);
		runUntil(() -> r[0] != 0);
		logIn(a, "pw1234");

		FragmentActivty screen = start(FragmentActivty.class,
				new Intent().putExtra("fragmenttype", FragmentActivty.TYPE_MESSAGE));
		View content = screen.getWindow().getDecorView();
		((ViewPager) find(content, ViewPager.class)).setCurrentItem(1, false);
		runUntil(() -> find(content, b) != null);
		clickRow(content, b);
		AlertDialog ask = (AlertDialog) dialogSaying(b);
		// The positive button accepts the invitation.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		dialogSaying(screen.getString(R.string.success));

		// Clicking the same row again, now that the contest is accepted, opens the contest screen.
		clickRow(content, b);
		Intent pk = nextStarted(screen);
		assertEquals(PKActivity.class.getName(), pk.getComponent().getClassName());
		// Points of 30 and 12 are added before the contest screen opens, so its header can show
		// both.
		server.addPointTransaction(a, new JSONObject().put("type", 1).put("pointValue", 30));
		server.addPointTransaction(b, new JSONObject().put("type", 1).put("pointValue", 12));
		PKActivity event = start(PKActivity.class, pk);
		View head = event.getWindow().getDecorView();
		runUntil(() -> hasText(head, a) && hasText(head, b));
		assertTrue(hasText(head, event.getString(R.string.pk_integration, "30")));
		assertTrue(hasText(head, event.getString(R.string.pk_integration, "12")));
	}

	@Test
	public void aFinishedContestThatEndedEvenShowsADraw() throws Exception {
		int me = signIn(unique("lou"), "pw1234");
		// Winner and loser are the same user, which the screen should show as a draw.
		String pk = new JSONObject().put("initiatorUserId", me).put("targetUsername", "max")
				.put("winnerUserId", me).put("loserUserId", me).toString();
		NetdiskMsg finished = new NetdiskMsg(new JSONObject().put("id", 1).put("type", NetdiskMsg.MEESAGE_TYPE_PK_FINISHED)
				.put("content", pk).put("dateTime", "2026-12-14T17:00:00").put("receiverIdList", new JSONArray().put(me))
				.put("receiverNameList", new JSONArray()));
		// Written straight into the local message table for this user, so no server round trip is
		// needed.
		new MessageContentDao(WelvirixApp.getDataHelper()).insertMsgList(Collections.singletonList(finished), "" + me);
		FragmentActivty screen = start(FragmentActivty.class, new Intent().putExtra("fragmenttype", FragmentActivty.TYPE_MESSAGE));
		View content = screen.getWindow().getDecorView();
		((ViewPager) find(content, ViewPager.class)).setCurrentItem(1, false);
		runUntil(() -> find(content, screen.getString(R.string.pk_finish)) != null);
		// The finish text and the draw text must sit together in one text view.
		assertTrue(hasText(content, screen.getString(R.string.pk_finish) + screen.getString(R.string.message_pk_draw)));
	}

	@Test
	public void anAnonymousLikeOrCommentOnAPostOpensTheLogin() throws Exception {
		// With this username, isLogin is false for both adapters, and each starts the login
		// screen.
		WelvirixApp.getInstance().getCloudController().getLoginInfo().setUsername("anonymous");
		android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		assertFalse(new com.welvirix.adapter.PostAdapter(screen).isLogin());
		assertFalse(new com.welvirix.adapter.PostRecycleViewAdapter(screen).isLogin());
		assertEquals(LinkLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// A second pop, since each adapter started its own login intent.
		assertEquals(LinkLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unfollowFromMyFollows() throws Exception {
		String a = unique("cat"), b = unique("dan");
		int danId = signIn(b, "pw1234");
		signIn(a, "pw1234");
		follow(danId);

		MyFollowsActivity screen = start(MyFollowsActivity.class);
		View content = screen.getWindow().getDecorView();
		runUntil(() -> hasText(content, b));
		// The first shown remove button; cat follows only dan.
		find(content, R.id.tv_remove_button).performClick();
		Dialog sure = dialogSaying(screen.getString(R.string.sure_to_unfollow));
		sure.findViewById(R.id.tv_comfirm_btn).performClick();
		runUntil(() -> myFollows().isEmpty());
	}

	@Test
	public void followBackFromMyFollowers() throws Exception {
		String a = unique("eve"), b = unique("fay");
		int eveId = signIn(a, "pw1234");
		int fayId = signIn(b, "pw1234");
		// fay follows eve, so eve's screen lists fay.
		follow(eveId);
		logIn(a, "pw1234");

		UserFollowsActivity screen = start(UserFollowsActivity.class,
				new Intent().putExtra("EXTRA_FOLLOW_TYPE", 1).putExtra("userId", eveId));
		View content = screen.getWindow().getDecorView();
		runUntil(() -> hasText(content, b));
		// Following back from the list should leave eve with exactly one follow, fay.
		find(content, R.id.tv_add_button).performClick();
		runUntil(() -> myFollows().size() == 1);
		assertEquals(fayId, myFollows().get(0).getId());
	}

	@Test
	public void theBackgroundServiceNotifiesANewCommentAndOpensTheMessages() throws Exception {
		String a = unique("gil"), b = unique("hal");
		signIn(a, "pw1234");
		final long[] post = { 0 };
		netdisk().createPost("noon", "on the hill", 0, null, 1, "", 0, 0, (code, id, value) -> post[0] = id);
		runUntil(() -> post[0] != 0);
		signIn(b, "pw1234");
		final int[] r = { 0 };
		netdisk().createPostComment(post[0], "", "wow", 0, (code, id) -> r[0] = code);
		runUntil(() -> r[0] != 0);
		logIn(a, "pw1234");

		// the poller is one per process and keeps the user it was made for
		ReflectionHelpers.setStaticField(NewMessageCntReceiver.class, "mInstance", null);
		// another app is in front, so the service notifies rather than vibrates
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// The top task belongs to another package, so the app counts as not in front.
		task.topActivity = new ComponentName("com.example.launcher", "com.example.launcher.Home");
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// Only create() runs, so the service does its work from onCreate alone.
		Robolectric.buildService(BackgroundService.class).create();
		NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The test waits for the notification with id 1, which the service posts.
		runUntil(() -> shadowOf(notes).getNotification(1) != null);
		// The pending intent of the notification opens the messages screen.
		Intent open = shadowOf(shadowOf(notes).getNotification(1).contentIntent).getSavedIntent();
		assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void pickAFollowedUserAndDropIt() throws Exception {
		String a = unique("ida"), b = unique("jon");
		int jonId = signIn(b, "pw1234");
		signIn(a, "pw1234");
		follow(jonId);
		// The selection is a static list that lasts across tests, so it is cleared first.
		SelectFriendBaseAdapter.mSelectFriend = null;

		SelectUsersActivity screen = start(SelectUsersActivity.class);
		View list = screen.findViewById(R.id.rl_list_container);
		runUntil(() -> find(list, b) != null);
		clickRow(list, b);
		// Clicking the row adds jon to the shared selection, and the header strip shows him.
		assertEquals(1, SelectFriendBaseAdapter.mSelectFriend.size());
		assertEquals(jonId, SelectFriendBaseAdapter.mSelectFriend.get(0).getId());
		HorizontalListView picked = screen.findViewById(R.id.hlv_user_headview_list);
		assertEquals(1, picked.getAdapter().getCount());

		// Tapping the picked head at position 0 drops him from the selection.
		picked.performItemClick(null, 0, 0);
		assertTrue(SelectFriendBaseAdapter.mSelectFriend.isEmpty());
	}

	@Test
	public void theSystemMessageOnTheNoticesTabOpensTheNoticesPublished() throws Exception {
		signIn(unique("kim"), "pw1234");
		String first = unique("Maintenance tonight"), second = unique("New firmware for X5");
		// The unique texts keep notices from earlier tests from matching.
		server.addNotification(first);
		server.addNotification(second);
		FragmentActivty messages = start(FragmentActivty.class,
				new Intent().putExtra("fragmenttype", FragmentActivty.TYPE_MESSAGE));
		View content = messages.getWindow().getDecorView();
		((ViewPager) find(content, ViewPager.class)).setCurrentItem(1, false);
		runUntil(() -> find(content, R.id.tv_message) != null);
		View row = find(content, R.id.tv_message);
		// Climbs to the clickable row, as in clickRow, since the text view may have no listener of
		// its own.
		while (!row.hasOnClickListeners())
			row = (View) row.getParent();
		row.performClick();
		Intent open = nextStarted(messages);
		assertEquals(SystemNotificationActivity.class.getName(), open.getComponent().getClassName());
		SystemNotificationActivity screen = start(SystemNotificationActivity.class, open);
		// The title shows the system-notification heading before the notices are checked.
		runUntil(() -> hasText(screen.findViewById(R.id.rl_title_container),
				screen.getString(R.string.notification_system_notification)));
		runUntil(() -> hasText(screen.getWindow().getDecorView(), first) && hasText(screen.getWindow().getDecorView(), second));
	}
}
