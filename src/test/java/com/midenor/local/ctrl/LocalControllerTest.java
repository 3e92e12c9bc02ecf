/*
 * Drives LocalController against StandInCamera at 127.0.0.1. The tests change a setting and read
 * it back, list folders and files, delete a file, confirm it is gone, and check that a second
 * delete fails. Every callback appends to one list and reply(n) waits for the n-th entry, so each
 * assertion refers to a position in the sequence of replies.
 */
package com.midenor.local.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.midenor.boss.model.CamStatus;
import com.welvirix.standin.CameraTests;
import com.welvirix.standin.StandInCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A link camera controlled by its address (as its announcement gives it), against the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class LocalControllerTest {
	private static final String IP = "127.0.0.1";
	private final List<Object> replies = new CopyOnWriteArrayList<Object>();
	private final LocalController controller = new LocalController();

	@Before
	public void setUp() throws Exception {
		CameraTests.camera();
	}

	/**
	 * Waits through CameraTests.await until at least count entries exist, then returns entry
	 * number count, counting from 1.
	 */
	private Object reply(int count) throws InterruptedException {
		CameraTests.await(() -> replies.size() >= count);
		return replies.get(count - 1);
	}

	@Test
	public void settingChangedIsReadBack() throws Exception {
		controller.setCommon(IP, "iso", "2", replies::add);
		assertEquals(true, reply(1));
		// The status callback adds two entries, the CamStatus and then the server IP, which fill
		// positions 2 and 3.
		controller.getCamStaus(IP, (success, status, serverIp) -> {
			replies.add(status);
			replies.add(serverIp);
		});
		CamStatus status = (CamStatus) reply(2);
		assertEquals(IP, reply(3));
		assertEquals(2, status.getmCameraSettingNew().getIso());
		assertEquals(StandInCamera.MODEL, status.getmCameraStatus().getModel_name());
	}

	@Test
	public void listsAndDeletesFiles() throws Exception {
		controller.getCamFolders(IP, (success, folders, code) -> replies.add(folders));
		// The folder list arrives as raw JSON text with a trailing comma.
		assertEquals("{\"Path\":\"100MEDIA\"},", reply(1));
		// One listener is reused, so both listings land in order at positions 2 and 4.
		LocalListener.OnGetCamFilesListener files = (success, list, code) -> replies.add(list);
		controller.getCamFiles(IP, "100MEDIA", files);
		assertTrue(reply(2).toString().contains("\"Path\":\"PHOT0001.JPG\""));

		controller.delFile(IP, "100MEDIA/PHOT0001.JPG", replies::add);
		assertEquals(true, reply(3));
		controller.getCamFiles(IP, "100MEDIA", files);
		assertFalse(reply(4).toString().contains("PHOT0001.JPG"));
		// Deleting the same path again must report false, since the file is already gone.
		controller.delFile(IP, "100MEDIA/PHOT0001.JPG", replies::add);
		assertEquals(false, reply(5));
	}
}
