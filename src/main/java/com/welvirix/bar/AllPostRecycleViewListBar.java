/*
 * Loads published posts page by page, 15 per page, into a recycler-based bar, filtered by user,
 * attached-object type, search key and category. The search methods and setObjectTypeFilter reload
 * the data after changing their filter; setUserIdFilter and setCategoryId only store the value for
 * the next load.
 */
package com.welvirix.bar;

import android.content.Context;
import android.view.View;

import com.welvirix.app.WelvirixApp;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.Post;

import java.util.List;

public class AllPostRecycleViewListBar extends PostBaseRecycleBar{
	private static final int PAGE_SIZE = 15;
	private boolean mEnableLoadData= true;
	private int mAttachedObjectTypeFilter = -1;
	private int mUserIdFilter = -1;
	private int mCategoryId = -1;
	private String searchKey=null;
	
	NetDiskController mNetdisk = WelvirixApp.getInstance().getNetdiskController();
	public AllPostRecycleViewListBar(Context ct ) {
		super(ct);
	}
	
	public AllPostRecycleViewListBar(Context ct, boolean isClickLoadMore) {
		super(ct, isClickLoadMore);
	}
	
	public void search(String searchStr){
		searchKey = searchStr;
		clearData();
		initData();
	}
	
	/**
	 * The list is cleared before the reload, so rows from the previous category do not stay on
	 * screen.
	 */
	public void searchID(int tagID,String title){
		mCategoryId = tagID;
		setTitleNamedata(title);
		clearData();
		refreshAllData();
	}
	
	
	
	public void enableLoadData (boolean value){
		mEnableLoadData = value;
		if(!value){
			super.clearData();
		}
	}
	
	public void setUserIdFilter(int userId){
		mUserIdFilter = userId;
	}
	public void setCategoryId(int id){
		mCategoryId = id;
	}
	
	public void setObjectTypeFilter(int type){
		mAttachedObjectTypeFilter = type;
		refreshAllData();	
	}	
	@Override
	protected void absLoadData(final int offset) {

		// While loading is disabled, every load request just empties the list.
		if(!mEnableLoadData){
			super.clearData();
			return;
		}
		// Turns the item offset into a 1-based page: offset 15 gives 15/15+1 = 2.
		final int page = offset/PAGE_SIZE + 1;

			mNetdisk.fetchPublishedPostList(mUserIdFilter, mAttachedObjectTypeFilter, searchKey, mCategoryId, page, PAGE_SIZE, new NetDiskController.OnFetchPostListListener() {
				@Override
				public void onFetchPostList(int code, List<Post> publicfileList, int totalCount) {
					// Reports the page's first offset, (2-1)*15 = 15 for page 2, so results line
					// up with page boundaries.
					onFetchData(code, publicfileList, (page-1)*PAGE_SIZE, totalCount, null);
					
					if (isClickToLoadMore && pb_loading!=null) {
						pb_loading.setVisibility(  View.GONE );
					}
					
				}
				
			});
		
		
	}
	

	
}
