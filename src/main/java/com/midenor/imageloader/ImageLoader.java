package com.midenor.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Loads an image into an ImageView: from an http(s) URL (downloaded into the file cache), from a
 * local image file, or a frame of a local video. The source shows once loaded, and the default
 * image until then. Decoded images stay in memory and in the file cache under their cache id
 * (the source when no id is given), unless the caller asks for no cache.
 */
public class ImageLoader {

	public enum BindResult {
		LOADING, SUCCESS, FAIL
	}

	public interface BindStateListener {
		void bindState(BindResult bindResult);
	}

	private final ExecutorService mPool;
	private final Handler mMain = new Handler(Looper.getMainLooper());
	/**
	 * Weak keys let views that are gone drop out. Each view maps to the key it last asked for.
	 */
	private final Map<ImageView, String> mBound = new WeakHashMap<ImageView, String>();
	private final List<Future<?>> mTasks = new ArrayList<Future<?>>();
	/**
	 * 8 << 20 is 8 MiB, counted by bitmap bytes. A 1000x1000 ARGB_8888 bitmap is 4,000,000 bytes,
	 * so two fit.
	 */
	private final LruCache<String, Bitmap> mMemory = new LruCache<String, Bitmap>(8 << 20) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	/** @param threads how many images load at once */
	public ImageLoader(int threads) {
		mPool = Executors.newFixedThreadPool(threads);
	}

	public void bind(Object adapter, ImageView view, String src, int defaultRes, int width, int height,
			boolean isVideo) {
		bind(view, src, defaultRes, width, height, null, isVideo, true, -1, null);
	}

	public void bind(Object adapter, ImageView view, String src, int defaultRes, int width, int height,
			String cacheId, boolean isVideo, boolean useCache) {
		bind(view, src, defaultRes, width, height, cacheId, isVideo, useCache, -1, null);
	}

	/** @param kind kept for the callers; it does not change how the image loads */
	public void bind(Object adapter, ImageView view, String src, int defaultRes, int width, int height, int kind,
			String cacheId, boolean isVideo, boolean useCache) {
		bind(view, src, defaultRes, width, height, cacheId, isVideo, useCache, -1, null);
	}

	/** @param thumbPath kept for the callers; the thumbnail goes to the file cache */
	public void bind(Object adapter, ImageView view, String src, int defaultRes, String thumbPath, int width,
			int height, int kind, String cacheId, boolean isVideo, boolean useCache) {
		bind(view, src, defaultRes, width, height, cacheId, isVideo, useCache, -1, null);
	}

	/** @param frameTimes {{time in microseconds, position}}: the frame of the video to show */
	public void bind(Object adapter, ImageView view, String src, int defaultRes, String thumbPath, int width,
			int height, int kind, String cacheId, boolean isVideo, boolean useCache, long[][] frameTimes,
			BindStateListener listener) {
		boolean frame = frameTimes != null && frameTimes.length > 0;
		bind(view, src, defaultRes, width, height, cacheId, isVideo || frame, useCache, frame ? frameTimes[0][0] : -1,
				listener);
	}

	/** @param tag kept for the callers */
	public void bind(ImageView view, String src, int defaultRes, String tag, String cacheId, boolean isVideo,
			BindStateListener listener) {
		bind(view, src, defaultRes, -1, -1, cacheId, isVideo, true, -1, listener);
	}

	public void bind(ImageView view, String src, int defaultRes, String cacheId, boolean isVideo,
			BindStateListener listener) {
		bind(view, src, defaultRes, -1, -1, cacheId, isVideo, true, -1, listener);
	}

	private void bind(final ImageView view, final String src, int defaultRes, final int width, final int height,
			String cacheId, final boolean isVideo, final boolean useCache, final long timeUs,
			final BindStateListener listener) {
		// Past the empty-src check below, key is never null: either cacheId is set or src is
		// non-empty.
		final String key = cacheId != null ? cacheId : src;
		synchronized (mBound) {
			// This is recorded before the memory hit so a load still running for an earlier key
			// sees the view has moved on.
			mBound.put(view, key);
		}
		Bitmap hit = key != null && useCache ? mMemory.get(key) : null;
		if (hit != null) {
			view.setImageBitmap(hit);
			if (listener != null)
				listener.bindState(BindResult.SUCCESS);
			return;
		}
		// A defaultRes of 0 or less leaves whatever the view already shows.
		if (defaultRes > 0)
			view.setImageResource(defaultRes);
		if (src == null || src.isEmpty()) {
			if (listener != null)
				listener.bindState(BindResult.FAIL);
			return;
		}
		if (listener != null)
			listener.bindState(BindResult.LOADING);
		Runnable load = new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = load(src, key, width, height, isVideo, useCache, timeUs);
				} catch (Exception e) {
					Log.e("ImageLoader", "cannot load " + src + ": " + e);
				}
				final Bitmap shown = bitmap;
				if (shown != null && useCache)
					mMemory.put(key, shown);
				mMain.post(new Runnable() {
					@Override
					public void run() {
						synchronized (mBound) {
							// The result is dropped when the view was rebound to another key or
							// unbound.
							if (!key.equals(mBound.get(view)))
								return;
						}
						if (shown != null)
							view.setImageBitmap(shown);
						if (listener != null)
							listener.bindState(shown != null ? BindResult.SUCCESS : BindResult.FAIL);
					}
				});
			}
		};
		synchronized (mTasks) {
			// Finished futures are pruned here so the list does not grow with every bind. The loop
			// walks backward so removal by index is safe.
			for (int i = mTasks.size() - 1; i >= 0; i--)
				if (mTasks.get(i).isDone())
					mTasks.remove(i);
			mTasks.add(mPool.submit(load));
		}
	}

	private Bitmap load(String src, String key, int width, int height, boolean isVideo, boolean useCache,
			long timeUs) throws Exception {
		// The frame time is not part of the key, so a saved video frame is reused whatever timeUs
		// asks.
		String cached = GoproDrawableFileCache.getFileCachePath(key);
		if (useCache && new File(cached).isFile())
			return decode(cached, width, height);
		if (src.startsWith("http://") || src.startsWith("https://")) {
			// With no cache, the download goes to a separate ".nocache" file so the key's cached
			// file is not overwritten.
			if (!useCache)
				cached = GoproDrawableFileCache.getFileCachePath(key + ".nocache");
			// This blocks the loader thread until the file cache's own pool finishes the download.
			return GoproDrawableFileCache.download(src, useCache ? key : key + ".nocache") ? decode(cached, width, height)
					: null;
		}
		String path = src.startsWith("file://") ? src.substring(7) : src;
		Bitmap bitmap = isVideo ? DrawableFileCache.videoFrame(path, timeUs) : decode(path, width, height);
		// A full-size decode of a local image is not saved. The source file can be decoded again.
		if (bitmap != null && useCache && (isVideo || width > 0 || height > 0))
			save(bitmap, GoproDrawableFileCache.generateFileCachePath(key));
		return bitmap;
	}

	private static Bitmap decode(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only when both sizes are positive; the -1 sizes of the short binds decode at full size.
		if (width > 0 && height > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			// The smaller ratio keeps both sides at or above the request. 4000x3000 into 500x500
			// gives min(8, 6) = 6, which BitmapFactory rounds down to 4. A failed bounds decode
			// gives negative ratios, and max makes them 1.
			options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
			options.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeFile(path, options);
	}

	private static void save(Bitmap bitmap, String path) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			// JPEG has no alpha, so saved images come back without transparency.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			// A partial file is removed so the isFile check in load never picks it up.
			new File(path).delete();
		}
	}

	/** The view no longer shows what it was bound to: a load still running leaves it alone. */
	public void unbind(ImageView view) {
		synchronized (mBound) {
			mBound.remove(view);
		}
	}

	/** Drops the loads that are running or waiting. */
	public void cancelImageLoading() {
		synchronized (mTasks) {
			for (Future<?> task : mTasks)
				task.cancel(true);
			mTasks.clear();
		}
	}
}
