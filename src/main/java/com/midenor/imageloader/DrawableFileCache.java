package com.midenor.imageloader;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Makes thumbnails of local video files (a frame at a given time) on its own thread.
 */
public class DrawableFileCache {

	private static ExecutorService sPool = Executors.newSingleThreadExecutor();

	/** The frame of a local video at timeUs (-1: any frame), or null. */
	static Bitmap videoFrame(final String path, final long timeUs) throws Exception {
		Future<Bitmap> f;
		// Sharing the class lock with killAllTask keeps a submit off a pool that is being shut
		// down and replaced.
		synchronized (DrawableFileCache.class) {
			f = sPool.submit(() -> {
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				try {
					// A path that cannot be read gives null instead of an exception.
					retriever.setDataSource(path);
					return retriever.getFrameAtTime(timeUs);
				} catch (RuntimeException e) {
					return null;
				} finally {
					retriever.release();
				}
			});
		}
		// This waits outside the lock, so killAllTask can run while a frame is being made.
		return f.get();
	}

	/** Stops the thumbnails that are being made or waiting. */
	public static synchronized void killAllTask() {
		sPool.shutdownNow();
		sPool = Executors.newSingleThreadExecutor();
	}
}
