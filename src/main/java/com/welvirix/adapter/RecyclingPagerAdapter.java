package com.welvirix.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * A PagerAdapter whose pages are plain views made by getView, like a list's: a page that leaves
 * the pager is kept and handed back to getView as convertView for the next page.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final ArrayList<View> mScrap = new ArrayList<View>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The most recently removed page is reused first. getView must rebind every part of it,
        // because it still shows an old position. It is null when no page is kept.
        View convertView = mScrap.isEmpty() ? null : mScrap.remove(mScrap.size() - 1);
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // A removed page is kept for reuse rather than dropped.
        mScrap.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page view is its own key object, so identity decides the match.
        return view == object;
    }
}
