package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;

import com.drift.lib.R;
import com.welvirix.Fragment.CameraFragment;
import com.welvirix.standin.CameraTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The camera tab: the account's cloud cameras, and connecting one over its Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class CameraFragmentTest {

	@Test
	public void listsTheCloudCamerasAndConnectsOverWifi() throws Exception {
		OldCamTests.cloudLogin();
		OldCamTests.cloudCamera("TAB-CAM-" + System.nanoTime());
		OldCamTests.onCameraWifi("HomeRouter");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		CameraFragment tab = new CameraFragment();
		// commitNow attaches the fragment synchronously, so getView is non-null when polled below.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		CameraTests.await(() -> LinkTests.withText(tab.getView(), "X1") != null);
		tab.getView().findViewById(R.id.ll_connectcam).performClick();
		// The fragment starts activities through its host, so the host's shadow records the
		// intent.
		assertEquals(WifiDirectTutorialActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}
}
