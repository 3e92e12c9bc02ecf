/*
 * Inflates a status panel holding a loading group and a result text, and switches their visibility
 * as status codes arrive through setAsyncStatus. The panel starts GONE and no status changes that,
 * so the caller adds getContentView to its layout and reveals it with setVisiable.
 */
package com.welvirix.uihelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drift.lib.R;

public class CamListAsyncHelper extends ListAsyncHelper {

	private ViewGroup ly_list_status;
	private ViewGroup ll_loading;
	private TextView tv_result;
	private int mStatus;
	
	public CamListAsyncHelper(Context ctx) {
		this(ctx, 0);
	}

	/**
	 * A non-zero resource id replaces the result text here; a later STATUS_LOAD_FAIL overwrites
	 * it, while STATUS_LOAD_EMPTY keeps it.
	 */
	public CamListAsyncHelper(Context ctx, int resIdHiddenStringResource) {

		ly_list_status = (ViewGroup) LayoutInflater.from(ctx).inflate(
				R.layout.ly_list_status, null);
		ll_loading = (ViewGroup) ly_list_status.findViewById(R.id.ll_loading);
		tv_result = (TextView) ly_list_status.findViewById(R.id.tv_result);
		if (resIdHiddenStringResource != 0)// change string resource of hidden list view 
			tv_result.setText(ctx.getResources().getString(resIdHiddenStringResource));
		mStatus = STATUS_NOINITAIL;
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
		// Loading changes neither view, so they keep whatever visibility the inflated layout or an
		// earlier status left.
		case STATUS_LOADING:
			break;
		case STATUS_LOAD_SUCCESS:
			if(ll_loading != null)
				ll_loading.setVisibility(View.GONE);
			tv_result.setVisibility(View.GONE);
			break;
		// No text is set here, so after a failure followed by an empty result the failure string
		// is still shown.
		case STATUS_LOAD_EMPTY:
			ll_loading.setVisibility(View.GONE);
			tv_result.setVisibility(View.VISIBLE);
			break;
		case STATUS_LOAD_FAIL:
			ll_loading.setVisibility(View.GONE);
			tv_result.setVisibility(View.VISIBLE);
			tv_result.setText(R.string.loading_fail);
			break;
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
