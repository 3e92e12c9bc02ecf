package com.welvirix.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.drift.lib.R;
import com.midenor.netdisk.model.NetdiskFile;
import com.welvirix.standin.CloudServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cloud-disk screen: the user's files and the space they take of the quota. */
@RunWith(RobolectricTestRunner.class)
public class NetdiskFileActivityTest {

	@BeforeClass
	public static void cloud() throws Exception {
		// Only the start matters here; this class needs no handle to the server.
		CloudServer.start();
	}

	@Test
	public void listsTheUsersCloudFilesUnderTheSpaceTheyTake() throws Exception {
		MediaTests.login("nadia" + System.nanoTime());
		MediaTests.cloudFile("ride.mp4", new byte[2048]);
		NetdiskFileActivity screen = MediaTests.open(NetdiskFileActivity.class, null);
		ListView list = MediaTests.list(screen.getWindow().getDecorView());
		// The listing arrives asynchronously, so the test waits until exactly one file is listed.
		MediaTests.waitFor(() -> MediaTests.files(list).size() == 1);
		assertEquals("ride.mp4", ((NetdiskFile) MediaTests.files(list).get(0)).getFullName());
		// The space label sits in the adapter's row at position 1, which is built directly with
		// getView.
		TextView space = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_netdisk_space);
		MediaTests.waitFor(() -> space.getText().length() > 0);
		// 2048 bytes is shown as "2.00 KB", followed by the quota.
		assertEquals("2.00 KB/10.00 GB", space.getText().toString());
	}
}
