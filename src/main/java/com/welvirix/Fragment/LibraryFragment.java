/*
 * Library screen fragment that adds a photo/video toggle to the title bar and changes the shown
 * file type through the inherited switchFile. initTitleBar creates mTitleBar, and it must run
 * before initTitledBar, which reads the bar's function container and inserts the inflated
 * selector. The current choice is held only in the selected flags of the two icons and the
 * selector root. Clicks, onMainAction and onHiddenChanged read that state or call the inherited
 * selectOn and selectOff.
 */
package com.welvirix.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drift.lib.R;
import com.welvirix.activity.MainActivity;
import com.welvirix.bar.TitleBar;

public class LibraryFragment extends LibraryFragmentBase implements MainActivity.OnMainListener {
    private View titleFunView;

    // Status Button
    private ImageView iv_btn_photo;
    private ImageView iv_btn_video;

    private ViewGroup ll_btn_photo;
    private ViewGroup ll_btn_video;

    @Override
    public void onMainAction(int action) {
        // Action 2 calls selectOn and action 1 calls selectOff; any other value does nothing.
        switch (action) {
            case 2:
                selectOn();
                break;

            case 1:
                selectOff();
                break;
        }
    }

    @Override
    void refreshListData() {

    }

    private TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {
        @Override
        public void clickFunc(View view, int function) {
            // Only the clicked view's id is checked here; the function argument is ignored.
            int id = view.getId();
            if (id == R.id.rl_upload) {

            }
        }
    };

    @Override
    protected void initTitleBar(ViewGroup viewGroup) {
        mTitleBar = new TitleBar(getActivity());
        mTitleBar.attachTitleBar(viewGroup);
        mTitleBar.setRightIconRes(R.color.trans0);
        mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
        mTitleBar.showUploadIcon();
        mTitleBar.setTitleBarRunner(runner);
    }

    @Override
    ViewGroup getNotificationContainer() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initTitledBar() {
        // This needs mTitleBar from initTitleBar, and the cast throws ClassCastException if the
        // container is not a RelativeLayout.
        RelativeLayout view = (RelativeLayout) mTitleBar.getBar_fun_container();
        view.addView(initBarFun());
    }

    private View initBarFun() {

        LayoutInflater factory = LayoutInflater.from(getActivity());
        // The selector is inflated with no parent, so its root's XML layout params are dropped and
        // addView gives it default ones.
        titleFunView = factory.inflate(R.layout.bar_btn_photo_video_selector, null);

        iv_btn_photo = (ImageView) titleFunView.findViewById(R.id.iv_btn_photo);
        iv_btn_video = (ImageView) titleFunView.findViewById(R.id.iv_btn_video);

        ll_btn_photo = (ViewGroup) titleFunView.findViewById(R.id.ll_btn_photo);
        ll_btn_video = (ViewGroup) titleFunView.findViewById(R.id.ll_btn_video);

        // Photo is the starting choice, so the root's selected flag is true for photo and false
        // for video, the same pairing the click handler keeps.
        titleFunView.setSelected(true);
        iv_btn_photo.setSelected(true);
        iv_btn_video.setSelected(false);

        ll_btn_photo.setOnClickListener(mTitleOnClickListener);
        ll_btn_video.setOnClickListener(mTitleOnClickListener);

        return titleFunView;
    }


    private View.OnClickListener mTitleOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_btn_photo) {
                // Clicking the choice that is already selected returns early, so switchFile is not
                // called again.
                if (iv_btn_photo.isSelected()) {
                    return;
                }
                titleFunView.setSelected(true);
                iv_btn_photo.setSelected(true);
                iv_btn_video.setSelected(false);
                switchFile(0);
            } else if (id == R.id.ll_btn_video) {
                if (iv_btn_video.isSelected()) {
                    return;
                }
                titleFunView.setSelected(false);
                iv_btn_photo.setSelected(false);
                iv_btn_video.setSelected(true);
                // Only the switch to video sets force refresh before calling switchFile(1);
                // switching to photo calls switchFile(0) without it.
                setForceRefresh(true);
                switchFile(1);
            }
        }
    };

    /**
     * Passes the filter straight to switchFile (0 is photo and 1 is video, as in the click
     * handler) but leaves the selector icons unchanged.
     */
    public void switchFileType(int mTypeFilter) {
        switchFile(mTypeFilter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding calls selectOff, while showing calls nothing here; refreshListData runs in both
        // cases but is empty in this class.
        if (hidden) {
            selectOff();
        }
        refreshListData();
    }
}
