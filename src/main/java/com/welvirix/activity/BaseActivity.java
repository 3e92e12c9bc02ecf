/*
 * Base screen that the app's activities extend, tying each one into app-wide services for its
 * whole lifetime. onCreate adds the activity to the AppManager stack, registers a GlobalReceiver
 * and a receiver for download-task updates, and hides the action bar; onDestroy unregisters both
 * receivers. onResume restarts the app when the system language group has changed and records the
 * top activity's class name with UserActionManager. When a firmware download finishes for a camera
 * model that was connected before, the receiver shows an upgrade dialog anchored on mContentView.
 * startActivity and finish are wrapped to apply fixed transition animations.
 */
package com.welvirix.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.TitleBar;
import com.welvirix.broadcastreceiver.GlobalReceiver;
import com.welvirix.dialog.BottomConfirmDialog;
import com.welvirix.dialog.WelvirixLoadingDialog;
import com.welvirix.font.FontManager;
import com.welvirix.upgrade.UpdateCheckerNew;
import com.welvirix.util.ActivityUtil;
import com.welvirix.util.AppManager;
import com.welvirix.util.UserActionManager;
import com.midenor.boss.model.DeviceInfo;
import com.galdetec.download.sqlite.DownloadTaskDBManager;
import com.galdetec.download.sqlite.TaskData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseActivity extends AppCompatActivity{
	
	/**
	 * Set to this in onCreate and passed to FontManager by changeFont.
	 */
	public Activity activity;
	
	//下载完固件的广播
	private MyReceiver mReceiver;
	
	/**
	 * Created lazily on the first showLoadingDialog call and then reused, so later calls show the
	 * dialog with the message id it was first built with.
	 */
	private WelvirixLoadingDialog mLoadingDlg; 

	/**
	 * Subclasses must assign this; while it is null, showFirewareUpgradeDialog returns without
	 * showing anything, because the dialog is built around this view.
	 */
	public View mContentView;

	GlobalReceiver mGlobalReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity= this;
		//加入堆栈
		AppManager.getAppManager().addActivity(this);
		mGlobalReceiver = new GlobalReceiver();
		// Paired with unRegister in onDestroy.
		mGlobalReceiver.register(this);
		// judgeConfiguration is empty here; subclasses override it to handle the initial
		// configuration and every later change forwarded from onConfigurationChanged.
		judgeConfiguration(getResources().getConfiguration());
		//下载结束
		registerReceiver();
		// getSupportActionBar returns null when the theme has no action bar; the catch absorbs the
		// resulting exception so creation continues.
		try {
			getSupportActionBar().hide();
		}catch (Exception e){
			// Ignore otherwise
		}
	}
	
	public void addTitleBar(int title,ViewGroup parentView) {
		// Uses the default runner, which finishes the activity when title option 0 is clicked.
		addTitleBar(title,parentView,runner);
	}

	public void addTitleBar(int title,ViewGroup parentView,TitleBar.TitleFunctionRunner runner){
		TitleBar bar=new TitleBar(getActivity());
		bar.setTitle(title, false);
		bar.attachTitleBar(parentView);
		bar.setTitleBarRunner(runner);
	}
	
	
 	/**
 	 * The dialog can be closed with the back key but not by touching outside it.
 	 */
 	public void showLoadingDialog(int msgId){
 		if(mLoadingDlg == null){
 			mLoadingDlg = new WelvirixLoadingDialog(getActivity(),msgId);
 	 		mLoadingDlg.setCancelable(true);
 	 		mLoadingDlg.setCanceledOnTouchOutside(false);
 		}
  		mLoadingDlg.show();
 	}
	
 	public void showToast(int id){
 		Toast.makeText(getActivity(), id, Toast.LENGTH_SHORT).show();
 	}

	public void changeFont() {
		FontManager.changeFonts(activity);
	}

	public void hideLoadingDialog(){
 		if(mLoadingDlg != null)
 			mLoadingDlg.dismiss();
 	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after onCreate, so the views set as content there already exist when fonts are
		// replaced.
		changeFont();
	}

	boolean isDisable = false;

	public void disAbleSwipeBack() {
		// Once set, nothing in this class clears it.
		isDisable = true;
	}

	public void judgeConfiguration(Configuration newConfig){

	}

	/**
	 * Incremented in onStart and decremented in onStop. Because each instance has its own counter,
	 * onChangeUserInfo normally receives 1 in onResume.
	 */
	int count = 0;//判断后台

	@Override
	protected void onResume() {
		super.onResume();
		onChangeUserInfo(count);
		// 1 means a Chinese environment and 2 means any other. Example: the app recorded 1, the
		// user switches the system to English and returns, locale becomes 2, and the app is
		// restarted.
		int locale = (!WelvirixApp.isInChinesEnvir()) ? 2 : 1;
		if (locale != WelvirixApp.mCurLanguage) {
			ActivityUtil.restartApp(getActivity());
		}
		WelvirixApp.mCurLanguage = locale;

		//需要存储的
		name = getRunningActivityName();
		time = getRunningActivityTime();
		//用户已经进入某一个页面
		if (name != null && !"".equals(name)) {
			activityDataMap.put("name", name);
			long mTime = System.currentTimeMillis();
			// Stored as milliseconds since the epoch in decimal text, not as the formatted time
			// string.
			activityDataMap.put("time", mTime + "");
			UserActionManager.getInstance().writeUserCode(activityDataMap);
		}
	}

	private String name;
	private String time;
	UserActionManager manager;

	/**
	 * Hook for subclasses, called on every resume with the start/stop counter.
	 */
	protected void onChangeUserInfo(final int data) {

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Each pause stops the app-wide internet task.
		WelvirixApp.getInstance().stopInternetTask();
	}
	
	public void registerReceiver() {
		mReceiver = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter();
        // This is the only action the receiver listens for.
        intentFilter.addAction("com.galdetec.upload.taskupdate");
		registerReceiver(mReceiver, intentFilter);
	}

	public void unregisterReceiver(){
		unregisterReceiver(mReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers registered in onCreate are released here.
		mGlobalReceiver.unRegister();
		unregisterReceiver();
	}

	@Override
	public boolean isFinishing() {
		return super.isFinishing();
	}
	@Override
	public boolean isDestroyed() {
		return _isDestory();
	}


	private boolean _isDestory() {
		try {
			// On API 17 and below, isFinishing stands in for isDestroyed; any exception is
			// reported as destroyed.
			return (Build.VERSION.SDK_INT <= 17) ?
					super.isFinishing() : super.isDestroyed();
		} catch(Exception e) {
			return true;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		judgeConfiguration(newConfig);
	}

	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			handleIntent(intent);
		}

		/**
		 * 处理接收到的Intent
		 */
		private void handleIntent(Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			if (action.equals("com.galdetec.upload.taskupdate")) {
				// -1 is the value used when an extra is missing.
				int cmd = intent.getIntExtra("cmd_type", -1);
				long taskId = intent.getLongExtra("taskid", -1);
				Log.d(TAG,"com.galdetec.upload.taskupdate" + " cmd_type:" + cmd + ",taskid:" + taskId);
				// Only command 1 is handled. The task is read from the download database by id,
				// and its title is treated as the downloaded file name.
				if (cmd == 1) {
					DownloadTaskDBManager mDBManager = new DownloadTaskDBManager(getActivity());
					TaskData data = mDBManager.queryTask(taskId);
					if (data == null)return;

					if (isFirewareDownloaded(data.getTitle())) {
						DeviceInfo devInfo=UpdateCheckerNew.getDevInfoByDownloadName(data.getTitle());
						if(devInfo==null)
							return;
						// Builds the detail text shown in the dialog for this device.
						String upgradeInfo=UpdateCheckerNew.getUpgradeInfo(getActivity(), devInfo);
						showFirewareUpgradeDialog(devInfo,upgradeInfo);
					}
				}
			}
		}
	}
	
	public void onUpgradeDialogDismiss() {
		
	}
	public void showFirewareUpgradeDialog(final DeviceInfo devInfo, String upgradeInfo) {
		if (mContentView == null) {
			return;
		}
		// The device name fills the placeholder in the has_new_fireware string.
		String text=String.format(getString(R.string.has_new_fireware), devInfo.getName());
		final BottomConfirmDialog bcd=new BottomConfirmDialog(getActivity(), text,mContentView,upgradeInfo);
		bcd.setOnConfirmListener(new View.OnClickListener() 
	    {
	        @Override
	        public void onClick(View v) 
	        {
				// Goes through the overridden startActivity, so the entry animation runs too. The
				// extras pass the device name, model, an upgrade flag and the DeviceInfo object.
				Intent intent = new Intent(getActivity(), WifiDirectTutorialActivity.class);
				intent.putExtra("auto",devInfo.getName());
				intent.putExtra("auto_model", devInfo.getModelName());
				intent.putExtra("isupgrade", true);
				intent.putExtra("cloudcamobject", devInfo);
				startActivity(intent);
	            bcd.dismiss();
	        }
	        
	    });
		// Fires on any dismissal, including the one after confirming, so subclasses are told
		// through onUpgradeDialogDismiss.
		bcd.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				onUpgradeDialogDismiss();
			}
		});
		bcd.show();
	}
	
	/**
	 * 判断下载的固件是否属于已连接过的相机
	 * @param fileName 下载的固件文件名
	 */
	public boolean isFirewareDownloaded(String fileName) {
		List<DeviceInfo> devInfoList; 
		devInfoList = UpdateCheckerNew.getConnectedCamFromPref();
		// Spaces are removed from each saved model name before it is compared with the module name
		// derived from the file. Example: a model named "A 1" matches a file whose module name is
		// "A1".
		for (DeviceInfo devInfo : devInfoList) {
			if (devInfo.getModelName().replaceAll(" ","").equals(UpdateCheckerNew.getModuleNameByDownloadFile(fileName))) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The high 16 bits carry the fragment position plus one, and the low 16 bits carry the
	 * fragment's own request code. Example: 0x00020005 gives index 2, so the fragment at position
	 * 1 receives code 5. An index of 0 does nothing.
	 */
	protected void onActivityResult1(int requestCode, int resultCode, Intent data) {
		FragmentManager fm = getSupportFragmentManager();
        // The high 16 bits of the request code hold the fragment index; pass the result to that fragment and its children
        int index = requestCode >> 16;
        if (index != 0) {
            index--;
            List<Fragment> fragments = fm.getFragments();
            if (fragments == null || index < 0 || index >= fragments.size()) {
                Log.w(TAG, "Activity result fragment index out of range: 0x"
                        + Integer.toHexString(requestCode));
                return;
            }
            Fragment frag = fragments.get(index);
            if (frag == null) {
                Log.w(TAG, "Activity result no fragment exists for index: 0x"
                        + Integer.toHexString(requestCode));
            } else {
                handleResult(frag, requestCode, resultCode, data);
            }
            return;
        }
	}
	
	/**
	 * Delivers the masked request code to the fragment, then recurses into each non-null child
	 * fragment, so the whole subtree sees the result.
	 */
	private void handleResult(Fragment frag, int requestCode, int resultCode, Intent data) {
        frag.onActivityResult(requestCode&0xffff, resultCode, data);
        List<Fragment> frags = frag.getChildFragmentManager().getFragments();
        if (frags != null) {
            for (Fragment f : frags) {
                if (f != null)
                    handleResult(f, requestCode, resultCode, data);
            }
        }
    }
	
	@Override
	public void finish() {
		super.finish();
		// The transition override is applied right after finish so it affects this exit.
		finishAnim();
	}
	
	public void finishAnim(){
		overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		startAnim();
	}
	
	public void startAnim(){
		overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
	}
	
	/**
	 * Only option 0, the back action, is handled; other options are ignored.
	 */
	TitleBar.TitleFunctionRunner runner=new TitleBar.TitleFunctionRunner() {
		@Override
		public void clickFunc(View v, int titleOption) {
			if (titleOption==0) {
				finish();
			}
		}
	};

	/**
	 获得栈顶的activity
	 * @return string
	 */
	public String getRunningActivityName() {
		ActivityManager activityManager = (ActivityManager) getSystemService(
				Context.ACTIVITY_SERVICE);
		// Reads the top activity of the most recent task; an empty task list would make get(0)
		// throw.
		return activityManager.getRunningTasks(1).get(0).topActivity
				.getClassName();
	}

	/**
	 * 获取当前时间
	 * @return
	 */
	public String getRunningActivityTime() {
		// Formats with the default locale and a Chinese year/month/day pattern that ends in a
		// space.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss ");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	Map<String, String> activityDataMap = new HashMap<>();

	//用户时间记录相关
	private List<Map<String, String>> activitydatalist = new ArrayList<Map<String, String>>();
	private String TAG = "BASEACTIVITY";

	@Override
	protected void onStart() {
		super.onStart();
		count++;
	}

	@Override
	protected void onStop() {
		super.onStop();
		count--;
	}

	/**
	 * Returns this activity so helper code can call getActivity as it would in a fragment.
	 */
	protected Activity getActivity() {
		return this;
	}
}
