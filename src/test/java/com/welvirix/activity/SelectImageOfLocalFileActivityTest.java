/*
 * Exercises SelectImageOfLocalFileActivity with phone files and the cloud server. In photo mode, a
 * tapped photo comes back to the caller as the result. The header row starts a chooser around a
 * GET_CONTENT intent with request code 2. Files handed back through onActivityResult with code 2
 * are queued as upload tasks, and the transfers screen opens. The upload tests build TaskService
 * themselves and pass it each service intent the app started, because Robolectric only records
 * started services. They then check the transfers list and the cloud disk as tasks finish.
 */
package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.drift.lib.R;
import com.galdetec.download.services.TaskService;
import com.galdetec.download.sqlite.UploadTaskDBManager;
import com.midenor.netdisk.model.NetdiskFile;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.LocalFileBar;
import com.welvirix.standin.CloudServer;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

/** Choosing a phone file: a photo goes back to the caller; a file chosen in another app (the header row asks for one) is uploaded and listed till done. */
@RunWith(RobolectricTestRunner.class)
public class SelectImageOfLocalFileActivityTest {

	@BeforeClass
	public static void cloud() throws Exception {
		CloudServer.start();
	}

	@Before
	public void phone() {
		MediaTests.mediaStore();
	}

	@Test
	public void aTappedPhotoGoesBackToTheCaller() throws Exception {
		// A video sits beside the photo, so the check below shows that photo mode leaves it out.
		File photo = MediaTests.phoneFile("DCIM/Camera", "a.jpg", 2000);
		MediaTests.phoneFile("DCIM/Camera", "b.mp4", 20000);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectImageOfLocalFileActivity.class)
				.putExtra("EXTRA_SELECT_FILE_TYPE", LocalFileBar.TYPE_PHOTO);
		SelectImageOfLocalFileActivity screen = MediaTests.open(SelectImageOfLocalFileActivity.class, intent);
		ListView list = MediaTests.list(screen.getWindow().getDecorView());
		MediaTests.waitFor(() -> !MediaTests.files(list).isEmpty());
		assertEquals(Arrays.asList(photo), MediaTests.files(list));
		MediaTests.tapFirstFile(list);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The result carries the photo's path under the "Image" extra.
		assertEquals(photo.getPath(), shadowOf(screen).getResultIntent().getStringExtra("Image"));
	}

	@Test
	public void theHeaderRowAsksAnotherAppForAFile() throws Exception {
		SelectImageOfLocalFileActivity screen = MediaTests.open(SelectImageOfLocalFileActivity.class, null);
		// The header is found by its text; the click goes to its parent row.
		View header = LinkTests.withText(screen.getWindow().getDecorView(), screen.getString(R.string.select_a_file_to_upload));
		((View) header.getParent()).performClick();
		ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(2, chooser.requestCode);
		// The chooser wraps the GET_CONTENT intent in EXTRA_INTENT.
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	@Test
	public void theUploadListShowsTheQueuedFilesTillTheirUploadIsDone() throws Exception {
		MediaTests.login("upl" + System.nanoTime());
		SelectImageOfLocalFileActivity screen = MediaTests.open(SelectImageOfLocalFileActivity.class, null);
		// Each file comes back as if the chooser had returned it with request code 2, so e.mp4 and
		// f.mp4 are queued in that order.
		for (String name : new String[] { "e.mp4", "f.mp4" })
			screen.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(MediaTests.phoneFile("Movies", name, 20000))));
		// The transfers screen is opened with the intent the selection screen started.
		FragmentActivty uploads = MediaTests.open(FragmentActivty.class, shadowOf(screen).getNextStartedActivity());
		View list = uploads.getWindow().getDecorView();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list loads 100 ms after it is shown
		MediaTests.waitFor(() -> LinkTests.withText(list, "e.mp4") != null && LinkTests.withText(list, "f.mp4") != null);

		// TaskService takes the commands but the second file's, whose upload waits
		UploadTaskDBManager tasks = new UploadTaskDBManager(screen);
		// Ids of the two queued tasks, taken in the order that queryTasks returns them.
		long first = tasks.queryTasks(false).get(0).get_id(), second = tasks.queryTasks(false).get(1).get_id();
		ServiceController<TaskService> transfers = Robolectric.buildService(TaskService.class).create();
		// On each pass, every pending command goes to TaskService except the ones for the second
		// task, so f.mp4 stays queued while e.mp4 uploads. The wait ends when e.mp4 leaves the
		// list.
		MediaTests.waitFor(() -> {
			for (Intent command; (command = shadowOf(screen.getApplication()).getNextStartedService()) != null;)
				if (command.getLongExtra("taskid", -1) != second)
					transfers.withIntent(command).startCommand(0, 1);
			return LinkTests.withText(list, "e.mp4") == null;
		});
		// The first task's stored status is checked as well as its row leaving the list.
		assertEquals(8, tasks.queryTask(first).getStatus());
		assertNotNull(LinkTests.withText(list, "f.mp4"));
		// Destroying the service ends the test's transfers.
		transfers.destroy();
	}

	@Test
	public void aVideoChosenInAnotherAppIsUploadedToTheCloudAndOtherFilesAreRefused() throws Exception {
		MediaTests.login("sia" + System.nanoTime());
		File video = MediaTests.phoneFile("Movies", "c.mp4", 20000);
		SelectImageOfLocalFileActivity screen = MediaTests.open(SelectImageOfLocalFileActivity.class, null);
		UploadTaskDBManager tasks = new UploadTaskDBManager(screen);

		// A text file is refused: no task is queued and the not-supported dialog shows.
		screen.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(video.getParent(), "notes.txt"))));
		assertEquals(0, tasks.queryTasks(false).size());
		assertEquals(screen.getString(R.string.not_support_this_function), MediaTests.dialogText());

		// A MediaStore video URI with id 1 is accepted and the transfers screen starts; the check
		// below expects it to upload c.mp4, the one video created here.
		screen.onActivityResult(2, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "1")));
		assertEquals(FragmentActivty.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		ServiceController<TaskService> transfers = Robolectric.buildService(TaskService.class).create();
		LinkedBlockingQueue<List<NetdiskFile>> cloud = new LinkedBlockingQueue<>();
		// Each pass runs the pending commands. Once queryTasks(true) lists one task, the cloud
		// disk is queried once with arguments 1 and 20; the queue stays empty until it answers,
		// and the wait ends on that answer.
		MediaTests.waitFor(() -> {
			for (Intent command; (command = shadowOf(screen.getApplication()).getNextStartedService()) != null;)
				transfers.withIntent(command).startCommand(0, 1);
			if (cloud.isEmpty() && tasks.queryTasks(true).size() == 1)
				WelvirixApp.getInstance().getNetdiskController().findFileAllList(1, 20, (res, files, total) -> cloud.add(files));
			return !cloud.isEmpty();
		});
		// The uploaded video heads the cloud list.
		assertEquals("c.mp4", cloud.poll().get(0).getFullName());
		transfers.destroy();
	}
}
