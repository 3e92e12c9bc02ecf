/*
 * Lists nearby Wi-Fi networks from the system's last scan results, filtered by one of four types.
 * startUpdateWifiList runs a weakly referenced handler loop that starts a scan every 3000 ms and
 * reloads the list. In camera mode, getWifi also reports a target camera SSID or the strongest
 * camera network to the registered listeners. When nothing suitable turns up, it posts delayed
 * timeout messages, which handleMessage passes on to those listeners. removeTimeOutMSG cancels
 * both pending timeouts.
 */
package com.welvirix.bar;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.util.Log;

import com.drift.lib.R;
import com.welvirix.adapter.ScanWifiListAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.uihelper.CamListAsyncHelper;
import com.welvirix.uihelper.HandlerInWeakRef;
import com.welvirix.util.StringUtil2;
import com.midenor.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * - 自动刷新
 */
public class AutoConnectScanWifiListBar extends ListBar<ScanResult> implements HandlerInWeakRef.HandleMessageListener{

	private final String TAG = "ScanWifiListBar";
	private static final int PAGE_SIZE = 30;
	/**
	 * A weak reference is used so a pending loop or timeout message does not keep this bar alive.
	 */
	private final MyHandler mHandler = new MyHandler(this);
	private GetAutoConnectWifi mgetAutoConnectWifi;
	public static final int TYPE_NO_PASSWORD = 1;
	public static final int TYPE_ALL = 2;
	public static final int TYPE_WELVIRIX_CAM = 3;
	public static final int TYPE_NOT_WELVIRIX_CAM = 4;
	private static final int MSG_UPDATE_WIFILIST = 0;
	private static final int MSG_SCAN_ONE_NOTHING = 5;
	private static final int MSG_SCAN_ALL_NOTHING = 6;
	/**
	 * Delay in ms before the single-camera timeout message fires.
	 */
	private static final int MSG_SCAN_ONE_NOTHING_TIMEOUT = 15000;
	/**
	 * Delay in ms before the no-camera-found timeout fires.
	 */
	private static final int MSG_SCAN_ALL_NOTHING_TIMEOUT = 5000;
	private int mWifiType = TYPE_ALL;
	protected ScanWifiListAdapter mAdapter;
	
	/**
	 * Updated only in TYPE_WELVIRIX_CAM mode while an auto-connect listener is set. It is never
	 * reset, so it keeps the strongest network seen across all scans.
	 */
	private ScanResult topLevelSC;//信号强度最大
	private ScanResult suiSC;
	boolean  isFoundSuitableWifi = false;
	private String camSSID;
	List<ScanResult> list = new ArrayList<ScanResult>();
	public AutoConnectScanWifiListBar(Context ct, int wifitype) {
		super(ct, 0);
		mWifiType = wifitype;
		setListAdapter( mAdapter = new ScanWifiListAdapter(ct) );
		setAsyncHelper(new CamListAsyncHelper(ct,R.string.AsyncHelper_tips7) );
		
	}

	static class MyHandler extends HandlerInWeakRef{
		public MyHandler(  HandlerInWeakRef.HandleMessageListener obj ) {
			super(obj);
		}

	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// startScan does not return results, so refreshAllData reads whatever results the system
		// already has; a new scan shows up on a later tick.
		case MSG_UPDATE_WIFILIST:

			Log.d(TAG, "MSG_UPDATE_WIFILIST");
			WifiManager wifiManager = (WifiManager) WelvirixApp.getInstance().getSystemService(Context.WIFI_SERVICE);
			wifiManager.startScan();
			refreshAllData();
			break;		
		case MSG_SCAN_ONE_NOTHING:
			if (mOnSetWiFiConnectListener != null) {
				mOnSetWiFiConnectListener.onTimeOut();
			}
			break;
		case MSG_SCAN_ALL_NOTHING:
			if (mgetAutoConnectWifi != null) {
				mgetAutoConnectWifi.onTimeOut();
			}
			break;
		default:
			break;
		}
	}

	public void removeTimeOutMSG(){
		if (mHandler != null) {
			mHandler.removeMessages(MSG_SCAN_ALL_NOTHING);
			mHandler.removeMessages(MSG_SCAN_ONE_NOTHING);
		}
	}
	
	public void setOnFuncClickListener(ScanWifiListAdapter.OnFuncClickListener ls ){		
		mAdapter.setOnFuncClickListener(ls);
	}
	public void setAutoConnectWifiLS(GetAutoConnectWifi getAutoConnectWifi){
		mgetAutoConnectWifi = getAutoConnectWifi;
	}
	private OnSetWiFiConnectListener mOnSetWiFiConnectListener;
	/**
	 * camssid must be set whenever this listener is set, because getWifi compares each camera SSID
	 * against it.
	 */
	public void SetWifiConnectLS(OnSetWiFiConnectListener onSetWiFiConnectListener,String camssid){
		mOnSetWiFiConnectListener = onSetWiFiConnectListener;
		camSSID = camssid;
	}
	
	public void setOnGetItemCountListener(OnGetItemCountListener ls){
		mOnGetItemCountListener = ls;
	}
	OnGetItemCountListener mOnGetItemCountListener;
	public interface OnGetItemCountListener{

		public void onGetItem(int wifinum);
	}
	public interface  GetAutoConnectWifi{
		
		public void onGetItem(ScanResult wifitmem);
		public void onTimeOut();
	}
	public interface OnSetWiFiConnectListener{
		public void onSetOne(ScanResult result);
		public void onTimeOut();
	}
	public void stopUpdateWifiList(){
		mHandler.stopLoopMsg();
		mHandler.stopHandleMsg();		
	}
	public void startUpdateWifiList(){
		
		mHandler.startHandleMsg();
		mHandler.beginLoopMsg(MSG_UPDATE_WIFILIST, 3000);		
	}
	@Override
	protected void absLoadData(final int offset) {
		// Reset on every load, so a target found in an earlier scan does not hide a miss in this
		// one.
		isFoundSuitableWifi = false;
		List<ScanResult> list = getWifi(mContext, mWifiType);
		this.list = list;
		onFetchData(1, list, 0, list.size(), null);
	}
	public void setWifiList(List<ScanResult> wifilist ){
		
		mAdapter.notifyDataSetChanged();
	}
	public List<ScanResult> getWifi(Context context, int wifiType){
		WifiManager mainWifiObj;
		mainWifiObj = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> scanWifiList = mainWifiObj.getScanResults();
		List<ScanResult> items = new ArrayList<ScanResult>();;
		if (scanWifiList == null) {
			return new ArrayList<ScanResult>();
		}
		for (ScanResult result : scanWifiList) {			
			// A network counts as password-protected if its capabilities string contains WEP, WPA
			// or PSK; otherwise it counts as open.
			boolean isPasswordProtected = result.capabilities.contains("WEP") || result.capabilities.contains("WPA") || result.capabilities.contains("PSK");
			boolean isWelvirixCam =  StringUtil2.isWelvirixCamSSid(result.SSID);
			switch (wifiType) {
			case TYPE_NO_PASSWORD:
				if (isPasswordProtected)
					break;
				items.add(result);
				break;
			case TYPE_ALL:
				items.add(result);
				break;
			case TYPE_WELVIRIX_CAM:
				
				if (!isWelvirixCam) {
					break;
				}
				items.add(result);
				if (mgetAutoConnectWifi != null ) {	
					// With 5 levels, calculateSignalLevel returns 0 to 4, so only networks at the
					// top level, 4, can become topLevelSC.
					if (WifiManager.calculateSignalLevel(result.level, 5)>3) {
						if (topLevelSC==null || result.level > topLevelSC.level) {
							topLevelSC = result;
						}
						if (( suiSC==null || result.level > suiSC.level )&&NetworkUtil.isConfiguredWifi(mContext, result.SSID)) {
							suiSC = result;
						}
					}
				}
				
				if (mOnSetWiFiConnectListener != null ) {
					// The target also matches with underscores turned into hyphens, so a camSSID
					// of "cam_01" also matches "cam-01".
					if( result.SSID.equals(camSSID) || result.SSID.equals(camSSID.replace("_", "-"))  ){
						isFoundSuitableWifi = true;
						mHandler.removeMessages(MSG_SCAN_ONE_NOTHING);
						mOnSetWiFiConnectListener.onSetOne(result);
					}
				}
				
				break;
			case TYPE_NOT_WELVIRIX_CAM:
				// Drops only camera networks that are open; protected camera networks and all
				// non-camera networks are kept.
				if (isWelvirixCam&&!isPasswordProtected) {
					break;
				}	
				items.add(result);
				
				break;				
			default:
				break;
			}
			
			
		}
		if (!isFoundSuitableWifi && mOnSetWiFiConnectListener != null && !mHandler.hasMessages(MSG_SCAN_ONE_NOTHING)) {
			// Scheduled once after a missed scan, so the timeout callback runs only if the
			// target stays unseen for the whole timeout.
			mHandler.sendEmptyMessageDelayed(MSG_SCAN_ONE_NOTHING, MSG_SCAN_ONE_NOTHING_TIMEOUT);
		}
		
		// Runs only when both listeners are set. With more than one match, only the count is
		// reported. With one or none, the strongest top-level camera is reported if there is one.
		// Otherwise the timeout is queued again on each such scan, with no check for one already
		// pending.
		if (mgetAutoConnectWifi != null && mOnGetItemCountListener != null) {
			if (items.size()>1) {
				mOnGetItemCountListener.onGetItem(items.size());
			} else {
				if (topLevelSC != null) {
					mgetAutoConnectWifi.onGetItem(topLevelSC);
				} else {
					mHandler.sendEmptyMessageDelayed(MSG_SCAN_ALL_NOTHING, MSG_SCAN_ALL_NOTHING_TIMEOUT);
				}
				
			}
		}
				
		return items;
		
	}
	private int getItemCount(){
		if( mAdapter != null )return mAdapter.getCount();
		
		return 0;
	}
}
