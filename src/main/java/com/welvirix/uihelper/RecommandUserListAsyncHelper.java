/*
 * Status panel for a recommended-users list, built from a layout that also holds a friends
 * container. Success hides that container and both status views and reports 0 to an optional
 * listener. An empty result shows its message and reports -1. A failure shows either the failure
 * text or, for an anonymous user, a login prompt, and reports nothing. The panel starts GONE until
 * the caller shows it through setVisiable.
 */
package com.welvirix.uihelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.RecommandFriendsBar;

public class RecommandUserListAsyncHelper extends ListAsyncHelper {

	private ViewGroup ly_list_status;
	private ViewGroup ll_loading;
	private ViewGroup rl_friends_container;
	private TextView tv_result;
	private int mStatus;
	private Context mContext;
	private RecommandFriendsBar mRecommandFriendsBar;
	
	/**
	 * Passing null turns the callbacks off, since each call site checks for null first.
	 */
	public void setGetAsyncStatusListener(getAsyncStatusListener listener){
		mgetAsyncStatusListener = listener;
	}

	/**
	 * The int returned by getStatus is discarded by the caller.
	 */
	public interface getAsyncStatusListener{

		// -1 when the list is empty, 0 when loading succeeded
		public int getStatus(int state);
	}

	getAsyncStatusListener mgetAsyncStatusListener;
	public RecommandUserListAsyncHelper(Context ctx) {
		this(ctx, 0);
	}

	/**
	 * A null context falls back to the application instance, and the resolved context is the one
	 * kept in mContext.
	 */
	public RecommandUserListAsyncHelper(Context ctx, int resIdHiddenStringResource) {
		if(ctx == null)
			ctx = WelvirixApp.getInstance();
		mContext = ctx;
		ly_list_status = (ViewGroup) LayoutInflater.from(ctx).inflate(
				R.layout.ly_list_recommand_friends, null);
		ll_loading = (ViewGroup) ly_list_status.findViewById(R.id.ll_loading);
		rl_friends_container = (ViewGroup) ly_list_status.findViewById(R.id.rl_friends_container);
		tv_result = (TextView) ly_list_status.findViewById(R.id.tv_result);
		mStatus = STATUS_NOINITAIL;
		// This custom text is replaced whenever an empty or failed status arrives.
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
		// Loading changes no view, so the friends container and status views keep their current
		// visibility.
		case STATUS_LOADING:
			break;
		case STATUS_LOAD_SUCCESS:
			rl_friends_container.setVisibility(View.GONE);
			ll_loading.setVisibility(View.GONE);
			tv_result.setVisibility(View.GONE);
			if(mgetAsyncStatusListener != null)
				mgetAsyncStatusListener.getStatus(0);
			break;
		// The friends container is not touched here, so it stays as it was before the empty
		// result.
		case STATUS_LOAD_EMPTY:
			ll_loading.setVisibility(View.GONE);
			tv_result.setVisibility(View.VISIBLE);
			tv_result.setText(R.string.no_comment);
			if(mgetAsyncStatusListener != null)
				mgetAsyncStatusListener.getStatus(-1);
			break;
		case STATUS_LOAD_FAIL:
			ll_loading.setVisibility(View.GONE);
			tv_result.setVisibility(View.VISIBLE);
			tv_result.setText(R.string.loading_fail);
			
			// Requires the application's cloud controller login info and username to be non-null
			// when a failure is reported.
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
