/*
 * Lists the user's channels in a ListBar, fetched through the cloud controller, and lets callers
 * switch the adapter between editing and normal mode.
 */
package com.welvirix.bar;

import android.content.Context;

import com.welvirix.adapter.SelectChannelAdapter;
import com.welvirix.app.WelvirixApp;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.Channel;

import java.util.ArrayList;

public class SelectChannelBar extends ListBar<Channel> {

	protected SelectChannelAdapter mAdapter;

	private CloudController mCloud;

	public SelectChannelBar(Context context) {
		super(context, 0);

		setListAdapter(mAdapter = new SelectChannelAdapter(context));

		mContext = context;
		mCloud = WelvirixApp.getInstance().getCloudController();
	}

	/**
	 * offset is unused: each load asks for the full channel list and passes it to onFetchData at
	 * offset 0 with 10 as the total.
	 */
	protected void absLoadData(final int offset) {

		mCloud.getMyChannels(new CloudController.OnGetMyChannelListener() {

			@Override
			public void onGetMyChannel(int code, ArrayList<Channel> listChannelView) {

				onFetchData(code, listChannelView, 0, 10, null);
			}
		});

	}

	public void setFuncListner(SelectChannelAdapter.OnFuncClickListener ls) {
		mAdapter.setOnFuncClickListener(ls);
	}

	/**
	 * The flag lives on the adapter, so notifyDataSetChanged is needed to redraw the rows in the
	 * new mode.
	 */
	public void setIsEditing(boolean isEditing) {
		mAdapter.mIsEditing = isEditing;
		mAdapter.notifyDataSetChanged();

	}

	public boolean isEditing() {
		return mAdapter.mIsEditing;
	}
}
