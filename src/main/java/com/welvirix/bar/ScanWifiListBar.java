/*
 * Shows nearby Wi-Fi scan results filtered by one of four types and can refresh them on a
 * repeating message. startUpdateWifiList enables message handling and starts a loop of
 * MSG_UPDATE_WIFILIST with 3000 as the interval. Each message starts a new scan, reloads the list
 * and reports the adapter's count. absLoadData reads the latest results through getWifi and hands
 * them either to mOnFeachWifiListener or, when none is set, to onFetchData. stopUpdateWifiList
 * ends the loop and the handling.
 */
package com.welvirix.bar;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.util.Log;

import com.welvirix.adapter.ScanWifiListAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.uihelper.HandlerInWeakRef;
import com.welvirix.util.StringUtil2;
import com.midenor.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ScanWifiListBar extends ListBar<ScanResult> implements HandlerInWeakRef.HandleMessageListener{
	private static final int PAGE_SIZE = 30;
	private static final int MSG_UPDATE_WIFILIST = 0;
	private final String TAG="ScanWifiListBar";
	protected ScanWifiListAdapter mAdapter;
	private final MyHandler mHandler = new MyHandler(this);
	public static final int TYPE_NO_PASSWORD = 1;
	public static final int TYPE_ALL = 2;
	public static final int TYPE_WELVIRIX_CAM = 3;
	public static final int TYPE_NOT_WELVIRIX_CAM = 4;

	/**
	 * One of the TYPE_ constants; any other value makes getWifi return an empty list.
	 */
	private int mWifiType = ScanWifiListBar.TYPE_ALL;
	public OnFeachCamWifiListListener mOnFeachWifiListener ;
	List<ScanResult> list = new ArrayList<>();
	public void setListener(OnFeachCamWifiListListener ls){
		mOnFeachWifiListener=ls;
	}
	public ScanWifiListBar(Context ct, int wifitype) {
		super(ct, 0);
		mWifiType = wifitype;
		setListAdapter(mAdapter = new ScanWifiListAdapter(ct));
	}

	static class MyHandler extends HandlerInWeakRef
	{

		public MyHandler(HandlerInWeakRef.HandleMessageListener obj)
		{
			super(obj);
		}

	}

	public interface OnGetItemCountListener{
		 void onGetItem(int count);
	 }
	 OnGetItemCountListener mOnGetItemCountListener;
	 
	@Override
	public void handleMessage(Message msg) {
		// startScan only requests a new scan, so refreshAllData reads the results available at
		// that moment, which may come from the previous scan.
		if (msg.what == MSG_UPDATE_WIFILIST)
		{
			Log.d(TAG, "MSG_UPDATE_WIFILIST");
			WifiManager wifi = (WifiManager) WelvirixApp.getInstance().getSystemService(Context.WIFI_SERVICE);
			wifi.startScan();
			refreshAllData();
			if(mOnGetItemCountListener!=null){
				mOnGetItemCountListener.onGetItem(getItemCount());
			}
			
		}
	}
	public void setOnFuncClickListener(ScanWifiListAdapter.OnFuncClickListener ls) {
		mAdapter.setOnFuncClickListener(ls);
	}
	public void setOnGetItemCountListener(OnGetItemCountListener ls){
		mOnGetItemCountListener=ls;
	}

	 public void stopUpdateWifiList()
	  {
	    this.mHandler.stopLoopMsg();
	    this.mHandler.stopHandleMsg();
	  }

	  /**
	   * Handling is enabled before the loop begins; stopUpdateWifiList undoes both.
	   */
	  public void startUpdateWifiList(){
	    this.mHandler.startHandleMsg();
	    this.mHandler.beginLoopMsg(MSG_UPDATE_WIFILIST, 3000);
	  }
	@Override
	protected void absLoadData(final int offset) {
		list = getWifi(mContext, mWifiType);
		
		// A set listener takes the list in place of the bar, so this load does not fill the bar's
		// own rows.
		if(mOnFeachWifiListener!=null){
			mOnFeachWifiListener.onFeachCamWifi(list);
		}else{
			onFetchData(1, list, 0, list.size(), null);
		}

	}
	
	public void setWifiList(List<ScanResult> list){
		mAdapter.notifyDataSetChanged();
	}
	
	public interface OnFeachCamWifiListListener {
		void onFeachCamWifi(List<ScanResult> wifiList);
	}
	
	/**
	 * Skips entries whose SSID StringUtil.isNon reports, then keeps each entry by type: open
	 * networks, camera SSIDs as judged by StringUtil2.isWelvirixCamSSid, all other SSIDs, or
	 * everything. A null scan result list yields an empty list.
	 */
	public static List<ScanResult> getWifi(Context ct, int type) {
		WifiManager wifi = (WifiManager) ct.getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> wifiList = wifi.getScanResults();
		if (wifiList == null) {
			return new ArrayList<>();
		}

		List<ScanResult> list = new ArrayList<>();
		for (ScanResult scanResult : wifiList) {
			// A network counts as password-protected when its capabilities text mentions WEP, WPA
			// or PSK, as in [WPA2-PSK-CCMP][ESS]; capabilities without any of these mark it as
			// open.
			boolean needPwd = scanResult.capabilities.contains("WEP") || scanResult.capabilities.contains("WPA") || scanResult.capabilities.contains("PSK");

			if (StringUtil.isNon(scanResult.SSID)) {
				continue;
			}

			boolean isWelvirixSSID = StringUtil2.isWelvirixCamSSid(scanResult.SSID);

			switch (type) {
			case TYPE_NO_PASSWORD:
				if (!needPwd) {
					list.add(scanResult);
				}
				break;
			case TYPE_WELVIRIX_CAM:
				if (isWelvirixSSID) {
					list.add(scanResult);
				}
				break;
			case TYPE_NOT_WELVIRIX_CAM:
				if (!isWelvirixSSID) {
					list.add(scanResult);
				}
				break;
			case TYPE_ALL:
				list.add(scanResult);
				break;
			default:
				break;

			}

		}
		return list;
	}
	/**
	 * Returns 0 while no adapter is set.
	 */
	private int getItemCount(){
		if(mAdapter!=null){
			return mAdapter.getCount();
		}
		return 0;
	}
	
	
	
}
