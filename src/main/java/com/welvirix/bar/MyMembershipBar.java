/*
 * Shows the logged-in user's monthly membership statistics as a fixed list of rows. absLoadData
 * first shows a placeholder built from an empty Friend while no record has arrived. It then
 * requests the user's own record. When that succeeds, the record is kept in mUserInfo and the rows
 * are rebuilt from its counts. Each rebuild first hands the Friend to the change listener and then
 * publishes the full list.
 */
package com.welvirix.bar;

import android.app.Activity;

import com.drift.lib.R;
import com.welvirix.adapter.MembershipItemAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.model.UserSettingItem;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.Friend;
import com.midenor.netdisk.model.NetDiskSpaceInfo;

import java.util.ArrayList;
import java.util.List;

public class MyMembershipBar extends ListBar<UserSettingItem>{

	protected MembershipItemAdapter mAdapter ;
	Activity mContext;
	private NetDiskSpaceInfo mDiskInfo;
	Friend mUserInfo = null;
	/**
	 * Resolved once at construction and used for the user fetch.
	 */
	NetDiskController mNetdisk = WelvirixApp.getInstance().getNetdiskController();
	OnDataChangeSettingListener mOnDataChangeSettingListener;
	private ArrayList<UserSettingItem> mAllSettings;

	public static interface OnDataChangeSettingListener{
		void onDataChange(Friend mUserInfo);
	}

	public MyMembershipBar(Activity context) {
		super(context, 0);
		setListAdapter(mAdapter = new MembershipItemAdapter(context));
		mContext = context;
		mAllSettings = new ArrayList<UserSettingItem>();
	}

	public void setOnChangeSettingListener(OnDataChangeSettingListener ls){
		mOnDataChangeSettingListener = ls;
	}

	/**
	 * The parameter shadows the field, so the rows always come from the Friend passed in, which
	 * may be the empty placeholder.
	 */
	private void initListItemCommon(Friend mUserInfo){

		// A new list is built on every call, so earlier rows are never mixed with new ones.
		mAllSettings = new ArrayList<UserSettingItem>();

		// The empty placeholder Friend also reaches the listener, so it can receive a record with
		// no fetched values.
		if (mOnDataChangeSettingListener != null && mUserInfo != null){
			mOnDataChangeSettingListener.onDataChange(mUserInfo);
		}


		// The first row is the active-degree header, whose text ends with the month's points after
		// two spaces.
		mAllSettings.add(new UserSettingItem("", 0,
				R.string.membership_active_degree, 0,mContext.getResources().getString(R.string.membership_current_month_points)+"  "+mUserInfo.getMonthlyRating() , new int[][] { null }, 0, 0, 0, null));

		// The short-constructor items with no_comment sit between the stat rows; their
		// second-to-last argument is 6 around the block and 5 between rows.
		mAllSettings.add(new UserSettingItem("", 0, R.string.no_comment,
				new int[][] { null }, 0, 6, null));
		// Each stat row uses the flag drawable, a label, the monthly count turned into a string
		// and a gray text color.
		mAllSettings.add(new UserSettingItem("",
				R.drawable.p_membership_myinfo_flag,R.string.membership_totalPostGotViewedCount, ""
						+ mUserInfo.getMonthlyPostGotViewedCount(), 2, 0, R.color.txt_gray_2, null));

		mAllSettings.add(new UserSettingItem("", 0, R.string.no_comment,
				new int[][] { null }, 0, 5, null));
		mAllSettings.add(new UserSettingItem("",
				R.drawable.p_membership_myinfo_flag,
				R.string.membership_totalPostCount,
				""+mUserInfo.getMonthlyPostCount(), 2, 0, R.color.txt_gray_2, null));

		mAllSettings.add(new UserSettingItem("", 0, R.string.no_comment,
				new int[][] { null }, 0, 5, null));
		mAllSettings.add(new UserSettingItem("",
				R.drawable.p_membership_myinfo_flag,
				R.string.membership_totalPostGotCommentedCount, ""
						+ mUserInfo.getMonthlyPostGotCommentedCount(), 2, 0, R.color.txt_gray_2, null));

		mAllSettings.add(new UserSettingItem("", 0, R.string.no_comment,
				new int[][] { null }, 0, 5, null));
		mAllSettings.add(new UserSettingItem("",
				R.drawable.p_membership_myinfo_flag,
				R.string.membership_followersCount, ""
						+ mUserInfo.getMonthlyGotFollowedCount(), 2, 0, R.color.txt_gray_2, null));

		mAllSettings.add(new UserSettingItem("", 0, R.string.no_comment,
				new int[][] { null }, 0, 5, null));
		mAllSettings.add(new UserSettingItem("",
				R.drawable.p_membership_myinfo_flag,
				R.string.membership_totalPostGotFavouredCount, ""
						+ mUserInfo.getMonthlyPostGotFavouredCount(), 2, 0, R.color.txt_gray_2, null));

		mAllSettings.add(new UserSettingItem("", 0, R.string.no_comment,
				new int[][] { null }, 0, 5, null));
		mAllSettings.add(new UserSettingItem("",
				R.drawable.p_membership_myinfo_flag,
				R.string.membership_post_got_postive_vote, ""
						+ mUserInfo.getMonthlyPostGotPositiveVotedCount(), 2, 0, R.color.txt_gray_2, null));

		mAllSettings.add(new UserSettingItem("", 0, R.string.no_comment,
				new int[][] { null }, 0, 6, null));

		// A last item with 0 in that position closes the list.
		mAllSettings.add(new UserSettingItem("",0,R.string.no_comment,new int[][] { null },0,0,null));

		// The whole list is published at offset 0 every time, replacing the previous rows.
		onFetchData(1, mAllSettings, 0, mAllSettings.size(), null);
	}

	@Override
	protected void absLoadData(int action) {
		// The placeholder is shown only before the first successful fetch; after that, a reload
		// keeps the last real rows until the callback replaces them.
		if (mUserInfo == null){
			initListItemCommon(new Friend());
		}
		mNetdisk.fetchUserList(WelvirixApp.getInstance().getCloudController()
				.getLoginInfo().getUserId(), 1, 1, mOnFetchFollowerListener);

	}

	
	NetDiskController.OnFetchFriendListListener mOnFetchFollowerListener = new NetDiskController.OnFetchFriendListListener() {

		@Override
		public void onFetchFriendList(int errCode,
									  List<Friend> listResult, int counts) {

			// Only a success code of 1 with at least one entry updates the bar; the first entry is
			// taken as the user's record.
			if (errCode == 1 && listResult.size() > 0){
				mUserInfo = listResult.get(0);
				initListItemCommon(mUserInfo);
			}
		}
	};


}
