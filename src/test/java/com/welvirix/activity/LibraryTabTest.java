package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;

import com.drift.lib.R;
import com.galdetec.download.sqlite.TaskData;
import com.galdetec.download.sqlite.UploadTaskDBManager;
import com.welvirix.dialog.LocalFileViewDialog;
import com.welvirix.standin.CloudServer;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's library tab: the phone's files; a tap shows one, the selected ones are uploaded. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTabTest {

	/**
	 * Runs once for the class, so all tests share one cloud server.
	 */
	@BeforeClass
	public static void cloud() throws Exception {
		CloudServer.start();
	}

	@Before
	public void phone() {
		MediaTests.mediaStore();
	}

	@Test
	public void listsThePhonesFilesShowsOneAndUploadsTheSelected() throws Exception {
		File photo = MediaTests.phoneFile("DCIM/Camera", "a.jpg", 2000);
		MainActivity main = MediaTests.open(MainActivity.class, null);
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// The fragment and its list are created asynchronously, so both are polled before use.
		MediaTests.waitFor(() -> library(main) != null && MediaTests.list(library(main).getView()) != null);
		ListView list = MediaTests.list(library(main).getView());
		MediaTests.waitFor(() -> !MediaTests.files(list).isEmpty());
		assertEquals(Arrays.asList(photo), MediaTests.files(list));

		MediaTests.tapFirstFile(list);
		Dialog viewer = ShadowDialog.getLatestDialog();
		assertTrue(viewer instanceof LocalFileViewDialog && viewer.isShowing());
		assertEquals(photo.getName(), MediaTests.text(viewer.findViewById(R.id.tv_bottom_content_title)));
		viewer.dismiss();

		main.findViewById(R.id.rl_title_right).performClick(); // "select"
		MediaTests.tapFirstFile(list);
		// One choice is checked after the single tap in select mode.
		assertEquals(1, MediaTests.shownChoices(list).size());
		ViewGroup actions = (ViewGroup) library(main).getView().findViewById(R.id.ll_bottom_bar);
		actions.getChildAt(1).performClick(); // publish, upload
		// Reads the task database the upload button wrote to, through a fresh manager.
		List<TaskData> queued = new UploadTaskDBManager(main).queryTasks(false);
		assertEquals(1, queued.size());
		assertEquals(photo.getPath(), queued.get(0).getLocal_uri());
		Intent tasks = shadowOf(main).getNextStartedActivity();
		// The started screen is the generic fragment host, opened on its task page.
		assertEquals(FragmentActivty.TYPE_TASK, tasks.getIntExtra("fragmenttype", -1));
	}

	/**
	 * The fragment is found by the tab label used as its tag; this returns null until the tab has
	 * been built.
	 */
	private static androidx.fragment.app.Fragment library(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.tab_bar_library));
	}
}
