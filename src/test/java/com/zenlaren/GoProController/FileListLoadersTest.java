/*
 * Drives the camera file-list loaders and checks the entries they deliver for HTML and JSON
 * listings fetched over HTTP, and for listing text handed straight to the loader. Every loader
 * answers through a callback, so a test stores the result in an AtomicReference and polls it with
 * await while running the Robolectric main looper. The @Before and @After pair gives each test its
 * own server and puts the host property back as it was afterwards.
 */
package com.zenlaren.GoProController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The camera file-list loaders on listings the test builds; the fetching ones read them from a
 * loopback server that welvirix.camera.host points at.
 */
@RunWith(RobolectricTestRunner.class)
public class FileListLoadersTest {
	/**
	 * Started fresh on a free port before each test and stopped after it.
	 */
	private HttpServer server;
	/**
	 * Maps a request path to a page body; any path not in the map gets a 404 with no body, so a
	 * test publishes a listing just by putting it here.
	 */
	private final Map<String, String> pages = new HashMap<>();
	/** The camera setting before this test, which the tests that run after it go on using. */
	private String cameraHost;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress, so no
		// fixed port is needed.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String page = pages.get(ex.getRequestURI().getPath());
			byte[] out = page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8);
			// A length of -1 tells the HttpServer that no body follows, as a 404 here has none;
			// otherwise the exact byte count is sent.
			ex.sendResponseHeaders(page == null ? 404 : 200, page == null ? -1 : out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		// setProperty returns the property's earlier value, or null when it had none; stop uses
		// this to put it back.
		cameraHost = System.setProperty("welvirix.camera.host", "127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stop() {
		// Restores the property as it was found: cleared when it was unset before, otherwise set
		// back to the old host.
		server.stop(0);
		if (cameraHost == null)
			System.clearProperty("welvirix.camera.host");
		else
			System.setProperty("welvirix.camera.host", cameraHost);
	}

	/**
	 * Polls every 10 ms, at most 500 times (about five seconds), idling the Robolectric main
	 * looper each round so that callbacks the loaders post to the main thread can run; gives null
	 * if nothing arrived, which the caller's next assertion trips on.
	 */
	private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
		for (int i = 0; i < 500 && ref.get() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ref.get();
	}

	private static String row(String name, String date, String size, String unit) {
		// Builds one row of a camera directory page: a link, a date span, and a size span plus a
		// unit span. A newline, a tab and a CRLF sit between the cells, so the loader has to read
		// past that whitespace.
		return "<tr>\n\t<td><a class=\"link\" href=\"" + name + "\">" + name + "</a></td><td><span class=\"date\">" + date
				+ "</span></td>\r\n<td><span class=\"size\">" + size + "</span> <span class=\"unit\">" + unit + "</span></td></tr>";
	}

	@Test
	public void htmlListingGroupsEachShotNewestFirstWithinTheFilteredFolders() throws Exception {
		// Only 100GOPRO/ has a page; 101GOPRO/ and x/ would get a 404, and every expected entry
		// comes from 100GOPRO.
		pages.put("/DCIM/", "<a href=\"100GOPRO/\">100GOPRO</a><a href=\"101GOPRO/\">101GOPRO</a><a href=\"x/\">x</a>");
		// Worked case: the LRV, MP4 and THM of GOPR0001 make one video entry, GOPR0002.JPG makes a
		// photo, and GOPR0003, which has only a THM, makes none; together with the header row that
		// yields nothing, this gives two files.
		pages.put("/DCIM/100GOPRO/", "<table><tr><th>Name</th></tr>"
				+ row("GOPR0001.LRV", "18-Jun-2015 07:04", "2", "K")
				+ row("GOPR0001.MP4", "18-Jun-2015 07:04", "1.5", "M")
				+ row("GOPR0001.THM", "18-Jun-2015 07:04", "7", "K")
				+ row("GOPR0002.JPG", "19-Jun-2015 08:00", "2", "G")
				+ row("GOPR0003.THM", "20-Jun-2015 09:00", "7", "K") + "</table>");
		AtomicReference<List<HTMLFile>> got = new AtomicReference<>();

		new HtmlFileListLoader("100GOPRO/").fetchHTMLFileList(got::set);

		List<HTMLFile> files = await(got);
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/DCIM/100GOPRO/";
		assertEquals(2, files.size());
		// Newest first: the photo dated 19 June comes before the video of 18 June, which the last
		// assertion also checks through the create times.
		HTMLFile photo = files.get(0), video = files.get(1);
		assertEquals("GOPR0002", photo.getName());
		assertEquals(1, photo.getType());
		// Sizes scale by 1024 per unit step: "2 G" is 2 × 1024³ = 2147483648 bytes, and "1.5 M"
		// below is 1.5 × 1024 × 1024 = 1572864.
		assertEquals(2L * 1024 * 1024 * 1024, photo.getSize());
		assertEquals("GOPR0001", video.getName());
		assertEquals(0, video.getType());
		assertEquals(base + "GOPR0001.THM", video.getThmUrl());
		assertEquals(base + "GOPR0001.MP4", video.getBigFileUrl());
		assertEquals(1572864, video.getSize());
		assertTrue(photo.getCreateTime() > video.getCreateTime());
	}

	@Test
	public void unreachableCameraGivesAnEmptyListAndANoResponse() throws Exception {
		// Stopping the server first makes the request to the camera host fail to connect before
		// any page is read.
		server.stop(0);
		AtomicReference<List<HTMLFile>> got = new AtomicReference<>();
		AtomicReference<Boolean> noResponse = new AtomicReference<>();
		HtmlFileListLoader loader = new HtmlFileListLoader("");
		loader.setOnNoResponseListener(() -> noResponse.set(true));

		loader.fetchHTMLFileList(got::set);

		// A failed fetch must still call back, with an empty list rather than null, and must also
		// fire the no-response listener.
		assertTrue(await(got).isEmpty());
		assertTrue(noResponse.get());
	}

	@Test
	public void jsonListingGivesOneEntryPerMediaNameWithThumbnailsMarked() throws Exception {
		pages.put("/DCIM/", "{\"files\":[\"100MEDIA\"]}");
		// Both MP4 names share the base GOPR0005 yet give two entries, with the _THM one marked
		// type -1; notes.txt gives none.
		pages.put("/DCIM/100MEDIA/", "{\"files\":[\"GOPR0005.MP4\",\"GOPR0005_THM.MP4\",\"notes.txt\"]}");
		AtomicReference<List<HTMLFile>> got = new AtomicReference<>();

		new JsonFileListLoader("").fetchHTMLFileList(got::set);

		List<HTMLFile> files = await(got);
		assertEquals(2, files.size());
		// The order of the two entries is not asserted, so they are told apart by type.
		HTMLFile thumb = files.get(0).getType() == -1 ? files.get(0) : files.get(1);
		HTMLFile video = files.get(0) == thumb ? files.get(1) : files.get(0);
		assertTrue(thumb.getBigFileUrl().endsWith("/DCIM/100MEDIA/GOPR0005_THM.MP4"));
		assertEquals(0, video.getType());
		assertEquals("GOPR0005.MP4", video.getNameWithExtend());
	}

	@Test
	public void remoteCamListingGroupsBurstsKeepsPhotosAndAttachesVideoThumbnails() throws Exception {
		// Two burst frames B001…, a photo P002, a video V003 with its _thm file, and a folder
		// entry MISC; the times make the video newest and the burst oldest.
		String listing = "{\"listing\":[{\"B0010001.JPG\":\"900 kb|2020-01-01 10:00:00\"},"
				+ "{\"B0010002.JPG\":\"900 kb|2020-01-01 10:00:01\"},{\"P0020001.JPG\":\"800 kb|2020-01-01 11:00:00\"},"
				+ "{\"V0030001.MP4\":\"5000 kb|2020-01-01 12:00:00\"},{\"V0030001_thm.MP4\":\"50 kb|2020-01-01 12:00:00\"},"
				+ "{\"MISC\":\"folder\"}]}";
		AtomicReference<List<HTMLFile>> got = new AtomicReference<>();

		// The listing text is handed in rather than fetched; the folder argument supplies the
		// /DCIM/100MEDIA/ part of every URL asserted below.
		new HtmlFileListLoader1("").fetchHTMLFileList(got::set, listing, "100MEDIA/");

		List<HTMLFile> files = await(got);
		// Three entries: the _thm file becomes the video's small-file URL instead of an entry of
		// its own, the two B001 frames become one burst, and MISC is dropped.
		assertEquals(3, files.size());
		HTMLFile video = files.get(0), photo = files.get(1), burst = files.get(2);
		assertTrue(video.getBigFileUrl().endsWith("/DCIM/100MEDIA/V0030001.MP4"));
		assertTrue(video.getSamllFileUrl().endsWith("/DCIM/100MEDIA/V0030001_thm.MP4"));
		assertEquals("Photo", photo.getPhotoType());
		assertEquals("Burst", burst.getPhotoType());
		assertEquals(2, burst.getList().size());
		// The burst reports 900, the size of one frame, not 1800 for both, and the "kb" figure is
		// kept as the number written, without scaling.
		assertEquals(900L, burst.getSize());
	}

	@Test
	public void folderListingNamesTheEntriesWithoutExtension() throws Exception {
		AtomicReference<List<String>> got = new AtomicReference<>();

		// An entry with an empty value counts as a folder; a.JPG carries a size and a date, so it
		// is a file and is left out.
		new HtmlFolderListLoader("").fetchHTMLFolderList(got::set,
				"{\"listing\":[{\"100MEDIA\":\"\"},{\"EVENT\":\"\"},{\"a.JPG\":\"1 kb|2020-01-01 10:00:00\"}]}");

		// List equality compares in order, so the folders must come back in the order they are
		// listed.
		assertEquals(List.of("100MEDIA", "EVENT"), await(got));
	}

	@Test
	public void remoteCamEntryWithAnUnreadableDateIsDeliveredWithTimeZero() throws Exception {
		AtomicReference<List<HTMLFile>> got = new AtomicReference<>();

		// "yesterday" can't be read in the date format the other listings use, so this is the case
		// where parsing the time fails.
		new HtmlFileListLoader1("").fetchHTMLFileList(got::set, "{\"listing\":[{\"V0030001.MP4\":\"5000 kb|yesterday\"}]}", "100MEDIA/");

		List<HTMLFile> files = await(got);
		// await gives null on timeout, so this message tells a missing callback apart from a wrong
		// list.
		assertNotNull("nothing delivered", files);
		assertEquals(1, files.size());
		assertTrue(files.get(0).getBigFileUrl().endsWith("/DCIM/100MEDIA/V0030001.MP4"));
		// The unreadable date leaves a create time of 0, while the entry is still delivered with
		// its URL.
		assertEquals(0L, files.get(0).getCreateTime());
	}
}
