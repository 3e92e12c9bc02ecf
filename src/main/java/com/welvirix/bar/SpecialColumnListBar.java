/*
 * Lists the posts of a special column through the net disk controller. Each fetch with code 1 is
 * also added to LocalFavList and saved.
 */
package com.welvirix.bar;

import android.content.Context;

import com.welvirix.app.WelvirixApp;
import com.welvirix.util.LocalFavList;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.Post;

import java.util.List;

public class SpecialColumnListBar extends PostBaseListBar {
	private static final int PAGE_SIZE = 15;
	NetDiskController mNetdisk ;
	Context ct;
	/**
	 * objectId selects the column, so set it through the second constructor or setOID before
	 * loading.
	 */
	int objectId;
	
	public SpecialColumnListBar(Context context) {
		super(context);
		this.ct = context;
		mNetdisk = WelvirixApp.getInstance().getNetdiskController();
	}
	
	public SpecialColumnListBar(Context context,int oi) {
		super(context);
		objectId = oi;
		mNetdisk = WelvirixApp.getInstance().getNetdiskController();
	}
	
	public void setOID(int oi){
		this.objectId =oi;
	}

	@Override
	protected void absLoadData(final int offset) {
		
		// Pages are 1-based: offset 30 gives page 3, and the reply is placed at offset (3 - 1) *
		// 15 = 30.
		final int page = offset / PAGE_SIZE + 1;
		mNetdisk.fetchSpecialColumnPost(objectId, -1,new NetDiskController.OnFetchPostListListener() {
			
			@Override
			public void onFetchPostList(int code, List<Post> listPostView, int totalRecords) {
				
				
				// The list is cached only when code is 1; any other code is still passed to
				// onFetchData.
				if(code==1){
					LocalFavList.getInstance().addList(listPostView);
					LocalFavList.getInstance().saveList();
				}
			
				
				onFetchData(code, listPostView, (page - 1) * PAGE_SIZE, totalRecords, null);
			}
		});

	}

	
}
