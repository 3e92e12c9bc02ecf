/*
 * Drives a comment-list status panel from load status codes: a loading group is shown while
 * loading, and a result text shows on empty or failed loads with its own message for each. The
 * panel itself starts GONE and stays so until the caller changes it through setVisiable, since
 * setAsyncStatus only touches the two inner views.
 */
package com.welvirix.uihelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;

public class CommentListAsyncHelper extends ListAsyncHelper {

	private ViewGroup ly_list_status;
	private ViewGroup ll_loading;
	private TextView tv_result;
	private int mStatus;
	
	public CommentListAsyncHelper(Context ctx) {
		this(ctx, 0);
	}

	public CommentListAsyncHelper(Context ctx, int resIdHiddenStringResource) {
		// A null context falls back to the application instance, so the panel can be built before
		// any activity is at hand.
		if(ctx == null)
			ctx = WelvirixApp.getInstance();

		ly_list_status = (ViewGroup) LayoutInflater.from(ctx).inflate(
				R.layout.comment_list_status, null);
		ll_loading = (ViewGroup) ly_list_status.findViewById(R.id.ll_loading);
		tv_result = (TextView) ly_list_status.findViewById(R.id.tv_result);
		mStatus = STATUS_NOINITAIL;
		// Both STATUS_LOAD_EMPTY and STATUS_LOAD_FAIL set their own text, so this custom string is
		// replaced as soon as either arrives.
		if (resIdHiddenStringResource != 0)// change string resource of hidden
		{
			tv_result.setText(ctx.getResources().getString(
					resIdHiddenStringResource));
		}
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
			tv_result.setText(R.string.AsyncHelper_tips4);
			break;
		case STATUS_LOAD_FAIL:
			ll_loading.setVisibility(View.GONE);
			tv_result.setVisibility(View.VISIBLE);
			tv_result.setText(R.string.loading_fail);
			
			break;
		// Dismiss hides both inner views, the same result as a successful load.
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
