package com.welvirix.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * A fixed variant of the blur: factor 4, radius 14, no cropping since all offsets are 0.
 */
public class CreateBitmapUtil {

	/**
	 * Do the blur effect
	 * 
	 * @param bkg
	 *            the original bitmap
	 * @param view
	 *            the Decorview of the Activity
	 * @param mUseRenderScript
	 *            if true we can use the RenderScript to make blur
	 * @param mContext
	 *            the Context
	 * @return the blured bitmap
	 */
	public static Bitmap creatBitmap(Bitmap bkg, View view,
			boolean mUseRenderScript, Context mContext) {
		int topOffset = 0;
		int leftOffset = 0;
		int markLeft = 0;
		Rect rectSrc = new Rect(markLeft, topOffset, bkg.getWidth() - markLeft,
				bkg.getHeight() - leftOffset);
		// Example: a 1080x1920 view gives ceil(1920/4)=480 high and ceil(1080*480/1920)=270 wide.
		// The aspect ratio is kept.
		double blurredHeight = Math.ceil((view.getHeight() - topOffset - leftOffset) / 4.0f);
		int blurredWidth = (int) Math.ceil((view.getWidth() - markLeft) * blurredHeight
				/ (double) (view.getHeight() - topOffset - leftOffset));
		Bitmap overlay = Bitmap.createBitmap(blurredWidth, (int) blurredHeight,
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(overlay);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bkg, rectSrc, new RectF(0, 0, overlay.getWidth(),
				overlay.getHeight()), paint);
		overlay = FastBlurHelper.doBlur(overlay, 14, true, mUseRenderScript,
				mContext);
		return overlay;
	}

}
