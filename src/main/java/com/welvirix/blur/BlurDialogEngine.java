/*
 * Puts a blurred snapshot of an activity's window behind a dialog. onResume starts BlurAsyncTask.
 * Its onPreExecute captures the decor view's drawing cache. doInBackground crops off the status
 * and action bars, downscales by mDownScaleFactor, blurs through FastBlurHelper and builds an
 * ImageView. onPostExecute adds that view to the window and fades it in. onDismiss fades the view
 * out, removes it when the animation ends and cancels the task. The setters tune scale, radius,
 * RenderScript use, action-bar blurring and debug output for the next run.
 */
package com.welvirix.blur;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drift.lib.R;
import com.welvirix.util.CommonAnimation;

public class BlurDialogEngine {

    /**
     * Divisor for the blurred bitmap's size; 8 turns a 1600-pixel-high area into a 200-pixel-high
     * bitmap.
     */
    static final float DEFAULT_BLUR_DOWN_SCALE_FACTOR = 8.0f;
    static final int DEFAULT_BLUR_RADIUS = 2;
    static final boolean DEFAULT_USE_RENDERSCRIPT = false;
    static final boolean DEFAULT_DIMMING_POLICY = false;
    static final boolean DEFAULT_DEBUG_POLICY = false;
    static final boolean DEFAULT_ACTION_BAR_BLUR = false;

    private static final String TAG = "BlurDialogEngine";
    /**
     * Fade duration passed to CommonAnimation for both fade-in and fade-out; the constructor sets
     * 300.
     */
    private int mAnimationDuration;
    private Activity mHoldingActivity;

    private boolean mUseRenderScript;
    private boolean mDebugEnable = false;
    private float mDownScaleFactor = DEFAULT_BLUR_DOWN_SCALE_FACTOR;
    private int mBlurRadius = DEFAULT_BLUR_RADIUS;
    private boolean mBlurredActionBar;

    /**
     * Blurred view from the last run. It is null when none exists, and then onResume always starts
     * a new blur.
     */
    private ImageView mBlurredBackgroundView;
    private FrameLayout.LayoutParams mBlurredBackgroundLayoutParams;

    private BlurAsyncTask mBluringTask;

    public BlurDialogEngine(Activity activity) {
        super();
        mHoldingActivity = activity;
        mAnimationDuration = 300;
    }

    /**
     * A new blur starts when no view exists yet, or whenever retainInstace is true even if a view
     * already exists.
     */
    public void onResume(boolean retainInstace) {
        if (mBlurredBackgroundView == null || retainInstace) {
            mBluringTask = new BlurAsyncTask();
            mBluringTask.execute();
        }
    }

    /**
     * Removal waits for the end of the fade-out, so the blur stays visible while it fades. The
     * task is cancelled at once and mBluringTask is used without a null check, so onResume must
     * have started a task first.
     */
    public void onDismiss() {
        if (mBlurredBackgroundView != null) {

            CommonAnimation.fadeOutInView(mBlurredBackgroundView, false, mAnimationDuration,
                    new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation arg0) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {

                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {

                            removeBlurredView();
                        }
                    });
        }
        mBluringTask.cancel(true);
        mBluringTask = null;
    }

    public void onDestroy() {
        mHoldingActivity = null;
    }

    public void debug(boolean debug) {
        mDebugEnable = debug;
    }

    /**
     * Factors below 1 become 1, so the blurred bitmap is never larger than the cropped capture.
     */
    public void setDownScaleFactor(float factor) {

        if (factor >= 1) {
            mDownScaleFactor = factor;
        } else {
            mDownScaleFactor = 1;
        }
    }

    /**
     * Negative radii become 0.
     */
    public void setBlurRadius(int radius) {
        if (radius >= 0) {
            mBlurRadius = radius;
        } else {
            mBlurRadius = 0;
        }
    }

    public void setUseRenderScript(boolean use) {
        mUseRenderScript = use;
    }

    public void setBlurActionBar(boolean blur) {
        mBlurredActionBar = blur;
    }

    /*
     * Crops and downscales the background, blurs it, and builds
     * mBlurredBackgroundView and mBlurredBackgroundLayoutParams from it.
     */
    @SuppressLint("NewApi")
    private void blur(Bitmap bkg, View view) {
        // The start time is only used for the debug log and overlay.
        long startMs = System.currentTimeMillis();

        // Calculate margins to match blurred background and real
        // background
        mBlurredBackgroundLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        int marginTop = 0;
        int marginLeft = 0;

        // When the action bar is not part of the blur, its height is trimmed from the top.
        // actionBarOffset keeps that amount alone for the pre-Honeycomb top margin below.
        if (!mBlurredActionBar) {
            marginTop += getActionBarHeight();
        }
        int actionBarOffset = marginTop;

        // The status bar is visible unless the window is fullscreen
        // Top offset = statusbar + actionbar (if needed)
        boolean translucentStatusBar = (mHoldingActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;

        if (translucentStatusBar) {
            marginTop += getStatusBarHeight();
        }

        // Bottom offset
        int marginBottom = getNavigationBarOffset();

        // Create the cropped screenshot
        Rect rectSrc = new Rect(marginLeft, marginTop, bkg.getWidth() - marginLeft, bkg.getHeight() - marginBottom);
        // The cropped height is divided by the scale factor and rounded up, and the width keeps
        // the crop's aspect ratio. Example: a 1080x1920 view with 200 px trimmed at the top and
        // factor 8 gives ceil(1720/8)=215 high and ceil(1080*215/1720)=135 wide.
        double blurredHeight = Math.ceil((view.getHeight() - marginTop - marginBottom) / mDownScaleFactor);
        int blurredWidth = (int) Math.ceil((view.getWidth() - marginLeft) * blurredHeight
                / (double) (view.getHeight() - marginTop - marginBottom));
        // RGB_565 stores 2 bytes per pixel and keeps no alpha.
        Bitmap overlay = Bitmap.createBitmap(blurredWidth, (int) blurredHeight, Bitmap.Config.RGB_565);

        // Before Honeycomb, place the blurred view below the action bar
        try {
            // Below API 11 the view is pinned to the top just under the action bar; otherwise it
            // fills the parent with no margins.
            if (Build.VERSION.SDK_INT < 11) {
                mBlurredBackgroundLayoutParams.setMargins(marginLeft, actionBarOffset, 0, 0);
                mBlurredBackgroundLayoutParams.gravity = Gravity.TOP;
            }
        } catch (NoClassDefFoundError e) {
            mBlurredBackgroundLayoutParams.setMargins(0, 0, 0, 0);
        }

        Canvas canvas = new Canvas(overlay);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        // Drawing the source rect into the smaller overlay with bitmap filtering crops and
        // downscales in one step.
        canvas.drawBitmap(bkg, rectSrc, new RectF(0, 0, overlay.getWidth(), overlay.getHeight()), paint);

        // Run the blur !!
        overlay = FastBlurHelper.doBlur(overlay, mBlurRadius, true, mUseRenderScript, mHoldingActivity);

        // Debug mode logs method, radius, scale and timing, and writes the elapsed time in black
        // at the top-left of the blurred bitmap itself, so it shows on screen.
        if (mDebugEnable) {
            long endMs = System.currentTimeMillis();

            String blurTime = (endMs - startMs) + " ms";

            Log.d(TAG, "Blur method : " + (mUseRenderScript ? "RenderScript" : "FastBlur"));
            Log.d(TAG, "Radius : " + mBlurRadius);
            Log.d(TAG, "Down Scale Factor : " + mDownScaleFactor);
            Log.d(TAG, "Blurred achieved in : " + blurTime);
            Log.d(TAG, "Allocation : " + bkg.getRowBytes() + "ko (screen capture) + " + overlay.getRowBytes()
                    + "ko (blurred bitmap)");

            Rect textBound = new Rect();
            canvas = new Canvas(overlay);
            paint.setColor(Color.BLACK);
            paint.setAntiAlias(true);
            paint.setTextSize(20);
            paint.getTextBounds(blurTime, 0, blurTime.length(), textBound);
            canvas.drawText(blurTime, 2, textBound.height(), paint);
        }

        // The view is created here, on the task's background thread, and attached to the window
        // only in onPostExecute. CENTER_CROP scales the small bitmap up to cover the parent and
        // keeps its aspect ratio.
        mBlurredBackgroundView = new ImageView(mHoldingActivity);
        mBlurredBackgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mBlurredBackgroundView.setImageDrawable(new BitmapDrawable(mHoldingActivity.getResources(), overlay));

    }

    /**
     * Get the ActionBar height according to the running Android version
     *
     * @return ActionBar height
     */
    private int getActionBarHeight() {
        // Stays 0 below Honeycomb or when the activity has no action bar.
        int actionBarHeight = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ActionBar actionBar = mHoldingActivity.getActionBar();

                if (actionBar != null) {
                    actionBarHeight = actionBar.getHeight();
                }
            }
        } catch (NoClassDefFoundError e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ActionBar actionBar = mHoldingActivity.getActionBar();

                if (actionBar != null) {
                    actionBarHeight = actionBar.getHeight();
                }
            }
        }
        return actionBarHeight;
    }

    /**
     * Get the StatusBar height according to the running Android version
     * 
     * @return StatusBar height
     */
    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found, and the height stays 0.
        int id = mHoldingActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (id > 0) {
            result = mHoldingActivity.getResources().getDimensionPixelSize(id);
        }
        return result;
    }

    /**
     * Get the NavBar offset; no offset is applied.
     * 
     * @return NavBar offset
     */
    private int getNavigationBarOffset() {

        mHoldingActivity.getResources();

        return 0;
    }

    /**
     * Detaches the view from whatever parent holds it and clears the field, so the next onResume
     * builds a fresh blur.
     */
    private void removeBlurredView() {
        if (mBlurredBackgroundView != null) {
            ViewGroup parent = (ViewGroup) mBlurredBackgroundView.getParent();
            if (parent != null) {
                parent.removeView(mBlurredBackgroundView);
            }
            mBlurredBackgroundView = null;
        }
    }

    /**
     * Its fields carry the capture from onPreExecute on the UI thread to doInBackground, and
     * onPostExecute clears them.
     */
    private class BlurAsyncTask extends AsyncTask<Void, Void, Void> {

        private View mBackgroundView;
        private Bitmap mBackground;

        @SuppressLint("NewApi")
        @SuppressWarnings("deprecation")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The decor view covers the whole window, status and action bars included, which blur
            // later crops off.
            mBackgroundView = mHoldingActivity.getWindow().getDecorView();
            long t = System.currentTimeMillis();
            Rect rect = new Rect();
            // The visible display frame gives the size used if the cache comes back empty.
            mBackgroundView.getWindowVisibleDisplayFrame(rect);
            Log.d(TAG, "curTime:" + (System.currentTimeMillis() - t));
            // The old cache is destroyed before the rebuild, so the capture shows the current
            // screen and not an earlier one.
            mBackgroundView.destroyDrawingCache();
            Log.d(TAG, "curTime:" + (System.currentTimeMillis() - t));
            mBackgroundView.setDrawingCacheEnabled(true);
            Log.d(TAG, "curTime:" + (System.currentTimeMillis() - t));
            mBackgroundView.buildDrawingCache(true);
            Log.d(TAG, "curTime:" + (System.currentTimeMillis() - t));
            mBackground = mBackgroundView.getDrawingCache(true);
            Log.d(TAG, "curTime:" + (System.currentTimeMillis() - t));

             // When no cache could be built, the view is measured and laid out to exactly the
             // visible frame and captured again; getDrawingCache can still return null here.
             if (mBackground == null) {
             mBackgroundView.measure(View.MeasureSpec.makeMeasureSpec(rect.width(),
             View.MeasureSpec.EXACTLY),
             View.MeasureSpec.makeMeasureSpec(rect.height(),
             View.MeasureSpec.EXACTLY));
             mBackgroundView.layout(0, 0,mBackgroundView.getMeasuredWidth(), mBackgroundView.getMeasuredHeight());
                 mBackgroundView.destroyDrawingCache();
                 mBackgroundView.setDrawingCacheEnabled(true);
                 mBackgroundView.buildDrawingCache(true);
                 mBackground = mBackgroundView.getDrawingCache(true);
             }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // With no capture there is no new overlay. An existing overlay is switched to the
            // fallback drawable in onPostExecute.
            if (mBackground == null) {
                return null;
            }
            // The capture is recycled once the blurred overlay has been drawn from it, and
            // disabling the cache releases the view's copy.
            blur(mBackground, mBackgroundView);
            mBackground.recycle();
            mBackgroundView.destroyDrawingCache();
            mBackgroundView.setDrawingCacheEnabled(false);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // On a failed capture no view is added, so any earlier blurred view stays in the
            // window.
            if (mBackground == null) {
                if (mBlurredBackgroundView != null) {
                    mBlurredBackgroundView.setImageResource(R.drawable.p_blur_bg);
                }
                mBackgroundView = null;
                return;
            }
            // addContentView lays the view over the window content with the layout params chosen
            // in blur, then it fades in.
            mHoldingActivity.getWindow().addContentView(mBlurredBackgroundView, mBlurredBackgroundLayoutParams);

            CommonAnimation.fadeOutInView(mBlurredBackgroundView, true, mAnimationDuration);
            mBackgroundView = null;
            mBackground = null;
        }
    }

    OnCreatedBlurBgListener mOnCreatedBlurBgListener;
    public interface OnCreatedBlurBgListener{
        public void onCreatedBlurBg();
    }
    public void setOnCreatedBlurBgListener(OnCreatedBlurBgListener l){
        mOnCreatedBlurBgListener=l;
    }
}
