package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.drift.lib.R;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.Channel;
import com.midenor.cloud.model.CloudCamListItem;
import com.welvirix.app.WelvirixApp;
import com.welvirix.standin.CameraTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** A cloud camera's channels: one created from the channel list, then the camera connected to it. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
	private CloudController cloud;
	private CloudCamListItem cam;

	@Before
	public void setUp() throws Exception {
		OldCamTests.cloudLogin();
		cloud = WelvirixApp.getInstance().getCloudController();
		cam = OldCamTests.cloudCamera("CHANNEL-CAM-" + System.nanoTime());
	}

	/**
	 * Every screen here reads the camera from the "cloudcamobject" extra.
	 */
	private Intent with(Class<? extends Activity> screen) {
		OldCamTests.top(screen);
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("cloudcamobject", cam);
	}

	@Test
	public void aChannelIsCreatedAndConnected() throws Exception {
		ActivityController<ChannelManageActivity> manage = Robolectric.buildActivity(ChannelManageActivity.class,
				with(ChannelManageActivity.class)).setup();
		manage.get().findViewById(R.id.rl_item_bg).performClick();
		// The manage screen starts creation for a result; the same intent is later passed to
		// receiveResult.
		Intent create = shadowOf(manage.get()).getNextStartedActivityForResult().intent;
		OldCamTests.top(CreateChannelActivity.class);
		CreateChannelActivity creating = Robolectric.buildActivity(CreateChannelActivity.class, create).setup().get();
		((EditText) creating.findViewById(R.id.et_name)).setText("Beach");
		((EditText) creating.findViewById(R.id.et_profile)).setText("Waves all day");
		creating.findViewById(R.id.tv_confirm).performClick();
		// The create screen finishes only after the server accepted the channel, so this waits for
		// that.
		CameraTests.await(() -> OldCamTests.finished(creating));
		// The two activities are built separately, so the result is delivered by hand to make the
		// manage screen reload its list.
		shadowOf(manage.get()).receiveResult(create, Activity.RESULT_OK, null);
		ListView channels = OldCamTests.find(manage.get().findViewById(R.id.rl_main_container), ListView.class);
		CameraTests.await(() -> LinkTests.withText(channels, "Waves all day") != null);

		OldCamTests.top(ChannelBaseActivity.class);
		ActivityController<ChannelBaseActivity> liveScreen = Robolectric.buildActivity(ChannelBaseActivity.class,
				with(ChannelBaseActivity.class)).create();
		ChannelBaseActivity live = liveScreen.get();
		// the broadcasting icon blinks for ever: drawn here, the looper would never be idle
		live.findViewById(R.id.iv_broasting_icon).clearAnimation();
		// The remaining lifecycle steps, run only after the animation has been cleared.
		liveScreen.start().postCreate(null).resume().visible();
		// the public side, its channel from the popup list, then the connect button
		live.findViewById(R.id.tv_permission).performClick();
		live.findViewById(R.id.ll_channel).performClick();
		CameraTests.await(() -> OldCamTests.popupChannel() != null);
		assertNotNull(LinkTests.withText(OldCamTests.popupChannel(), "Beach")); // the chooser names it
		OldCamTests.popupChannel().performClick();
		live.findViewById(R.id.tv_connect_channel).performClick();
		// The broadcasting panel appears once the camera is connected to the channel.
		CameraTests.await(() -> live.findViewById(R.id.rl_broasting).getVisibility() == View.VISIBLE);
		// The camera is read back from the cloud by id, so the check sees the server's state
		// rather than the screen's.
		assertEquals("Waves all day", OldCamTests.cloudCamera(cam.getCamera_id()).getCurrent_channel_data().getContent());
	}
}
