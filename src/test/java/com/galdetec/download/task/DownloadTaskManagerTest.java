package com.galdetec.download.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.galdetec.download.sqlite.DownloadTaskDBManager;
import com.galdetec.download.sqlite.TaskData;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Downloads from a loopback HTTP server that answers Range requests, run as TaskService runs them. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskManagerTest {
	private final byte[] data = new byte[100000];
	private final CountDownLatch gate = new CountDownLatch(1);
	private final List<String> ranges = new CopyOnWriteArrayList<String>();
	private HttpServer server;
	private Context context;
	private DownloadTaskDBManager db;
	private DownloadTaskManager manager;

	@Before
	public void setUp() throws IOException {
		new Random(7).nextBytes(data);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			ranges.add(String.valueOf(range));
			if (!exchange.getRequestURI().getPath().endsWith(".mp4")) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			exchange.sendResponseHeaders(range == null ? 200 : 206, data.length - from);
			try (OutputStream out = exchange.getResponseBody()) {
				if (exchange.getRequestURI().getPath().equals("/slow.mp4") && range == null) {
					// half of the file, then nothing until the test lets it go
					out.write(data, 0, data.length / 2);
					out.flush();
					gate.await(10, TimeUnit.SECONDS);
					from = data.length / 2;
				}
				out.write(data, from, data.length - from);
			} catch (Exception e) {
				// the client went away (a paused download)
			}
		});
		server.start();
		context = RuntimeEnvironment.getApplication();
		db = new DownloadTaskDBManager(context);
		manager = new DownloadTaskManager(context);
		manager.startManage();
	}

	@After
	public void tearDown() {
		gate.countDown();
		server.stop(0);
	}

	private long newTask(String path) {
		TaskData task = new TaskData();
		task.setUri("http://127.0.0.1:" + server.getAddress().getPort() + path);
		task.setLocal_uri(new File(context.getCacheDir(), "dl" + path).getPath());
		task.setTitle(path.substring(1));
		return db.insertTask(task);
	}

	private void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void downloadReachesAllBytesAndIsKept() throws Exception {
		long id = newTask("/clip.mp4");
		manager.addTask(id);
		waitFor(() -> db.queryTask(id).getStatus() == 8);

		// a new manager reads what the first one saved, as after a restart
		TaskData kept = new DownloadTaskDBManager(context).queryTask(id);
		assertEquals(data.length, kept.getTotal_size());
		assertEquals(100, kept.getBytes_so_far() * 100 / kept.getTotal_size());
		assertArrayEquals(data, Files.readAllBytes(new File(kept.getLocal_uri()).toPath()));
	}

	@Test
	public void pausedDownloadResumesWhereItStopped() throws Exception {
		long id = newTask("/slow.mp4");
		manager.addTask(id);
		waitFor(() -> db.queryTask(id).getBytes_so_far() > 0);
		manager.pauseTask(id);
		assertEquals(4, db.queryTask(id).getStatus());
		long offset = db.queryTask(id).getBytes_so_far();
		gate.countDown();

		manager.continueTask(id);
		waitFor(() -> db.queryTask(id).getStatus() == 8);
		assertEquals("bytes=" + offset + "-", ranges.get(1));
		assertArrayEquals(data, Files.readAllBytes(new File(db.queryTask(id).getLocal_uri()).toPath()));
	}

	@Test
	public void failedDownloadIsReportedAsFailed() throws Exception {
		long id = newTask("/gone.txt");
		manager.addTask(id);
		waitFor(() -> db.queryTask(id).getStatus() == 16);
		assertEquals(404, db.queryTask(id).getReason());
	}
}
