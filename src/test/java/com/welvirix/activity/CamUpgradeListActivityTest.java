package com.welvirix.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.drift.lib.R;
import com.midenor.boss.model.DeviceInfo;
import com.welvirix.standin.CameraTests;
import com.welvirix.standin.StandInCamera;
import com.welvirix.upgrade.UpdateCheckerNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The firmware list: the cameras the phone has met, and whether one has newer firmware. */
@RunWith(RobolectricTestRunner.class)
public class CamUpgradeListActivityTest {

	@Test
	public void aCameraWithNoNewerFirmwareIsLatest() throws Exception {
		com.welvirix.standin.CloudServer.start();
		DeviceInfo cam = new DeviceInfo();
		cam.setName("X1-STANDIN");
		cam.setModelName(StandInCamera.MODEL);
		cam.setSerialNumber(StandInCamera.SERIAL);
		cam.setVersion("3010");
		UpdateCheckerNew.addConnectedCamModule(cam);

		OldCamTests.top(CamUpgradeListActivity.class);
		CamUpgradeListActivity activity = Robolectric.buildActivity(CamUpgradeListActivity.class).setup().get();
		ListView list = OldCamTests.find(activity.findViewById(R.id.ll_main), ListView.class);
		CameraTests.await(() -> LinkTests.withText(list, "X1-STANDIN") != null);
		((android.view.View) LinkTests.withText(list, "X1-STANDIN").getParent().getParent().getParent()).performClick();
		assertEquals(activity.getString(R.string.fireware_is_newst), LinkTests.dialogText());
	}
}
