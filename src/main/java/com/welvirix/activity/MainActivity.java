/*
 * Hosts the app's main tabbed screen and drives its title bar and firmware downloads. At creation
 * it builds the title bar, then one tab per MainTab value, then loads the login and message data,
 * and finally starts the firmware-download check. Tab changes, fragment callbacks and new-message
 * counts all restyle the shared TitleBar through changeTabColor and onHandleMessage. mCurTabId
 * carries the selected tab across onActivityResult and onResume. Module descriptions are cached in
 * the "ModuleInfos_" preference, and the saved last camera name picks which firmware file to
 * fetch.
 */
package com.welvirix.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drift.lib.R;
import com.welvirix.Fragment.LibraryFragment;
import com.welvirix.Fragment.LibraryFragmentBase;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.TitleBar;
import com.welvirix.broadcastreceiver.NewMessageCntReceiver;
import com.welvirix.service.BackgroundService;
import com.welvirix.dialog.BottomConfirmDialog;
import com.welvirix.upgrade.UpdateCheckerNew;
import com.welvirix.util.ActivityUtil;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.FileUtil;
import com.welvirix.util.NetworkUtil2;
import com.welvirix.util.PreferenceUtil;
import com.welvirix.util.TaskUtilOriginal;
import com.welvirix.view.component.MainTab;
import com.welvirix.view.component.MyFragmentTabHost;
import com.midenor.boss.model.DeviceInfo;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.ModuleInfo;
import com.midenor.cloud.model.UserInfo;
import com.midenor.dao.MessageContentDao;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.NetdiskMsg;
import com.midenor.netdisk.model.Post;
import com.midenor.util.NetworkUtil;
import com.midenor.util.StringUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements
		TabHost.OnTabChangeListener, View.OnTouchListener, LibraryFragmentBase.FragmentHandleListener {

	private static final int UPDATE_PROGRESS = 1;

	private static final int UPDATE_ALL = 2;

	/**
	 * Request codes for screens started for a result; onActivityResult switches to tab 1 when
	 * either returns RESULT_OK.
	 */
	public static int REQUEST_SYNC_FILE = 291;
	public static int REQUEST_MESSAGE = 292;

	private NewMessageCntReceiver msgCntManager;
	private static final String TAG = "MainActivity";
	private UserInfo mUserInfo;
	private View mBvNotice;
	private MessageContentDao msgDao = null;
	private MyFragmentTabHost myTabHost;
	private RelativeLayout rl_title_container;
	private FrameLayout fl_tab_container;
	private ViewGroup ll_btn_photo;
	private ViewGroup ll_btn_video;
	private ImageView iv_btn_photo;
	private ImageView iv_btn_video;
	private View titleFunView;
	/**
	 * Index of the tab to restore in onResume; onTabChanged updates it and onActivityResult may
	 * set it to 1.
	 */
	private int mCurTabId = 0;
	/**
	 * Set to -1 (cancel mode) or -2 (select mode) by onHandleMessage; the title runner forwards a
	 * left-button click to the fragment only while it is -1.
	 */
	private int titleFunType;

	private TitleBar mTitleBar;

	private final static int MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 1;
	private final static int MY_PERMISSIONS_REQUEST_LOCATION = 2;
	private final static int MY_PERMISSIONS_REQUEST_CAMERA = 3;
	private final static int MY_PERMISSIONS_REQUEST_NETWORK_STATE = 4;

	/**
	 * Returns false when the device has no Bluetooth adapter; otherwise returns whatever disable()
	 * reports.
	 */
	public static boolean turnOffBluetooth() {
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if(bluetoothAdapter != null) {
			return bluetoothAdapter.disable();
		}
		return false;
	}

	/**
	 * Handles title bar clicks: option 0 is the left button and option 2 the right one, and any
	 * other option does nothing.
	 */
	TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {

		@Override
		public void clickFunc(View v, int option) {
			switch (option) {
			case 0:
				// A left click only counts in cancel mode, and it is passed to the library
				// fragment as action 1.
				if (titleFunType == -1) {
					mainListener.onMainAction(1);
				}

				break;
			case 2:
				// On tab 1 the right button is forwarded as action 2, and its label is cleared.
				// Tab 0 ignores it. Other tabs send anonymous users to login and everyone else to
				// the message screen.
				if (myTabHost.getCurrentTab() == 1) {
					mainListener.onMainAction(2);
					mTitleBar.setRightText(R.string.no_comment);
				} else if (myTabHost.getCurrentTab() == 0) {
					return;
				} else {
					if (mUserInfo.getUsername().equals("anonymous")) {
						ActivityUtil.loginActivity(getActivity());
					} else {
						Intent intent = new Intent(getActivity(), FragmentActivty.class);
						intent.putExtra("fragmenttype", FragmentActivty.TYPE_MESSAGE);
						startActivityForResult(intent, REQUEST_MESSAGE);
						getActivity().overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
					}
				}
				break;
			}
		}
	};

	ModuleInfo info_X1;
	private Boolean X1still;
	ModuleInfo info_Compass;
	Boolean isX1;
	Boolean isCompass;

	Boolean isDialog;
	BottomConfirmDialog mBottomConfirmDialog;

	public interface OnMainListener {
		void onMainAction(int position);
	}

	public interface OnScrollListener {
		void onScrollChange(int scrollY);
	}

	/**
	 * Assigned in onAttachFragment only when a LibraryFragment attaches; the title runner calls it
	 * without a null check.
	 */
	private OnMainListener mainListener;
	private OnScrollListener mOnscrollListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on for as long as this window is shown.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_main);
		// initView has to run first, because the title bar and tabs must exist before later steps
		// touch them.
		initView();
		initData();
		// starts the background poll for new messages
		startService(new Intent(this, BackgroundService.class));

		initDownloadModule();
		changeFont();

		intentPost();
	}

	/**
	 * When the launch intent carries EXTRA_POST_ID, this fetches that published post list. The id
	 * must parse as a long, or Long.parseLong throws. A non-1 state shows the cloud error dialog.
	 */
	private void intentPost() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			String postId = getIntent().getExtras().getString("EXTRA_POST_ID");
			if (postId != null) {
				WelvirixApp.getInstance().getNetdiskController().fetchPublishedPostList(Long.parseLong(postId), new NetDiskController.OnFetchPostListListener() {
					@Override
					public void onFetchPostList(int state, List<Post> postList, int hasMore) {
						if (state == 1) {
							if (postList == null || postList.size() == 0)
								return;
						} else {
							AlertDialogHelper.showCloudError(getActivity(), state);
						}
					}
				});
			}
		}
	}

	/**
	 * Reads the first four bytes as a little-endian int, starting from b[3] and shifting each
	 * earlier byte in. For example, {1,0,0,0} gives 1 and {0,1,0,0} gives 256. The array needs at
	 * least four bytes.
	 */
	public static int bytes2Int(byte[] b) {
		int intValue = 0;
		for (int i = 3; i >= 0; i--) {
			intValue <<= 8;
			// The mask stops a negative byte from sign-extending over the bits already collected.
			intValue |= b[i] & 0xFF;
		}
		return intValue;
	}

	@Override
	public void onResume() {
		super.onResume();
		ActivityUtil.regOfflineListener(this);
		if (msgCntManager != null) {
			msgCntManager.startDetectNewMessage();
		}

		if (myTabHost != null) {
			// Restores the remembered tab. Since onActivityResult runs before onResume, a result
			// that set mCurTabId to 1 takes effect here.
			myTabHost.setCurrentTab(mCurTabId);
		}
		// Network type 1 is treated as Wi-Fi here, and the current SSID is stored as
		// "lastWifiInLogin".
		if (1 == NetworkUtil.getCurrentNetworkType(getActivity())) {
			PreferenceUtil.putString("lastWifiInLogin", NetworkUtil2.getCurrentWifiSSID(getActivity()));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregisters in onPause the offline listener that onResume registered, so it is active
		// only while the screen is in the foreground.
		ActivityUtil.unregOfflineListener();
	}

	private void initData() {
		msgCntManager = NewMessageCntReceiver.getInstance();
		// Subscribes to the shared receiver's count changes; onResume then starts its detection.
		msgCntManager.setOnNewMsgCntChangeListener(mOnNewMsgCntChangeListener);
		mUserInfo = WelvirixApp.getInstance().getCloudController().getLoginInfo();
		// If the DAO cannot be built, msgDao stays null and the exception is swallowed.
		try {
			msgDao = new MessageContentDao(WelvirixApp.getDataHelper());
		} catch (Exception e) {
		}
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		try {
			if (fragment instanceof LibraryFragment) {
				// Only a LibraryFragment becomes the main listener; other fragments leave it
				// unchanged.
				mainListener = (OnMainListener) fragment;
			}
		} catch (Exception e) {
			// Turns a failed cast into a ClassCastException whose message names this activity.
			throw new ClassCastException(toString() + " must implementOnMainListener");
		}
		super.onAttachFragment(fragment);
	}

	public void initView() {
		myTabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
		rl_title_container = (RelativeLayout) findViewById(R.id.rl_title_container);
		fl_tab_container = (FrameLayout) findViewById(R.id.fl_tab_container);
		mContentView = getWindow().getDecorView();
		// The title bar must be built before the tabs, because initTabs ends by calling
		// onTabChanged, which writes into mTitleBar.
		initTitleBar();
		initTabs();
	}

	public void initTabs() {
		// Fragments for the tabs are placed in fl_content_container.
		myTabHost.setup(this, getSupportFragmentManager(), R.id.fl_content_container);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			myTabHost.getTabWidget().setShowDividers(0);
		}

		MainTab[] tabs = MainTab.values();
		for (int i = 0; i < tabs.length; i++) {
			MainTab mainTab = tabs[i];
			TabHost.TabSpec tab = myTabHost.newTabSpec(getString(mainTab.getName()));

			View tabIndicator = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_tab_indicator, null);
			TextView title = (TextView) tabIndicator.findViewById(R.id.tab_title);
			title.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(mainTab.getRecIcon()), null, null);
			title.setText(getString(mainTab.getName()));
			tab.setIndicator(tabIndicator);
			// Each tab gets an empty placeholder view, because the fragment class given to addTab
			// provides the real content.
			tab.setContent(new TabHost.TabContentFactory() {

				public View createTabContent(String tag) {
					return new View(MainActivity.this);
				}
			});

			// Only the EXPLORE tab indicator holds the new-message badge, and it starts hidden
			// until the message listener shows it.
			if (mainTab.equals(MainTab.EXPLORE)) {
				mBvNotice = tabIndicator.findViewById(R.id.tab_mes);
				mBvNotice.setVisibility(View.GONE);
			}

			myTabHost.addTab(tab, mainTab.getCls(), null);
			// Routes touches on each indicator to onTouch, which consumes presses on the tab that
			// is already selected.
			myTabHost.getTabWidget().getChildAt(i).setOnTouchListener(this);
		}

		myTabHost.setOnTabChangedListener(this);
		// Applies the selection styling for the initial tab right away, without waiting for a real
		// tab change.
		onTabChanged("");
	}

	public void initTitleBar() {
		mTitleBar = new TitleBar(getActivity());
		mTitleBar.setTitle(R.string.tab_bar_camera, false);
		mTitleBar.setRightText(R.string.menu_msg);
		mTitleBar.attachTitleBar(rl_title_container);
		mTitleBar.setTitleBarRunner(runner);
		((RelativeLayout) mTitleBar.getBar_fun_container()).addView(initBarFun());
		((RelativeLayout) mTitleBar.getBar_fun_container()).setVisibility(View.GONE);
	}

	/**
	 * 切换tab
	 */
	public void onTabChanged(String tabId) {
		// Walks every indicator: the current one is selected and sets the title and colours. When
		// tab 0 is current, its label is left unselected and every later tab is marked activated.
		// For any other current tab, the non-current tabs are cleared.
		mCurTabId = myTabHost.getCurrentTab();
		boolean flag = false;
		int count = myTabHost.getTabWidget().getTabCount();
		for (int i = 0; i < count; i++) {
			View tabView = myTabHost.getTabWidget().getChildAt(i);
			if (i == myTabHost.getCurrentTab()) {
				tabView.setSelected(true);
				tabView.setActivated(false);
				MainTab mainTab = MainTab.values()[i];
				mTitleBar.setTitle(mainTab.getName());
				changeTabColor(i);
				if (i == 0) {
					TextView title = (TextView) tabView.findViewById(R.id.tab_title);
					title.setSelected(false);
					flag = true;
				}
			} else {
				// flag becomes true only after index 0 is handled as current, so it affects tabs
				// after it and only when tab 0 is selected.
				if (flag == true) {
					tabView.setActivated(true);
				} else {
					tabView.setSelected(false);
					tabView.setActivated(false);
				}
			}
		}
	}

	/** 根据tab的选中状态改变图片颜色以及文字 */
	private void changeTabColor(int position) {

		// Tab 0 uses the base colour behind both the tab host and tab container, and all other
		// tabs use the window background.
		if (position == 0) {
			myTabHost.setBackgroundDrawable(getResources().getDrawable(R.drawable.base_color));
			fl_tab_container.setBackgroundDrawable(getResources().getDrawable(R.drawable.base_color));
		} else {
			myTabHost.setBackgroundDrawable(getResources().getDrawable(R.color.windows_bg));
			fl_tab_container.setBackgroundDrawable(getResources().getDrawable(R.color.windows_bg));
		}

		// Only tab 1 shows the photo/video selector in the title bar, with an empty title and a
		// "select" right label.
		if (position == 1) {
			((RelativeLayout) mTitleBar.getBar_fun_container()).setVisibility(View.VISIBLE);
			mTitleBar.setTitle("");
			((RelativeLayout) mTitleBar.getBar_fun_container()).setVisibility(View.VISIBLE);
			mTitleBar.setRightText(R.string.select1, R.color.black_404040, R.color.trans0);

		} else {
			mTitleBar.getBar_fun_container().setVisibility(View.GONE);
		}

		// Hides the message count by default; only the tab-2 branch sets a real count.
		mTitleBar.setMessageCount(-1);
		if (position == 0) {

			mTitleBar.setMainBackgroundDwd(R.drawable.p_fg_camera_title_bg);
			mTitleBar.setTitle("");
			mTitleBar.setLeftIconRes(-1);
			mTitleBar.setLefttext(R.string.no_comment, R.color.trans0);
			mTitleBar.setRightText(R.string.no_comment);

		} else if (position == 2) {
			mTitleBar.setRightIconRes(-1);
			mTitleBar.setLeftIconRes(-1);
			mTitleBar.setMainBackgroundDwd(-1);
			mTitleBar.setLefttext(R.string.no_comment, R.color.black_404040);
			mTitleBar.setLeftIconRes(R.color.trans0);
			mTitleBar.setTitleBarBgColor(R.color.gray_e1e1e1);
			mTitleBar.setTitleTextColor(R.color.black_404040);
			mTitleBar.setLeftIconRes(R.drawable.p_search_search_icon);
			mTitleBar.setRightIconRes(R.drawable.sl_message);
			// Counts the unread netdisk messages stored for the logged-in user. This needs msgDao
			// and mUserInfo, which initData sets. A count of zero also hides the EXPLORE badge.
			int msgCnt = msgDao.getAllUnReadNetdiskMsg(mUserInfo.getUserId() + "", false).size();
			mTitleBar.setMessageCount(msgCnt);
			if (msgCnt == 0) {
				mBvNotice.setVisibility(View.GONE);
			}
		} else if (position == 3) {
			mTitleBar.setRightIconRes(-1);
			mTitleBar.setLeftIconRes(-1);
			mTitleBar.setMainBackgroundDwd(-1);
			mTitleBar.setLefttext(-1, -1);

		} else {
			mTitleBar.setLeftIconRes(-1);
			mTitleBar.setTitleBarBgColor(R.color.gray_e1e1e1);
			mTitleBar.setMainBackgroundDwd(-1);
		}

	}

	private View initBarFun() {
		titleFunView = LayoutInflater.from(getActivity()).inflate(R.layout.bar_btn_photo_video_selector, null);
		iv_btn_photo = (ImageView) titleFunView.findViewById(R.id.iv_btn_photo);
		iv_btn_video = (ImageView) titleFunView.findViewById(R.id.iv_btn_video);
		ll_btn_photo = (ViewGroup) titleFunView.findViewById(R.id.ll_btn_photo);
		ll_btn_video = (ViewGroup) titleFunView.findViewById(R.id.ll_btn_video);
		// The selector starts in photo mode, since the view's selected state means photo.
		titleFunView.setSelected(true);
		ll_btn_photo.setOnClickListener(mTitleOnClickListener);
		ll_btn_video.setOnClickListener(mTitleOnClickListener);
		return titleFunView;
	}

	/**
	 * Switches the tab-1 fragment by calling setTabFragLs(1, 0) for photo and (1, 1) for video,
	 * and flips the selector's selected state to match.
	 */
	private View.OnClickListener mTitleOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.ll_btn_photo) {
				if (ll_btn_photo.isSelected()) {
					return;
				}
				titleFunView.setSelected(true);
				myTabHost.setTabFragLs(1, 0);
			} else if (id == R.id.ll_btn_video) {
				if (!ll_btn_video.isSelected()) {
					return;
				}
				titleFunView.setSelected(false);
				myTabHost.setTabFragLs(1, 1);
			}

		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true for a press on the tab that is already current, which consumes it so
		// re-tapping that tab does nothing. Other tabs and other actions fall through to the tab
		// host.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return v.equals(myTabHost.getCurrentTabView());
		} else {
			return false;
		}
	}

	/**
	 * Runs on each count change. The EXPLORE badge shows whenever lastMsgs is non-empty, and tab
	 * 2's title count shows its size. When totalMsgCnt is positive and any message is a
	 * camera-register message, the receiver is switched to its longer polling interval, and the
	 * first such message is marked read and saved.
	 */
	NewMessageCntReceiver.OnNewMsgCntChangeListener mOnNewMsgCntChangeListener = new NewMessageCntReceiver.OnNewMsgCntChangeListener() {
		public void onNewMessageCntChange(List<NetdiskMsg> lastMsgs, int totalMsgCnt) {
			List<Integer> list = new ArrayList<Integer>();
			boolean flag = false;
			if (lastMsgs == null || lastMsgs.size() == 0) {
				mBvNotice.setVisibility(View.GONE);
			} else {
				mBvNotice.setVisibility(View.VISIBLE);
			}

			if (myTabHost.getCurrentTab() == 2) {
				if (lastMsgs == null || lastMsgs.size() == 0) {
					mTitleBar.setMessageCount(-1);
				} else {
					mTitleBar.setMessageCount(lastMsgs.size());
				}
			}

			// A zero or negative total ends processing after the badge and title count have been
			// updated.
			if (totalMsgCnt <= 0) {
				return;
			}

			for (NetdiskMsg msg : lastMsgs) {
				if (msg.getType() == NetdiskMsg.MEESAGE_TYPE_CAMERA_REGISTER) {
					msgCntManager.setUpdateLongInternal();
					flag = true;
					break;
				}
			}
			if (!flag) {
				return;
			}
			// only the first matching message is marked as read
			for (NetdiskMsg msg : lastMsgs) {
				if (msg.getType() == NetdiskMsg.MEESAGE_TYPE_CAMERA_REGISTER) {
					list.add(msg.getId());
					msg.setState(NetdiskMsg.flag_read);
					if (msgDao != null) {
						msgDao.updateNetdiskMsg(msg);
					}
					break;
				}
			}
		}
	};

	/**
	 * Fragment signals: -1 enters cancel mode and -2 enters select mode, which applies only while
	 * tab 1 is current. -3 and -4 set the photo/video selector to photo or video. Any other value
	 * is ignored.
	 */
	@Override
	public void onHandleMessage(int type) {
		if (type == -1) {
			titleFunType = -1;
			mTitleBar.setLefttext(R.string.cancel, R.color.black_404040);
			mTitleBar.setLeftIconRes(R.color.trans0);
			mTitleBar.setRightText(R.string.no_comment);
		} else if (type == -2) {
			if (myTabHost.getCurrentTab() != 1)
				return;
			titleFunType = -2;
			mTitleBar.setLefttext(R.string.no_comment, R.color.black_404040);
			mTitleBar.setLeftIconRes(R.color.trans0);
			mTitleBar.setRightText(R.string.select1, R.color.black_404040, R.color.trans0);
		} else if (type == -3) {
			titleFunView.setSelected(true);
		} else if (type == -4) {
			titleFunView.setSelected(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request codes bring the user back to tab 1. The value is applied in onResume, not
		// here.
		if (resultCode == RESULT_OK && (requestCode == REQUEST_SYNC_FILE || requestCode == REQUEST_MESSAGE)) {
			mCurTabId = 1;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Registers the camera module only when the update checker reports a device to upgrade.
	 */
	public void checkFirmUpgrade() {
		final DeviceInfo deviceInfo = UpdateCheckerNew.getUpgradeCamInfo();
		if (deviceInfo != null) {
			UpdateCheckerNew.addConnectedCamModule(deviceInfo);
		}
	}

	@Override
	public void showFirewareUpgradeDialog(final DeviceInfo devinfo, String upgradeContent) {
		// The key combines "ISCLICKCANCEL" with the firmware version. Once the user cancels a
		// version, it stores "1" and that version's dialog is skipped from then on, while a newer
		// version shows it again.
		if (PreferenceUtil.getString("ISCLICKCANCEL" + devinfo.getVersion(), "0").equals("1"))
			return;
		String text = String.format(getString(R.string.has_new_fireware), devinfo.getName());
		final BottomConfirmDialog bcd = new BottomConfirmDialog(getActivity(), text, mContentView, upgradeContent);
		bcd.setOnConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming opens the Wi-Fi tutorial in upgrade mode, passing the device name,
				// model name and the device object itself.
				Intent intent = new Intent(getActivity(), WifiDirectTutorialActivity.class);
				intent.putExtra("auto", devinfo.getName());
				intent.putExtra("auto_model", devinfo.getModelName());
				intent.putExtra("isupgrade", true);
				intent.putExtra("cloudcamobject", devinfo);
				startActivity(intent);
				bcd.dismiss();
			}
		});
		bcd.setOnConcellListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PreferenceUtil.putString("ISCLICKCANCEL" + devinfo.getVersion(), "1");
				bcd.dismiss();

			}
		});
		bcd.show();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Explicitly finishes the activity after the default back handling.
		getActivity().finish();
	}

	/**
	 * Returns true only when an active network exists and its type is Wi-Fi.
	 */
	private boolean isWifiConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr == null) {
			return false;
		}

		NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
		if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}

		return false;
	}

	private final static int INFO_X1 = 3;
	private final static int INFO_COMPASS = 4;
	private final static int DOWNLOAD = 5;

	private LocationManager lm;

	/**
	 * Starts the module-list refresh, then decides downloads from the list already saved in
	 * preferences. The new list arrives through a callback and may be stored after this check has
	 * run.
	 */
	private void initDownloadModule() {
		isDialog = false;
		downloadUpdateInfo();
		judgmentUploadModule(PreferenceUtil.getString("LAST_CAMERA_SELECTED", ""), getModuleInfosFromPref());
	}

	/**
	 * Downloads firmware only for modules whose model name equals the saved camera name. This only
	 * happens for the seven names listed here. For example, with lastCamName "X3" and modules X1
	 * and X3, only the X3 entry is downloaded. An empty name returns at once, and an unlisted name
	 * downloads nothing.
	 */
	public synchronized void judgmentUploadModule(String lastCamName, List<ModuleInfo> data) {
		Log.d(TAG, lastCamName + ":::");
		if (lastCamName.length() == 0) {
			Log.e(TAG, "kc test: no connected cam, do nothing.");
			return;
		}

		for (int i = 0; i < data.size(); i++) {
			if (lastCamName.equals("GHOST 4K") && data.get(i).getModal_name().equals("GHOST 4K")) {
				downloadAuto(data.get(i));
			} else if (lastCamName.equals("GHOST 4K+") && data.get(i).getModal_name().equals("GHOST 4K+")) {
				downloadAuto(data.get(i));
			} else if (lastCamName.equals("GHOST X") && data.get(i).getModal_name().equals("GHOST X")) {
				downloadAuto(data.get(i));
			} else if (lastCamName.equals("X3") && data.get(i).getModal_name().equals("X3")) {
				downloadAuto(data.get(i));
			} else if (lastCamName.equals("GHOST XL") && data.get(i).getModal_name().equals("GHOST XL")) {
				downloadAuto(data.get(i));
			} else if (lastCamName.equals("Compass")) {
				if (data.get(i).getModal_name().equals("Compass")) {
					downloadAuto(data.get(i));
				}
			} else if (lastCamName.equals("X1")) {
				if (data.get(i).getModal_name().equals("X1")) {
					downloadAuto(data.get(i));
				}
			}
		}
	}

	/**
	 * Only state 1 updates the cache. An empty list clears it, and otherwise each module's
	 * toString() is joined into one preference string that getModuleInfosFromPref splits on "|".
	 * With three modules, two separators are written.
	 */
	public static void downloadUpdateInfo() {
		WelvirixApp.getInstance().getCloudController().getSoft(new CloudController.OnGetSoftListener() {

			@Override
			public void onGetSoft(int state, List<ModuleInfo> list, int cnt) {
				if (state == 1) {
					if (list.size() == 0) {
						PreferenceUtil.putString("ModuleInfos_", "");
						return;
					}
					StringBuilder sb = new StringBuilder(list.get(0).toString());
					for (int i = 1; i < list.size(); ++i) {
						sb.append("\\|" + list.get(i).toString());
					}
					PreferenceUtil.putString("ModuleInfos_", sb.toString());
				}
			}
		});
	}

	/**
	 * Deletes an existing file whose size differs from the expected size, so a partial download is
	 * not kept. It then starts the download and, on a background thread, removes matching .zip
	 * files and waits for the file to appear.
	 */
	public void downloadModule(final String fileName, final ModuleInfo info) {
		// remove an incomplete download
		final File firmwareFile = new File(FileUtil.getDownloadFWPath() + "/" + fileName);
		if (firmwareFile.exists() && (firmwareFile.length() != info.getFilesize())) {
			Log.e(TAG, "kc test: download not completed, we will remove the old one.");
			firmwareFile.delete();
		}

		TaskUtilOriginal.getInstance().downloadFWFile(this, info.getUrl(), fileName, false);

		// Runs on its own thread because the loop below sleeps one second per check until the file
		// appears. It waits while the file is missing and its download has not stopped.
		new Thread(new Runnable() {
			public void run() {
				Long startCountTime = System.currentTimeMillis();
				String fileNamePrefix = getDownloadedFileNamePrefix(info);
				Log.e(TAG, "kc test: fileNamePrefix is " + fileNamePrefix);
				deleteOldVersionFirmware(fileNamePrefix);
				// Polls once a second while the file is absent and the download manager still
				// reports it in progress. An interrupt is printed, and the loop goes on.
				while (!firmwareFile.exists()
						&& WelvirixApp.getInstance().getDownloadManager().isDownloading(firmwareFile.getPath())) {
					new Thread();
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (firmwareFile.exists()) {
					firmwareFile.length();
					info.getFilesize();
				}
			}
		}).start();
	}

	/**
	 * Builds "<model without spaces>_<version>.zip"; for example, "GHOST 4K+" at version 12 gives
	 * "GHOST4K+_12.zip". A null info gives "".
	 */
	public static String getDownloadFileName(ModuleInfo info) {
		if (info == null)
			return "";
		return info.getModal_name().replaceAll(" ", "") + "_" + info.getVersionInt() + ".zip";
	}

	/**
	 * The same model name without spaces; deleteOldVersionFirmware uses it as a substring match.
	 */
	public static String getDownloadedFileNamePrefix(ModuleInfo info) {
		if (info == null)
			return "";
		return info.getModal_name().replaceAll(" ", "");
	}

	/**
	 * Rebuilds ModuleInfo objects from the cached string. An empty preference gives an empty list,
	 * and any segment that fails JSON parsing is skipped instead of stopping the load.
	 */
	private static List<ModuleInfo> getModuleInfosFromPref() {
		String str = PreferenceUtil.getString("ModuleInfos_");
		List<ModuleInfo> data = new ArrayList<ModuleInfo>();
		if (StringUtil.isNon(str)) {
			return data;
		}

		String[] split = str.split("\\|");
		for (int i = 0; i < split.length; ++i) {
			try {
				data.add(new ModuleInfo(new JSONObject(split[i])));
			} catch (JSONException e) {
				continue;
			}
		}
		return data;

	}

	/**
	 * Nothing is downloaded when a file with the expected name exists and its length equals the
	 * reported size; any other state, including a missing file, goes to downloadModule.
	 */
	public void downloadAuto(final ModuleInfo info) {
		String fileName = getDownloadFileName(info);
		File firmwareFile = new File(FileUtil.getDownloadFWPath() + "/" + fileName);

		Log.e(TAG, PreferenceUtil.getInt("ISCLICKCANCEL", 0) + ":" + info.getVersionInt());
		Log.e(TAG, "firmwareFile.length(): " + firmwareFile.length() + "info.getFilesize(): " + info.getFilesize());

		if (firmwareFile.exists() && (firmwareFile.length() == info.getFilesize())) {
			Log.e(TAG, "kc test: downloadAuto, firmware is downloaded.");
			return;
		} else {
			Log.e(TAG, "kc test: downloadAuto For" + fileName + "come to downloadModule");
			downloadModule(fileName, info);
		}

	}

	/**
	 * Deletes every .zip in the firmware directory whose name contains the prefix. Because the
	 * test is a substring match, the prefix "GHOST4K" also matches "GHOST4K+_12.zip". If listFiles
	 * returns null, for example because the directory does not exist, nothing is deleted.
	 */
	public void deleteOldVersionFirmware(final String fileNamePrefix) {

		File dirFiles = new File(FileUtil.getDownloadFWPath());
		File[] files = dirFiles.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				// A dot at index 0 does not count as an extension, so a file named just ".zip" is
				// kept. The comparison is case-sensitive, so ".ZIP" is also kept.
				if (filename.lastIndexOf('.') > 0) {
					// get last index for '.' char
					int lastIndex = filename.lastIndexOf('.');
					// get extension
					String str = filename.substring(lastIndex);
					// match path name extension
					if (str.equals(".zip")) {
						return true;
					}
				}
				return false;
			}
		});

		if (files != null) {
			for (File file : files) {
				Log.e(TAG, "kc test: file is " + file.getName());
				if (file.getName().contains(fileNamePrefix)) {
					Log.e(TAG, "kc test: file found, need to delete" + file.getName());
					file.delete();
				}

			}
		}
	}

}
