/*
 * Shows the user's cloud cameras in a list and reloads it on a timer. Each load fetches the full
 * camera list, keeps items whose status is nonzero, hands them to onFetchData and schedules the
 * next message. When that message arrives, handleMessage calls refreshAllData, but only while
 * mLoopUpdate is true. The delay is 30000 ms by default and 5000 ms after setQuickUpdateList. An
 * anonymous login gets an empty list and schedules no message.
 */
package com.welvirix.bar;

import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.adapter.BaseFunctionAdapter;
import com.welvirix.adapter.CouldCamAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.uihelper.HandlerInWeakRef;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.CloudDefine;
import com.midenor.cloud.model.CloudCamListItem;

import java.util.ArrayList;

public class SettingOptionsBar extends ListBar<CloudCamListItem> implements
		HandlerInWeakRef.HandleMessageListener {
	protected CouldCamAdapter mAdapter;
	/**
	 * Delay in milliseconds for the next scheduled reload; changing it affects only reloads
	 * scheduled afterwards.
	 */
	private int mIntenal = LONG_INTENAL;

	public SettingOptionsBar(Activity ct) {
		super(ct, 0);
	
		setListAdapter(mAdapter = new CouldCamAdapter(ct));
		
		mAdapter.setLoadingMoreView(new BaseFunctionAdapter.OnGetViewListener() {

			@Override
			public View onGetView(int postion, View convertView, ViewGroup parent) {

				return initLoadingMoreUi(convertView);
			}
		});
	}
	
	public static final int SHORT_INTENAL = 5000;
	public static final int LONG_INTENAL = 30000;
	public static final int AFTER_CHANGE_STATUS_INTERNAL = 15000;
	private static final int MSG_UPDATE_LIST = 1;
	/**
	 * Messages sent to mHandler reach handleMessage through the listener passed here.
	 */
	private final MyHandler mHandler = new MyHandler(this);
	public boolean mLoopUpdate = true;

	public void startLoopUpdateList() {
		mLoopUpdate = true;
		updateCamList(mIntenal);
	}

	public void stopLoopUpdateList() {
		// A pending message is not removed. When it fires, handleMessage sees the flag is false
		// and does nothing, so the loop stops there.
		mLoopUpdate = false;
	}
	
	public void setQuickUpdateList() {
		mIntenal = SHORT_INTENAL;
	}
	
	public void setLongUpdateList() {
		mIntenal = LONG_INTENAL;
	}
	
	
	@Override
	public void handleMessage(Message msg) {

		// Both checks are needed, since stopping clears only the flag.
		if (msg.what == MSG_UPDATE_LIST && mLoopUpdate) {
			refreshAllData();
		}
	}
	
	public void setFuncListner(CouldCamAdapter.OnFuncClickListener ls) {
		mAdapter.setOnFuncClickListener(ls);
	}

	public void cleanListCache() {
		mCloud.removeCache(CloudDefine.CMD_CAM_LIST);
	}

	public void setOnFindNewFirmwareListener(CouldCamAdapter.OnFindNewFirmwareListener lsn) {
		mAdapter.setOnFindNewFirmwareListener(lsn);
	}
	
	private static final int PAGE_SIZE = 30;
	CloudController mCloud = WelvirixApp.getInstance().getCloudController();

	@Override
	protected void absLoadData(final int offset) {
		
		String userName = mCloud.getLoginInfo().getUsername();
		// For "anonymous", no fetch is made and an empty list is reported with code 1, so no
		// reload is scheduled.
		if (!userName.equals("anonymous")) {
			mCloud.camGetCameralist(new CloudController.OnCamGetCameralistListener() {

				@Override
				public void onCamGetCameralist(int code, ArrayList<CloudCamListItem> result) {
					
					ArrayList<CloudCamListItem> tempList = new ArrayList<CloudCamListItem>();
					// If code is not 1, the empty tempList is passed on with that code. Items with
					// status 0 are dropped: statuses 1, 0 and 2 give two items and a total of 2.
					if(code ==1 ) {
						for(int i=0;i<result.size();i++){
							CloudCamListItem tempItem = result.get(i);
							if(tempItem.getStatus()!=0){
								tempList.add(tempItem);
							}
						}
					}
					
					onFetchData(code, tempList, 0, tempList.size(), null);
					
					// The next reload is scheduled after every reply, whatever the code.
					updateCamList(mIntenal);		

				}
			});
		}
		else {
			onFetchData(1, new ArrayList<CloudCamListItem>(), 0, 0, null);
		}
	}

	public void updateCamList(int millseconds) {
		
		// Removing pending messages first keeps at most one reload queued; otherwise each call
		// would add another timer.
		mHandler.removeMessages(MSG_UPDATE_LIST);
		mHandler.sendEmptyMessageDelayed(MSG_UPDATE_LIST, millseconds);
	}
	
	private View initLoadingMoreUi(View convertView) {
		
		// A recycled row is reused as it is; a new one is inflated only when none is passed.
		if (convertView != null) {
			return convertView;
		}
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.item_loading_more, null);
		TextView tv_loading_more = (TextView) convertView.findViewById(R.id.tv_loading_more);
		tv_loading_more.setText(mContext.getString(R.string.loading));

		return convertView;
	}
	
	static class MyHandler extends HandlerInWeakRef {


		public MyHandler(HandlerInWeakRef.HandleMessageListener handleMessageListener) {
			super(handleMessageListener);
		}

	}

}
