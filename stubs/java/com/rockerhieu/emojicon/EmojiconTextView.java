/*
 * Stand-in for com.rockerhieu.emojicon.EmojiconTextView of the rockerhieu emojicon library. The
 * library (1.3.1) is built on the old Android support library, which no registry here serves, so it
 * is not in the build (see README, "Stand-ins"). The platform TextView draws emoji itself.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
