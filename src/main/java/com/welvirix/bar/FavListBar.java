/*
 * Loads one page of posts for one of three feeds chosen at construction: the user's favourites,
 * trends, or friends' posts. absLoadData turns the list offset into a 1-based page of 15. Each
 * answer, error codes included, goes to onFetchData at that page's start.
 */
package com.welvirix.bar;

import android.content.Context;

import com.welvirix.app.WelvirixApp;
import com.welvirix.util.LocalFavList;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.Post;

import java.util.List;
import java.util.Locale;

public class FavListBar extends PostBaseListBar {

    public static final int TYPE_MY_FAV = 0; // my fav
    public static final int TYPE_TRENDS = 1;
    public static final int TYPE_FRIEND_POSTS = 2;

    private int mFavType = TYPE_MY_FAV;
	NetDiskController mNetdisk;

	private static final int PAGE_SIZE = 15;

	public FavListBar(Context ct, int type) {
		super(ct);
		mFavType = type;
		mNetdisk = WelvirixApp.getInstance().getNetdiskController();
	}

	@Override
	protected void absLoadData(int offset) {
		// Offset 30 gives page 3, and its results are placed back at (3 - 1) * 15 = 30.
		final int page = offset / PAGE_SIZE + 1;
		// A type outside the three constants matches no branch: no request is sent and onFetchData
		// is not called.
		if (mFavType == TYPE_MY_FAV) {
			mNetdisk.fetchFavouritePostList(page, PAGE_SIZE, new NetDiskController.OnFetchPostListListener() {

				@Override
				public void onFetchPostList(int errCode, List<Post> postList, int totalRecord) {
					if (errCode == 1) {
						// Favourites fetched successfully are also merged into the local list and
						// saved before they are shown.
						LocalFavList.getInstance().addList(postList);
						LocalFavList.getInstance().saveList();
					}
					onFetchData(errCode, postList, (page - 1) * PAGE_SIZE, totalRecord, null);
				}
			});
		} else if (mFavType == TYPE_TRENDS) {
			// Passes -1 when the device language is Chinese and 1 otherwise.
			mNetdisk.fetchTrendsPostList(page, PAGE_SIZE, Locale.CHINESE.getLanguage().equals(mContext.getResources().getConfiguration().locale.getLanguage()) ? -1 : 1,
					new NetDiskController.OnFetchPostListListener() {

						@Override
						public void onFetchPostList(int errCode, List<Post> postList, int totalRecord) {
							onFetchData(errCode, postList, (page - 1) * PAGE_SIZE, totalRecord, null);
						}
					});
		} else if (mFavType == TYPE_FRIEND_POSTS) {
			mNetdisk.fetchFriendPostList(page, PAGE_SIZE, new NetDiskController.OnFetchPostListListener() {

				@Override
				public void onFetchPostList(int errCode, List<Post> postList, int totalRecord) {
					onFetchData(errCode, postList, (page - 1) * PAGE_SIZE, totalRecord, null);
				}
			});
		}
		
	}

}
