/*
 * Checks that ImageLoader fetches a remote image into an ImageView and also writes it to the file
 * cache under the key it was given. A loopback HttpServer answers every path with a 4x3 PNG. After
 * initialising the file cache, the test binds the URL and idles the main looper until the view
 * holds a BitmapDrawable.
 */
package com.midenor.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {

	@Test
	public void remoteImageShowsAndStaysInTheFileCache() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The 4-pixel width lets the shown bitmap be recognised as this PNG.
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", ex -> {
			ex.sendResponseHeaders(200, png.size());
			ex.getResponseBody().write(png.toByteArray());
			ex.close();
		});
		http.start();
		try {
			// Initialised before bind, so the cache has a place for the "head_portrait7" key.
			GoproDrawableFileCache.initFileCache(RuntimeEnvironment.getApplication());
			ImageView view = new ImageView(RuntimeEnvironment.getApplication());
			String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/head.png";
			new ImageLoader(1).bind(null, view, url, 0, -1, -1, -1, "head_portrait7", false, true);
			// Up to 2000 rounds of idling plus a 5 ms sleep; if no bitmap arrives, the cast below
			// fails the test.
			for (int i = 0; i < 2000 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
				Shadows.shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(5);
			}
			assertEquals(4, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
			// The key passed to bind names the cached file, which must exist after the load.
			assertTrue(new File(GoproDrawableFileCache.getFileCachePath("head_portrait7")).isFile());
		} finally {
			http.stop(0);
		}
	}
}
