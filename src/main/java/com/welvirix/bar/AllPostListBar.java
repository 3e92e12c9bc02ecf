/*
 * Pages published posts from the net-disk controller into a list bar, 15 at a time. The posts are
 * filtered by user, attached-object type, search key and category. The setters change the filters;
 * search, searchID and searchTime also empty the list and reload it. absLoadData turns the base
 * class's item offset into a 1-based page number and picks one of three fetch calls. Each callback
 * passes its results to onFetchData and hides the loading indicators.
 */
package com.welvirix.bar;

import android.content.Context;
import android.view.View;

import com.welvirix.app.WelvirixApp;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.Post;

import java.util.List;

public class AllPostListBar extends PostBaseListBar{
	private static final int PAGE_SIZE = 15;
	private boolean mEnableLoadData= true;
	private int mAttachedObjectTypeFilter = -1;
	private int mUserIdFilter = -1;
	private int mCategoryId = -1;
	private String searchKey=null;
	private int foreignGroudId = 1;
	
	private String createTime = null;
	boolean bt = false;
	/**
	 * Stays -1 until searchTime stores the logged-in user's id. From then on absLoadData fetches
	 * only that user's posts, and nothing here sets it back to -1.
	 */
	int userID = -1;
	
	NetDiskController mNetdisk = WelvirixApp.getInstance().getNetdiskController();
	public AllPostListBar(Context ct ) {
		super(ct);
	}
	public AllPostListBar(Context ct, boolean isClickLoadMore) {
		super(ct, isClickLoadMore);
	}
	
	public void search(String searchStr){
		searchKey = searchStr;
		clearData();
		initData();
	}
	
	public void searchID(int tagID,String title){
		mCategoryId = tagID;
		setTitleNamedata(title);
		clearData();
		refreshAllData();
	}
	public void searchTime() {
		// Sets category 701 together with the current user id, so the next load takes the
		// current-user branch of absLoadData.
		mCategoryId = 701;
		userID = WelvirixApp.getInstance().getCloudController().getLoginInfo().getUserId();
		clearData();
		refreshAllData();
	}
	
	/**
	 * Turning loading off also empties the list at once; absLoadData then keeps clearing the list
	 * instead of fetching while this flag is false.
	 */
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

		if(!mEnableLoadData){
			super.clearData();
			return;
		}
		// Integer division maps an offset to its page: offset 0 gives page 1, offset 29 gives page
		// 2, offset 30 gives page 3.
		final int page = offset/PAGE_SIZE + 1;

		
		// 当前用户的post
		if (userID != -1) {
			mNetdisk.fetchPublishedPostList(userID, mAttachedObjectTypeFilter, searchKey, mCategoryId, page, PAGE_SIZE, new NetDiskController.OnFetchPostListListener() {
				@Override
				public void onFetchPostList(int code, List<Post> publicfileList, int totalCount) {
					// Reports the start offset of the page, not the requested offset: for offset
					// 29 the page is 2, so the offset reported is 15.
					onFetchData(code, publicfileList, (page - 1) * PAGE_SIZE, totalCount, null);

					// This branch hides the spinner and the load-more text every time; the other
					// two branches hide only the spinner, and only in click-to-load-more mode.
					if (pb_loading != null) {
						pb_loading.setVisibility(  View.GONE );
					}
					
					if (tv_loading_more != null) {
						tv_loading_more.setVisibility(  View.GONE );
					}
					
				}

			});
		}
		
		else {
			
			// Outside the Chinese environment, the overload that also passes foreignGroudId (fixed
			// at 1) is used instead.
			if (WelvirixApp.isInChinesEnvir()) {
				mNetdisk.fetchPublishedPostList(mUserIdFilter, mAttachedObjectTypeFilter, searchKey, mCategoryId, page, PAGE_SIZE, new NetDiskController.OnFetchPostListListener() {
					@Override
					public void onFetchPostList(int code, List<Post> publicfileList, int totalCount) {
						onFetchData(code, publicfileList, (page - 1) * PAGE_SIZE, totalCount, null);

						if (isClickToLoadMore && pb_loading != null) {
							pb_loading.setVisibility(  View.GONE );
						}

					}

				});
			}
			
			else {
				// 国外地区
				mNetdisk.fetchPublishedPostList(foreignGroudId, mUserIdFilter, mAttachedObjectTypeFilter, searchKey, mCategoryId, page, PAGE_SIZE, new NetDiskController.OnFetchPostListListener() {
					@Override
					public void onFetchPostList(int code, List<Post> publicfileList, int totalCount) {
						onFetchData(code, publicfileList, (page - 1) * PAGE_SIZE, totalCount, null);

						if (isClickToLoadMore && pb_loading != null) {
							pb_loading.setVisibility(  View.GONE );
						}

					}

				});
			}
			
		}
		
		
	}
	

	
}
