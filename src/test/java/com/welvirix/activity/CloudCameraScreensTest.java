package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.drift.lib.R;
import com.midenor.cloud.model.CloudCamListItem;
import com.welvirix.app.WelvirixApp;
import com.welvirix.standin.CameraTests;
import com.welvirix.standin.StandInCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A cloud camera's screens: its settings through the cloud, a phone file for its upload, its sync state. */
@RunWith(RobolectricTestRunner.class)
public class CloudCameraScreensTest {
	private CloudCamListItem cam;
	private StandInCamera own;

	/** The cloud camera is a stand-in camera of this test's own, with its two files. */
	@Before
	public void setUp() throws Exception {
		OldCamTests.cloudLogin();
		CameraTests.camera();
		own = new StandInCamera("127.0.0.5", StandInCamera.MODEL, StandInCamera.FIRMWARE, "CLOUD-CAM-" + System.nanoTime());
		own.start();
		cam = OldCamTests.cloudCamera(own.serial());
	}

	@After
	public void tearDown() {
		own.stop();
	}

	@Test
	public void theCamerasFilesUploadedToTheCloudAreSynced() throws Exception {
		OldCamTests.top(SyncCamFileActivity.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SyncCamFileActivity.class).putExtra("cloudcamobject", cam);
		SyncCamFileActivity activity = Robolectric.buildActivity(SyncCamFileActivity.class, intent).setup().get();
		TextView count = activity.findViewById(R.id.tv_sync_count);
		CameraTests.await(() -> count.getText().toString().equals(activity.getString(R.string.has_sync_count, "0", "2")));

		int[] result = { 0 };
		WelvirixApp.getInstance().getCloudController().uploadOnLineCameraFiles(cam.getCamera_id(),
				"[\"100MEDIA/PHOT0001.JPG\",\"100MEDIA/VIDE0002.MP4\"]", code -> result[0] = code);
		CameraTests.await(() -> result[0] != 0);
		assertEquals(1, result[0]);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		CameraTests.await(() -> count.getText().toString().equals(activity.getString(R.string.has_sync_count, "2", "2")));
		assertEquals(activity.getString(R.string.cam_sync_finished), ((TextView) activity.findViewById(R.id.tv_begin_sync)).getText().toString());
		activity.findViewById(R.id.tv_begin_sync).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.tv_look_had_upload).performClick();
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(0, OldCamTests.cloudCamera(cam.getCamera_id()).getFile_sync());
	}

	/** The settings row whose label is this string, or null. */
	private static android.view.View row(android.app.Activity activity, int label) {
		android.widget.ListView list = OldCamTests.find(activity.findViewById(R.id.ll_mainsub), android.widget.ListView.class);
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			TextView left = row.findViewById(R.id.tv_lefttext);
			if (left != null && left.getText().toString().equals(activity.getString(label)))
				return row;
		}
		return null;
	}

	@Test
	public void theCameraIsRenamedThroughTheCloud() throws Exception {
		OldCamTests.top(CloudCamHomeActivity.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudCamHomeActivity.class).putExtra("cloudcamobject", cam);
		CloudCamHomeActivity activity = Robolectric.buildActivity(CloudCamHomeActivity.class, intent).setup().get();
		CameraTests.await(() -> row(activity, R.string.cam_name) != null);
		row(activity, R.string.cam_name).performClick();
		android.app.Dialog input = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((android.widget.EditText) input.findViewById(R.id.dt_input)).setText("Garage");
		input.findViewById(R.id.rl_title_right).performClick();
		LinkTests.settle();
		assertEquals("Garage", OldCamTests.cloudCamera(cam.getCamera_id()).getCamera_name());
	}

	@Test
	public void aPhoneVideoPickedOnTheFilesScreenIsQueuedForUpload() throws Exception {
		OldCamTests.top(CloudCamFilesActivity.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudCamFilesActivity.class).putExtra("cloudcamobject", cam);
		CloudCamFilesActivity activity = Robolectric.buildActivity(CloudCamFilesActivity.class, intent).setup().get();
		java.io.File video = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
		java.nio.file.Files.write(video.toPath(), new byte[1024]);

		activity.onActivityResult(2, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("file:///notes.txt")));
		assertEquals(activity.getString(R.string.not_support_this_function), LinkTests.dialogText());
		activity.onActivityResult(2, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(video)));
		assertEquals(activity.getString(R.string.added_upload_task), LinkTests.dialogText());
		assertEquals(1, new com.galdetec.download.sqlite.UploadTaskDBManager(activity).queryTasks(false).size());
	}
}
