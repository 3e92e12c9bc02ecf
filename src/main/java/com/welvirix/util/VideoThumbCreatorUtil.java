/*
 * Produces a downscaled still image of the video at the path given at construction, saves it to a
 * cache file and reports that file's path to a listener. createThumb runs a TrimmVideo AsyncTask:
 * doInBackground gets a frame and scales it into the task's image field, then onPostExecute, on
 * the UI thread, saves the bitmap and calls the listener. If no frame is obtained, nothing is
 * saved and the listener is not called.
 */
package com.welvirix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.midenor.imageloader.GoproDrawableFileCache;
import com.midenor.util.BitmapUtil;

import java.util.concurrent.Executors;

public class VideoThumbCreatorUtil {

    public static final String TAG = "MP4PARSER";
    private String workingPath;
    private Context context;

    public VideoThumbCreatorUtil(Context context,
                                 String workingOldVideoPath) {
        this.context = context;
        workingPath = workingOldVideoPath;
    }

    /**
     * A single field shared by all tasks, so a second createThumb call replaces it, and an earlier
     * task that finishes later reports to the newer listener.
     */
    OnFinishListener mOnFinishListener;

    public void createThumb(ImageView v, long time, int width, int height, OnFinishListener ls) {
        this.mOnFinishListener = ls;
        TrimmVideo trimmer = new TrimmVideo(v, time, width, height);
        // Each call creates its own cached thread pool instead of using AsyncTask's default
        // executor.
        trimmer.executeOnExecutor(Executors.newCachedThreadPool());
    }

    public interface OnFinishListener {
        void onFinish(ImageView v, String path, String duration, int videoW, int videoH);
    }

    private class TrimmVideo extends AsyncTask<Void, Void, Void> {
        private ImageView view;
        private long time;
        private int width, height;
        private int videoW;
        private int videoH;
        private String duration;

        private TrimmVideo(ImageView view, long time, int width, int height) {
            this.view = view;
            this.time = time;
            this.width = width;
            this.height = height;
        }

        private Bitmap image = null;

        /**
         * Takes the larger of the two size ratios and rounds it up, then raises it to the smallest
         * power of two for which that number times one million covers the source pixel area.
         * Example: 1920x1080 with a 960x540 target gives a ratio of 2; the area 2,073,600 needs
         * size 4, so the result is 4.
         */
        private int calSampleSize(int org_width, int org_height, int width, int height) {
            // A zero or negative target size means no scaling.
            if (height <= 0 || width <= 0) {
                return 1;
            }
            float inSampleSize = 1f;
            inSampleSize = org_height / (float) height > org_width / (float) width ? org_height / (float) height : org_width / (float) width;
            if (inSampleSize <= 0) {
                inSampleSize = 1;
            }
            inSampleSize = (float) Math.ceil(inSampleSize);
            float size = 1;
            float a = org_width * org_height;
            while (size * 1000000 < a) {
                size *= 2;
            }
            if (inSampleSize < size) {
                inSampleSize = size;
            }
            return (int) inSampleSize;
        }

        public void getVideoThumb(String path, ImageView view, long time, int mVideoWidth, int mVideoHeight) {
            Bitmap res = createVideoThumbnailFromVitamio(context, path, time);
            if (res == null) {
                image = null;
                return;
            }
            int inSampleSize = calSampleSize(res.getWidth(), res.getHeight(), mVideoWidth, mVideoHeight);
            if (inSampleSize > 1) {
                // Integer division, so each dimension is truncated; 1000 / 3 gives 333.
                Bitmap scaled = Bitmap.createScaledBitmap(res, res.getWidth() / inSampleSize, res.getHeight() / inSampleSize, true);
                // The original is released as soon as the scaled copy exists, keeping only one
                // full bitmap in memory.
                res.recycle();
                res = scaled;
            }
            image = res;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            getVideoThumb(workingPath, view, time, width, height);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The file name comes from the current milliseconds, so two tasks finishing in the
            // same millisecond get the same path.
            String p = System.currentTimeMillis() + "";
            String filename = GoproDrawableFileCache.generateFileCachePath("" + p);
            // The path is generated before this check, but nothing is written when there is no
            // image.
            if (image == null) {
                return;
            }
            BitmapUtil.saveBitmap(image, filename);
            if (mOnFinishListener != null) {
                mOnFinishListener.onFinish(view, filename, duration, videoW, videoH);
            }
        }

        // 未实现，总是返回null
        public Bitmap createVideoThumbnailFromVitamio(Context context, String videoPath, long time) {
            return null;
        }

    }

}
