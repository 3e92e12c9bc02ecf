package com.welvirix.Fragment;

import com.drift.lib.R;

/** The left feature menu's entries, {icon, title} each, in the order of the main tabs. */
public class MenuOption {
    /**
     * Row i belongs to the i-th main tab, and each row is {drawable, string}. The order here must
     * follow the tabs.
     */
    public static final int[][] menus = {
            {R.drawable.link_tab_device_nor_icon, R.string.tab_bar_camera},
            {R.drawable.link_tab_home_nor_icon, R.string.tab_bar_library},
            {R.drawable.link_tab_home_hi_icon, R.string.tab_bar_explore},
            {R.drawable.link_tab_me_nor_icon, R.string.tab_bar_me},
    };

    /** Told the index of the entry picked. */
    public interface MenuFunctionRunner {
        /**
         * option is the row's index in menus.
         */
        void clickFunc(int option);
    }
}
