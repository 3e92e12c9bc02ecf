/*
 * Each tab is registered with addTab, which stores its class, arguments and title at the next
 * index and, unless the title is hidden, adds a clickable title to the strip. getItem turns an
 * index into a fragment on demand and caches it. The constructor makes the strip the pager's
 * page-change listener. Selecting a page therefore updates which title is selected and is passed
 * on to whatever listener the strip holds. A page's position is simply its order of addTab.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * The pages of a tabbed fragment: each tab is a fragment class with its arguments, made when the
 * pager first asks for it. The adapter also owns the row of tab titles above the pager.
 */
public class ViewPageFragmentAdapter extends FragmentStatePagerAdapter {
    private final Context mContext;
    private final ViewPager mViewPager;
    private final PagerSlidingTabStrip mTabStrip;
    /**
     * mClasses, mArgs and mTitles grow together in addTab, so one index means the same page in all
     * three, and getCount reads its size from mClasses.
     */
    private final ArrayList<Class<?>> mClasses = new ArrayList<Class<?>>();
    private final ArrayList<Bundle> mArgs = new ArrayList<Bundle>();
    private final ArrayList<String> mTitles = new ArrayList<String>();
    /**
     * Caches fragments by position, so getItem returns the same instance each time the state
     * adapter asks again for that page.
     */
    private final SparseArray<Fragment> mFragments = new SparseArray<Fragment>();
    private OnGetItemListener mOnGetItemListener;

    public ViewPageFragmentAdapter(FragmentManager fm, PagerSlidingTabStrip tabStrip, ViewPager pager) {
        super(fm);
        mContext = pager.getContext();
        mViewPager = pager;
        mTabStrip = tabStrip;
        // Without this registration the strip would never hear of page changes, and the title
        // selection would not follow swipes.
        pager.addOnPageChangeListener(tabStrip);
    }

    public void addTab(String title, String tag, Class<?> clss, Bundle args) {
        addTab(title, tag, clss, args, true);
    }

    /** showTitle false leaves the tab out of the title row. */
    public void addTab(String title, String tag, Class<?> clss, Bundle args, boolean showTitle) {
        // Captured before the add, so the first tab gets 0 and the second 1; the title's click
        // handler later jumps to this index.
        final int position = mClasses.size();
        mClasses.add(clss);
        mArgs.add(args);
        mTitles.add(title);
        if (showTitle) {
            TextView tab = new TextView(mContext);
            tab.setText(title);
            tab.setTag(tag);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 20, 0, 20);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every shown title an equal share of the strip's width.
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            // Only the title of the current page starts selected; while the pager is still on page
            // 0, that is the first tab added.
            tab.setSelected(position == mViewPager.getCurrentItem());
        }
        // Tells the pager that getCount has grown, so the new page becomes reachable.
        notifyDataSetChanged();
    }

    /** The page's fragment, made on first use; the OnGetItemListener hears of each one made. */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = mFragments.get(position);
        if (fragment == null) {
            // Creates the fragment from its class name and attaches the stored bundle as its
            // arguments; that bundle may be the null the caller passed.
            fragment = Fragment.instantiate(mContext, mClasses.get(position).getName(), mArgs.get(position));
            mFragments.put(position, fragment);
            // The listener receives the position boxed as an Integer, since its parameter is
            // Object.
            if (mOnGetItemListener != null)
                mOnGetItemListener.getItem(position);
        }
        return fragment;
    }

    /** The page's fragment if it has been made, else null. */
    public Fragment getFragment(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mClasses.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    public PagerSlidingTabStrip getPagerSlidingTabStrip() {
        return mTabStrip;
    }

    public void setOnGetItemListener(OnGetItemListener listener) {
        mOnGetItemListener = listener;
    }

    public interface OnGetItemListener {
        void getItem(Object position);
    }

    /** The row of tab titles: the current page's title is selected; page changes go on to a listener. */
    public static class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {
        private ViewPager.OnPageChangeListener mListener;

        public PagerSlidingTabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
            mListener = listener;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mListener != null)
                mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            // Each title's child index is compared with the page position, so exactly one child is
            // selected when the index is in range.
            for (int i = 0; i < getChildCount(); i++)
                getChildAt(i).setSelected(i == position);
            if (mListener != null)
                mListener.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mListener != null)
                mListener.onPageScrollStateChanged(state);
        }
    }
}
