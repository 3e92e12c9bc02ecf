/*
 * Status panel for choosing network-disk files. It works like the plain network-disk list panel,
 * with two changes: a failed load tells an anonymous user to log in instead of showing the generic
 * failure text, and dismiss hides both inner views. The panel starts GONE until the caller shows
 * it with setVisiable.
 */
package com.welvirix.uihelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;

public class NetdiskFileSelectListAsyncHelper extends ListAsyncHelper {
	private ViewGroup ly_list_status;
	private ViewGroup ll_loading;
	private TextView tv_result;
	private int mStatus;
	private Context mContext;

	public NetdiskFileSelectListAsyncHelper(Context ctx) {
		ly_list_status = (ViewGroup) LayoutInflater.from(ctx).inflate(
				R.layout.ly_netdisk_list_status, null);
		ll_loading = (ViewGroup) ly_list_status.findViewById(R.id.ll_loading);
		tv_result = (TextView) ly_list_status.findViewById(R.id.tv_result);
		mStatus = STATUS_NOINITAIL;
		ly_list_status.setVisibility(View.GONE);
		// The stored context is not read by any method here.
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
			tv_result.setText(R.string.AsyncHelper_tips1);
			break;
		case STATUS_LOAD_FAIL:
			ll_loading.setVisibility(View.GONE);
			tv_result.setVisibility(View.VISIBLE);
			tv_result.setText(R.string.loading_fail);
			
			// The failure text is set first and then replaced, so the final text depends on the
			// login state. This needs the application's cloud controller, its login info and the
			// username to be non-null when a failure is reported.
			if (WelvirixApp.getInstance().getCloudController()
					.getLoginInfo().getUsername().equals("anonymous")) {
					tv_result.setText(R.string.please_login);
				
			}
			break;
		case STATUS_LOAD_DISMISS:
			ll_loading.setVisibility(View.GONE);
			tv_result.setVisibility(View.GONE);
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
