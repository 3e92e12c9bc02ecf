/*
 * Converts dp to whole pixels, rounding to the nearest: 10dp at density 1.5 gives 15px.
 */
package com.welvirix.util;

import android.content.Context;

public class BaseUtil {
    public static int Dp2Px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
