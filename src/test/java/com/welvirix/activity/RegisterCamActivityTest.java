/*
 * Drives RegisterCamActivity against the shared StandInCamera. Before each test, setUp starts the
 * camera, reports the phone as joined to the camera's Wi-Fi with a DHCP gateway, and makes the
 * screen the top of the task. After each test, resetCamera resets the camera. One test signs in,
 * types the router's name and password, taps register, and reads the camera's settings back. The
 * other opens the screen signed out and checks that the camera's uid is still "0".
 */
package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.drift.lib.R;
import com.welvirix.standin.CameraTests;
import com.welvirix.standin.StandInCamera;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Registering the camera to the cloud account from its own Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class RegisterCamActivityTest {
	/**
	 * The shared camera's address, set in setUp and used by resetCamera after every test.
	 */
	private String cam;

	@Before
	public void setUp() throws Exception {
		CameraTests.camera();
		// Read after CameraTests.camera(), which points the settings at the shared camera, so the
		// property holds that camera's address.
		cam = System.getProperty("welvirix.camera.host");
		// The SSID is built from StandInCamera.MODEL, so the phone looks joined to that model's
		// access point.
		OldCamTests.onCameraWifi(StandInCamera.MODEL + "-STANDIN");
		// the camera's access point hands out its gateway, 192.168.42.1
		DhcpInfo dhcp = new DhcpInfo();
		// Stored as DhcpInfo's int form, and set before any screen is built, so it is in place
		// whenever the screen reads it.
		dhcp.gateway = 19572928;
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
		OldCamTests.top(RegisterCamActivity.class);
	}

	@After
	public void resetCamera() {
		// Resets the camera so that a registration's uid and router settings do not carry into the
		// next test; the signed-out test expects uid "0".
		LinkTests.camera(cam, "reset");
	}

	@Test
	public void theCameraTakesTheRouterAndTheAccount() throws Exception {
		// The cloud account id that the camera must hold once registration is done.
		int uid = OldCamTests.cloudLogin();
		RegisterCamActivity activity = Robolectric.buildActivity(RegisterCamActivity.class).setup().get();
		// Let the screen finish its start-up work before the fields are filled.
		LinkTests.settle();
		((EditText) activity.findViewById(R.id.dt_ssid_name)).setText("HomeRouter");
		((EditText) activity.findViewById(R.id.dt_pwd_input)).setText("router-pw1");
		activity.findViewById(R.id.tv_regcam).performClick();

		// Waits, for up to 30 seconds, until the front dialog shows the registering message; only
		// then are the camera's settings read.
		CameraTests.await(() -> activity.getString(R.string.registering_cam_and_wait_mins).equals(LinkTests.dialogText()));
		JSONObject setting = LinkTests.camera(cam, "setting");
		// The camera reports its settings as strings, so the uid is compared as text.
		assertEquals(String.valueOf(uid), setting.getString("uid"));
		assertEquals("1", setting.getString("wifi_mode"));
		assertTrue(setting.getString("ssidlist"), setting.getString("ssidlist").contains("HomeRouter"));
		LinkTests.confirm();
		// Confirming the dialog leads on to MainActivity, and the screen finishes.
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(OldCamTests.finished(activity));
	}

	@Test
	public void withoutAnAccountNothingIsSentToTheCamera() throws Exception {
		RegisterCamActivity activity = Robolectric.buildActivity(RegisterCamActivity.class).setup().get();
		// Signed out, the no-login dialog is already showing once setup returns, so there is
		// nothing to wait for.
		assertEquals(activity.getString(R.string.no_login_account), LinkTests.dialogText());
		LinkTests.confirm();
		assertTrue(OldCamTests.finished(activity));
		assertEquals("0", LinkTests.camera(cam, "setting").getString("uid"));
	}
}
