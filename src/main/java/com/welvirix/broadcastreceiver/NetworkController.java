/*
 * Tracks connectivity as a BroadcastReceiver for CONNECTIVITY_ACTION and reports it as a
 * NetworkStatus in two stages. Each broadcast notifies the listener at once, then an 800 ms
 * debounce message re-reports the same status marked MsgType 1. Connect requests set a single
 * running Task, holding a target status and a listener, and start a timeout message. The debounced
 * message completes that task with SUCCESS when the settled status matches its target; otherwise
 * the timeout ends it with ERR_TIMEOUT.
 */
package com.welvirix.broadcastreceiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;
import android.util.Log;

import com.welvirix.uihelper.HandlerInWeakRef;
import com.welvirix.util.StringUtil2;
import com.midenor.util.NetworkUtil;
import com.midenor.util.StringUtil;
import com.midenor.util.WifiAdmin;

import java.util.List;

public class NetworkController extends BroadcastReceiver implements HandlerInWeakRef.HandleMessageListener {

	public interface OnNetworkStateChangeListener {
		void onNetworkChange(NetworkStatus status);
	}
	
	public interface OnModifyNetworkListener {
		void onModifyNetwork(ErrCode err, NetworkStatus status);
	}


	private final static String TAG = "NetworkController";
	private static final int MSG_WAIT_FOR_NETWORK_STABLE = 1;
	private static final int MSG_TASK_TIMEOUT = 2;
	
	private static final int WAIT_STABLE_TIME = 800;  //ms
	public static final int TASK_TIMEOUT_SHORT = 3000;
	private static final int TASK_TIMEOUT = 20000;
	
	/**
	 * A pending connect request: the status that counts as success, and who to tell.
	 */
	private class Task {
		public Task(NetworkStatus status, OnModifyNetworkListener ls) {
			targetStatus = status;
			listener = ls;
		}
		NetworkStatus targetStatus;
		OnModifyNetworkListener listener;
	}

	/**
	 * Replaced on each broadcast, then marked MsgType 1 in place by the debounce message, so a
	 * listener holding the object sees that change.
	 */
	private NetworkStatus mCurStatus;
	private OnNetworkStateChangeListener mOnNetworkChange;
	/**
	 * Callbacks fire only while registered.
	 */
	private boolean mIsActive;
	private Context mContext;
	private Task mRunningTask = null;
	/**
	 * Default task timeout. The timeout variant of addConnectConfiguredWiFiTask overwrites this
	 * field, and the new value then applies to every later task.
	 */
	private int timeout = TASK_TIMEOUT;
	static class MyHandler extends HandlerInWeakRef {

		public MyHandler(HandlerInWeakRef.HandleMessageListener ref) {
			super(ref);
		}
	}
	
	private final MyHandler mHandler = new MyHandler(this);
	
	
	/**
	 * Without a Context, mContext stays null until registerMessageDetection, and Wi-Fi type
	 * lookups, SSID lookups and connect requests use it.
	 */
	public NetworkController() {
		mCurStatus = new NetworkStatus(0, 0, 1);
	}
	
	public NetworkController(Context contextWrap) {
		mContext = contextWrap;
		mCurStatus = new NetworkStatus(0, 0, 1);
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_WAIT_FOR_NETWORK_STABLE:
			// Only a status with MsgType 1 can complete a task, so tasks finish on settled states,
			// never on the first raw broadcast.
			mCurStatus.MsgType = 1;
			dealTask(mCurStatus);
			if (mOnNetworkChange != null && mIsActive == true) {
				mOnNetworkChange.onNetworkChange(mCurStatus);
			}
			break;
			
		// A task still pending after its timeout is reported as ERR_TIMEOUT with the latest
		// status, then dropped.
		case MSG_TASK_TIMEOUT:
			if (mRunningTask != null) {
				if (mRunningTask.listener != null) {
					mRunningTask.listener.onModifyNetwork(ErrCode.ERR_TIMEOUT, mCurStatus);
				}
				mRunningTask = null;
			}
			break;
			
		default:
			break;
		}
	}
	
	public void registerMessageDetection(Context context, OnNetworkStateChangeListener ls) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(this, intentFilter);
		mOnNetworkChange = ls;
		mContext = context;
		mIsActive = true;
	}
	
	/**
	 * If unregistering throws, for example when the receiver was never registered, the error is
	 * ignored and mIsActive keeps its value.
	 */
	public void unRegisterMessageDetection(Context context) {
		try {
			context.unregisterReceiver(this);
			mIsActive = false;
		} catch(Exception e) {
			
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Before API 21 the per-type NetworkInfo queries are used; later levels scan
		// getAllNetworks.
		if (Build.VERSION.SDK_INT < 21) {
			mCurStatus = getConnectState(context);
		} else {
			mCurStatus = getConnectState21(context);
		}

		if (mOnNetworkChange != null && mIsActive == true) {
			mOnNetworkChange.onNetworkChange(mCurStatus);
		}
		// Each broadcast restarts this delay, so a burst of changes produces one settled report.
		sendWaitForNetworkStableMsg();
	}

	/**
	 * Wi-Fi whose gateway equals one of these two addresses is type 2, and any other Wi-Fi is
	 * type 1.
	 */
	private int wifiNetType() {
		int gateway = NetworkUtil.getGatewayAddress(mContext);
		return (gateway == 0x012AA8C0 || gateway == 0x0120620A) ? 2 : 1;
	}

	/**
	 * Connected Wi-Fi wins. Mobile counts as connected when it is merely available; otherwise the
	 * status is 0.
	 */
	@SuppressWarnings("deprecation")
	private NetworkStatus getConnectState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		
		NetworkStatus status = new NetworkStatus(0, 1, 0);
		
		if (wifiInfo != null && wifiInfo.isConnected() == true) {

            status.NetStatus = 1;
            status.NetType = wifiNetType();

		} else if (mobileInfo != null && mobileInfo.isAvailable() == true) {
			status.NetStatus = 1;
			status.NetType = 0;
		} else {
			status.NetStatus = 0;
		}
		return status;
	}
	
	/**
	 * A connected Wi-Fi network stops the scan at once. A connected mobile network is kept only
	 * until a Wi-Fi one is found, so Wi-Fi is preferred whatever the order.
	 */
	@TargetApi(21)
	private NetworkStatus getConnectState21(Context context){
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo currentNetInfo = null;
		Network[] networks = cm.getAllNetworks();
		if (networks != null){
			for (int i = 0; i < networks.length; i ++){
				NetworkInfo networkInfo = cm.getNetworkInfo(networks[i]);
				if (networkInfo != null && networkInfo.getState() != null && 
						networkInfo.getState() == NetworkInfo.State.CONNECTED){
					if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI){
						currentNetInfo = networkInfo;
						break;
					} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
						currentNetInfo = networkInfo;
					}
				}
			}
		}
		
		return convertNetworkInfo(currentNetInfo, 0);
	}


	private void sendWaitForNetworkStableMsg() {
		mHandler.removeMessages(MSG_WAIT_FOR_NETWORK_STABLE);
		mHandler.sendEmptyMessageDelayed(MSG_WAIT_FOR_NETWORK_STABLE, WAIT_STABLE_TIME);
	}
	
	private void sendTaskTimeoutMsg() {
		mHandler.removeMessages(MSG_TASK_TIMEOUT);
		mHandler.sendEmptyMessageDelayed(MSG_TASK_TIMEOUT, timeout);
	}
	
	private NetworkStatus convertNetworkInfo(NetworkInfo networkInfo, int msgType) {
		
		// Mobile maps to type 0, Wi-Fi to 1 or 2 by gateway, and any other connected type to -1
		// while the state stays 1.
		int netType = -1;
		int netState = 1;
		
		// SSID is "" unless Wi-Fi is connected, and a missing or unconnected network gives state 0 with type -1.
		if (networkInfo == null || NetworkInfo.State.CONNECTED != networkInfo.getState()) {
			netState = 0;
			netType = -1;
		} else {
			int type = networkInfo.getType();
	
			switch(type) {
			case ConnectivityManager.TYPE_MOBILE:
				netType = 0;
				break;
				
			case ConnectivityManager.TYPE_WIFI:
				netType = wifiNetType();
				break;
				
			default:
				netType = -1;
				Log.d(TAG, "Other netowrk.Not deal with it");
				break;
			}
		}
		
		NetworkStatus status = new NetworkStatus(netState, netType, msgType);
		status.SSID = "";
		// networkInfo is non-null here because state 1 needs a connected network. Quotes are
		// stripped so the SSID matches the task targets stripped in the add methods.
		if (netState == 1 && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			WifiManager wm = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = (wm != null) ? wm.getConnectionInfo() : null;
			if (info != null && info.getSSID() != null) {
				status.SSID = info.getSSID().replace("\"", "");
			}
		}
		return status;
	}
	
	public void addConnectWiFiTask(int netType, String ssid, String password,
			OnModifyNetworkListener ls) {
		// Quotes are stripped to match the SSID form produced by convertNetworkInfo.
		ssid = ssid.replace("\"", "");

		// The task and its timeout start before connecting, so the settled status that follows is
		// checked against this target.
		flushTask(new Task(new NetworkStatus(netType, ssid), ls));

		// When StringUtil.isNon(password) holds, the network is joined through
		// NetworkUtil.connectWifi without a password. Otherwise WifiAdmin builds and adds a
		// configuration.
		if (StringUtil.isNon(password)) {
			NetworkUtil.connectWifi(mContext, ssid);
		} else {
			WifiAdmin admin = new WifiAdmin(mContext);
			WifiConfiguration wifiConfig = admin.CreateWifiInfo(ssid, password, 3);
			admin.addNetwork(wifiConfig);
		}

	}
	
	public void addConnectConfiguredWiFiTask(int netType, String ssid,
			OnModifyNetworkListener ls) {
		ssid = ssid.replace("\"", "");

		flushTask(new Task(new NetworkStatus(netType, ssid), ls));

		NetworkUtil.connectConfiguredWifi(mContext, ssid);

	}
	/**
	 * With a null ssid, the target is the strongest scanned network that isConfiguredWifi accepts
	 * and isWelvirixCamSSid rejects. If none qualifies, no task starts and ls is never called.
	 */
	public void addConnectConfiguredWiFiTask(int netType, String ssid, String deviceName, OnModifyNetworkListener ls) {
		if(ssid != null) {
			ssid = ssid.replace("\"", "");
			flushTask(new Task(new NetworkStatus(netType, ssid), ls));
			NetworkUtil.connectConfiguredWifi(mContext, ssid);
		} else {
			ScanResult strongSingnalResult = null;
			List<ScanResult> results = NetworkUtil.getScanedWifi(mContext);
			// ScanResult.level is in dBm, so a larger, less negative value is the stronger signal.
			for(ScanResult result:results) {
				if(!StringUtil2.isWelvirixCamSSid(result.SSID) && NetworkUtil.isConfiguredWifi(mContext, result.SSID)) {
					if(strongSingnalResult == null || result.level > strongSingnalResult.level) {
						strongSingnalResult = result;
					}
				}
			}
			if(strongSingnalResult != null) {
				flushTask(new Task(new NetworkStatus(netType, strongSingnalResult.SSID), ls));
				NetworkUtil.connectConfiguredWifi(mContext, strongSingnalResult.SSID);
			}
		}
	}
	
	public void addConnectConfiguredWiFiTask(int netType, String ssid, int timeout,
			OnModifyNetworkListener ls) {
		ssid = ssid.replace("\"", "");
		this.timeout = timeout;
		flushTask(new Task(new NetworkStatus(netType, ssid), ls));

		NetworkUtil.connectConfiguredWifi(mContext, ssid, timeout);

	}
	

	/**
	 * Only one task runs at a time. A new task replaces the old one without calling the old
	 * listener, and the timeout restarts.
	 */
	public void flushTask(Task task) {
		if (mRunningTask != null) {
			mHandler.removeMessages(MSG_TASK_TIMEOUT);
		}
		mRunningTask = task;
		sendTaskTimeoutMsg();
	}

	private void dealTask(NetworkStatus newStatus) {
		if (mRunningTask != null) {
			NetworkStatus targetStatus = mRunningTask.targetStatus;
			OnModifyNetworkListener listener = mRunningTask.listener;
			
			// Net status, type and SSID must all equal the target, and only a settled status
			// qualifies.
			if (targetStatus.NetStatus == newStatus.NetStatus	&& targetStatus.NetType == newStatus.NetType
					&& targetStatus.SSID.equals(newStatus.SSID)	&& 1 == newStatus.MsgType) {

				mHandler.removeMessages(MSG_TASK_TIMEOUT);

				if (listener != null) {
					listener.onModifyNetwork(ErrCode.SUCCESS, newStatus);
				}
				mRunningTask = null;
			}
		}
	}
}
