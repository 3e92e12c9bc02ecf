/*
 * Draws a faint full ring with a white quarter arc over it. startAnim runs a ValueAnimator from 0
 * to 360 each second, repeating forever; each frame stores the angle and invalidates, so onDraw
 * repaints the arc at its new start. stopAnim cancels and drops the animator, and startAnim calls
 * it first so a second start never leaves two animators running.
 */
package com.welvirix.view.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/** The loading dialog's spinner: a ring with an arc turning round it while running. */
public class LVCircularRing extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private ValueAnimator mAnimator;
    /**
     * The arc's start angle in degrees: 0 before the first start, and it keeps its last value
     * after stopAnim.
     */
    private float mStartAngle;

    public LVCircularRing(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnim() {
        stopAnim();
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(1000);
        mAnimator.setInterpolator(new LinearInterpolator());
        // Never ends on its own; only stopAnim cancels it.
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mStartAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the width, at least 3 px; a 48 px view gets a 4 px stroke.
        float stroke = Math.max(3, getWidth() / 12f);
        // Insetting the oval by half the stroke keeps the stroke's outer edge inside the view.
        float pad = stroke / 2;
        mOval.set(pad, pad, getWidth() - pad, getHeight() - pad);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.argb(80, 255, 255, 255));
        // White at alpha 80 of 255, so the full track shows faintly behind the arc.
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(Color.WHITE);
        // A 90 degree sweep starting at mStartAngle.
        canvas.drawArc(mOval, mStartAngle, 90, false, mPaint);
    }
}
