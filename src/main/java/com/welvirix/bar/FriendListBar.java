/*
 * Paged friend list on top of ListBar. The type passed to the constructor chooses the adapter and,
 * in absLoadData, which NetDiskController fetch runs. Each fetch asks for one page of PAGE_SIZE
 * entries and hands the result to onFetchData with that page's start offset, so the base class can
 * place the rows. TYPE_SELECT_USERS uses a selection adapter and leaves mAdapter null, so
 * listeners set through setPostFuncListner are ignored for it. Search lists use the key from
 * setSearchKey, which has to be set before data is loaded.
 */
package com.welvirix.bar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.adapter.BaseFunctionAdapter;
import com.welvirix.adapter.FriendBaseAdapter;
import com.welvirix.adapter.FriendFollowAdapter;
import com.welvirix.adapter.FriendFollowerAdapter;
import com.welvirix.adapter.FriendSpecialFollowAdapter;
import com.welvirix.adapter.SelectFriendBaseAdapter;
import com.welvirix.adapter.SelectFriendFollowAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.font.FontManager;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.ctrl.NetDiskController.OnFetchFriendListListener;
import com.midenor.netdisk.model.Friend;

import java.util.List;

public class FriendListBar extends ListBar<Friend> {

	@SuppressWarnings("unused")
	private static final String TAG = "FriendListBar";

	public static final int TYPE_FOLLOWERS = 0;
	public static final int TYPE_FOLLOWS = 1;
	public static final int TYPE_MY_SPECIAL_FOLLOWS = 2;
	public static final int TYPE_MY_FOLLOWS = 3;
	public static final int TYPE_SEARCH = 4;
	public static final int TYPE_SELECT_USERS = 5;

	public static final int PAGE_SIZE = 15;

	NetDiskController mNetdisk;

	protected FriendBaseAdapter mAdapter;
	protected SelectFriendBaseAdapter mSelectAdapter;
	/**
	 * Starts as TYPE_FOLLOWS, and the constructor always replaces it with its argument.
	 */
	private int mFriendType = TYPE_FOLLOWS;

	private int mUserId;

	public FriendListBar(Context ct, int friendType, int userId) {
		super(ct, 0);

		this.mUserId = userId;
		this.mFriendType = friendType;

		mNetdisk = WelvirixApp.getInstance().getNetdiskController();
		// TYPE_FOLLOWERS and TYPE_MY_FOLLOWS share the follower adapter, and TYPE_FOLLOWS and
		// TYPE_SEARCH share the follow adapter.
		switch (friendType) {
		case TYPE_FOLLOWERS:
		case TYPE_MY_FOLLOWS:
			mAdapter = new FriendFollowerAdapter(ct);
			break;

		case TYPE_FOLLOWS:
		case TYPE_SEARCH:
			mAdapter = new FriendFollowAdapter(ct);
			break;

		case TYPE_MY_SPECIAL_FOLLOWS:
			mAdapter = new FriendSpecialFollowAdapter(ct);
			break;

		case TYPE_SELECT_USERS:
			mSelectAdapter = new SelectFriendFollowAdapter(ct);
			break;
		}

		// Each listed type creates exactly one adapter, and whichever is non-null becomes the list
		// adapter.
		if (mSelectAdapter != null) {
			setListAdapter(mSelectAdapter);
		} else {
			setListAdapter(mAdapter);
		}

		// Both adapters show the same loading row while more items are fetched.
		if (mAdapter != null) {
			mAdapter.setLoadingMoreView(new BaseFunctionAdapter.OnGetViewListener() {
				@Override
				public View onGetView(int position, View convertView, ViewGroup parent) {
					return initLoadingMoreUi(convertView);
				}
			});
		}
		
		if (mSelectAdapter != null) {
			mSelectAdapter.setLoadingMoreView(new BaseFunctionAdapter.OnGetViewListener() {
				@Override
				public View onGetView(int position, View convertView, ViewGroup parent) {
					return initLoadingMoreUi(convertView);
				}
			});
		}
		
		this.addHeaderView(new BaseFunctionAdapter.OnGetViewListener() {
			@Override
			public View onGetView(int position, View convertView, ViewGroup parent) {
				// The header layout is inflated only once. Recycled views are passed back and only
				// get their fonts reapplied.
				if(convertView == null){
					convertView = LayoutInflater.from(mContext).inflate(R.layout.bar_new_message_cnt, null);
				}
				initHeadView(convertView);
				return convertView;
			}
		});
	}

	public void setPostFuncListner(FriendBaseAdapter.OnFuncClickListener ls) {
		if (this.mAdapter == null)
			return;

		mAdapter.setOnFuncClickListener(ls);
	}

	public void setSelectUserFuncListner(SelectFriendBaseAdapter.OnBaseFuncClickListener ls) {
		if (this.mSelectAdapter == null)
			return;

		mSelectAdapter.setOnFuncClickListener(ls);
	}

	public SelectFriendBaseAdapter getSelectAdapter() {
		return mSelectAdapter;
	}

	@Override
	protected void absLoadData(final int offset) {
		// Offsets map to 1-based pages: offset 0 gives page 1, offset 30 gives page 3, and offset
		// 20 gives page 2.
		final int page = offset / PAGE_SIZE + 1;

		switch (mFriendType) {
		case TYPE_FOLLOWERS:
			mNetdisk.fetchFollowerList(mUserId, page, PAGE_SIZE, new OnFetchFriendListListener() {
				@Override
				public void onFetchFriendList(int code, List<Friend> data, int totalCnt) {
					// The offset passed back is the page start, (3 - 1) * 15 = 30 for page 3. An
					// offset inside a page, such as 20 for page 2, is therefore reported as 15,
					// and that page's rows are written from position 15.
					onFetchData(code, data, (page - 1) * PAGE_SIZE, totalCnt, null);
				}
			});
			break;

		case TYPE_FOLLOWS:
			mNetdisk.fetchFriendList(mUserId, page, PAGE_SIZE, new OnFetchFriendListListener() {
				@Override
				public void onFetchFriendList(int code, List<Friend> data, int totalCnt) {
					onFetchData(code, data, (page - 1) * PAGE_SIZE, totalCnt, null);
				}
			});
			break;

		// Both of the user's own lists come from the same fetch, and only the adapter differs.
		case TYPE_MY_FOLLOWS:
		case TYPE_MY_SPECIAL_FOLLOWS:
			mNetdisk.fetchMyFriendList(page, PAGE_SIZE, new OnFetchFriendListListener() {
				@Override
				public void onFetchFriendList(int code, List<Friend> data, int totalCnt) {
					onFetchData(code, data, (page - 1) * PAGE_SIZE, totalCnt, null);
				}
			});
			break;
		case TYPE_SELECT_USERS: 
			mNetdisk.fetchMyFriendList(page, PAGE_SIZE, new OnFetchFriendListListener() {
			@Override
			public void onFetchFriendList(int code, List<Friend> data, int totalCnt) {
				onFetchData(code, data, (page - 1) * PAGE_SIZE, totalCnt, null);
			}
		});
			break;
		case TYPE_SEARCH:
			// mSearchKey stays null until setSearchKey is called.
			mNetdisk.fetchUserList(mSearchKey, page, PAGE_SIZE, new OnFetchFriendListListener() {
				@Override
				public void onFetchFriendList(int code, List<Friend> data, int totalCnt) {
					onFetchData(code, data, (page - 1) * PAGE_SIZE, totalCnt, null);
				}
			});
			break;

		}

	}

	private View initHeadView(View convertView){
		FontManager.changeFonts(convertView);
		return convertView;
	}
	
	private View initLoadingMoreUi(View convertView) {
		// A recycled loading view is returned as it is, so the text is set only when the layout is
		// first inflated.
		if (convertView != null) {
			return convertView;
		}

		convertView = LayoutInflater.from(mContext).inflate(R.layout.item_loading_more, null);
		TextView tv_loading_more = (TextView) convertView.findViewById(R.id.tv_loading_more);

		tv_loading_more.setText(mContext.getString(R.string.loading));
		return convertView;
	}

	private String mSearchKey = null;

	public void setSearchKey(String key) {
		this.mSearchKey = key;
	}

}
