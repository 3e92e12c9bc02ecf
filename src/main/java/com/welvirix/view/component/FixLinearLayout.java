/*
 * Measures and places the visible children left to right with SPACING pixels between them,
 * starting a new row when the next child would run past the width inside the padding. onMeasure
 * and onLayout apply the same wrap rule, so the height measured matches the rows later laid out.
 * GONE children take no room in either pass.
 */
package com.welvirix.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Lays its children (a post's tags) out in rows, starting a new row when one is full. */
public class FixLinearLayout extends ViewGroup {
    private static final int SPACING = 10;

    public FixLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content width, which is the spec size minus the horizontal padding; onLayout reaches
        // the same width by starting x at paddingLeft and stopping at r - l - paddingRight.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, rowHeight = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 guard keeps a child wider than a whole row from opening an empty row
            // first; it sits alone on its row. With maxWidth 300 and children 140 wide, the first
            // leaves x = 150, the second fits (150 + 140 = 290) and leaves x = 300, and the third
            // wraps.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                height += rowHeight + SPACING;
                x = 0;
                rowHeight = 0;
            }
            // x includes the gap after this child, so the wrap test above counts the gap before
            // the next one.
            x += child.getMeasuredWidth() + SPACING;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row adds no trailing SPACING; with no visible children only the padding is
        // left.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        // The width is always the spec size; the height goes through resolveSize, so an AT_MOST
        // spec caps it and an EXACTLY spec replaces it.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Mirrors the x > 0 test of onMeasure, with x measured from paddingLeft here.
            if (x > getPaddingLeft() && x + w > maxWidth) {
                x = getPaddingLeft();
                y += rowHeight + SPACING;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + SPACING;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
