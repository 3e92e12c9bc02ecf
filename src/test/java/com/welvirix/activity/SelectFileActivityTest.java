/*
 * Checks the two pages of SelectFileActivity. The test signs in, puts one file on the cloud disk
 * and one video in the phone's camera folder, and opens the screen. It waits until the first page
 * lists exactly the phone video, then taps the second option title and waits for the cloud file on
 * the second page.
 */
package com.welvirix.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.drift.lib.R;
import com.midenor.netdisk.model.NetdiskFile;
import com.welvirix.standin.CloudServer;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing a file: the phone's files on one page, the cloud disk's on the other. */
@RunWith(RobolectricTestRunner.class)
public class SelectFileActivityTest {

	/**
	 * Starts the cloud server once for the class, before any test.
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
	public void showsThePhonesFilesThenTheCloudDisksOnTheOtherPage() throws Exception {
		// The nanoTime suffix gives each run a different account name.
		MediaTests.login("sel" + System.nanoTime());
		MediaTests.cloudFile("dive.mp4", new byte[1024]);
		File video = MediaTests.phoneFile("DCIM/Camera", "b.mp4", 20000);
		SelectFileActivity screen = MediaTests.open(SelectFileActivity.class, null);
		ViewPager pages = (ViewPager) screen.findViewById(R.id.vp_list);
		// The pager's first child holds the phone's files; its second child, read below, holds the
		// cloud disk's.
		ListView phone = MediaTests.list(pages.getChildAt(0));
		MediaTests.waitFor(() -> !MediaTests.files(phone).isEmpty());
		// The list must hold the video and nothing else.
		assertEquals(Arrays.asList(video), MediaTests.files(phone));
		// Tapping the second option title moves to the cloud disk's page.
		screen.findViewById(R.id.tv_option_title_1).performClick();

		ListView cloud = MediaTests.list(pages.getChildAt(1));
		MediaTests.waitFor(() -> !MediaTests.files(cloud).isEmpty());
		assertEquals("dive.mp4", ((NetdiskFile) MediaTests.files(cloud).get(0)).getFullName());
	}
}
