/*
 * Status panel that shows loading progress in a title bar rather than inside the list: its own
 * loading group is hidden in every handled status, and the title bar's progress bar is shown on
 * loading and hidden once a load succeeds, comes back empty or fails. The result text appears only
 * for empty or failed loads. The panel starts GONE and needs setVisiable from the caller to
 * appear.
 */
package com.welvirix.uihelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.bar.TitleBar;

public class ListAsyncHelperWithTitleBarLoading extends ListAsyncHelper {

	private ViewGroup ly_list_status;
	private ViewGroup ll_loading;
	private TextView tv_result;
	private int mStatus;
	private TitleBar mTitleBar;
	
	/**
	 * The title bar is stored as given and used from the loading status onward, so it must be
	 * non-null before that point.
	 */
	public ListAsyncHelperWithTitleBarLoading(Context ctx, TitleBar titleBar) {

		ly_list_status = (ViewGroup) LayoutInflater.from(ctx).inflate(
				R.layout.ly_list_status, null);
		ll_loading = (ViewGroup) ly_list_status.findViewById(R.id.ll_loading);
		tv_result = (TextView) ly_list_status.findViewById(R.id.tv_result);
		mStatus = STATUS_NOINITAIL;
		ly_list_status.setVisibility(View.GONE);
		mTitleBar = titleBar;

	}

	@Override
	public void setAsyncStatus(int status) {
		mStatus = status;
		switch (status) {
		case STATUS_NOINITAIL:
			break;
		// Preload hides both inner views without touching the title bar.
		case STATUS_PRELOAD:
			ll_loading.setVisibility(View.GONE);
			tv_result.setVisibility(View.GONE);
			break;
		case STATUS_LOADING:
			ll_loading.setVisibility(View.GONE);
			tv_result.setVisibility(View.GONE);
			mTitleBar.showProgressBar();
			break;
		case STATUS_LOAD_SUCCESS:
			ll_loading.setVisibility(View.GONE);
			tv_result.setVisibility(View.GONE);
			mTitleBar.hideProgressBar();
			break;
		case STATUS_LOAD_EMPTY:
			ll_loading.setVisibility(View.GONE);
			tv_result.setVisibility(View.VISIBLE);
			tv_result.setText(R.string.no_comment);
			mTitleBar.hideProgressBar();
			break;
		case STATUS_LOAD_FAIL:
			ll_loading.setVisibility(View.GONE);
			tv_result.setVisibility(View.VISIBLE);
			tv_result.setText(R.string.loading_fail);
			mTitleBar.hideProgressBar();
			break;
		// Dismiss leaves the title bar progress as it was, so a dismiss right after loading keeps
		// it spinning.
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
