/*
 * Guides the user through connecting to a camera over Bluetooth: it shows three HTML instruction
 * lines with inline icons, turns the adapter on, and enables the search button after a 2000 ms
 * delay. A search clears the shared device list, registers scanBTReceiver and starts discovery;
 * matching devices are added to a selection dialog, while delayed DISSEARCH and DISCONNECT
 * messages act as search and connect timeouts. Picking a device stores its address and runs
 * connectBT on a new thread, which configures the application's RemoteCam from preferences and
 * calls connectToRemote. RemoteCam reports back through sendMsgId, which posts to myHandler so
 * dialogs and toasts change on the main thread.
 */
package com.welvirix.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brisavio.remotecam.RemoteCam;
import com.brisavio.remotecam.connectivity.IChannelListener;
import com.drift.lib.R;
import com.welvirix.adapter.BTListAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.view.component.LoadingDialog;

public class BlueToothConnectActivity extends BaseActivity implements
		View.OnClickListener, IChannelListener, RemoteCam.SendMsg, LoadingDialog.DismissListener {

	public static final String TAG = "BlueToothConnectActivity";
	private RemoteCam mRemoteCam;
	private int mConnectivityType;
	boolean isfirstScan = false;
	private TextView tv;
	private TextView tv_des1;
	private TextView tv_des2;
	private TextView tv_des3;
	private TextView tv_back;
	private TextView tv_close;
	private AlertDialog dialog;
	/**
	 * Set in onCreate from getActivity(), so the anonymous dialog listeners can register this
	 * activity as the LoadingDialog dismiss listener.
	 */
	BlueToothConnectActivity activity;
	private LoadingDialog dialog_load;
	private LoadingDialog dialog_connect;
	private BluetoothAdapter mBluetoothAdapter;
	private String mBTDeviceAddr;// 连接时选中的BT的地址
	private BTTask btTask;
	
	private boolean isConnect = false;

	/**
	 * Static, so the adapter and its devices outlive a single activity instance; onCreate only
	 * creates it while it is still null.
	 */
	private static BTListAdapter mListAdapter;

	/**
	 * Set once startScanBT registers scanBTReceiver, and checked in onDestroy before
	 * unregistering.
	 */
	private boolean bReceiverRegistered = false;
	boolean isSelect = false;
	/**
	 * Gate for the FAILCONNECT case; the handler only reacts to a failure while this is true.
	 */
	boolean aBoolean = true;

	// 连接失败
	private static final int FAILCONNECT = 1;
	// 连接成功
	private static final int CONNECTSUSSESS = 2;
	// 请再试一次
	private static final int TRYANGAIN = 3;
	private static final int JUMPNEXT = 4;
	// 连接蓝牙
	private static final int CONNECTBT = 5;
	// 搜索设备
	private static final int DISSEARCH = 6;
	// 连接超时
	private static final int DISCONNECT = 7;

	/**
	 * Last connect thread handed out by getThread; a new request interrupts it before replacing
	 * it.
	 */
	private Thread thread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bluetooth_connnect);
		activity = (BlueToothConnectActivity) getActivity();
		mRemoteCam = WelvirixApp.getInstance().getRemoteCam();
		mRemoteCam.addListener(this);
		// Connectivity type 2 is set on RemoteCam before any scan or connect can happen.
		mConnectivityType = 2;
		mRemoteCam.setConnectivity(mConnectivityType);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Any discovery already in progress is cancelled before the screen starts.
		stopScan();
		tv = (TextView) findViewById(R.id.tv_title4);
		// The search button stays disabled until message 100, posted below with a 2000 ms delay,
		// re-enables it.
		tv.setEnabled(false);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_close = (TextView) findViewById(R.id.tv_close);
		if (WelvirixApp.isInChinesEnvir()) {
			initDes_cn();
		} else {
			initDes();
		}
		tv.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		tv_close.setOnClickListener(this);
		openBlueTooth();
		Message message = new Message();
		message.what = 100;
		myHandler.sendMessageDelayed(message, 2000);
		if (mListAdapter == null)
			mListAdapter = new BTListAdapter(activity);
	}

	private void initDes() {
		tv_des1 = (TextView) findViewById(R.id.tv_title1);
		tv_des2 = (TextView) findViewById(R.id.tv_title2);
		tv_des3 = (TextView) findViewById(R.id.tv_title3);
		// Each img tag carries a drawable resource id as decimal text; imgGetter parses it back to
		// load the icon.
		String des1 = "1.Power on your Ghost 4K,and press <img src="
				+ R.drawable.menu2 + " " + "/>" + " to navigate to the "
				+ "settings menu. ";
		String des2 = "2.Press <img src=" + R.drawable.menu1 + " "
				+ "/> to scroll to the \"BT Mode\" option.";
		String des3 = "3.Once the BT Mode option is highlighted,press the <img src="
				+ R.drawable.menu2
				+ " "
				+ "/>"
				+ " to switch to App mode.";
		Html.ImageGetter imgGetter = new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {
				// source is the decimal resource id written into the markup; a non-numeric src
				// would throw NumberFormatException.
				int drawable_id = Integer.parseInt(source);
				Drawable drawable = getResources().getDrawable(drawable_id);
				// The box starts 5 pixels above the origin, so a 40x40 icon gets bounds
				// (0,-5,40,40): 40 wide and 45 high.
				drawable.setBounds(0, -5, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				return drawable;
			}
		};
		tv_des1.setText(Html.fromHtml(des1, imgGetter, null));
		tv_des2.setText(Html.fromHtml(des2, imgGetter, null));
		tv_des3.setText(Html.fromHtml(des3, imgGetter, null));
	}

	private void initDes_cn() {
		tv_des1 = (TextView) findViewById(R.id.tv_title1);
		tv_des2 = (TextView) findViewById(R.id.tv_title2);
		tv_des3 = (TextView) findViewById(R.id.tv_title3);
		// Same markup and image scheme as initDes, with the instruction text in Chinese.
		String des1 = "1.打开相机，通过 <img src=" + R.drawable.menu2 + " "
				+ "/>" + " 按钮切换到设置模式.";
		String des2 = "2.通过 " + "<img src=" + R.drawable.menu1 + " "
				+ "/>" + " 按钮切换到\"蓝牙模式\"选项 .";
		String des3 = "3.当切换到\"蓝牙模式\"时，按击 "
				+ "<img src="
				+ R.drawable.menu2
				+ " "
				+ "/>"
				+ " 按钮 打开 \"App\" 模式.";
		Html.ImageGetter imgGetter = new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {
				int drawable_id = Integer.parseInt(source);
				Drawable drawable = getResources().getDrawable(drawable_id);
				drawable.setBounds(0, -5, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				return drawable;
			}
		};
		tv_des1.setText(Html.fromHtml(des1, imgGetter, null));
		tv_des2.setText(Html.fromHtml(des2, imgGetter, null));
		tv_des3.setText(Html.fromHtml(des3, imgGetter, null));
	}

	private void openBlueTooth() {
		// 打开蓝牙
		if (!isBluetoothEnabled()) {
			// enable() only starts turning the adapter on, so it may still be off right after this
			// returns.
			turnOnBluetooth();
		}
	}

	private void showBTDevice() {
		// Empty list: show the searching dialog and schedule DISSEARCH after 60 s; scanBTReceiver
		// removes that message as soon as any device is found.
		if (mListAdapter.getCount() == 0) {
			isSelect = true;
			Message message = new Message();
			message.what = DISSEARCH;
			myHandler.sendMessageDelayed(message, 60 * 1000);
			dialog_load = new LoadingDialog(getActivity(), getResources()
					.getString(R.string.search_bt));
			dialog_load.show();
		} else {
			// Non-empty list: the search timeout is cancelled and the user picks from the devices
			// already collected.
			myHandler.removeMessages(DISSEARCH);
			isSelect = false;
			dialog = new AlertDialog.Builder(this)
					.setTitle(
							getResources().getString(R.string.cameralist))
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							}).setAdapter(mListAdapter, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							stopScan();
							mBTDeviceAddr = mListAdapter.getDevice(which)
									.getAddress();
							dialog_connect = new LoadingDialog(getActivity(),
								getResources()
										.getString(
												R.string.connect_bt));
							dialog_connect.setDismissListener(activity);
							// connectBT runs on a fresh thread from getThread; if no result
							// removes it within 70 s, DISCONNECT reports the failure.
							Thread thread = getThread();
							thread.start();
							dialog_connect.show();
							Message message = new Message();
							message.what = DISCONNECT;
							myHandler.sendMessageDelayed(message, 70 * 1000);
							dialog.dismiss();
						}
					}).create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_title4) {
			if (isBluetoothEnabled()) {
				// 清空原设备队列 开始工作
				mListAdapter.clear();
				startScanBT();
				showBTDevice();
			} else {
				openBlueTooth();
				Toast.makeText(getActivity(),
						getResources().getString(R.string.bt_no_open),
						Toast.LENGTH_LONG).show();
			}

		} else if (v.getId() == R.id.tv_close) {
			// Both close and back turn the adapter off before leaving; back also drops the camera
			// link through onBackPressed.
			turnOffBluetooth();
			finish();
		} else if (v.getId() == R.id.tv_back) {
			turnOffBluetooth();
			onBackPressed();
		}
	}

	/**
	 * Each static helper returns false when the device has no Bluetooth adapter, otherwise the
	 * adapter's own result.
	 */
	public static boolean turnOffBluetooth() {
		BluetoothAdapter localBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		if (localBluetoothAdapter != null)
			return localBluetoothAdapter.disable();
		return false;
	}

	public static boolean isBluetoothEnabled() {
		BluetoothAdapter localBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		if (localBluetoothAdapter != null)
			return localBluetoothAdapter.isEnabled();
		return false;
	}

	public static boolean turnOnBluetooth() {
		BluetoothAdapter localBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		if (localBluetoothAdapter != null)
			return localBluetoothAdapter.enable();
		return false;
	}

	private void resetRemoteCamera() {
		mRemoteCam.reset();

	}

	/**
	 * Runs connectBT off the main thread; doInBackground returns null instead of a Boolean.
	 */
	public class BTTask extends AsyncTask<Void, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			connectBT();
			return null;
		}

	}
	
	/**
	 * Body of every thread created by getThread.
	 */
	class QueueRunnable implements Runnable
	{
		@Override
		public void run() {
			connectBT();
		}
	}

	@Override
	public void onChannelEvent(int rval, int type, Object param, String... array) {
		if (type == 4119) {
			Message message = new Message();
			message.what = 0;
			myHandler.sendMessage(message);
		}
	}

	/**
	 * Maps RemoteCam results to handler messages: type 136 becomes CONNECTSUSSESS and 132 becomes
	 * FAILCONNECT, other types are ignored. Going through myHandler lets dialogs be touched on the
	 * main thread whatever thread calls this.
	 */
	@Override
	public void sendMsgId(int type, int token) {
		switch (type) {
		case 136:

			Message message2 = new Message();
			message2.what = CONNECTSUSSESS;
			myHandler.sendMessage(message2);

			break;
		case 132:
			Message message = new Message();
			message.what = FAILCONNECT;
			myHandler.sendMessage(message);
			break;
		}
	}

	/**
	 * Runs on the connect thread. Without a selected address nothing is sent; otherwise the camera
	 * is reset first and only then given the address and the two preference values, before
	 * connectToRemote starts the link.
	 */
	public void connectBT() {
		dialog.dismiss();
		if (mBTDeviceAddr != null) {
			Log.d(TAG, mBTDeviceAddr + ":::");
			resetRemoteCamera();
			mRemoteCam.setBtDeviceAddr(mBTDeviceAddr);
			// The retry timeout is stored as text with default "20"; Integer.parseInt turns "20"
			// into 20, and a non-numeric stored value would throw NumberFormatException on this
			// thread.
			String default_bt_timeout = "20";
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			String timeout = sharedPreferences.getString(
					"ble_connection_retry_timeout", default_bt_timeout);
			mRemoteCam.ble_connection_timeout = Integer.parseInt(timeout);
			// Automatic GATT reconnect is off unless the preference checkbox was set.
			boolean gatt_autoConnect_flag = sharedPreferences.getBoolean(
					"ble_gatt_auto_reconnect_checkbox", false);
			mRemoteCam.gatt_autoConnect_flag = gatt_autoConnect_flag;
			mRemoteCam.connectToRemote();
		}
	}

	/** 取消扫描蓝牙设备 */
	private void stopScan() {
		Log.d(TAG, "stopScan");
		if (mBluetoothAdapter != null) {
			mBluetoothAdapter.cancelDiscovery();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// On pause, any running task is cancelled, the list is cleared and discovery is stopped.
		// Pending handler messages (the delayed enable of the search button and the search and
		// connect timeouts) stay until onDestroy.
		if (btTask != null && btTask.getStatus() == AsyncTask.Status.RUNNING)
			btTask.cancel(true);
		mListAdapter.clear();
		stopScan();
	}

	@Override
	public void onBackPressed() {
		// The camera link is dropped before the superclass finishes the activity.
		mRemoteCam.disConnectBt();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		mRemoteCam.disConnectBt();
		// Every delayed message, including the search and connect timeouts and the button enable,
		// is dropped so none reaches a destroyed activity.
		myHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
		mRemoteCam.unregistListener(this);
		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered, so the flag guards it.
		if (bReceiverRegistered)
			unregisterReceiver(scanBTReceiver);
		stopScan();
		// Bluetooth is turned off on every destroy, whether or not a camera was connected.
		turnOffBluetooth();
	}

	/** 扫描蓝牙设备 */
	public void startScanBT() {
		// The receiver is registered for the found, started and finished actions before discovery
		// starts, so early results are not missed; a false from startDiscovery is only logged.
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("android.bluetooth.device.action.FOUND");
		localIntentFilter
				.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
		localIntentFilter
				.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
		registerReceiver(scanBTReceiver, localIntentFilter);
		bReceiverRegistered = true;
		if (mBluetoothAdapter.startDiscovery()) {
			Log.i(TAG, " 扫描蓝牙进程开启成功... ");
		} else {
			Log.e(TAG, " 扫描蓝牙进程开启失败... ");
		}
	}

	/**
	 * Interrupts the previous connect thread, if any, and returns a new unstarted one that the
	 * caller must start. interrupt only sets a flag, so work already under way continues unless it
	 * checks for interruption.
	 */
	private Thread getThread() {
		if (thread != null) {
			thread.interrupt();
		}
		thread = new Thread(new QueueRunnable());
		return thread;
	}
	/**
	 * 每当搜索到一台蓝牙设备就回调
	 */
	private final BroadcastReceiver scanBTReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Any FOUND broadcast cancels the DISSEARCH timeout, even for a device that is then
			// not listed.
			if (action.equals("android.bluetooth.device.action.FOUND")) {
				BluetoothDevice device = (BluetoothDevice) intent
						.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
				myHandler.removeMessages(DISSEARCH);
				// Only devices with a non-null name containing the fixed marker string are listed;
				// each one added triggers showTheDevice.
				if(device!=null&&device.getName()!=null&&device.getName().contains("GHOST_4K")){
					mListAdapter.addDevice(device);
					mListAdapter.notifyDataSetChanged();
					showTheDevice();
				}
				Log.d(TAG, device.getName() + ":");
			} else if (action
					.equals("android.bluetooth.adapter.action.DISCOVERY_STARTED")) {
				Log.i(TAG, "wa, 设备扫描开始啦...");
			} else if (action
					.equals("android.bluetooth.adapter.action.DISCOVERY_FINISHED")) {
				Log.i(TAG, "ok, 设备扫描终于结束了，好累...");
			}
		}
	};

	public  void showTheDevice() {
		// Builds the selection dialog only while the adapter holds fewer than two devices after
		// the add: the first match (count 1) closes the search dialog and shows the list, later
		// matches (count 2 or more) only refresh that list through notifyDataSetChanged.
		if (mListAdapter.getCount()<2) {
			dialog_load.close();
			dialog = new AlertDialog.Builder(getActivity()).setTitle(
					getResources().getString(R.string.cameralist))
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Cancelling this dialog leaves the screen entirely, unlike
									// the cancel in showBTDevice.
									isSelect = true;
									dialog.dismiss();
									finish();
								}
							})
					.setAdapter(mListAdapter,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									stopScan();
									mBTDeviceAddr = mListAdapter.getDevice(
											which).getAddress();
									
									dialog_connect = new LoadingDialog(getActivity(),
											getResources()
													.getString(
															R.string.connect_bt));
									dialog_connect.setDismissListener(activity);
									Thread thread = getThread();
									thread.start();
									dialog_connect.show();
									Message message = new Message();
									message.what = DISCONNECT;
									// This path uses a 50 s connect timeout, against 70 s in
									// showBTDevice.
									myHandler.sendMessageDelayed(message, 50 * 1000);
									dialog.dismiss();
								}
							}).create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	/**
	 * Created during construction on the main thread, so every message, whichever thread posts it,
	 * is handled there.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case FAILCONNECT:
				if (aBoolean) {
					dialog_connect.close();
					turnOffBluetooth();
					Toast.makeText(
							getActivity(),
							getResources().getString(
									R.string.no_connect_ghost_bt),
							Toast.LENGTH_SHORT).show();
					// Removes every pending message, so the connect and search timeouts no longer
					// fire after a handled failure.
					myHandler.removeCallbacksAndMessages(null);

				}
				break;
			case CONNECTSUSSESS:
				// Connected: the connect dialog closes and the timeout no longer reports a failure.
				dialog_connect.close();
				myHandler.removeMessages(DISCONNECT);
				break;
			case 100:
				// 延时后启用搜索按钮
				tv.setEnabled(true);
				
				break;
			case DISSEARCH:
				// Search timeout: 60 s passed after an empty search began without any FOUND
				// broadcast.
				dialog_load.close();
				Toast.makeText(
						getActivity(),
						getResources().getString(R.string.no_search_bt),
						Toast.LENGTH_SHORT).show();
				break;
			case DISCONNECT:
				// Connect timeout: fires 70 s or 50 s after a device was chosen unless success,
				// cancel or a handled failure removed it first.
				turnOffBluetooth();
				dialog_connect.close();
				Toast.makeText(
						getActivity(),
						getResources().getString(
								R.string.no_connect_ghost_bt),
						Toast.LENGTH_SHORT).show();
				// The list is cleared so the next search starts empty.
				mListAdapter.clear();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void cancel(boolean flag) {
		if (flag) {
			Log.d(TAG, "关闭蓝牙");
			mRemoteCam.disConnectBt();
			myHandler.removeMessages(DISCONNECT);
		}
	}
}
