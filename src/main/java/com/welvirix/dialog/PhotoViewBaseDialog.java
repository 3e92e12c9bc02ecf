/*
 * A full-screen swipe viewer over a caller-supplied list of items of type T. Subclasses supply
 * each page's view through instantiateItemView and set up the EditionBar for the visible item
 * through setMenuActions. The dialog must be created before playPhotos is called, because onCreate
 * builds the pager that playPhotos uses. replaceItem and removeItem change the caller's list in
 * place and set the flag that isModifiedData reports.
 */
package com.welvirix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drift.lib.R;
import com.welvirix.bar.EditionBar;
import com.welvirix.viewpager.HackyViewPager;

import java.util.List;

public abstract class PhotoViewBaseDialog<T> extends Dialog {

    private static final String TAG = "PhotoViewBaseDialog";
    private Context mContext;
    /**
     * The caller's list itself, assigned in playPhotos, so edits made here change the caller's
     * list as well.
     */
    private List<T> mFiles;
    private HackyViewPager vp_pager;
    private EditionBar mEditionBar;
    private ViewGroup mContentView;
    private ProgressBar pb_loading;

    private boolean mIsModifiedData = false;

    public PhotoViewBaseDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar);
        mContext = context;
        mEditionBar = new EditionBar(context);
    }

    protected void setRightTopButtonShow(int resId) {
        mEditionBar.setRightTopButton(resId);
    }

    public boolean isModifiedData() {
        return mIsModifiedData;
    }

    protected void replaceItem(T oldPath, T newPath) {
        // If oldPath is absent the list stays the same, but the menu still switches to newPath and
        // the data is still marked modified.
        int index = mFiles.indexOf(oldPath);
        if (index != -1)
            mFiles.set(index, newPath);

        setMenuActions(mEditionBar, newPath);
        mIsModifiedData = true;
    }

    protected void removeItem(T object) {
        mFiles.remove(object);
        // Removing the last item closes the viewer. Otherwise the pages refresh and the menu
        // follows whichever item is now current.
        if (mFiles.size() == 0)
            dismiss();
        else
            vp_pager.getAdapter().notifyDataSetChanged();

        mIsModifiedData = true;

        if (mFiles.size() > 0)
            setMenuActions(mEditionBar, mFiles.get(vp_pager.getCurrentItem()));
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
        if (focus && vp_pager.getAdapter() != null)
            vp_pager.getAdapter().notifyDataSetChanged();
    }

    /**
     * position must be a valid index, because files.get(position) is called directly.
     */
    public void playPhotos(List<T> files, int position) {
        mFiles = files;
        vp_pager.getAdapter().notifyDataSetChanged();
        vp_pager.setCurrentItem(position);
        setMenuActions(mEditionBar, files.get(position));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.anim_poppush_from_bottom);
        setContentView(getView());
    }

    private View getView() {
        mContentView = (ViewGroup) LayoutInflater.from(mContext).inflate(
                R.layout.dialog_photoview, null);

        vp_pager = (HackyViewPager) mContentView.findViewById(R.id.vp_pager);
        pb_loading = (ProgressBar) mContentView.findViewById(R.id.pb_loading);
        vp_pager.setAdapter(new SamplePagerAdapter());
        vp_pager.setOnPageChangeListener(onPageChange);

        mEditionBar.attachView(mContentView);
        mEditionBar.setOnClickBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return mContentView;
    }

    protected void popPushMenu() {
        isMenuShowing = !isMenuShowing;
        mEditionBar.popPush(isMenuShowing);
    }
    /**
     * Starts as true, so the first popPushMenu call hides the menu.
     */
    private boolean isMenuShowing = true;

    protected abstract void setMenuActions(EditionBar mEditionBar, T file);

    ViewPager.OnPageChangeListener onPageChange = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setMenuActions(mEditionBar, mFiles.get(position));
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private class SamplePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The pager stays empty until playPhotos provides a list.
            if (mFiles == null)
                return 0;

            return mFiles.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            T file = mFiles.get(position);
            // The view is not added to the container here, so by PagerAdapter's contract
            // instantiateItemView must add it itself. It must also return a ViewGroup, or the cast
            // fails.
            ViewGroup view = (ViewGroup) instantiateItemView(container, file);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so
            // removed or replaced items never show stale views.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    protected abstract View instantiateItemView(ViewGroup container, final T file);

}
