package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drift.lib.R;
import com.midenor.cloud.model.LinkUserInfo;
import com.welvirix.Fragment.LinkDeviceFragment;
import com.welvirix.standin.CameraTests;
import com.welvirix.standin.StandInCamera;
import com.welvirix.util.Urls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The device tab: the camera heard on the network, its status, and the account's registration of it. */
@RunWith(RobolectricTestRunner.class)
public class LinkDeviceFragmentTest {
	/**
	 * Set by cameraRow. next reads this activity, so cameraRow must run before next.
	 */
	private LinkMainActivity main;
	/**
	 * The view of the LinkDeviceFragment found among the home screen's fragments. It stays null if
	 * none is found, and the findViewById call after the loop then fails.
	 */
	private View devices;

	@Before
	public void setUp() throws Exception {
		// A fresh server per test keeps accounts and cameras registered in one test out of the
		// others.
		LinkTests.standIns();
	}

	/** The home screen on its device tab, once the camera's row shows it online; that row. */
	private View cameraRow() throws Exception {
		main = Robolectric.buildActivity(LinkMainActivity.class).setup().get();
		for (Fragment fragment : main.getSupportFragmentManager().getFragments())
			if (fragment instanceof LinkDeviceFragment)
				devices = fragment.getView();
		RecyclerView list = devices.findViewById(R.id.rv_list);
		String online = main.getString(R.string.cam_is_online);
		// The row is looked up again on every poll, because it may not be laid out or bound yet.
		CameraTests.await(() -> LinkTests.withText(LinkTests.row(list, 0), online) != null);
		return LinkTests.row(list, 0);
	}

	private Intent next() {
		// Each call takes the oldest started intent not yet read, so consecutive calls follow the
		// order of the clicks; it is null when nothing was started.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void aRegisteredCameraGetsItsRoomAndItsSettingsOpen() throws Exception {
		LinkUserInfo user = LinkTests.login("owner@example.com");
		LinkTests.registerCamera(user, "Garage");
		// The room of the first camera on the account, read before the screen opens so the
		// camera's cloud address can be matched against it.
		String room = LinkTests.call("GET", Urls.URL_GETMYPAGELIST, user.getToken(), null).getJSONObject("data")
				.getJSONArray("records").getJSONObject(0).getString("roomId");
		View row = cameraRow();
		assertTrue(((TextView) LinkTests.withText(row, "127.0.0.1")).isShown());
		// camera returns an empty object when the call or its JSON fails, so optString yields ""
		// and the wait simply keeps polling.
		CameraTests.await(() -> LinkTests.camera(System.getProperty("welvirix.camera.host"), "setting")
				.optString("cloud_url").contains("/manyRoom/" + room + "/"));

		LinkTests.withText(row, main.getString(R.string.cam_setting)).performClick();
		Intent detail = next();
		assertEquals(LinkCamDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("127.0.0.1", detail.getStringExtra("LINK_CAM_IP"));
		assertEquals(StandInCamera.SERIAL, detail.getStringExtra("LINK_CAM_SERIAL_NUM"));
	}

	@Test
	public void aCameraOpensLoginThenRegistrationAndAddCameraKnowsTheListedOnes() throws Exception {
		// The same REC view is clicked twice: before a login it leads to the login screen, and
		// after one it leads to registration.
		View rec = LinkTests.withText(cameraRow(), "REC");
		rec.performClick();
		assertEquals(LinkLoginActivity.class.getName(), next().getComponent().getClassName());

		// login stores the account as the app's login, which is what changes where REC leads.
		LinkTests.login("owner@example.com");
		rec.performClick();
		assertEquals(LinkRegisterCamActivity.class.getName(), next().getComponent().getClassName());

		devices.findViewById(R.id.rl_add_camera).performClick();
		Intent add = next();
		assertEquals(LinkAddCameraActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("127.0.0.1", ((ArrayList<?>) add.getSerializableExtra("camsOnline")).get(0));
	}
}
