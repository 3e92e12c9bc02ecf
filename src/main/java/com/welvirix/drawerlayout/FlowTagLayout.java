package com.welvirix.drawerlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.welvirix.view.component.FixLinearLayout;

/** Tags laid out in wrapping rows, as FixLinearLayout does. */
public class FlowTagLayout extends FixLinearLayout {
    public FlowTagLayout(Context context, AttributeSet attrs) {
        // Only the XML inflation constructor exists, so this view is made from layouts.
        super(context, attrs);
    }
}
