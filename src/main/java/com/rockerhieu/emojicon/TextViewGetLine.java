/*
 * Extends the emoji text view with a rough line count. Each draw walks the text character by
 * character, adds measured widths and counts how often the running total exceeds the width
 * available on screen. getTextmyLine returns the count from the most recent draw, so it is 0 until
 * the view has drawn once.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;

public class TextViewGetLine extends EmojiconTextView {


    private int mline;
    private WindowManager wm = null;

    //屏幕宽度
    private int mScreenWidth;
    private Context mContext;

    public TextViewGetLine(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public TextViewGetLine(Context context, AttributeSet attrs,
                           int defaultStyle) {
        super(context, attrs, defaultStyle);
        mContext = context;
        init();
    }

    public TextViewGetLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // Uses the full display width minus margins and padding, not the view's own measured
        // width; the layout params must be MarginLayoutParams or the cast fails.
        int textWidth = mScreenWidth - lp.leftMargin - lp.rightMargin - getPaddingLeft() - getPaddingRight();//左右边距以及内边距
        Paint paint = new Paint();
        paint.setTextSize(this.getTextSize());
        float sum = 0;
        mline = 0;
        for (int i = 0; i < this.getText().length(); i++) {
            String valuePlus = getText().charAt(i) + "";
            float charWidth = paint.measureText(valuePlus);
            sum += charWidth;
            // Each overflow adds one to the count and restarts from zero, dropping the overflowing
            // character's width. With a width of 100 and 30-wide characters, the fourth character
            // reaches 120 and counts one line. A final partial line is not counted.
            if (sum > textWidth) {
                mline++;
                sum = 0;
            }

        }

    }

    private void init() {
        wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Read once at construction, so later changes to the display width are not picked up.
        mScreenWidth = wm.getDefaultDisplay().getWidth();
    }

    public int getTextmyLine() {
        return mline;
    }
}
