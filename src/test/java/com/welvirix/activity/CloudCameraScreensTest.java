package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drift.lib.R;
import com.midenor.cloud.model.CloudCamListItem;
import com.midenor.cloud.model.OnLineCamFile;
import com.welvirix.app.WelvirixApp;
import com.welvirix.standin.CameraTests;
import com.welvirix.standin.StandInCamera;
import com.zenlaren.models.GroupViewItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A cloud camera's screens: its settings through the cloud, its files and their upload, a phone file for its upload, its sync state. */
@RunWith(RobolectricTestRunner.class)
public class CloudCameraScreensTest {
	/**
	 * The cloud's record for own, looked up by own's serial once the camera runs with its files.
	 */
	private CloudCamListItem cam;
	/**
	 * One test swaps this for a camera of another model, so tearDown stops the current one, not
	 * necessarily the one setUp made.
	 */
	private StandInCamera own;

	/** The cloud camera is a stand-in camera of this test's own, with its two files and two more put on it. */
	@Before
	public void setUp() throws Exception {
		OldCamTests.cloudLogin();
		CameraTests.camera();
		own = new StandInCamera("127.0.0.5", StandInCamera.MODEL, StandInCamera.FIRMWARE, "CLOUD-CAM-" + System.nanoTime());
		own.start();
		// After this the camera holds four files, which is why the sync and file counts below use
		// 4.
		CameraTests.put("127.0.0.5", "PHOT0003.JPG", "VIDE0004.MP4");
		cam = OldCamTests.cloudCamera(own.serial());
	}

	@After
	public void tearDown() {
		own.stop();
	}

	/**
	 * Each call builds a new activity; callers keep the returned one, since the count text they
	 * wait on belongs to it.
	 */
	private SyncCamFileActivity syncScreen() {
		OldCamTests.top(SyncCamFileActivity.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SyncCamFileActivity.class).putExtra("cloudcamobject", cam);
		return Robolectric.buildActivity(SyncCamFileActivity.class, intent).setup().get();
	}

	/** Waits until the sync screen says "Synced finished of total", its poll (every 3 seconds) running. */
	private static void synced(SyncCamFileActivity activity, int finished, int total) throws InterruptedException {
		TextView count = activity.findViewById(R.id.tv_sync_count);
		// Built from the same format resource the screen uses, with the numbers as strings;
		// finished 2 and total 4 fill it with "2" and "4".
		String want = activity.getString(R.string.has_sync_count, "" + finished, "" + total);
		CameraTests.await(() -> {
			// Each try moves the paused main-looper clock 100 ms ahead, so 30 tries pass one
			// 3-second poll of the screen.
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			return count.getText().toString().equals(want);
		});
	}

	/**
	 * Takes the camera as an argument, unlike syncScreen, so a test can open the screen for a
	 * second camera.
	 */
	private CloudCamFilesActivity filesScreen(CloudCamListItem camera) {
		OldCamTests.top(CloudCamFilesActivity.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudCamFilesActivity.class).putExtra("cloudcamobject", camera);
		return Robolectric.buildActivity(CloudCamFilesActivity.class, intent).setup().get();
	}

	/** The cells of the files screen's list, one a file, in the list's order. */
	private static List<View> cells(CloudCamFilesActivity activity) {
		// With no ListView on screen the loop doesn't run and the result is empty.
		ListView list = OldCamTests.find(activity.getWindow().getDecorView(), ListView.class);
		List<View> cells = new ArrayList<>();
		// Only items of type 2 add cells; items of any other type are skipped.
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof GroupViewItem && ((GroupViewItem) list.getAdapter().getItem(i)).type == 2) {
				// With no view to reuse, getView builds a new row, whose file cells start at child
				// 1; an item of 3 files gives children 1, 2 and 3.
				android.view.ViewGroup row = (android.view.ViewGroup) list.getAdapter().getView(i, null, list);
				for (int f = 0; f < ((GroupViewItem) list.getAdapter().getItem(i)).files.size(); f++)
					cells.add(row.getChildAt(f + 1));
			}
		return cells;
	}

	/** The given part (id or path) of each file that the files screen lists, in order. */
	private static List<String> listed(CloudCamFilesActivity activity, Function<OnLineCamFile, String> part) {
		List<String> parts = new ArrayList<>();
		for (Object file : MediaTests.files(OldCamTests.find(activity.getWindow().getDecorView(), ListView.class)))
			parts.add(part.apply((OnLineCamFile) file));
		return parts;
	}

	/** The camera's files as the cloud lists them. */
	private List<OnLineCamFile> cloudFiles() throws InterruptedException {
		List<OnLineCamFile> files = new ArrayList<>();
		// A one-slot array, because the lambda can only capture effectively final locals; the
		// await treats 0 as no answer yet.
		int[] result = { 0 };
		WelvirixApp.getInstance().getCloudController().getOnLineCameraFiles(cam.getCamera_id(), (code, list) -> {
			// The list is filled before the code is set, so it is complete once the await sees a
			// non-zero code.
			files.addAll(list);
			result[0] = code;
		});
		CameraTests.await(() -> result[0] != 0);
		return files;
	}

	/** The ids of the camera's files that the cloud has as uploaded. */
	private Set<String> uploaded() throws InterruptedException {
		Set<String> ids = new HashSet<>();
		for (OnLineCamFile f : cloudFiles())
			if (f.getFile_uploaded() == 1)
				ids.add(f.getFileId());
		return ids;
	}

	@Test
	public void twoFilesChosenOnTheFilesScreenAreUploaded() throws Exception {
		SyncCamFileActivity sync = syncScreen();
		// Waiting for 0 of 4 first makes sure the screen knows all four files before any upload is
		// started.
		synced(sync, 0, 4);
		CloudCamFilesActivity activity = filesScreen(cam);
		CameraTests.await(() -> cells(activity).size() == 4);
		// A long click and then a click leave two boxes checked, as the count below asserts; the
		// first two listed ids are the ones expected to be uploaded.
		cells(activity).get(0).findViewById(R.id.iv_iamge).performLongClick();
		cells(activity).get(1).findViewById(R.id.iv_iamge).performClick();
		// the list has room below the title: its rows are on screen, each file with its check box
		List<android.widget.CheckBox> shown = MediaTests.shownChoices(OldCamTests.find(activity.getWindow().getDecorView(), ListView.class));
		assertEquals(4, shown.size());
		int chosen = 0;
		for (android.widget.CheckBox box : shown)
			chosen += box.isChecked() ? 1 : 0;
		assertEquals(2, chosen);
		// A set, so the comparison with the cloud's ids ignores order.
		Set<String> first = new HashSet<>(listed(activity, OnLineCamFile::getFileId).subList(0, 2));

		((android.view.ViewGroup) activity.findViewById(R.id.ll_bottom_bar)).getChildAt(0).performClick();
		synced(sync, 2, 4);
		assertEquals(first, uploaded());
	}

	@Test
	public void theCamerasFilesUploadedByHandAndSyncedAreOnTheCloudDisk() throws Exception {
		SyncCamFileActivity activity = syncScreen();
		int[] result = { 0 };
		List<OnLineCamFile> camFiles = cloudFiles();
		// The ids go as a JSON array string: ids a and b give ["a","b"].
		WelvirixApp.getInstance().getCloudController().uploadOnLineCameraFiles(cam.getCamera_id(),
				"[\"" + camFiles.get(0).getFileId() + "\",\"" + camFiles.get(1).getFileId() + "\"]", code -> result[0] = code);
		CameraTests.await(() -> result[0] != 0);
		// 1 is the controller's success code, as the follow helper in the community tests also
		// expects.
		assertEquals(1, result[0]);
		synced(activity, 2, 4);
		TextView begin = activity.findViewById(R.id.tv_begin_sync);
		// With two files uploaded by hand, the begin button offers to sync the rest.
		assertEquals(activity.getString(R.string.cam_will_sync), begin.getText().toString());
		begin.performClick();
		// One click syncs the remaining two, taking the count from 2 of 4 to 4 of 4.
		synced(activity, 4, 4);
		assertEquals(activity.getString(R.string.cam_sync_finished), begin.getText().toString());
		List<Object> disk = new ArrayList<>();
		// Asks for page 1 of up to 20 files; each reply is appended, so the await reads the newest
		// one.
		WelvirixApp.getInstance().getNetdiskController().findFileAllList(1, 20, (code, files, total) -> disk.add(files));
		CameraTests.await(() -> !disk.isEmpty() && ((List<?>) disk.get(disk.size() - 1)).size() == 4);

		// Once syncing has finished, the same button opens MainActivity.
		begin.performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.tv_look_had_upload).performClick();
		// The look-at-uploads link ends the screen with RESULT_OK.
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void eachCloudCameraListsItsOwnFiles() throws Exception {
		StandInCamera second = new StandInCamera("127.0.0.7", StandInCamera.MODEL, StandInCamera.FIRMWARE, "CLOUD-CAM-" + System.nanoTime());
		second.start();
		try {
			// Both screens are open at once, so any per-file state they keep must not mix between
			// cameras.
			CloudCamFilesActivity mine = filesScreen(cam), other = filesScreen(OldCamTests.cloudCamera(second.serial()));
			CameraTests.await(() -> listed(mine, OnLineCamFile::getFileId).size() == 4 && listed(other, OnLineCamFile::getFileId).size() == 2);
			assertTrue(listed(mine, OnLineCamFile::getPath).contains("/DCIM/100MEDIA/VIDE0004.MP4"));
			assertFalse(listed(other, OnLineCamFile::getPath).contains("/DCIM/100MEDIA/VIDE0004.MP4"));
			// both have a PHOT0001.JPG: each file has an id of its own, under which the screen keeps its thumbnail
			Set<String> shared = new HashSet<>(listed(mine, OnLineCamFile::getFileId));
			// retainAll keeps only the ids both lists share, which must be none.
			shared.retainAll(listed(other, OnLineCamFile::getFileId));
			assertEquals(Collections.emptySet(), shared);
		} finally {
			second.stop();
		}
	}

	/** The settings row whose label is this string, or null. */
	private static android.view.View row(android.app.Activity activity, int label) {
		// Looks only under ll_mainsub, so lists elsewhere on the screen are not searched.
		android.widget.ListView list = OldCamTests.find(activity.findViewById(R.id.ll_mainsub), android.widget.ListView.class);
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			// Each row is built new and compared by its left label with the resource text; the
			// first match is returned.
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
		// The rows appear only after the cloud answers, hence the wait.
		CameraTests.await(() -> row(activity, R.string.cam_name) != null);
		row(activity, R.string.cam_name).performClick();
		android.app.Dialog input = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((android.widget.EditText) input.findViewById(R.id.dt_input)).setText("Garage");
		input.findViewById(R.id.rl_title_right).performClick();
		LinkTests.settle();
		// Read back from the cloud by camera id, so the check covers the cloud and not only the
		// screen.
		assertEquals("Garage", OldCamTests.cloudCamera(cam.getCamera_id()).getCamera_name());
	}

	@Test
	public void theCameraInfoShowsInTheBottomBar() throws Exception {
		OldCamTests.top(CloudCamHomeActivity.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudCamHomeActivity.class).putExtra("cloudcamobject", cam);
		CloudCamHomeActivity activity = Robolectric.buildActivity(CloudCamHomeActivity.class, intent).setup().get();
		activity.setDirectCamInfo(R.drawable.p_icon_flat_cam, "Garage", "80%", "12G");
		TextView name = activity.findViewById(R.id.rl_bottom_status).findViewById(R.id.tv_name);
		assertEquals("Garage", name.getText().toString());
		// isShown is true only if the view and all of its ancestors are visible, so the bottom bar
		// must be showing too.
		assertTrue(name.isShown());
	}

	@Test
	public void aSettingChosenOnTheScreenIsSavedOnTheCameraThroughTheCloud() throws Exception {
		// The camera is swapped for one of model "Compass" on the same address, and the screen is
		// opened for its record, so the settings rows follow that model.
		own.stop();
		own = new StandInCamera("127.0.0.5", "Compass", StandInCamera.FIRMWARE, "CLOUD-CAM-" + System.nanoTime());
		own.start();
		OldCamTests.top(CloudCamHomeActivity.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudCamHomeActivity.class).putExtra("cloudcamobject", OldCamTests.cloudCamera(own.serial()));
		CloudCamHomeActivity activity = Robolectric.buildActivity(CloudCamHomeActivity.class, intent).setup().get();
		CameraTests.await(() -> row(activity, R.string.video_res) != null);
		row(activity, R.string.video_res).performClick();
		// Picking item 0 of the resolution list should leave video_resolution at "2" on the
		// camera.
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		LinkTests.settle();
		// Saving the setting must not close the screen.
		assertFalse(OldCamTests.finished(activity));
		assertEquals("2", LinkTests.camera(StandInCamera.host(own.serial()), "setting").getString("video_resolution"));
	}

	@Test
	public void aPhoneVideoPickedOnTheFilesScreenIsQueuedForUpload() throws Exception {
		CloudCamFilesActivity activity = filesScreen(cam);
		// A 1024-byte file of zeros in the app's cache directory.
		java.io.File video = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
		java.nio.file.Files.write(video.toPath(), new byte[1024]);

		// Request code 2 with a text file gets the not-supported text, while the same code with
		// the video gets the task-added text.
		activity.onActivityResult(2, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("file:///notes.txt")));
		assertEquals(activity.getString(R.string.not_support_this_function), LinkTests.dialogText());
		activity.onActivityResult(2, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(video)));
		assertEquals(activity.getString(R.string.added_upload_task), LinkTests.dialogText());
		// Exactly one task: the video was queued, and the rejected text file added none.
		assertEquals(1, new com.galdetec.download.sqlite.UploadTaskDBManager(activity).queryTasks(false).size());
	}
}
