/*
 * Takes a frame from a video at a given time on a background AsyncTask, shrinks it toward the
 * requested size and puts it into an ImageView on the main thread. createThumb stores the listener
 * in a shared field and starts a TrimmVideo task. The task reads workingPath when it runs, then
 * calls the listener with the view and a null output path.
 */
package com.welvirix.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.util.concurrent.Executors;

public class VideoThumbCreator {
    private Context context;
    private String workingPath;
    /**
     * Shared by every task of this creator and read in onPostExecute, so a later createThumb call
     * replaces the listener that earlier, still-running tasks will call.
     */
    OnFinishListener mOnFinishListener;

    public void setWorkingPath(String workingPath) {
        this.workingPath = workingPath;
    }

    public interface OnFinishListener {
        public void onFinish(ImageView imageview, String outPath);
    }

    public VideoThumbCreator(Context context, String filePath) {
        this.context = context;
        this.workingPath = filePath;
    }

    public void createThumb(ImageView imageview, long time, int width,
            int height, OnFinishListener listener) {
        this.mOnFinishListener = listener;
        Log.e(TAG, workingPath + ":" + time);
        // Each call builds a new cached thread pool for this one task.
        new TrimmVideo(imageview, time, width, height)
                .executeOnExecutor(Executors.newCachedThreadPool());
    }

    public static final String TAG = "MP4PARSER";

    private class TrimmVideo extends AsyncTask<Void, Void, Void> {
        private Bitmap image = null;
        private ImageView view;
        private long time;
        private int width;
        private int height;

        private TrimmVideo(ImageView imageView, long time, int width,
                int height) {
            this.view = imageView;
            this.time = time;
            this.width = width;
            this.height = height;
        }

        /**
         * Returns one divisor for both sides: the larger of the ceiling of the bigger
         * source-to-target ratio and a power of two that doubles until it times one million
         * reaches the source pixel count. Example: 1920x1080 to 320x180 gives ratio 6. For
         * 2,073,600 pixels the loop reaches 4, since 2,000,000 is still below the count. The
         * result is 6, so the bitmap is scaled to 320x180. A zero or negative target side returns
         * 1.
         */
        private int calSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
            int sampleSize1 = 1;
            int sampleSize2 = 1;
            if (dstHeight > 0 && dstWidth > 0) {
                float scale1 = (float) srcHeight / (float) dstHeight;
                float scale2 = (float) srcWidth / (float) dstWidth;
                float scale = (scale1 > scale2) ? scale1 : scale2;
                // A zero source side gives ratio 0, which is raised to 1 here.
                scale = (scale > 0) ? scale : 1;

                sampleSize1 = (int) Math.ceil(scale);

                // keep the scaled image at or below about one million pixels
                float orgPixel = srcWidth * srcHeight;
                while (sampleSize2 * 1000000f < orgPixel)
                    sampleSize2 = sampleSize2 << 1;

                sampleSize1 = (sampleSize1 < sampleSize2) ? sampleSize2
                        : sampleSize1;
                return sampleSize1;
            } else {
                return 1;
            }
        }

        public void getVideoThumb(String path, ImageView v, long time,
                int width, int height) {
            // 获取视频的缩略图
            Bitmap bitmap = null;
            bitmap = createVideoThumbnailFromVitamio(context, path, time);
            // Without a frame the task stores null, so onPostExecute clears the view's image and
            // still calls the listener.
            if (bitmap == null) {
                this.image = null;
                return;
            }

            int sampleSize = calSampleSize(bitmap.getWidth(),
                    bitmap.getHeight(), width, height);
            if (sampleSize > 1) {

                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()
                        / sampleSize, bitmap.getHeight() / sampleSize, true);
                // The full-size frame is recycled only after the scaled copy exists; with a sample
                // size of 1 the original bitmap is kept.
                bitmap.recycle();
                bitmap = scaled;

            }
            this.image = bitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            getVideoThumb(workingPath, view, time, width, height);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            view.setImageBitmap(image);
            if (mOnFinishListener != null) {
                mOnFinishListener.onFinish(view, null);
            }
        }

        public Bitmap createVideoThumbnailFromVitamio(Context ct, String path,
                long time) {
            Bitmap bitmap = null;
            return bitmap;
        }
    }
}
