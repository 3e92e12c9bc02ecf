/*
 * Checks BossController against StandInCamera: each test sends a setting, waits for its callback,
 * then reads the camera status back and checks the change. One ReceiverAdapter pushes every reply
 * into a shared list in call order, and a status reply adds two entries, so tests count entries
 * instead of matching callbacks. The last test first aims a request at a closed loopback port,
 * then at the address in the welvirix.camera.host property.
 */
package com.midenor.boss.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.midenor.boss.model.CameraStatus;
import com.midenor.boss.model.DeviceInfo;
import com.midenor.boss.model.WifiInfoType;
import com.midenor.middleware.ctrl.ReceiverAdapter;
import com.welvirix.standin.CameraTests;
import com.welvirix.standin.StandInCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The camera's settings screen through BossController, against the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class BossControllerTest {
	/**
	 * Position matters: a set reply lands at 0, and the status reply's CameraStatus and
	 * WifiInfoType land at 1 and 2.
	 */
	private final List<Object> replies = new CopyOnWriteArrayList<Object>();
	private final BossController boss = new BossController(new ReceiverAdapter() {
		@Override
		public void onSetCameraSetting1(boolean bSuccess) {
			replies.add(bSuccess);
		}

		@Override
		public void onSetApSSID(boolean bSuccess) {
			replies.add(bSuccess);
		}

		@Override
		public void onGetCameraStatusCloud(boolean bSuccess, CameraStatus camStatus, WifiInfoType wifiInfo) {
			// Both parts are added whatever bSuccess is, so the index layout stays fixed.
			replies.add(camStatus);
			replies.add(wifiInfo);
		}
	});
	@Before
	public void setUp() throws Exception {
		CameraTests.camera();
	}

	@Test
	public void changedSettingIsReadBack() throws Exception {
		// Names and values pair by index: led_indicator gets 0 and mic_sensitivity gets 3.
		boss.setCameraSetting1(new String[] { "led_indicator", "mic_sensitivity" }, new Integer[] { 0, 3 });
		CameraTests.await(() -> replies.size() == 1);
		assertEquals(true, replies.get(0));
		boss.getCameraStatusCloud();
		CameraTests.await(() -> replies.size() == 3);
		CameraStatus status = (CameraStatus) replies.get(1);
		assertEquals(0, status.getLed_indicator());
		assertEquals(3, status.getMic_sensitivity());
		assertEquals(StandInCamera.MODEL, status.getModel_name());
	}

	@Test
	public void newWifiNameIsReadBack() throws Exception {
		boss.setApSSID("Trail cam", "pass word!");
		CameraTests.await(() -> replies.size() == 1);
		assertEquals(true, replies.get(0));
		boss.getCameraStatusCloud();
		CameraTests.await(() -> replies.size() == 3);
		assertEquals("Trail cam", ((WifiInfoType) replies.get(2)).getWifi_ssid());
	}

	@Test
	public void absentCameraGivesNoResponse() throws Exception {
		final List<Object> answers = new CopyOnWriteArrayList<Object>();
		boss.setOnNoResponseListener(() -> answers.add("no response"));
		String absent;
		// Binds a free port and closes it at once, leaving an address where nothing listens.
		try (ServerSocket closed = new ServerSocket(0)) {
			absent = "127.0.0.1:" + closed.getLocalPort();
		}
		// the camera's address is one for all controllers: name it, as the screens do
		boss.getCameraInfo(absent, new BossListener.OnGetCameraInfoListener() {
			public void onGetCameraInfo(boolean bSuccess, DeviceInfo info) {
				answers.add(bSuccess);
			}
		});
		// Two answers are expected, the no-response callback and then the failed info callback,
		// and they are checked in that order.
		CameraTests.await(() -> answers.size() == 2);
		assertEquals("no response", answers.get(0));
		assertFalse((Boolean) answers.get(1));
		// Points the controller back at the camera; contains is used because this answer follows
		// the earlier entries.
		boss.getCameraInfo(System.getProperty("welvirix.camera.host"), new BossListener.OnGetCameraInfoListener() {
			public void onGetCameraInfo(boolean bSuccess, DeviceInfo info) {
				answers.add(info.getModelName());
			}
		});
		CameraTests.await(() -> answers.size() == 3);
		assertTrue(answers.contains(StandInCamera.MODEL));
	}
}
