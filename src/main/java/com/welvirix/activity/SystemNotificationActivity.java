/*
 * Hosts the system-notification list. It inflates a pull-gesture layout, attaches a title bar, and
 * adds a SystemNotificationMsgListBar's view to the main container before loading it. The list
 * reloads on every resume. The title id 0, a back key release and a pull in direction 1 each
 * finish the screen with the same stay and slide-out-right animation.
 */
package com.welvirix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drift.lib.R;
import com.welvirix.bar.SystemNotificationMsgListBar;
import com.welvirix.bar.TitleBar;
import com.welvirix.font.FontManager;
import com.welvirix.view.component.PullToFlyLinearLayout;
import com.welvirix.view.component.PullToFlyListener;

public class SystemNotificationActivity extends WelvirixOnlineBaseActivity {

	private TitleBar mTitleBar;
	private SystemNotificationMsgListBar mNotificationMsgListBar;
	ViewGroup rl_main_container;

	ViewGroup rl_title_container;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An "action_login" broadcast goes out on every creation, before any layout is set.
		this.sendBroadcast(new Intent("action_login"));
		LayoutInflater inflater = LayoutInflater.from(this);
		// The root of activity_usersetting must be a PullToFlyLinearLayout, because the cast and
		// the pull listener below depend on it.
		PullToFlyLinearLayout contentview = (PullToFlyLinearLayout) inflater.inflate(R.layout.activity_usersetting, null);
		this.setContentView(contentview);

		rl_title_container = (ViewGroup) findViewById(R.id.rl_title_container);

		rl_main_container = (ViewGroup) findViewById(R.id.rl_main_container);
		mTitleBar = new TitleBar(getActivity());
		mTitleBar.attachTitleBar(rl_title_container);
		mTitleBar.setTitle(R.string.notification_system_notification, false);
		mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
		// A transparent colour as the right icon leaves that slot blank.
		mTitleBar.setRightIconRes(R.color.trans0);
		mTitleBar.setTitleBarRunner(runner);

		// Fonts are changed before the list view is added, so this pass covers only the inflated
		// layout.
		FontManager.changeFonts(contentview);
		mNotificationMsgListBar = new SystemNotificationMsgListBar(getActivity());
		rl_main_container.addView(mNotificationMsgListBar.getContentView());
		mNotificationMsgListBar.initData();

		contentview.setOnPullToFlyListener(new PullToFlyListener() {

			@Override
			public boolean onPullToFlylistener(int FlyDirection) {
				// Only direction 1 closes the screen and reports the pull as handled by returning
				// true; other directions return false.
				if (FlyDirection == 1) {
					SystemNotificationActivity.this.finish();
					overridePendingTransition(R.anim.stay, R.anim.trans_out_right);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// This also runs on the first show, right after initData in onCreate.
		mNotificationMsgListBar.refreshAllData();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled on key release and consumed here, so the base class never sees it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			SystemNotificationActivity.this.finish();
			overridePendingTransition(R.anim.stay, R.anim.trans_out_right);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {
		@Override
		public void clickFunc(View view, int id) {
			switch (id) {
			case 0:
				SystemNotificationActivity.this.finish();
				overridePendingTransition(R.anim.stay, R.anim.trans_out_right);
				break;
			case 1:
				break;

			}
		}
	};
}
