/*
 * Default status panel for lists: while loading it shows a loading group, and once loading ends it
 * hides that group and shows a result text with an empty or failure message, or hides both on
 * success or dismiss. The outer panel is created GONE and setAsyncStatus never shows it, so
 * callers must make it visible themselves with setVisiable.
 */
package com.welvirix.uihelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;

public class DefaultListAsyncHelper extends ListAsyncHelper {
	private ViewGroup ly_list_status;
	private ViewGroup ll_loading;
	private TextView tv_result;
	private int mStatus;

	public DefaultListAsyncHelper(Context ctx) {
		this(ctx, 0);
	}

	public DefaultListAsyncHelper(Context ctx, int resIdHiddenStringResource) {

		// With no context the application instance is used for inflation and resource lookup.
		if(ctx == null)
			ctx = WelvirixApp.getInstance();
		
		ly_list_status = (ViewGroup) LayoutInflater.from(ctx).inflate(
				R.layout.ly_list_status, null);
		ll_loading = (ViewGroup) ly_list_status.findViewById(R.id.ll_loading);
		tv_result = (TextView) ly_list_status.findViewById(R.id.tv_result);
		mStatus = STATUS_NOINITAIL;
		// The custom string lasts only until an empty or failed status, each of which writes its
		// own message.
		if (resIdHiddenStringResource != 0)// change string resource of hidden list view 
			tv_result.setText(ctx.getResources().getString(resIdHiddenStringResource));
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
		// Example: LOADING then EMPTY shows the loading group, then hides it and shows the
		// empty-list tip.
		case STATUS_LOAD_EMPTY:
			ll_loading.setVisibility(View.GONE);
			tv_result.setVisibility(View.VISIBLE);
			tv_result.setText(R.string.AsyncHelper_tips4);
			break;
		case STATUS_LOAD_FAIL:
			ll_loading.setVisibility(View.GONE);
			tv_result.setVisibility(View.VISIBLE);
			tv_result.setText(R.string.loading_fail);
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
