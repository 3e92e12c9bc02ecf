/*
 * Draws a light gray circle, an orange arc starting at the top that covers the progress share of
 * 360 degrees, and the percentage in the middle. setProgress clamps its value and repaints through
 * postInvalidate, so it can be called off the UI thread. setTextSize uses invalidate and so
 * belongs on the UI thread.
 */
package com.welvirix.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise with the progress (0..100), with the percentage in the middle. */
public class RoundProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;
    private float mTextSize = 30;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
        invalidate();
    }

    public synchronized void setProgress(int progress) {
        // Clamps the value: 130 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twentieth of the width, at least 4 px.
        float stroke = Math.max(4, getWidth() / 20f);
        // The radius is half the smaller side less a whole stroke: a 200 by 200 view has a 10 px
        // stroke and a radius of 90.
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, r, mPaint);
        mPaint.setColor(Color.rgb(0xFF, 0x8C, 0x00));
        mOval.set(cx - r, cy - r, cx + r, cy + r);
        // Starts at -90 degrees, which is the top, and sweeps clockwise; progress 25 sweeps 90
        // degrees.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(0);
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Lowering the baseline by a third of the text size roughly centres the digits vertically
        // on cy.
        canvas.drawText(mProgress + "%", cx, cy + mTextSize / 3, mPaint);
    }
}
