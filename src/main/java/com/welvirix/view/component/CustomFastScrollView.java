package com.welvirix.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The list bars keep a field of this type but never set it. */
public class CustomFastScrollView extends FrameLayout {
    /**
     * Adds nothing to FrameLayout; it has only the inflating constructor.
     */
    public CustomFastScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
