/*
 * Shows the devices stored in preferences as connected cameras in one list, and can reload that
 * list on a timer. startLoopUpdateList queues one delayed message on a handler. When the message
 * arrives, handleMessage reloads all data only if mLoopUpdate is still true. The delay is
 * whichever interval is set when the message is queued. Stopping only clears the flag, so a
 * message already queued is ignored rather than removed.
 */
package com.welvirix.bar;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.adapter.BaseFunctionAdapter;
import com.welvirix.adapter.EditCamListAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.uihelper.HandlerInWeakRef;
import com.welvirix.upgrade.UpdateCheckerNew;
import com.midenor.boss.model.DeviceInfo;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.CloudDefine;

import java.util.List;

public class EditCamListBar extends ListBar<DeviceInfo> implements HandlerInWeakRef.HandleMessageListener {
	protected EditCamListAdapter mAdapter;
	private static final int PAGE_SIZE = 30;

	private static final int LONG_INTENAL = 30000;
	private static final int SHORT_INTENAL = 5000;

	/**
	 * Delay in milliseconds for the next queued refresh: 30000 by default, 5000 after
	 * setQuickUpdateList.
	 */
	private int mIntenal = LONG_INTENAL;

	private static final int MSG_UPDATE_LIST = 1;

	private int allCamCnt = -1;

	public boolean mLoopUpdate = true;

	private final MyHandler mHandler = new MyHandler(this);

	CloudController mCloud = WelvirixApp.getInstance().getCloudController();

	public EditCamListBar(Context ct) {
		super(ct, 0);
		mAdapter = new EditCamListAdapter(ct);
		setListAdapter(mAdapter);
		mAdapter.setLoadingMoreView(new BaseFunctionAdapter.OnGetViewListener() {
			@Override
			public View onGetView(int position, View convertView, ViewGroup parent) {
				return initLoadingMoreUi(convertView);
			}
		});
	}

	public void startLoopUpdateList() {
		mLoopUpdate = true;
		updateCamList(mIntenal);
	}

	public void stopLoopUpdateList() {
		mLoopUpdate = false;
	}

	public void setQuickUpdateList() {
		// Affects only later scheduling; a refresh already queued keeps its old delay.
		mIntenal = SHORT_INTENAL;
	}

	public void setLongUpdateList() {
		mIntenal = LONG_INTENAL;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_UPDATE_LIST:
			// stopLoopUpdateList leaves the message in the queue, so this check is what makes
			// stopping take effect.
			if (mLoopUpdate)
				refreshAllData();
			break;
		default:
			break;
		}
	}

	public void setFuncListner(EditCamListAdapter.OnFuncClickListener ls) {
		mAdapter.setOnFuncClickListener(ls);
	}

	public void cleanListCache() {
		mCloud.removeCache(CloudDefine.CMD_CAM_LIST);
	}

	public void onResume() {
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void absLoadData(final int offset) {
		
		// Ignores offset: the whole stored list is delivered as one page starting at 0, with its
		// size as the total.
		List<DeviceInfo> data = UpdateCheckerNew.getConnectedCamFromPref();
		onFetchData(1, data, 0, data.size(), null);
	}

	private void updateCamList(int millseconds) {
		// Removing any pending message first means repeated calls leave at most one refresh
		// queued.
		mHandler.removeMessages(MSG_UPDATE_LIST);
		mHandler.sendEmptyMessageDelayed(MSG_UPDATE_LIST, millseconds);
	}

	private View initLoadingMoreUi(View convertView) {
		// A recycled row is reused as is, because its text was set when it was first inflated.
		if (convertView != null)
			return convertView;

		convertView = LayoutInflater.from(mContext).inflate(R.layout.item_loading_more, null);
		TextView tv_loading_more = (TextView) convertView.findViewById(R.id.tv_loading_more);
		tv_loading_more.setText(mContext.getString(R.string.loading));
		return convertView;
	}

	static class MyHandler extends HandlerInWeakRef {
		public MyHandler(HandlerInWeakRef.HandleMessageListener obj) {
			super(obj);
		}
	}
}
