/*
 * Same status panel as the default list helper, with two differences: an empty result keeps the
 * text already in the result view instead of writing its own, and dismiss leaves both views as
 * they are. The panel starts GONE, and only setVisiable on the base class changes that.
 */
package com.welvirix.uihelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drift.lib.R;

public class DefaultListAsyncHelperReverse extends ListAsyncHelper {

	private ViewGroup ly_list_status;
	private ViewGroup ll_loading;
	private TextView tv_result;
	private int mStatus;

	public DefaultListAsyncHelperReverse(Context ctx) {
		this(ctx, 0);
	}

	/**
	 * No null fallback here: the context is used directly for inflation and for reading the custom
	 * string.
	 */
	public DefaultListAsyncHelperReverse(Context ctx, int resIdHiddenStringResource) {

		ly_list_status = (ViewGroup) LayoutInflater.from(ctx).inflate(
				R.layout.ly_list_status, null);
		ll_loading = (ViewGroup) ly_list_status.findViewById(R.id.ll_loading);
		tv_result = (TextView) ly_list_status.findViewById(R.id.tv_result);
		mStatus = STATUS_NOINITAIL;
		ly_list_status.setVisibility(View.GONE);
		if (resIdHiddenStringResource != 0)
			tv_result.setText(ctx.getResources().getString(resIdHiddenStringResource));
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
		// Keeps the text already present, which is the constructor string or, after an earlier
		// failure, the failure message.
		case STATUS_LOAD_EMPTY:
			ll_loading.setVisibility(View.GONE);
			tv_result.setVisibility(View.VISIBLE);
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
