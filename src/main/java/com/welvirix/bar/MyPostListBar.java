/*
 * Pages through the user's own posts via the shared netdisk controller and hands each page to the
 * base list's onFetchData. List offsets become 1-based pages of 15. An optional object-type filter
 * and a channel-exclusion mode choose which controller call runs. Disabling loading clears the
 * list instead of fetching.
 */
package com.welvirix.bar;

import android.content.Context;

import com.welvirix.app.WelvirixApp;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.Post;

import java.util.List;

public class MyPostListBar extends PostBaseListBar {
	private static final int PAGE_SIZE = 15;

	private int mAttachedObjectTypeFilter;

	/**
	 * Only 0 and 1 trigger a fetch in absLoadData, and any other value loads nothing.
	 */
	private  int isExceptChannel=0; //0是不过滤频道 1 是过滤
	private boolean mEnableLoadData;

	NetDiskController mNetdisk;

	public MyPostListBar(Context ct) {
		super(ct);
		mAttachedObjectTypeFilter = -1;
		mEnableLoadData = true;
		mNetdisk = WelvirixApp.getInstance().getNetdiskController();
	}


	  public int getIsExceptChannel() {
		return isExceptChannel;
	}

	public void setIsExceptChannel(int isExceptChannel) {
		this.isExceptChannel = isExceptChannel;
	}

	/**
	 * Changing the filter discards the loaded rows before reloading, so pages of the old and new
	 * filter never mix.
	 */
	public void setObjectTypeFilter(int type) {
		  mAttachedObjectTypeFilter = type;
		  super.clearData();
		  initData();
	  }

	  public void enableLoadData(boolean value) {
		  mEnableLoadData = value;
		  if(!mEnableLoadData){
			  super.clearData();
		  }
	  }

	@Override
	protected void absLoadData(final int offset) {
		if (!mEnableLoadData) {
			super.clearData();
			return;
		}

		// Offsets map to 1-based pages, e.g. offset 30 becomes page 3.
		final int page = (offset / PAGE_SIZE) + 1;
		if(isExceptChannel==0) {
			mNetdisk.fetchMyPostList(mAttachedObjectTypeFilter, page, PAGE_SIZE,
						new NetDiskController.OnFetchPostListListener() {
							@Override
							public void onFetchPostList(int statusCode, List<Post> data, int totalCnt) {
								// The start offset is rebuilt from the page, so offset 32 gives
								// page 3 and rows placed from 30.
								onFetchData(statusCode, data, ((page - 1) * PAGE_SIZE), totalCnt, null);
							}
						});
		} else if(isExceptChannel==1) {
			mNetdisk.fetchMyPostListExceptChannel(new Long(-1), mAttachedObjectTypeFilter, page, PAGE_SIZE,1,
					new NetDiskController.OnFetchPostListListener() {
						@Override
						public void onFetchPostList(int statusCode, List<Post> data, int totalCnt) {
							onFetchData(statusCode, data, ((page - 1) * PAGE_SIZE), totalCnt, null);

						}
					});
		}
	}

}
