package com.welvirix.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.drift.lib.R;
import com.galdetec.download.sqlite.TaskData;
import com.galdetec.download.sqlite.UploadTaskDBManager;
import com.welvirix.standin.CloudServer;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The phone-file screen: the media store's photos and videos, newest first, by folder; a tap publishes one. */
@RunWith(RobolectricTestRunner.class)
public class LocalFileActivityTest {

	@BeforeClass
	public static void cloud() throws Exception {
		CloudServer.start();
	}

	@Before
	public void phone() {
		MediaTests.mediaStore();
	}

	@Test
	public void listsThePhonesMediaByFolderAndATapPublishesOne() throws Exception {
		File photo = MediaTests.phoneFile("DCIM/Camera", "a.jpg", 2000);
		File video = MediaTests.phoneFile("DCIM/Camera", "b.mp4", 20000);
		// At 5000 bytes this video is left out, so only three of the four files are listed.
		File small = MediaTests.phoneFile("DCIM/Camera", "c.mp4", 5000); // the video query wants more than 10000 bytes
		File saved = MediaTests.phoneFile("Download", "d.png", 3000);
		// Against the video's time, the photo is 100 seconds older and the download 200 seconds
		// older, giving the order video, photo, download.
		photo.setLastModified(video.lastModified() - 100000);
		saved.setLastModified(video.lastModified() - 200000);
		LocalFileActivity screen = MediaTests.open(LocalFileActivity.class, null);
		ListView list = MediaTests.list(screen.findViewById(R.id.ll_mainsub));
		MediaTests.waitFor(() -> MediaTests.files(list).size() == 3);
		assertEquals(Arrays.asList(video, photo, saved), MediaTests.files(list));

		screen.findViewById(R.id.iv_more_folder).performClick();
		ListView folders = MediaTests.list(screen.findViewById(R.id.rl_folder_container));
		// The folder list loads asynchronously, so the test waits until it has more than three
		// entries before using position 3.
		MediaTests.waitFor(() -> folders.getAdapter().getCount() > 3);
		folders.getAdapter().getView(3, null, folders).performClick(); // "all", the camera's folder, the download folder
		MediaTests.waitFor(() -> MediaTests.files(list).size() == 1);
		assertEquals(Arrays.asList(saved), MediaTests.files(list));

		// The tap queues an upload rather than sending it, so the task can be read back from the
		// database.
		MediaTests.tapFirstFile(list);
		List<TaskData> queued = new UploadTaskDBManager(screen).queryTasks(false);
		assertEquals(1, queued.size());
		assertEquals(saved.getPath(), queued.get(0).getLocal_uri());
		// The task is queued with the mime type "post", and its local path is the tapped file.
		assertEquals("post", queued.get(0).getMime_type());
		assertEquals(screen.getString(R.string.added_upload_task), MediaTests.dialogText());
	}
}
