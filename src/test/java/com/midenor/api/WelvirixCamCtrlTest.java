package com.midenor.api;

import static org.junit.Assert.assertEquals;

import androidx.collection.ArrayMap;

import com.welvirix.standin.CameraTests;
import com.welvirix.standin.StandInCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A camera is found by the announcement it sends on the local network. */
@RunWith(RobolectricTestRunner.class)
public class WelvirixCamCtrlTest {

	@Test
	public void announcingCameraIsOnline() throws Exception {
		CameraTests.camera();
		// the listener is one per process: an earlier test's screen may have left it listening, with the cameras it heard
		WelvirixCamCtrl.getInstance().stopReceive();
		// After the reset, getInstance builds a new listener with no cameras heard, so the first
		// count is 1.
		ReflectionHelpers.setStaticField(WelvirixCamCtrl.class, "sInstance", null);
		final List<String> online = new CopyOnWriteArrayList<String>();
		final List<Integer> counts = new CopyOnWriteArrayList<Integer>();
		WelvirixCamCtrl ctrl = WelvirixCamCtrl.getInstance();
		ctrl.setOnReceiveUDPMsgListener(new WelvirixCamCtrl.OnReceiveUDPMsgListener() {
			public void camIsOnline(String serialNum, String streamId, String camIp, String userId, String deviceNo) {
				online.add(serialNum + " " + streamId + " " + camIp);
			}

			public void camIsOffline(String serialNum) {
			}

			public void numberOfCamsOnline(ArrayMap<String, CamInfo> cams) {
				counts.add(cams.size());
			}
		});
		ctrl.startReceive();
		try {
			CameraTests.await(() -> !online.isEmpty());
			// Expected as serial, stream id "N" and the loopback address.
			assertEquals(StandInCamera.SERIAL + " N 127.0.0.1", online.get(0));
			assertEquals(Integer.valueOf(1), counts.get(0));
		} finally {
			// Stopped and unhooked in finally, so later tests in the process get no callbacks from
			// it.
			ctrl.stopReceive();
			ctrl.setOnReceiveUDPMsgListener(null);
		}
	}
}
