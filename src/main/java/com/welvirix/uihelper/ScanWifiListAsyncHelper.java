/*
 * Status panel for a Wi-Fi scan result list. Loading shows the loading group; success hides both
 * views; a failure shows the failure text. An empty result shows one of two messages depending on
 * whether Wi-Fi is on at that moment. The panel starts GONE and only appears when the caller uses
 * setVisiable.
 */
package com.welvirix.uihelper;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drift.lib.R;

public class ScanWifiListAsyncHelper extends ListAsyncHelper {

	private ViewGroup ly_list_status;
	private ViewGroup ll_loading;
	private TextView tv_result;
	private int mStatus;
	/**
	 * Kept so the Wi-Fi service can be looked up later, when an empty result arrives.
	 */
	private Context mContext;
	
	
	public ScanWifiListAsyncHelper(Context ctx) {
		this(ctx, 0);
	}

	/**
	 * The context has no fallback: it is used directly for inflation and resources, and later for
	 * the Wi-Fi service.
	 */
	public ScanWifiListAsyncHelper(Context ctx, int resIdHiddenStringResource) {

		ly_list_status = (ViewGroup) LayoutInflater.from(ctx).inflate(
				R.layout.ly_list_status, null);
		ll_loading = (ViewGroup) ly_list_status.findViewById(R.id.ll_loading);
		tv_result = (TextView) ly_list_status.findViewById(R.id.tv_result);

		// An empty result writes its own text, so this custom string lasts only until the first
		// empty or failed status.
		if (resIdHiddenStringResource != 0)// change string resource of hidden
			tv_result.setText(ctx.getResources().getString(
					resIdHiddenStringResource));
		mStatus = STATUS_NOINITAIL;
		ly_list_status.setVisibility(View.GONE);
		mContext = ctx;
	}

	@Override
	public void setAsyncStatus(int status) {
		mStatus = status;
		switch (status) {
		case STATUS_NOINITAIL:
			break;
		case STATUS_PRELOAD:
			break;
		case STATUS_LOADING:
			ll_loading.setVisibility(View.VISIBLE);
			tv_result.setVisibility(View.GONE);
			break;
		case STATUS_LOAD_SUCCESS:
			ll_loading.setVisibility(View.GONE);
			tv_result.setVisibility(View.GONE);
			break;
		case STATUS_LOAD_EMPTY:
			ll_loading.setVisibility(View.GONE);
			tv_result.setVisibility(View.VISIBLE);
			// Checked each time an empty result arrives: Wi-Fi on gives the generic empty message,
			// off gives the prompt to enable it.
			WifiManager wifiManager =  (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
			if(wifiManager.isWifiEnabled()){
				tv_result.setText(R.string.no_comment);				
			} else {
				tv_result.setText(R.string.enable_wifi_hint);
			}
			break;
		case STATUS_LOAD_FAIL:
			ll_loading.setVisibility(View.GONE);
			tv_result.setVisibility(View.VISIBLE);
			tv_result.setText(R.string.loading_fail);
			break;
		// Dismiss leaves both views as they were.
		case STATUS_LOAD_DISMISS:
			break;
		}
	}

	@Override
	public View getContentView() {
		return ly_list_status;
	}

	@Override
	public void publishProgress(int progress) {
		
	}
}
