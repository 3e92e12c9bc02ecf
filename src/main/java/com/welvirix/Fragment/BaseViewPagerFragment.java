package com.welvirix.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.welvirix.adapter.ViewPageFragmentAdapter;

/**
 * A fragment of tabbed pages: a title bar container, the row of tab titles and the pager. The
 * subclass adds its tabs in onSetupTabAdapter.
 */
public abstract class BaseViewPagerFragment extends BaseFragment {
    protected ViewPageFragmentAdapter mTabsAdapter;
    protected ViewPager mViewPager;
    private ViewGroup mTitleContainer;
    private ViewPageFragmentAdapter.PagerSlidingTabStrip mTabStrip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleContainer = new FrameLayout(getActivity());
        root.addView(mTitleContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mTabStrip = new ViewPageFragmentAdapter.PagerSlidingTabStrip(getActivity());
        root.addView(mTabStrip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mViewPager = new ViewPager(getActivity());
        // A pager whose pages are fragments needs a view id. It is generated here because the view
        // is built in code.
        mViewPager.setId(View.generateViewId());
        // Height 0 with weight 1 lets the pager fill whatever space the title container and tab
        // strip leave.
        root.addView(mViewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter needs the tab strip and pager made in onCreateView, so it can only be built
        // once that view exists.
        mTabsAdapter = new ViewPageFragmentAdapter(getChildFragmentManager(), mTabStrip, mViewPager);
        initTitleBar(mTitleContainer);
        initTitledBar();
        // Tabs are added before setAdapter, so the pager sees all of them on its first count.
        onSetupTabAdapter(mTabsAdapter);
        mViewPager.setAdapter(mTabsAdapter);
        // Runs with the adapter already in place; subclasses may override it.
        setScreenPageLimit();
    }

    protected abstract void onSetupTabAdapter(ViewPageFragmentAdapter adapter);

    protected void setScreenPageLimit() {
    }

    /** Puts the page's title bar into its container; none by default. */
    protected void initTitleBar(ViewGroup titlebarContainer) {
    }

    /** Adds the page's own buttons to the title bar once it is there. */
    protected void initTitledBar() {
    }
}
