package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drift.lib.R;
import com.midenor.cloud.model.LinkUserInfo;
import com.welvirix.standin.CameraTests;
import com.welvirix.util.Urls;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Groups: a user asks to join with the invite code, the group's admin accepts or rejects, the admin dissolves it. */
@RunWith(RobolectricTestRunner.class)
public class LinkGroupTest {
	/**
	 * The tests call refresh only so it sets the app's login. Its result is discarded, so these
	 * fields keep the objects from setUp.
	 */
	private LinkUserInfo admin, guest;
	private String code;

	@Before
	public void setUp() throws Exception {
		LinkTests.standIns();
		guest = LinkTests.login("guest@example.com");
		// The admin logs in last, so the app's kept login is the admin's when setUp ends.
		admin = LinkTests.login("admin@example.com");
		LinkTests.registerCamera(admin, "Garage");
		// The login reply was taken before the registration, so the account is read again to get
		// its company.
		admin = LinkTests.refresh(admin);
		code = LinkTests.call("GET", String.format(Urls.URL_GETGROUPINFO, admin.getCompanyId()), admin.getToken(), null)
				.getJSONObject("data").getString("invitationCode");
	}

	/** APPLY, BIND, or empty: where the user stands with a company. */
	private String status(LinkUserInfo user) {
		// optJSONObject gives null when data is absent or not an object, and that case maps to "",
		// meaning no standing.
		JSONObject data = LinkTests.call("GET", Urls.URL_GETCOMPANYUSERSTATUS, user.getToken(), null).optJSONObject("data");
		return data == null ? "" : data.optString("status");
	}

	private LinkGuestGroupActivity guestAsks(String invite) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkGuestGroupActivity.class);
		// Empty extras open the screen as for a user with no company status and no code.
		intent.putExtra("companyStatus", "");
		intent.putExtra("inviteCode", "");
		LinkGuestGroupActivity activity = Robolectric.buildActivity(LinkGuestGroupActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.et_input)).setText(invite);
		activity.findViewById(R.id.rl_confirm).performClick();
		return activity;
	}

	private View lastRow(Class<? extends android.app.Activity> screen) throws Exception {
		RecyclerView list = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.rv_list);
		// Each call builds a new screen, waits for its list to load from the server, and returns
		// the row at the last position.
		CameraTests.await(() -> list.getAdapter().getItemCount() > 0);
		return LinkTests.row(list, list.getAdapter().getItemCount() - 1);
	}

	@Test
	public void aGuestJoinsWithTheCodeAndTheAdminAccepts() throws Exception {
		// Only the app's login changes to the guest; the guest field is not reassigned.
		LinkTests.refresh(guest);
		LinkGuestGroupActivity asking = guestAsks("");
		// An empty code is refused before any request, so the dialog can be checked at once.
		assertEquals(asking.getString(R.string.Please_Input_Invite_Code), LinkTests.dialogText());
		guestAsks("NOCODE");
		// An unknown code is refused by the server, so the dialog appears only after the reply,
		// hence the wait.
		CameraTests.await(() -> asking.getString(R.string.invalid_invite_code).equals(LinkTests.dialogText()));
		LinkGuestGroupActivity joined = guestAsks(code);
		CameraTests.await(() -> joined.findViewById(R.id.rl_quit_group).getVisibility() == View.VISIBLE);
		assertEquals(String.format(joined.getString(R.string.Joining_Group_Tips), code),
				((TextView) joined.findViewById(R.id.tv_tips)).getText().toString());
		// APPLY: the request is pending until the admin answers it.
		assertEquals("APPLY", status(guest));

		LinkTests.refresh(admin);
		LinkMyGroupActivity group = Robolectric.buildActivity(LinkMyGroupActivity.class).setup().get();
		TextView members = group.findViewById(R.id.tv_number_in_group);
		// The member count is filled from a server reply, so the test waits for the text "1/2".
		CameraTests.await(() -> members.getText().toString().equals("1/2"));
		assertEquals(code, ((TextView) group.findViewById(R.id.tv_invite_code)).getText().toString());
		group.findViewById(R.id.rl_add_friend).performClick();
		ClipboardManager clipboard = (ClipboardManager) group.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith(code));
		group.findViewById(R.id.rl_number_in_group).performClick();
		assertEquals(LinkFriendListActivity.class.getName(),
				shadowOf(group).getNextStartedActivity().getComponent().getClassName());

		// Agreeing on the friend-list row turns the guest's APPLY into BIND.
		lastRow(LinkFriendListActivity.class).findViewById(R.id.rl_agree).performClick();
		CameraTests.await(() -> "BIND".equals(status(guest)));
	}

	@Test
	public void theAdminRejectsARequestAndAGuestWithdrawsOne() throws Exception {
		// The guest's request is sent straight over REST, without the guest screen, so the admin
		// has one to reject.
		LinkTests.call("GET", String.format(Urls.URL_BINDACCOUNT, code), guest.getToken(), null);
		LinkTests.refresh(admin);
		lastRow(LinkNotificationActivity.class).findViewById(R.id.rl_reject).performClick();
		// Rejecting clears the guest's standing to the empty status.
		CameraTests.await(() -> status(guest).isEmpty());

		LinkTests.refresh(guest);
		LinkGuestGroupActivity joined = guestAsks(code);
		CameraTests.await(() -> joined.findViewById(R.id.rl_quit_group).getVisibility() == View.VISIBLE);
		// Lets the replies that follow the join settle before the quit button is pressed.
		LinkTests.settle();
		joined.findViewById(R.id.rl_confirm_quit).performClick();
		LinkTests.confirm();
		CameraTests.await(joined::isFinishing);
		assertEquals("", status(guest));
	}

	@Test
	public void theAdminDissolvesTheGroup() throws Exception {
		LinkMyGroupActivity group = Robolectric.buildActivity(LinkMyGroupActivity.class).setup().get();
		group.findViewById(R.id.rl_delete_group).performClick();
		LinkTests.confirm();
		CameraTests.await(group::isFinishing);
		// Dissolving leaves the admin with no standing and no cameras on the account.
		assertEquals("", status(admin));
		assertEquals(0, LinkTests.call("GET", Urls.URL_GETMYPAGELIST, admin.getToken(), null).getJSONObject("data").getInt("total"));
	}
}
