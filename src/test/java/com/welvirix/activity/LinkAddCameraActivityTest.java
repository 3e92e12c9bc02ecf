package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.standin.CameraTests;
import com.welvirix.standin.StandInCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Adding a camera: the screen finds a camera on the network that the device list does not show yet. */
@RunWith(RobolectricTestRunner.class)
public class LinkAddCameraActivityTest {

	private LinkAddCameraActivity open(ArrayList<String> camsOnline) throws Exception {
		CameraTests.camera();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkAddCameraActivity.class);
		// The list goes through Intent's Serializable overload of putExtra.
		intent.putExtra("camsOnline", camsOnline);
		return Robolectric.buildActivity(LinkAddCameraActivity.class, intent).setup().get();
	}

	@Test
	public void findsTheNewCameraAndGoesBack() throws Exception {
		LinkAddCameraActivity activity = open(new ArrayList<String>());
		View confirm = activity.findViewById(R.id.rl_confirm);
		CameraTests.await(() -> confirm.getVisibility() == View.VISIBLE);
		// The found text is the serial, two spaces, then the IP.
		assertEquals(StandInCamera.SERIAL + "  127.0.0.1", ((TextView) activity.findViewById(R.id.tv_found)).getText().toString());
		confirm.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aCameraTheListShowsIsNotNew() throws Exception {
		ArrayList<String> shown = new ArrayList<String>();
		shown.add("127.0.0.1");
		LinkAddCameraActivity activity = open(shown);
		// Real time lets the background search answer, then idling the looper runs what it posted;
		// the check relies on the search answering within 2.5 seconds.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.findViewById(R.id.rl_confirm).getVisibility());
		assertEquals(activity.getString(R.string.search_cam), ((TextView) activity.findViewById(R.id.tv_found)).getText().toString());
	}
}
