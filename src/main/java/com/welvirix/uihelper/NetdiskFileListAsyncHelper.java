/*
 * Status panel for a network-disk file list, built from its own layout and taking no custom text.
 * Loading shows the loading group; success hides both views; empty and failed loads show the
 * result text with their own messages. The panel starts GONE, and only setVisiable on the base
 * class shows it.
 */
package com.welvirix.uihelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drift.lib.R;

public class NetdiskFileListAsyncHelper extends ListAsyncHelper {
	private ViewGroup ly_list_status;
	private ViewGroup ll_loading;
	private TextView tv_result;
	private int mStatus;

	public NetdiskFileListAsyncHelper(Context ctx) {
		ly_list_status = (ViewGroup) LayoutInflater.from(ctx).inflate(
				R.layout.ly_netdisk_list_status, null);
		ll_loading = (ViewGroup) ly_list_status.findViewById(R.id.ll_loading);
		tv_result = (TextView) ly_list_status.findViewById(R.id.tv_result);
		mStatus = STATUS_NOINITAIL;
		// setAsyncStatus never touches this root view, so it stays hidden until the caller shows
		// it.
		ly_list_status.setVisibility(View.GONE);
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
			tv_result.setText(R.string.empty_list_hint);
			break;
		case STATUS_LOAD_FAIL:
			ll_loading.setVisibility(View.GONE);
			tv_result.setVisibility(View.VISIBLE);
			tv_result.setText(R.string.loading_fail);
			break;
		// Dismiss changes nothing, so the views keep the state of the last status.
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
