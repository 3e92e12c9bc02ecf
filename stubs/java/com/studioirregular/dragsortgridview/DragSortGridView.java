/*
 * Stand-in for com.studioirregular.dragsortgridview.DragSortGridView of the DragSortGridView
 * library (which no registry serves). The code uses it as a grid only (first visible position and
 * children), so it is the platform GridView.
 */
package com.studioirregular.dragsortgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class DragSortGridView extends GridView {

    public DragSortGridView(Context context) {
        super(context);
    }

    public DragSortGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
