package com.welvirix.drawerlayout;

import java.util.List;

/**
 * Callback that receives the adapter positions of every currently selected tag.
 */
public interface OnTagSelectListener {
    /**
     * @param parent          被点击的FlowTagLayout
     * @param selectedPosList FlowTagLayout中被选择过的tag在adapter中的位置集合
     */
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedPosList);
}
