package com.welvirix.drawerlayout;

/**
 * Decides which tags start out selected when the layout is filled.
 */
public interface OnInitSelectedPosition {
    /**
     * @param position 每项索引
     * @return true代表第position项初始化为选中，反之为false
     */
    boolean isSelectedPosition(int position);
}
