/*
 * Abstract base for the Wi-Fi direct file list screens. It puts a GroupListHTMLFileBar into
 * ll_mainsub and a TaskStatusBar into rl_bottom_status, and leaves the title bar and the selection
 * bar to subclasses through initTitleBar and popupHTMLEditionBar. Each onResume refreshes the
 * list, updates the task status and registers taskReceiver on the application context. The
 * matching onPause stops any refresh and unregisters it, so each resume is paired with one pause.
 * Tapping the status bar opens FragmentActivty with the download fragment type.
 */
package com.welvirix.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.drift.lib.R;
import com.welvirix.adapter.GroupListBaseAdapter;
import com.welvirix.bar.GroupListBar;
import com.welvirix.bar.GroupListHTMLFileBar;
import com.welvirix.bar.SelectionBar;
import com.welvirix.bar.TaskStatusBar;
import com.zenlaren.models.GroupViewItem;

public abstract class WifiDirectFilesBaseActivity extends WifiDirectBaseActivity {

	private static final String TAG = "WifiDirectHomeBaseActivity";

	private ViewGroup ll_main;

	private ViewGroup ll_mainsub;

	protected ViewGroup mContentView;

	private GroupListHTMLFileBar mHtmlFileBar;

	ViewGroup rl_bottom_status;

	private TaskStatusBar mTaskStatusBar;

	/**
	 * Created once in onCreate and registered and unregistered with the same application context
	 * on every resume and pause.
	 */
	private TaskBroadcastReceiver taskReceiver;

	private boolean mIsClickBackOnce;

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		taskReceiver = new TaskBroadcastReceiver();
		mContentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_wifidirect_files, null);
		ll_main = (ViewGroup) mContentView.findViewById(R.id.ll_main);
		ll_mainsub = (ViewGroup) mContentView.findViewById(R.id.ll_mainsub);
		rl_bottom_status = (ViewGroup) mContentView.findViewById(R.id.rl_bottom_status);
		mTaskStatusBar = new TaskStatusBar();
		mTaskStatusBar.attachBar(rl_bottom_status, 0);

		mHtmlFileBar = new GroupListHTMLFileBar(this);
		ll_mainsub.addView(mHtmlFileBar.getContentView());
		mHtmlFileBar.setOnScrollListener(new OnScroll());

		// The item and position are ignored, and the subclass's bar serves as the selection
		// listener; subclasses can replace this factory through setPopEditBarFactory.
		mHtmlFileBar.setPopEditBarFactory(new GroupListBar.PopupEditionBarFactory() {

			@Override
			public GroupListBar.SelectionChangeListener makeEditionBarAndShow(GroupViewItem m, int position) {
				SelectionBar bar = popupHTMLEditionBar(mHtmlFileBar, mContentView);

				return bar;
			}

		});

		mHtmlFileBar.setOnNoResponseListener(mOnNoResponseListener);

		// ======= 标题栏的处理 =======
		initTitleBar(ll_main);

		// ======= 内容的处理 =======
		setContentView(mContentView);

		mTaskStatusBar.setOnClickTaskStatusBarListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTaskDialog();
			}
		});

		// 默认隐藏下载动作
		mTaskStatusBar.hideTaskStatus();
	}

	protected abstract void initTitleBar(ViewGroup vp);

	protected abstract SelectionBar popupHTMLEditionBar(GroupListHTMLFileBar barManager, ViewGroup mContentView);

	protected GroupListHTMLFileBar getHTMLFileBar() {
		return mHtmlFileBar;
	}

	protected void showTaskDialog() {
		Intent intent = new Intent(getActivity(), FragmentActivty.class);
		intent.putExtra("fragmenttype", FragmentActivty.TYPE_DOWNLOAD);
		startActivity(intent);
	}

	protected void setPopEditBarFactory(GroupListBar.PopupEditionBarFactory ls) {
		mHtmlFileBar.setPopEditBarFactory(ls);
	}

	protected void setOnItemClickListener(GroupListBaseAdapter.OnItemClickListener ls) {
		mHtmlFileBar.setOnItemClickListener(ls);
	}

	@Override
	public void onResume() {

		super.onResume();

		mHtmlFileBar.refreshAllData();

		// 更新下载条状态
		mTaskStatusBar.updateTaskStatus(getActivity());

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galdetec.upload.taskupdate");
		// Registered on the application context, so onPause must unregister on that same context
		// or the next registration would duplicate it.
		getActivity().getApplicationContext().registerReceiver(taskReceiver, filter);

	}

	@Override
	public void onPause() {
		super.onPause();
		// 强制终止刷新
		mHtmlFileBar.forceStopRefreshing();

		getActivity().getApplicationContext().unregisterReceiver(taskReceiver);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Compares the first visible index with the previous one. Going from 3 to 5 calls onScrollUp
	 * and clears the down flag; going from 5 to 2 calls onScrollDown and clears the up flag. Each
	 * direction fires once until the direction reverses, and an unchanged index does nothing.
	 */
	private class OnScroll implements AbsListView.OnScrollListener {

		// 当前滑弹动位置为0
		int mPreFirstItem = 0;

		boolean haveCallScrollUp = false;
		boolean haveCallScrollDown = false;

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			if (mPreFirstItem != firstVisibleItem) {
				if (mPreFirstItem > firstVisibleItem) {
					onScrollDown();
					haveCallScrollUp = false;
				} else {
					onScrollUp();
					haveCallScrollDown = false;
				}
			}

			mPreFirstItem = firstVisibleItem;
		}

		public void onScrollUp() {
			if (!haveCallScrollUp) {
				haveCallScrollUp = true;

			}
		}

		public void onScrollDown() {
			if (!haveCallScrollDown) {
				haveCallScrollDown = true;

			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}
	}

	private class TaskBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// This matches the single action in the filter registered in onResume.
			if (intent.getAction().equals("com.galdetec.upload.taskupdate")) {

				Log.d(TAG, "ACTION_UPLOAD_UPDATE");

				if (mTaskStatusBar != null) {
					// The status is refreshed using the context delivered with the broadcast.
					mTaskStatusBar.updateTaskStatus(context);
				}

			}

		}
	}

}
