package com.welvirix.drawerlayout;

import android.view.View;

/**
 * Callback for a tap on one child view of a FlowTagLayout.
 */
public interface OnTagClickListener {
    /**
     * @param parent   被点击的FlowTagLayout
     * @param view     FlowTagLayout其中一个子View
     * @param position 被点击的子View在adapter中的位置
     */
    void onItemClick(FlowTagLayout parent, View view, int position);
}
