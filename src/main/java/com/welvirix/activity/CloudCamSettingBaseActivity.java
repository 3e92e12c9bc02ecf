/*
 * Abstract base screen for cloud camera settings, built on the online base activity. onCreate
 * reads the camera passed in the "cloudcamobject" extra, inflates the layout, attaches the title
 * bar to the main layout and puts a camera info bar into the bottom status area. The hardware back
 * key and the title bar's left arrow both go through goBack, which asks for confirmation when
 * mIsModifiedData is set and otherwise finishes with a slide-out animation. Subclasses call
 * showLoading, hideLoading, setDirectCamInfo and setOnClickCamInfoFUnc, and these all need
 * onCreate to have run first.
 */
package com.welvirix.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drift.lib.R;
import com.welvirix.bar.CamInfoBar;
import com.welvirix.bar.TitleBar;
import com.welvirix.util.AlertDialogHelper;
import com.midenor.boss.model.CameraStatus;
import com.midenor.cloud.model.CloudCamListItem;

/**
 * @ClassName: CloudCamSettingBaseActivity
 * @Description: 云相机服务 - CAM
 * @extends: WelvirixOnlineBaseActivity
 */
public abstract class CloudCamSettingBaseActivity extends WelvirixOnlineBaseActivity
{

	private final static String TAG = "WifiDirectHomeBaseActivity";

	/**
	 * Filled in onCreate from the intent extra. It stays null if the extra is absent, and
	 * setDirectCamInfo reads it.
	 */
	protected CloudCamListItem mCurCam;// 传入的当前操作对象
	private TitleBar mTitleBar;
	private ViewGroup mContentView;
	private ViewGroup ll_main;// 活动主布局
	private ViewGroup ll_mainsub;// 主界面子布局
	ViewGroup rl_bottom_status;// 底部状态栏
	private CamInfoBar mCamInfoBar;

    /**
     * Read only in goBack. When it is true, leaving the screen goes through the save-changes
     * confirmation instead of finishing at once. It is package-visible, so subclasses in this
     * package can set it.
     */
    boolean mIsModifiedData = false;   // 是否改变设置数据

    /**
     * Set in goBack before any dialog appears, and not reset anywhere in this class.
     */
    boolean mIsGoBack = false;         //是否已经按返回键

    /**
     * 显示加载状态
     */
    public void showLoading() {
        // mTitleBar is created in initTitleBar during onCreate, so this must not be called
        // earlier.
        mTitleBar.showProgressBar();
    }

    /**
     * 隐藏加载状态
     */
    public void hideLoading() {
        mTitleBar.hideProgressBar();
    }

    @Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The extra key must match the one the sender uses, and the value must be a
		// CloudCamListItem or the cast fails.
		mCurCam = (CloudCamListItem) getIntent().getSerializableExtra(
				"cloudcamobject");
		mContentView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.activity_wifidirect_home, null);

		ll_main = (ViewGroup) mContentView.findViewById(R.id.ll_main);
		ll_mainsub = (ViewGroup) mContentView.findViewById(R.id.ll_mainsub);
		rl_bottom_status = (ViewGroup) mContentView.findViewById(R.id.rl_bottom_status);
		// The title bar is attached to ll_main before the view becomes the content. An override of
		// initTitleBar must call super, because mTitleBar is private and only assigned here.
		initTitleBar(ll_main);
		setContentView(mContentView);

		mCamInfoBar = new CamInfoBar(this);
		// The info bar is built here and shown in the bottom status bar; setDirectCamInfo and
		// setOnClickCamInfoFUnc rely on it existing from this point on.
		rl_bottom_status.addView(mCamInfoBar.getView(null));

	}

	protected void initTitleBar(ViewGroup vp)
	{
		mTitleBar = new TitleBar(getActivity());
		mTitleBar.attachTitleBar(vp);
		mTitleBar.setTitle(R.string.cam_setting, false);
        mTitleBar.setRightText(R.string.save);
		// The save text starts disabled, and the save click in the runner disables it again.
		mTitleBar.setRightEnable(false);
		mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
		mTitleBar.setTitleBarRunner(runner);
	}

    /**
     * 设置当前连接状态的云相机
     * @param cam
     */
    public void setCamStatus(CameraStatus cam,CloudCamListItem mCurCam){

    }

	public void setDirectCamInfo(int iconid, String camName, String battery,
			String memory)
	{
		// The last argument is true when the current camera has channel data, so mCurCam must be
		// non-null here.
		mCamInfoBar.setDirectCamInfo(iconid, camName, battery, memory, mCurCam.getCurrent_channel_data() != null);
	}
	/**
	 * 设置右侧点击状态区域的类型，将影响该区域的交互行为
	 * 
	 * @param clickFunc
	 */
    protected void setOnClickCamInfoFUnc(CamInfoBar.OnClickFunc clickFunc) {
        mCamInfoBar.setOnClickFunc(clickFunc);
    }

    @Override
	public void onPause()
	{
		super.onPause();

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * 拦截系统返回键
	 * @return 是否拦截事件（true,不执行系统事件;false,继续执行系统事件）
	 */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is handled on key-up, and true is returned so the system's default back
        // handling does not also finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

	// 重写TitleBar单机事件
	private TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner()
	{

		@Override
		public void clickFunc(View v, int direct)
		{

			switch (direct)
			{
			case 0:// 左侧返回
			{
                goBack();
                break;
			}
			case 2:// 保存

			{
                // A save click turns the right text off again.
                mTitleBar.setRightEnable(false);
                break;
            }
			default:
			{

				break;
			}

			}
		}
	};

    /**
     * 点击返回键
     */
    private void goBack() {
        // This is marked before the modified check, so it is set even when the user stays on the
        // screen.
        mIsGoBack = true;
        if (mIsModifiedData) {
            // Only the "no" choice leaves the screen, through _goback.
            AlertDialogHelper.showConfirmDialog(this, getString(R.string.title_hint), getString(R.string.save_modified_setting),
                    getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                        }
                    }, getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            _goback();
                        }
                    });
        } else {
            _goback();
        }
    }

    private void _goback() {
        // The transition is set right after finish, so the exit uses the stay and slide-out-right
        // animations.
        finish();
        super.overridePendingTransition(R.anim.stay, R.anim.trans_out_right);
    }

}
