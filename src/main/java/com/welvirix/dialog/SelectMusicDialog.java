/*
 * Full-screen music picker that shows one or two music list pages in a ViewPager, chosen by the
 * dialog type, under a title bar whose option tabs switch pages. Picking a track in any list
 * stores its path and name in static fields and dismisses, so callers read mSelectPath and
 * mSelectName afterwards. A page's bar loads its data when that page is selected. Closing clears
 * keep-screen-on and stops the shared Player. onCreate must run initView before initData, because
 * initData attaches listeners to the bars that initView creates.
 */
package com.welvirix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drift.lib.R;
import com.welvirix.bar.MusicListBar;
import com.welvirix.bar.TitleBar;
import com.welvirix.font.FontManager;
import com.welvirix.util.Player;

public class SelectMusicDialog extends Dialog {


    ViewGroup ll_main;
    ViewGroup ll_mainsub;
    private Activity mActivity;
    private static final String TAG = "SelectMusicDialog";
    private TitleBar mTitleBar;
    private ViewGroup mContentView;
    private ViewPager vp_settings;
    private MusicListBar mLocalBar;
    private MusicListBar mNetBar;
    private int mDialogType;
    /**
     * The type decides which bars exist: LOCAL creates both (net bar on page 0, local bar on page
     * 1), NETFILE only the net bar, and CAM only the local bar.
     */
    public static int DIALOG_TYPE_LOCAL = 1;
    public static int DIALOG_TYPE_NETFILE = 2;
    public static int DIALOG_TYPE_CAM = 3;

    TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {

        @Override
        public void clickFunc(View v, int which) {
            switch (which) {
                // Both the back control and the right text close without a selection, leaving the
                // static fields as they were.
                case 0:
                    goBack();
                    break;
                case 2:
                    goBack();
                    break;
                default:
                    break;
            }
        }
    };

    ViewPager.OnPageChangeListener onPageChange = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int index) {
            mTitleBar.setCurOption(index);
            // This must match instantiateItem: page 1 is always the local bar, while page 0 is the
            // net bar for LOCAL and NETFILE and the local bar for CAM; the selected page's bar
            // reloads its data.
            if (index == 1) {
                if (mLocalBar != null) {
                    mLocalBar.initData();
                }
            } else {
                if (mDialogType == DIALOG_TYPE_LOCAL || mDialogType == DIALOG_TYPE_NETFILE) {
                    if (mNetBar != null) {
                        mNetBar.initData();
                    }
                } else {
                    if (mLocalBar != null) {
                        mLocalBar.initData();
                    }
                }

            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Static, so the last selection outlives the dialog instance; this class never clears it.
     */
    public static String mSelectPath;
    public static String mSelectName;

    public PagerAdapter mPagerAdater = new PagerAdapter() {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            // Only LOCAL has two pages, so position 1, and with it mLocalBar on that page, is only
            // requested for LOCAL.
            return (mDialogType == DIALOG_TYPE_LOCAL) ? 2 : 1;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View view;
            if (position == 1) {
                view = mLocalBar.getContentView();
            } else {
                if (mDialogType == DIALOG_TYPE_LOCAL || mDialogType == DIALOG_TYPE_NETFILE) {
                    view = mNetBar.getContentView();
                } else {
                    view = mLocalBar.getContentView();
                }

            }
            // -2 is WRAP_CONTENT, so the page fills the width and takes its content's height.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, -2);
            return view;
        }
    };

    public MusicListBar getmLocalBar() {
        return mLocalBar;
    }

    public MusicListBar getmNetBar() {
        return mNetBar;
    }

    private TitleBar.OptionTitleFunctionRunner optionRunner = new TitleBar.OptionTitleFunctionRunner() {

        @Override
        public void clickOption(View v, int which) {
            // The option index maps straight to the pager position.
            vp_settings.setCurrentItem(which);
        }
    };

    /**
     * Must be an Activity, since the list bars are built with it and its resources colour the
     * title bar.
     */
    public SelectMusicDialog(Activity context, int type) {

        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mActivity = context;
        mDialogType = type;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_music, null);
        setContentView(mContentView);
        initView();
        initData();
    }

    private void initData() {
        if (mLocalBar != null) {
            // Both listeners record the track and dismiss; a bar that does not exist for this type
            // is skipped.
            mLocalBar.getmAdapter().setmLisenter(new OnMusicSelectLisenter() {
                @Override
                public void onMusicSelect(String path, String name) {
                    mSelectPath = path;
                    mSelectName = name;
                    dismiss();
                }
            });
        }

        if (mNetBar != null) {
            mNetBar.getmAdapter().setmLisenter(new OnMusicSelectLisenter() {
                @Override
                public void onMusicSelect(String path, String name) {
                    mSelectPath = path;
                    mSelectName = name;
                    dismiss();
                }
            });
        }
    }

    public interface OnMusicSelectLisenter {
        void onMusicSelect(String path, String name);


    }


    private void initView() {
        ll_main = (ViewGroup) mContentView.findViewById(R.id.ll_main);
        mTitleBar = new TitleBar(getContext());
        mTitleBar.attachTitleBar(ll_main);
        mTitleBar.setTitle(R.string.video_edit_select_music, getContext().getResources().getColor(R.color.white));
        mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
        mTitleBar.setRightText(R.string.no_comment);
        mTitleBar.setTitleBarRunner(runner);
        vp_settings = (ViewPager) mContentView.findViewById(R.id.vp_settings);
        mTitleBar.setBackgroundColor(mActivity.getResources().getColor(R.color.home_black_bg));
        if (mDialogType == DIALOG_TYPE_LOCAL) {
            mLocalBar = new MusicListBar(mActivity, 1);
            mNetBar = new MusicListBar(mActivity, 3);
            mTitleBar.setOptionTitle(R.string.select_music_recommend, R.string.select_music_mymusic);
        } else if (mDialogType == DIALOG_TYPE_NETFILE) {
            mNetBar = new MusicListBar(mActivity, 2);
        } else if (mDialogType == DIALOG_TYPE_CAM) {
            mLocalBar = new MusicListBar(mActivity, 1);
        }

        // The adapter is set only after the bars exist, since instantiateItem reads them.
        vp_settings.setAdapter(mPagerAdater);
        vp_settings.setOnPageChangeListener(onPageChange);
        mTitleBar.setOptionTitleFunctionRunner(optionRunner);
        FontManager.changeFonts(mContentView);
        // Selecting page 0 on a new pager does not change the page, so onPageSelected does not
        // run; page 0's bar is loaded explicitly below instead.
        vp_settings.setCurrentItem(0);
        // The net bar is page 0 for LOCAL and NETFILE; the only page for CAM is the local bar.
        if (mDialogType != DIALOG_TYPE_CAM) {
            mNetBar.initData();
        } else {
            mLocalBar.initData();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Stops the shared Player so nothing keeps playing after the picker closes.
        Player.getInstance().stop();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back and Home both close on key-up and consume the event, so the default handling is
        // skipped.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                goBack();
                return true;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void goBack() {
        dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
