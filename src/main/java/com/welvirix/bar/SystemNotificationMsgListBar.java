/*
 * Pages the user's system notifications into a ListBar through the net disk controller. The
 * adapter gets a loading-more row from initLoadingMoreUi. msgState is a value kept for callers and
 * is not used when loading.
 */
package com.welvirix.bar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.adapter.BaseFunctionAdapter;
import com.welvirix.adapter.SystemNotificationMessageAdapter;
import com.welvirix.app.WelvirixApp;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.StytemNotificationMsg;

import java.util.List;

public class SystemNotificationMsgListBar extends ListBar<StytemNotificationMsg> {

	protected SystemNotificationMessageAdapter mAdapter;
	private static final int PAGE_SIZE = 30;
	NetDiskController mNetdisk = WelvirixApp.getInstance().getNetdiskController();
	/**
	 * Read and written only through setMsgState and getMsgState in this class.
	 */
	private int msgState = 0;

	public SystemNotificationMsgListBar(Context context) {
		super(context, 2);

		setListAdapter(mAdapter = new SystemNotificationMessageAdapter(context));
		mAdapter.setLoadingMoreView(new BaseFunctionAdapter.OnGetViewListener() {

			@Override
			public View onGetView(int postion, View convertView, ViewGroup parent) {

				return initLoadingMoreUi(convertView);
			}
		});

	}

	public void setPostFuncListner(SystemNotificationMessageAdapter.OnFuncClickListener ls) {
		mAdapter.setOnFuncClickListener(ls);
	}

	public void cleanListCache() {
		mNetdisk.removeCache(4);
	}

	@Override
	protected void absLoadData(final int offset) {

		// offset maps to a 1-based page: offset 45 gives page 2, and the results go in at (2 - 1)
		// * 30 = 30. The reply therefore starts at the beginning of the page that contains the
		// offset.
		final int page = offset / PAGE_SIZE + 1;
		mNetdisk.fetchNotificationListByUser(2, new NetDiskController.OnFetchSysNotificationListListener() {

			@Override
			public void onFetchSysNotificationList(int code,
					List<StytemNotificationMsg> listResult, int totalRecords) {

				onFetchData(code, listResult, (page - 1) * PAGE_SIZE, totalRecords, null);

			}
		});

	}

	private View initLoadingMoreUi(View convertView) {

		// A recycled row is returned unchanged; a new one is inflated only when none is passed.
		if (convertView != null) {
			return convertView;
		}
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.item_loading_more, null);
		TextView tv_loading_more = (TextView) convertView.findViewById(R.id.tv_loading_more);
		tv_loading_more.setText(mContext.getString(R.string.loading));

		return convertView;
	}

	public void setMsgState(int status) {
		msgState = status;
	}

	public int getMsgState() {
		return msgState;
	}

}
