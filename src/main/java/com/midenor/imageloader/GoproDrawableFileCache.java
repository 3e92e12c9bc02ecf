package com.midenor.imageloader;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The file cache of images: each cache id has one file in the app's cache folder; remote images
 * are downloaded into it on a small pool of threads.
 */
public class GoproDrawableFileCache {

	private static File sDir;
	private static ExecutorService sPool = Executors.newFixedThreadPool(2);

	public static void initFileCache(Context context) {
		sDir = new File(context.getCacheDir(), "images");
		sDir.mkdirs();
	}

	/** The file that holds the image cached under this id (it may not exist yet). */
	public static String getFileCachePath(String cacheId) {
		StringBuilder name = new StringBuilder();
		// A null id is taken as the text "null".
		for (char c : String.valueOf(cacheId).toCharArray())
			name.append(Character.isLetterOrDigit(c) || c == '.' || c == '_' ? c : '_');
		// Keeps the last 100 characters. The hash of the whole id keeps apart ids that clean to
		// the same name, as "a/b" and "a:b" both give "a_b".
		String safe = name.length() > 100 ? name.substring(name.length() - 100) : name.toString();
		return new File(sDir, Integer.toHexString(String.valueOf(cacheId).hashCode()) + "_" + safe).getPath();
	}

	/** The file to write an image of this id to; the cache folder is made if needed. */
	public static String generateFileCachePath(String cacheId) {
		// Remade in case the folder was removed since initFileCache.
		sDir.mkdirs();
		return getFileCachePath(cacheId);
	}

	/** Downloads url into the cache file of cacheId on the cache's threads; true when the file is there. */
	static boolean download(final String url, final String cacheId) throws Exception {
		Future<Boolean> f;
		// Submits under the class lock, so killAllTask cannot swap the pool between reading and
		// using it.
		synchronized (GoproDrawableFileCache.class) {
			f = sPool.submit(() -> {
				// Each thread writes its own .part file and renames it only when complete, so the
				// cache file never holds half an image.
				File file = new File(generateFileCachePath(cacheId)), part = new File(file.getPath() + "." + Thread.currentThread().getId() + ".part");
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(15000);
				try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
					byte[] buf = new byte[16384];
					for (int n; (n = in.read(buf)) > 0;)
						out.write(buf, 0, n);
				} catch (IOException e) {
					part.delete();
					return false;
				} finally {
					conn.disconnect();
				}
				return part.renameTo(file);
			});
		}
		// Blocks the caller until the download ends.
		return f.get();
	}

	/** Stops the downloads that are running or waiting. */
	public static synchronized void killAllTask() {
		sPool.shutdownNow();
		// A fresh pool, so downloads asked after a kill still run.
		sPool = Executors.newFixedThreadPool(2);
	}
}
