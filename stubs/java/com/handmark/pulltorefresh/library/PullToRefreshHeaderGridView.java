/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshHeaderGridView of the
 * Android-PullToRefresh library (which no registry serves): pull to refresh around a GridView, with
 * the loading layouts above and below the grid. (The code's grid adapters draw their own header
 * rows.)
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshHeaderGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshHeaderGridView(Context context) {
        super(context);
    }

    public PullToRefreshHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context) {
        return new GridView(context);
    }
}
