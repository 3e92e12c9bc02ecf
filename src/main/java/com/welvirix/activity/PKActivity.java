/*
 * Shows a PK event list under a title bar. On create it chooses which event to show. An id passed
 * in the intent is looked up directly. With no id, it searches the logged-in user's events that
 * have the in-progress status and uses the first match. Either lookup passes the event to the list
 * bar when it answers, and an empty answer leaves the bar unchanged.
 */
package com.welvirix.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.PkListBar;
import com.welvirix.bar.TitleBar;
import com.welvirix.view.component.PullToFlyLinearLayout;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.PkEventInfo;

import java.util.List;

public class PKActivity extends BaseActivity {
	private PkListBar mPkListBar;
	private ViewGroup ll_mainsub, title_container;
	private long pkEventId = 0;
	private NetDiskController mNetdisk;
	private TitleBar mTitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PullToFlyLinearLayout contentLayout = (PullToFlyLinearLayout)
				LayoutInflater.from(this).inflate(R.layout.activity_member_center, null);
		setContentView(contentLayout);
		// This static flag is shared by every PkListBar, and it is set before the bar below is
		// created.
		PkListBar.isHotUser = true;
		mNetdisk = WelvirixApp.getInstance().getNetdiskController();

		// A missing extra yields 0, which selects the search path in place of a direct lookup.
		pkEventId = getIntent().getLongExtra("EXTRA_PKENVENT_ID", 0);
		title_container = (ViewGroup) contentLayout.findViewById(R.id.ll_title_container);
		mTitleBar = new TitleBar(getActivity());
		
		mTitleBar.setRightText(R.string.no_comment);		
		mPkListBar = new PkListBar(this);		
		mPkListBar.initData();
		mTitleBar.setTitle(R.string.want_pk, false);

		mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
		mTitleBar.setTitleBarRunner(runner);
		mTitleBar.attachTitleBar(title_container);
		
		ll_mainsub = (ViewGroup) contentLayout.findViewById(R.id.ll_mainsub);
		ll_mainsub.addView(mPkListBar.getContentView());
		if (pkEventId != 0) {
			getPKEventInfo();
		}else{
			searchPKEventInfo();
		}
	}


	/**
	 * Returns the title bar created in onCreate, or null before onCreate has run.
	 */
	public TitleBar getTitleBar() {
		return mTitleBar;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void getPKEventInfo() {
		mNetdisk.findPKEvent(pkEventId, new NetDiskController.OnPKeventInfoListener() {
			
			@Override
			public void onCommonRes(int code, PkEventInfo pkInfo) {
				// A failed lookup hands on a null pkInfo, which leaves the bar as it is.
				if(pkInfo == null){
					return;
				}
				mPkListBar.setPkUserInfo(pkInfo);
			}
		});
	}

	/**
	 * The search is keyed by the logged-in user's id from the cloud controller, so a login must
	 * exist when this runs.
	 */
	private void searchPKEventInfo() {
		mNetdisk.searchPKEventList(WelvirixApp.getInstance().getCloudController()
				.getLoginInfo().getUserId(), PkEventInfo.status_pking, new NetDiskController.OnSearchPKeventInfoListener() {
					
					@Override
					public void onCommonRes(int code, List<PkEventInfo> pkInfo) {
						// A null or empty result leaves the bar unchanged. Only the first event in
						// the list is shown, and any others are ignored.
						if(pkInfo == null || pkInfo.size() == 0){
							return;
						}
						mPkListBar.setPkUserInfo(pkInfo.get(0));
					}
				});
	}
	private TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {

		@Override
		public void clickFunc(View target, int position) {
			// Position 0 of the title bar closes the screen; other positions do nothing.
			switch (position) {
			case 0:
				finish();
				break;
			}
		}
	};
}
