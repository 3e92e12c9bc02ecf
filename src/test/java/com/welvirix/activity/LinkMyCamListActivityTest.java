package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drift.lib.R;
import com.midenor.cloud.model.LinkUserInfo;
import com.welvirix.app.WelvirixApp;
import com.welvirix.standin.CameraTests;
import com.welvirix.util.Urls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My cameras: the account's cameras listed, and removed; removing the last one leaves the group. */
@RunWith(RobolectricTestRunner.class)
public class LinkMyCamListActivityTest {
	private LinkUserInfo user;
	private String deviceId;
	private LinkMyCamListActivity activity;
	private View row;

	@Before
	public void setUp() throws Exception {
		LinkTests.standIns();
		user = LinkTests.login("owner@example.com");
		deviceId = LinkTests.registerCamera(user, "Garage");
		// login stored this same object as the app's login, so setting member here changes the
		// app's login too.
		user.setMember(true);
		activity = Robolectric.buildActivity(LinkMyCamListActivity.class).setup().get();
		RecyclerView list = activity.findViewById(R.id.rv_list);
		CameraTests.await(() -> list.getAdapter().getItemCount() == 1);
		row = LinkTests.row(list, 0);
	}

	private int myCameras() throws Exception {
		// The total field of the account's camera list, counted by the server.
		return LinkTests.call("GET", Urls.URL_GETMYPAGELIST, user.getToken(), null).getJSONObject("data").getInt("total");
	}

	@Test
	public void removingTheLastCameraLeavesTheGroup() throws Exception {
		assertEquals("Garage", ((TextView) row.findViewById(R.id.tv_camera_name)).getText().toString());
		row.findViewById(R.id.rl_delete).performClick();
		LinkTests.confirm();
		CameraTests.await(activity::isFinishing);
		assertEquals(0, myCameras());
		// Removing the last camera clears membership on the app's kept login.
		assertFalse(WelvirixApp.getInstance().getLoginInfo().isMember());
		// With no standing left, the server's data is the empty string.
		assertEquals("", LinkTests.call("GET", Urls.URL_GETCOMPANYUSERSTATUS, user.getToken(), null).getString("data"));
	}

	@Test
	public void aCameraRemovedElsewhereFailsAndStays() throws Exception {
		// The device is deleted on the server first, so the screen's own delete fails and the
		// screen stays open.
		LinkTests.call("POST", Urls.URL_DELETEDEVICE, user.getToken(), "{\"deviceId\":\"" + deviceId + "\"}");
		row.findViewById(R.id.rl_delete).performClick();
		LinkTests.confirm();
		CameraTests.await(() -> activity.getString(R.string.link_operate_failed).equals(LinkTests.dialogText()));
		assertFalse(activity.isFinishing());
	}
}
