/*
 * Drives downloads and uploads end to end against a loopback HttpServer built in setUp. The server
 * serves the random data array for .mp4 paths, answers a Range request with 206 and the tail from
 * the requested offset, records POST bodies, and returns 404 for anything else. Tests queue work
 * through TaskUtil, DownloadManager or UploadTask. deliver() hands each started download-service
 * intent to the Robolectric-built TaskService, and waitFor() keeps idling the main looper and
 * delivering until a condition holds. The ranges and formUploads lists keep what the server saw,
 * so tests can check a resume offset and the fields of a form upload.
 */
package com.galdetec.download.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galdetec.download.sqlite.TaskData;
import com.galdetec.download.task.DownloadManager;
import com.galdetec.upload.task.UploadTask;
import com.galdetec.upload.task.UploadTaskListener;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.NetdiskFile;
import com.sun.net.httpserver.HttpServer;
import com.welvirix.app.WelvirixApp;
import com.welvirix.standin.CloudTests;
import com.welvirix.util.PreferenceUtil;
import com.welvirix.util.TaskUtil;
import com.zenlaren.GoProController.HTMLFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Transfers as the app runs them: queued by TaskUtil, commanded through DownloadManager, run by
 * TaskService. Downloads come from a loopback server that answers Range requests; uploads go to
 * the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskServiceTest {
	/**
	 * Served for every .mp4 path; setUp fills it from a fixed seed, so each run serves the same
	 * bytes and a finished file can be compared with assertArrayEquals.
	 */
	private final byte[] data = new byte[100000];
	/**
	 * Holds back the second half of an unranged /slow.mp4 response until a test or tearDown counts
	 * it down; the handler waits at most 10 seconds.
	 */
	private final CountDownLatch gate = new CountDownLatch(1);
	/**
	 * The Range header of each request in arrival order; String.valueOf turns an absent header
	 * into the text "null", so a first download shows as "null" and a resume as bytes=N-.
	 */
	private final List<String> ranges = new CopyOnWriteArrayList<String>();
	/**
	 * POST bodies decoded as ISO-8859-1, which maps each byte to one char, so the text fields and
	 * file bytes of a multipart form can be found with contains.
	 */
	private final List<String> formUploads = new CopyOnWriteArrayList<String>();
	private HttpServer server;
	private Application app;
	private ServiceController<TaskService> service;
	/**
	 * Passed to each startCommand and pre-incremented, so ids run 1, 2, 3 across deliver() and
	 * direct calls.
	 */
	private int startId;

	@Before
	public void setUp() throws IOException {
		new Random(7).nextBytes(data);
		// Port 0 lets the system pick a free port; download() and the keyed upload read it back
		// through getAddress().
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A cached pool lets the stalled /slow.mp4 handler sit on the gate while the resumed
		// request is served on another thread.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			ranges.add(String.valueOf(range));
			// POSTs are recorded and answered 200 with no body (length -1) before any path check,
			// so any path works as an upload target.
			if (exchange.getRequestMethod().equals("POST")) {
				formUploads.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
				return;
			}
			// A GET for a path not ending in .mp4 gets 404, which failedDownloadIsReportedAsFailed
			// expects back as the task's reason.
			if (!exchange.getRequestURI().getPath().endsWith(".mp4")) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			// Strips every non-digit to get the start offset; for the open-ended form a resume
			// sends, "bytes=50000-" gives 50000.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			// The announced length is what remains: a resume from 50000 gets 206 with 50000 bytes,
			// a plain GET gets 200 with all 100000.
			exchange.sendResponseHeaders(range == null ? 200 : 206, data.length - from);
			try (OutputStream out = exchange.getResponseBody()) {
				// Only the first, unranged request to /slow.mp4 stalls; the resume carries a Range
				// header and streams straight through.
				if (exchange.getRequestURI().getPath().equals("/slow.mp4") && range == null) {
					// half of the file, then nothing until the test lets it go
					out.write(data, 0, data.length / 2);
					out.flush();
					gate.await(10, TimeUnit.SECONDS);
					// Once the gate opens, the same response goes on from the midpoint, so 50000
					// plus 50000 bytes match the announced 100000.
					from = data.length / 2;
				}
				out.write(data, from, data.length - from);
			} catch (Exception e) {
				// the client went away (a paused download)
			}
		});
		server.start();
		app = RuntimeEnvironment.getApplication();
		// create() runs onCreate only; commands reach the service later, when deliver() calls
		// startCommand on this controller.
		service = Robolectric.buildService(TaskService.class).create();
		deliver(); // WelvirixApp's start commands
	}

	@After
	public void tearDown() {
		// Frees a handler still waiting on the gate before the server stops, so its thread is not
		// held for up to 10 seconds.
		gate.countDown();
		server.stop(0);
		service.destroy();
	}

	/** Hands the app's commands to TaskService, as the system does. */
	private void deliver() {
		// Drains every intent the shadow application recorded as a started service; intents with
		// another action are dropped, not requeued.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			if ("com.galdetec.download.services.IDownloadService".equals(intent.getAction())) {
				service.withIntent(intent).startCommand(0, ++startId);
			}
		}
	}

	private void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 15 s. Each round sleeps 20 ms, runs pending main-looper work and delivers
		// new commands, so callbacks and commands issued meanwhile are processed between checks.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			deliver();
		}
	}

	/** The camera file that the file screens hand to TaskUtil. */
	private TaskData download(String path) {
		HTMLFile file = new HTMLFile();
		// Drops the leading slash, so "/clip.mp4" gives "clip.mp4".
		file.setName(path.substring(1));
		file.setBigFileUrl("http://127.0.0.1:" + server.getAddress().getPort() + path);
		TaskUtil.downloadHTMLFile(app, file);
		deliver();
		// Rows from getTaskDatas(false) come first, then those from getTaskDatas(true). The first
		// row found is taken as the download just queued, whichever list it sits in.
		List<TaskData> all = new ArrayList<TaskData>(downloads().getTaskDatas(false));
		all.addAll(downloads().getTaskDatas(true));
		return all.get(0);
	}

	private DownloadManager downloads() {
		return WelvirixApp.getInstance().getDownloadManager();
	}

	@Test
	public void downloadReachesAllBytesAndIsKept() throws Exception {
		long id = download("/clip.mp4").get_id();
		// Polls the row by id until its status reads 8; the checks below then compare size,
		// progress and file content.
		waitFor(() -> downloads().getTaskDatas(id).getStatus() == 8);

		TaskData kept = downloads().getTaskDatas(id);
		assertEquals(data.length, kept.getTotal_size());
		// Integer progress as a percentage, for example 100000 * 100 / 100000 = 100.
		assertEquals(100, kept.getBytes_so_far() * 100 / kept.getTotal_size());
		assertArrayEquals(data, Files.readAllBytes(new File(kept.getLocal_uri()).toPath()));
		// Exactly one row must be in getTaskDatas(true, false) after completion.
		assertEquals(1, downloads().getTaskDatas(true, false).size());
	}

	@Test
	public void pausedDownloadResumesWhereItStopped() throws Exception {
		long id = download("/slow.mp4").get_id();
		// Bytes are counted while the server holds back the second half, so the pause falls inside
		// the download.
		waitFor(() -> downloads().getTaskDatas(id).getBytes_so_far() > 0);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up with the task id as its tag and NOTIFY_DOWNLOAD_ID as its
		// id.
		assertNotNull(shadowOf(notifications).getNotification(id + "", TaskService.NOTIFY_DOWNLOAD_ID));
		downloads().pauseTask(id);
		// The pause command is run through deliver() before the status is read back.
		deliver();
		assertEquals(4, downloads().getTaskDatas(id).getStatus());
		// The byte count at pause time is expected as the start of the resume's Range header.
		long offset = downloads().getTaskDatas(id).getBytes_so_far();
		// Opening the gate lets the stalled first response end and frees its handler thread.
		gate.countDown();

		downloads().continueTask(id);
		waitFor(() -> downloads().getTaskDatas(id).getStatus() == 8);
		// ranges.get(0) is the unranged first request, recorded as "null"; get(1) must be the
		// resume, for example "bytes=50000-" if the pause came after the first half.
		assertEquals("bytes=" + offset + "-", ranges.get(1));
		assertArrayEquals(data, Files.readAllBytes(new File(downloads().getTaskDatas(id).getLocal_uri()).toPath()));
	}

	@Test
	public void failedDownloadIsReportedAsFailed() throws Exception {
		long id = download("/gone.txt").get_id();
		waitFor(() -> downloads().getTaskDatas(id).getStatus() == 16);
		// The reason carries the HTTP status the server returned for the non-.mp4 path.
		assertEquals(404, downloads().getTaskDatas(id).getReason());
	}

	@Test
	public void uploadReachesTheCloud() throws Exception {
		CloudTests.hostInfo();
		CloudController cloud = CloudController.getInstance(app);
		String name = "ann" + System.nanoTime();
		List<Object> replies = new CopyOnWriteArrayList<Object>();
		// The name is made unique with nanoTime so registration yields one reply; the test waits
		// for that reply before logging in.
		cloud.userRegister(name, name + "@example.com", "pw", (result, info) -> replies.add(result));
		waitFor(() -> replies.size() == 1);
		// as the login screen does: the session is kept for the upload service
		cloud.userLogin(name, "pw", (result, session) -> PreferenceUtil.putString("LoginSesion", session));
		// Waits until the login callback has stored a non-empty session.
		waitFor(() -> !PreferenceUtil.getString("LoginSesion", "").isEmpty());

		// an add for a row that is not there is skipped
		Intent add = new Intent("com.galdetec.download.services.IDownloadService").putExtra("task_type", 1).putExtra("cmd_type", 6);
		// Sent straight to startCommand rather than through deliver(), so it reaches TaskService
		// without any started intent.
		service.withIntent(add).startCommand(0, ++startId);

		File file = new File(app.getFilesDir(), "ride.mp4");
		Files.write(file.toPath(), data);
		TaskUtil.uploadLocalFile(file);
		// The upload counts as finished for this test once the upload manager's getTaskDatas(true)
		// holds one row.
		waitFor(() -> WelvirixApp.getInstance().getUploadManager().getTaskDatas(true).size() == 1);

		// Lists the first page of 20 network-disk files; this reply lands at index 1, after the
		// register result.
		new NetDiskController(cloud).findFileAllList(1, 20, (res, files, total) -> replies.add(files));
		waitFor(() -> replies.size() == 2);
		@SuppressWarnings("unchecked")
		NetdiskFile stored = ((List<NetdiskFile>) replies.get(1)).get(0);
		assertEquals("ride.mp4", stored.getFullName());
		// Reads the stored file back from its download URL and compares it byte for byte with what
		// was uploaded.
		assertArrayEquals(data, new URL(stored.getDownloadUrl()).openStream().readAllBytes());
	}

	@Test
	public void keyedUploadSendsTheFileWithItsKeyAndToken() throws Exception {
		File file = new File(app.getFilesDir(), "note.txt");
		Files.write(file.toPath(), "the file's bytes".getBytes(StandardCharsets.UTF_8));
		TaskData task = new TaskData();
		task.setLocal_uri(file.getPath());
		// /form on the loopback server accepts the POST and records its body.
		task.setUri("http://127.0.0.1:" + server.getAddress().getPort() + "/form");
		task.setUpload_key("key-1");
		task.setUpload_token("token-1");
		List<Long> results = new CopyOnWriteArrayList<Long>();
		new UploadTask(app, task, new UploadTaskListener() {
			@Override
			public void preUpload(UploadTask t) {
			}

			@Override
			public void updateProcess(UploadTask t) {
			}

			@Override
			public void finishUpload(UploadTask t, Long result) {
				results.add(result);
			}
		}).executeOnThreadPool();
		waitFor(() -> !results.isEmpty());

		// finishUpload must report 1, and the recorded form must carry the key, the token and the
		// file's text.
		assertEquals(Long.valueOf(1), results.get(0));
		String form = formUploads.get(0);
		assertTrue(form, form.contains("key-1") && form.contains("token-1") && form.contains("the file's bytes"));
	}

	@Test
	public void aKeyedUploadWhoseFileIsGoneFinishesWithAnError() throws Exception {
		TaskData task = new TaskData();
		// The file is never written and no URI is set.
		task.setLocal_uri(new File(app.getFilesDir(), "gone.txt").getPath());
		task.setUpload_key("key-1");
		List<Long> results = new CopyOnWriteArrayList<Long>();
		new UploadTask(app, task, new UploadTaskListener() {
			@Override public void preUpload(UploadTask t) {}
			@Override public void updateProcess(UploadTask t) {}
			@Override public void finishUpload(UploadTask t, Long result) { results.add(result); }
		}).executeOnThreadPool();
		waitFor(() -> !results.isEmpty());
		// finishUpload reports -1 when the file is absent.
		assertEquals(Long.valueOf(-1), results.get(0));
	}
}
