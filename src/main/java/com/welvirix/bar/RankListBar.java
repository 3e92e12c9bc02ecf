/*
 * Shows a ranked list of Friend entries in a ListBar backed by a RankListAdapter. Every load asks
 * the netdisk controller for the top users and passes the result to onFetchData. The adapter's
 * loading-more row comes from initLoadingMoreUi. setFileName hands a file map to the adapter and
 * then triggers a full refresh.
 */
package com.welvirix.bar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.adapter.BaseFunctionAdapter;
import com.welvirix.adapter.RankListAdapter;
import com.welvirix.app.WelvirixApp;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.Friend;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RankListBar extends ListBar<Friend> {

	private static final int PAGE_SIZE = 30;

	protected RankListAdapter mAdapter;
	
	private OnGetItemClickListener mOnGetDataListener;

	HashMap<String, ArrayList<File>> map = new HashMap<String, ArrayList<File>>();


	static final String[] PROJECTION = new String[] { "_data" };
	
	static final String SELECTION = "(_size > 10000)";
	File folder;
	ArrayList<File> list;

	ArrayList<String> fileName = new ArrayList();

	CloudController mCloud = WelvirixApp.getInstance().getCloudController();
	
	public RankListBar(Context ct) {
		super(ct, 0);
		setListAdapter(mAdapter = new RankListAdapter(ct));
		// The adapter calls back for its loading-more row, and a non-null convertView is reused.
		mAdapter.setLoadingMoreView(new BaseFunctionAdapter.OnGetViewListener() {

			public View onGetView(int position, View convertView, ViewGroup parent) {
				return initLoadingMoreUi(convertView);
			}
		});
	}


	public interface OnGetItemClickListener {
		public void getData(String string);
	}

	public void setOnGetItemClickListener(OnGetItemClickListener ls) {
		this.mOnGetDataListener = ls;
	}



	public void setPostFuncListner(
			RankListAdapter.OnFuncClickListener ls) {
		mAdapter.setOnFuncClickListener(ls);
	}

	@Override
	protected void absLoadData(final int offset) {
		WelvirixApp
		.getInstance()
		.getNetdiskController().findTopUserList(20, new NetDiskController.OnFetchFriendListListener() {

			@Override
			public void onFetchFriendList(int code,
					List<Friend> list, int totalRecords) {
				onFetchData(code, list, 0, totalRecords, null);
			}
		});
	}

	public void cleanListCache() {
	}


	public ArrayList<String> getFileName() {
		return fileName;
	}

	/**
	 * Keeps the given list reference, passes the file map to the adapter, then refreshes so the
	 * list is redrawn with the new files.
	 */
	public void setFileName(ArrayList<String> fileName, HashMap<String, ArrayList<File>> dataSet) {
		this.fileName = fileName;
		mAdapter.setFiles(dataSet);
		refreshAllData();
	}


	/**
	 * Unlike the post bar, this view has no click-to-load mode and always shows the loading text;
	 * mContext is inherited from the base bar.
	 */
	private View initLoadingMoreUi(View convertView) {
		if (convertView != null) {
			return convertView;
		}

		LayoutInflater mInflater = LayoutInflater.from(mContext);		
		View tvImgNone = 
				mInflater.inflate(R.layout.item_loading_more, null);
		TextView no_more = (TextView) tvImgNone.findViewById(R.id.tv_loading_more);
		String loadingText = mContext.getString(R.string.loading);
		no_more.setText(loadingText);
		return tvImgNone;
	}

}
