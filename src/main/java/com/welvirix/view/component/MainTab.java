package com.welvirix.view.component;

import com.drift.lib.R;
import com.welvirix.Fragment.CameraFragment;
import com.welvirix.Fragment.ExploreFragment;
import com.welvirix.Fragment.LibraryFragment;
import com.welvirix.Fragment.MeFragment;

/**
 * The main screen's bottom tabs in order: the camera, its files (the photo/video switch), the
 * explore pages (they carry the new-message mark) and the user's own page.
 */
public enum MainTab {
    /**
     * cls is the fragment class the tab hosts; values() returns the constants in declaration
     * order.
     */
    CAMERA(R.string.tab_bar_camera, R.drawable.link_tab_device_nor_icon, CameraFragment.class),
    LIBRARY(R.string.tab_bar_library, R.drawable.link_tab_home_nor_icon, LibraryFragment.class),
    EXPLORE(R.string.tab_bar_explore, R.drawable.link_tab_home_hi_icon, ExploreFragment.class),
    ME(R.string.tab_bar_me, R.drawable.link_tab_me_nor_icon, MeFragment.class);

    /**
     * name is a string resource id and recIcon a drawable resource id.
     */
    private final int name;
    private final int recIcon;
    private final Class<?> cls;

    MainTab(int name, int recIcon, Class<?> cls) {
        this.name = name;
        this.recIcon = recIcon;
        this.cls = cls;
    }

    public int getName() {
        return name;
    }

    public int getRecIcon() {
        return recIcon;
    }

    public Class<?> getCls() {
        return cls;
    }
}
