package com.welvirix.view.component;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import com.welvirix.Fragment.LibraryFragment;

import java.util.ArrayList;

/** The main screen's tabs, each a fragment; the library tab can be told which files to show. */
public class MyFragmentTabHost extends FragmentTabHost {
    private FragmentManager mFragmentManager;
    private final ArrayList<String> mTags = new ArrayList<String>();

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup(context, manager, containerId);
        // Kept so setTabFragLs can look up tab fragments by tag; setup must run before it.
        mFragmentManager = manager;
    }

    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        // Tags are recorded in add order, so index i names the i-th added tab.
        mTags.add(tabSpec.getTag());
        super.addTab(tabSpec, clss, args);
    }

    /** Tells the library fragment of tab which files to show: 0 photos, 1 videos. */
    public void setTabFragLs(int tab, int mode) {
        // tab must be below the number of added tabs or get throws; a missing or non-library
        // fragment is left alone.
        Fragment fragment = mFragmentManager.findFragmentByTag(mTags.get(tab));
        if (fragment instanceof LibraryFragment)
            ((LibraryFragment) fragment).switchFileType(mode);
    }
}
