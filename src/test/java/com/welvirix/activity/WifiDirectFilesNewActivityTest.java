/*
 * Tests WifiDirectFilesNewActivity against locally served cameras. setUp gets a files camera's
 * address and reports the phone on a camera's Wi-Fi. open sets the app's current camera IP to an
 * address before building the screen. row scans the adapter for a title, and act long-presses a
 * row and taps an action on the bottom bar. Tests cover deleting, downloading, viewing a photo and
 * the upload icon. The last two tests cover a camera with an empty folder and an address where no
 * camera answers; in both, the list stays empty and the screen stays open.
 */
package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drift.lib.R;
import com.galdetec.download.sqlite.DownloadTaskDBManager;
import com.galdetec.download.services.TaskService;
import com.galdetec.download.sqlite.TaskData;
import com.welvirix.app.WelvirixApp;
import com.welvirix.standin.CameraTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import androidx.viewpager.widget.ViewPager;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/** The camera's files over its own Wi-Fi: listed, one viewed, one deleted, one downloaded. */
@RunWith(RobolectricTestRunner.class)
public class WifiDirectFilesNewActivityTest {
	private WifiDirectFilesNewActivity activity;
	/**
	 * Address of the files camera from setUp, used by most tests.
	 */
	private String cam;

	@Before
	public void setUp() throws Exception {
		cam = OldCamTests.filesCamera();
		OldCamTests.onCameraWifi("X1-STANDIN");
		OldCamTests.top(WifiDirectFilesNewActivity.class);
	}

	/** The screen on the Wi-Fi of the camera at this address. */
	private void open(String address) {
		// Set before the screen is built, so it is in place from the first load.
		WelvirixApp.getInstance().setCurrentCamIP(address);
		activity = Robolectric.buildActivity(WifiDirectFilesNewActivity.class).setup().get();
	}

	private void openAndWait() throws Exception {
		open(cam);
		// VIDE0002 appearing marks the list as loaded.
		CameraTests.await(() -> row("VIDE0002") != null);
	}

	private ListView list() {
		return OldCamTests.find(activity.getWindow().getDecorView(), ListView.class);
	}

	/** The file cell showing this name, or null. */
	private View row(String name) {
		ListView list = list();
		// A null list counts as no row. Each position gets a fresh view from the adapter, so the
		// container returned is built for this call rather than taken from the screen.
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView title = row.findViewById(R.id.tv_title);
			if (title != null && name.equals(title.getText().toString()))
				return row.findViewById(R.id.ll_container);
		}
		return null;
	}

	/** Long-presses the file and taps the selection bar's action (0 delete, 1 download). */
	private void act(String name, int action) {
		row(name).performLongClick();
		ViewGroup actions = activity.findViewById(R.id.ll_bottom_bar);
		actions.getChildAt(action).performClick();
	}

	@Test
	public void deletesAFileOnTheCamera() throws Exception {
		openAndWait();
		assertTrue(row("PHOT0001") != null);
		act("PHOT0001", 0);
		// Confirms the delete; then the test waits until the camera's folder page no longer names
		// the file, and then until the list drops it.
		LinkTests.confirm();
		CameraTests.await(() -> !LinkTests.page(cam, "/DCIM/100MEDIA/").contains("PHOT0001"));
		CameraTests.await(() -> row("PHOT0001") == null);
	}

	@Test
	public void downloadsAFileAndShowsTheDownloads() throws Exception {
		openAndWait();
		act("VIDE0002", 1);
		// The download is queued in the database at once, with the camera's URL for the file.
		List<TaskData> tasks = new DownloadTaskDBManager(activity).queryTasks(false);
		assertEquals(1, tasks.size());
		assertEquals("http://" + cam + "/DCIM/100MEDIA/VIDE0002.MP4", tasks.get(0).getUri());
		Intent shown = shadowOf(activity).getNextStartedActivity();
		assertEquals(FragmentActivty.class.getName(), shown.getComponent().getClassName());
		assertEquals(FragmentActivty.TYPE_DOWNLOAD, shown.getIntExtra("fragmenttype", 0));

		// The transfers screen is reported as top before it is built from the started intent.
		OldCamTests.top(FragmentActivty.class);
		FragmentActivty downloads = Robolectric.buildActivity(FragmentActivty.class, shown).setup().get();
		CameraTests.await(() -> LinkTests.withText(downloads.getWindow().getDecorView(), "VIDE0002") != null);

		// TaskService takes the app's commands as the system hands them on, and fetches the file
		ServiceController<TaskService> transfers = Robolectric.buildService(TaskService.class).create();
		DownloadTaskDBManager db = new DownloadTaskDBManager(activity);
		// Each pass hands pending service intents to TaskService; the wait ends when
		// queryTasks(true) returns one task.
		CameraTests.await(() -> {
			for (Intent command; (command = shadowOf(activity.getApplication()).getNextStartedService()) != null;)
				transfers.withIntent(command).startCommand(0, 1);
			return db.queryTasks(true).size() == 1;
		});
		// The local file must hold all 48 * 1024 = 49152 bytes.
		assertEquals(48 * 1024, new File(db.queryTasks(true).get(0).getLocal_uri()).length());
		transfers.destroy();
	}

	@Test
	public void tappingTheSecondOfTwoPhotosShowsItInTheViewer() throws Exception {
		// two photos put on the shared camera through its session, as RemoteCam puts files
		String shared = System.getProperty("welvirix.camera.host");
		// put connects on the session port property, so these files land on the shared camera at
		// 127.0.0.1.
		CameraTests.put("127.0.0.1", "PHOT0104.JPG", "PHOT0105.JPG");
		open(shared);
		CameraTests.await(() -> row("PHOT0104") != null && row("PHOT0105") != null);
		row("PHOT0105").performClick();
		ViewPager pager = ShadowDialog.getLatestDialog().findViewById(R.id.vp_pager);
		// The pager's current item is looked up in the bar's list data, so the viewer must open on
		// the tapped photo and not on the first.
		assertEquals("PHOT0105", activity.getHTMLFileBar().getListData().get(pager.getCurrentItem()).getName());
	}

	@Test
	public void theUploadIconShowsInTheTitleAndOpensTheTransfers() {
		open(cam);
		View upload = activity.findViewById(R.id.rl_upload);
		assertTrue(upload.isShown());
		// The upload icon opens the transfers screen with the download type.
		upload.performClick();
		Intent shown = shadowOf(activity).getNextStartedActivity();
		assertEquals(FragmentActivty.TYPE_DOWNLOAD, shown.getIntExtra("fragmenttype", 0));
	}

	@Test
	public void aCameraWithAnEmptyMediaFolderListsNothingAndTheScreenStays() throws Exception {
		// another() starts a separate camera, so formatting it leaves the shared camera's files
		// alone.
		String fresh = CameraTests.another();
		LinkTests.camera(fresh, "format");
		open(fresh);
		LinkTests.settle();
		assertNull(row("VIDE0002"));
		assertFalse(OldCamTests.finished(activity));
	}

	@Test
	public void aCameraThatDoesNotAnswerListsNothing() throws Exception {
		// Nothing is expected to answer on port 1 of the loopback address.
		open("127.0.0.1:1");
		LinkTests.settle();
		assertNull(row("VIDE0002"));
		assertFalse(OldCamTests.finished(activity));
	}
}
