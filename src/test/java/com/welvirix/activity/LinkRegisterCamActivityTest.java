package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.drift.lib.R;
import com.midenor.boss.model.CamStatus;
import com.midenor.cloud.model.LinkUserInfo;
import com.welvirix.standin.CameraTests;
import com.welvirix.standin.RestServer;
import com.welvirix.standin.StandInCamera;
import com.welvirix.util.Urls;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Registering a camera heard on the network to the account: membership, device, and the camera's cloud address. */
@RunWith(RobolectricTestRunner.class)
public class LinkRegisterCamActivityTest {
	private LinkUserInfo user;

	@Before
	public void setUp() throws Exception {
		LinkTests.standIns();
		user = LinkTests.login("owner@example.com");
	}

	private LinkRegisterCamActivity register(String name) {
		CamStatus cam = new CamStatus();
		cam.setCamIP("127.0.0.1");
		cam.setSerialNum(StandInCamera.SERIAL);
		cam.setModelName(StandInCamera.MODEL);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkRegisterCamActivity.class);
		intent.putExtra("camStatus", cam);
		LinkRegisterCamActivity activity = Robolectric.buildActivity(LinkRegisterCamActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.et_input)).setText(name);
		activity.findViewById(R.id.rl_confirm).performClick();
		return activity;
	}

	private JSONArray myCameras() throws Exception {
		// The account's camera records from the server; an empty array when nothing is registered.
		return LinkTests.call("GET", Urls.URL_GETMYPAGELIST, user.getToken(), null).getJSONObject("data").getJSONArray("records");
	}

	@Test
	public void registersTheCameraAndTellsItItsRoom() throws Exception {
		LinkRegisterCamActivity activity = register("Garage");
		CameraTests.await(activity::isFinishing);
		JSONObject device = myCameras().getJSONObject(0);
		assertEquals("Garage", device.getString("deviceName"));
		assertEquals(StandInCamera.SERIAL, device.getString("deviceNo"));
		// The camera's host comes from the welvirix.camera.host system property, and its setting
		// call reports the cloud address the app sent it.
		String url = LinkTests.camera(System.getProperty("welvirix.camera.host"), "setting").getString("cloud_url");
		// The address must carry the new device's room, and the URL itself is the failure message.
		assertTrue(url, url.contains("/manyRoom/" + device.getString("roomId") + "/drift/webcam_control/"));
	}

	@Test
	public void anEmptyNameOrACameraTheServerDoesNotKnowRegistersNothing() throws Exception {
		LinkRegisterCamActivity activity = register("");
		// Nothing is expected to change, so the test waits a fixed time rather than for a
		// condition.
		LinkTests.settle();
		assertFalse(activity.isFinishing());

		RestServer.start();
		user = LinkTests.login("owner@example.com");
		activity = register("Garage");
		LinkTests.settle();
		assertFalse(activity.isFinishing());
		// Neither attempt left a camera on the account.
		assertEquals(0, myCameras().length());
	}
}
