/*
 * Hosts a settings list for a linked camera, identified by an IP and a serial number read from the
 * launching intent's extras. onCreate inflates the layout, places the list bar's view inside
 * ll_mainsub, then gives the bar its listener, IP and serial; onResume asks the bar to load its
 * data, so the data loads again each time the screen comes back to the foreground. The listener
 * tracks unsaved edits in mIsModifiedData and closes the screen after a save once a back has been
 * requested. The back key and title action 0 both go through goBack, which finishes right away.
 */
package com.welvirix.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drift.lib.R;
import com.welvirix.bar.LinkCamSettingListBar;
import com.welvirix.bar.TitleBar;

public class LinkCamSettingActivity extends BaseActivity {
    private static final String TAG = "LinkCamSettingActivity";
    private LinkCamSettingListBar mCamSettingBar;
    private ViewGroup mContentView;
    private ViewGroup fl_blur_container;
    private ViewGroup ll_main, ll_mainsub;
    private String camIP, serialNum;
    private RelativeLayout rlNav;
    private RelativeLayout rlBack;
    private boolean mIsGoBack = false;
    private boolean mIsModifiedData = false;
    private ImageView ivBack;

    /**
     * Callbacks from the list bar; a save clears the modified flag and, if goBack has already set
     * mIsGoBack, closes the screen.
     */
    LinkCamSettingListBar.OnChangeSettingListener mSettingChange = new LinkCamSettingListBar.OnChangeSettingListener() {
        @Override
        public void onSwitchToDirectMode() {
            finish();
        }

        @Override
        public void showLoadingUi() {
            showLoading();
        }

        @Override
        public void hideLoadingUi() {
            hideLoading();
        }

        @Override
        public void onUpgrading() {

        }

        @Override
        public void onMenuPop() {

        }

        @Override
        public void onMenuClose() {
            // The bar reloads all its values after a menu closes, so the list reflects whatever
            // the menu changed.
            if (mCamSettingBar != null)
                mCamSettingBar.refreshAllData();
        }

        @Override
        public void onDataChange() {
            // Marks unsaved changes; only onSaveData clears this flag.
            mIsModifiedData = true;
        }

        @Override
        public void onSaveData() {
            mIsModifiedData = false;
            if (mIsGoBack)
                _goback();
        }

        @Override
        public void onModifyCamName(String camName) {

        }
    };

    /**
     * Maps title bar function ids: 0 acts as back, 2 saves through the bar, and any other id does
     * nothing.
     */
    private TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {
        @Override
        public void clickFunc(View v, int func_id) {
            switch (func_id) {
                case 0:
                    goBack();
                    break;
                case 2:
                    mCamSettingBar.saveSetting();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {

        super.onResume();
        // Runs after onCreate has built the bar and set its IP and serial, so initData sees both;
        // it runs again on every resume.
        mCamSettingBar.initData();
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        getIntent();
        // Both values come from the launching intent's extras and are handed to the bar at the end
        // of onCreate; a missing key yields null.
        camIP = getIntent().getExtras().getString("LINK_CAM_IP");
        serialNum = getIntent().getExtras().getString("LINK_CAM_SERIAL_NUM");
        LayoutInflater inflater = LayoutInflater.from(this);
        mContentView = (ViewGroup) inflater.inflate(R.layout.activity_directcam_setting, null);

        rlNav = (RelativeLayout) mContentView.findViewById(R.id.rl_nav);
        rlBack = (RelativeLayout) mContentView.findViewById(R.id.rl_back);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkCamSettingActivity.this.finish();
            }
        });
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ll_main = (ViewGroup) mContentView.findViewById(R.id.ll_main);
        ll_mainsub = (ViewGroup) mContentView.findViewById(R.id.ll_mainsub);
        mCamSettingBar = new LinkCamSettingListBar(this);
        // The bar supplies its own view, which is nested inside this layout's ll_mainsub
        // container.
        ll_mainsub.addView(mCamSettingBar.getContentView());
        setContentView(mContentView);
        // Listener, IP and serial are set after the bar is built and before onResume calls
        // initData.
        mCamSettingBar.setOnChangeSettingListener(mSettingChange);
        mCamSettingBar.setCamIP(camIP);
        mCamSettingBar.setSerialNum(serialNum);
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    public void intentActivity() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Consumes the back key on release so the default back handling is skipped and goBack
            // decides when to finish.
            case KeyEvent.KEYCODE_BACK:
                goBack();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    private void goBack() {
        // Set before _goback so that a later onSaveData callback also finishes the activity.
        mIsGoBack = true;
        _goback();
    }

    private void _goback() {
        finish();
    }

}
