/*
 * Adds a router Wi-Fi on SavedWifiListActivity and checks that it reaches the account's cloud
 * list. The test signs in and opens the screen, then taps the list's add row. It fills the
 * dialog's SSID and password and saves. It then polls the cloud controller's Wi-Fi list until an
 * entry shows, and checks that entry as well as the screen's own list.
 */
package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.drift.lib.R;
import com.midenor.boss.model.SavedWifi;
import com.welvirix.app.WelvirixApp;
import com.welvirix.standin.CameraTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The account's saved router Wi-Fi: one added on the screen is kept on the cloud. */
@RunWith(RobolectricTestRunner.class)
public class SavedWifiListActivityTest {

	/** The account's Wi-Fi list as the cloud has it now. */
	private static List<SavedWifi> onCloud() throws InterruptedException {
		// The callback fills this list; only its first answer is used.
		List<List<SavedWifi>> reply = new ArrayList<>();
		WelvirixApp.getInstance().getCloudController().userGetUserWifiList((code, time, wifis) -> reply.add(wifis));
		// Blocks, while running the main looper, until the cloud has answered once.
		CameraTests.await(() -> !reply.isEmpty());
		// A null answer becomes an empty list, so callers can loop on isEmpty.
		return reply.get(0) == null ? new ArrayList<SavedWifi>() : reply.get(0);
	}

	@Test
	public void anAddedWifiIsKeptOnTheCloud() throws Exception {
		OldCamTests.cloudLogin();
		OldCamTests.top(SavedWifiListActivity.class);
		SavedWifiListActivity activity = Robolectric.buildActivity(SavedWifiListActivity.class).setup().get();
		LinkTests.settle();
		// The ListView is found by type under ll_main; the add row is found by its text, and the
		// click goes to that row's parent.
		ListView list = OldCamTests.find(activity.findViewById(R.id.ll_main), ListView.class);
		((android.view.View) LinkTests.withText(list, activity.getString(R.string.add)).getParent()).performClick();

		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dt_ssid_name)).setText("HomeRouter");
		((EditText) dialog.findViewById(R.id.dt_pwd_input)).setText("router-pw1");
		dialog.findViewById(R.id.tv_save).performClick();

		List<SavedWifi> onCloud = onCloud();
		// Queries again for up to 20 seconds, since the save may reach the cloud after the first
		// query; if the list is still empty at the end, get(0) below throws.
		for (long end = System.currentTimeMillis() + 20000; onCloud.isEmpty() && System.currentTimeMillis() < end;)
			onCloud = onCloud();
		assertEquals("HomeRouter", onCloud.get(0).ssid);
		assertEquals("router-pw1", onCloud.get(0).password);
		// The screen's list also shows the saved SSID.
		assertNotNull(LinkTests.withText(list, "HomeRouter"));
	}
}
