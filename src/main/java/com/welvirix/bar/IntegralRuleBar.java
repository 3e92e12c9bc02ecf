/*
 * Builds a points summary from the user's point transactions and shows it through the ListBar
 * paging code. absLoadData first fills the list from an empty result, so a header, an others row
 * of +0 and the trailing items show at once. It then asks the netdisk controller for the
 * transaction list. A successful, non-empty reply rebuilds the whole list: each known type among
 * the first seven transactions becomes a row with its date and points, and other types are summed
 * into the others row. The result is handed to onFetchData at offset 0, with the item count as the
 * total.
 */
package com.welvirix.bar;

import android.app.Activity;

import com.drift.lib.R;
import com.welvirix.adapter.IntegralRuleAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.model.UserSettingItem;
import com.welvirix.util.StringUtil2;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.Friend;
import com.midenor.netdisk.model.IntegralRule;
import com.midenor.netdisk.model.NetDiskSpaceInfo;

import java.util.ArrayList;

public class IntegralRuleBar extends ListBar<UserSettingItem>{

	IntegralRule mIntegralRule = null;
	
	/**
	 * Passes 0 as the style flag to the base bar and installs an IntegralRuleAdapter with gray and
	 * green text colors.
	 */
	public IntegralRuleBar(Activity context) {
		super(context, 0);
		mAdapter = new IntegralRuleAdapter(context);
		mAdapter.setTextColor(R.color.gray_96, R.color.green_28dc89);
		setListAdapter(mAdapter);
		mContext = context;
		mAllSettings = new ArrayList<UserSettingItem>();
		
	}

	private NetDiskSpaceInfo mDiskInfo;
	NetDiskController mNetdisk = WelvirixApp.getInstance().getNetdiskController();

	// 更改数据监听
	OnDataChangeSettingListener mOnDataChangeSettingListener;
	public void setOnChangeSettingListener(
			OnDataChangeSettingListener ls) {
		this.mOnDataChangeSettingListener = ls;
	}
	
	
	public interface OnDataChangeSettingListener {
		void onDataChange(Friend item);
	}


	protected IntegralRuleAdapter mAdapter;

	Activity mContext;
	
	private ArrayList<UserSettingItem> mAllSettings;

	/**
	 * Failures and empty replies are ignored, so the placeholder list built in absLoadData stays
	 * on screen.
	 */
	NetDiskController.OnFetchPointTransactionListListener mOnFetchFollowerListener = new NetDiskController.OnFetchPointTransactionListListener() {

		@Override
		public void onFetchPointList(int error, ArrayList<IntegralRule> result,
				int cnt) {
			if (error == 1 && result.size() > 0) {
				initListItemCommon(result);
			}
		}
	};

	/**
	 * Rebuilds mAllSettings from scratch on each call. The list always starts with the active
	 * header and ends with the others row and three more items. Each known transaction type adds a
	 * row with its label, date and point value prefixed with +, followed by a no_comment item.
	 */
	private void initListItemCommon(ArrayList<IntegralRule> result) {
		long date = 0;
		int other = 0;
		mAllSettings = new ArrayList<UserSettingItem>();
		int resId = R.string.integral_rule_active;
		mAllSettings.add(new UserSettingItem("", 0, resId, 0, "",
				new int[][] { null }, 0, 0, 0, null));
		
		for (int i = 0; i < result.size(); i++) {
			// Only the first seven transactions are read; any later ones are neither shown nor
			// added into the others total.
			if(i == 7){
				break;
			}
			IntegralRule item = result.get(i);
			switch (item.getType()) {
			case 1:
				mAllSettings.add(new UserSettingItem("", 0, R.string.integral_rule_create_video_post, getDate(item.getCreateTimeInTimeStamp()), "+" + item.getPointValue(), 2, 0, R.color.green_28dc89, null));
				mAllSettings.add(new UserSettingItem("", 0, R.string.no_comment, new int[][] { null }, 0, 5, null));
				break;
			case 2:
				mAllSettings.add(new UserSettingItem("", 0, R.string.integral_rule_create_channel_post, getDate(item.getCreateTimeInTimeStamp()), "+" + item.getPointValue(), 2, 0, R.color.green_28dc89, null));
				mAllSettings.add(new UserSettingItem("", 0, R.string.no_comment, new int[][] { null }, 0, 5, null));
				break;
			case 3:
				mAllSettings.add(new UserSettingItem("", 0, R.string.integral_rule_create_photo_post, getDate(item.getCreateTimeInTimeStamp()), "+" + item.getPointValue(), 2, 0, R.color.green_28dc89, null));
				mAllSettings.add(new UserSettingItem("", 0, R.string.no_comment, new int[][] { null }, 0, 5, null));
				break;
			case 4:
				mAllSettings.add(new UserSettingItem("", 0, R.string.integral_rule_create_post_comment, getDate(item.getCreateTimeInTimeStamp()), "+" + item.getPointValue(), 2, 0, R.color.green_28dc89, null));
				mAllSettings.add(new UserSettingItem("", 0, R.string.no_comment, new int[][] { null }, 0, 5, null));
				break;
			case 5:
				mAllSettings.add(new UserSettingItem("", 0, R.string.integral_rule_get_post_comment, getDate(item.getCreateTimeInTimeStamp()), "+" + item.getPointValue(), 2, 0, R.color.green_28dc89, null));
				mAllSettings.add(new UserSettingItem("", 0, R.string.no_comment, new int[][] { null }, 0, 5, null));
				break;
			case 9:
				mAllSettings.add(new UserSettingItem("", 0, R.string.integral_rule_invite_friend_to_regist, getDate(item.getCreateTimeInTimeStamp()), "+" + item.getPointValue(), 2, 0, R.color.green_28dc89, null));
				mAllSettings.add(new UserSettingItem("", 0, R.string.no_comment, new int[][] { null }, 0, 5, null));
				break;
			case 10:
				mAllSettings.add(new UserSettingItem("", 0, R.string.integral_rule_share_to_third_party, getDate(item.getCreateTimeInTimeStamp()), "+" + item.getPointValue(), 2, 0, R.color.green_28dc89, null));
				mAllSettings.add(new UserSettingItem("", 0, R.string.no_comment, new int[][] { null }, 0, 5, null));
				break;
			case 203:
				mAllSettings.add(new UserSettingItem("", 0, R.string.integral_rule_login_first_time, getDate(item.getCreateTimeInTimeStamp()), "+" + item.getPointValue(), 2, 0, R.color.green_28dc89, null));
				mAllSettings.add(new UserSettingItem("", 0, R.string.no_comment, new int[][] { null }, 0, 5, null));
				break;
			case 204:
				mAllSettings.add(new UserSettingItem("", 0, R.string.integral_rule_post_first_time, getDate(item.getCreateTimeInTimeStamp()), "+" + item.getPointValue(), 2, 0, R.color.green_28dc89, null));
				mAllSettings.add(new UserSettingItem("", 0, R.string.no_comment, new int[][] { null }, 0, 5, null));
				break;
			case 205:
				mAllSettings.add(new UserSettingItem("", 0, R.string.integral_rule_live_first_time, getDate(item.getCreateTimeInTimeStamp()), "+" + item.getPointValue(), 2, 0, R.color.green_28dc89, null));
				mAllSettings.add(new UserSettingItem("", 0, R.string.no_comment, new int[][] { null }, 0, 5, null));
				break;
			default:
				// Unknown types are added into the others row only when their point value parses
				// to zero or more. For example, unknown entries of 5, -2 and 3 give +8. A point
				// value that is not an integer throws NumberFormatException. date is reset to 0
				// before the comparison, so it ends as the timestamp of the last counted entry, or
				// 0 if none is counted.
				if(Integer.parseInt(item.getPointValue())>=0){
					date = 0L;
					date = date > item.getCreateTimeInTimeStamp() ? date : item.getCreateTimeInTimeStamp();
					other += Integer.parseInt(item.getPointValue());
				}
				break;
			}
		}
		mAllSettings.add(new UserSettingItem("", 0, R.string.integral_rule_others, getDate(date), "+" + other, 2, 0, R.color.green_28dc89, null));
		mAllSettings.add(new UserSettingItem("", 0, R.string.no_comment, new int[][] { null }, 0, 5, null));
		
		mAllSettings.add(new UserSettingItem("", 0, R.string.no_comment, new int[][] { null }, 0, 6, null));

		mAllSettings.add(new UserSettingItem("", 0, R.string.no_comment, new int[][] { null }, 0, 0, null));
		// Offset 0 and a total equal to the list size, so ListBar writes these rows over positions
		// from 0, and requestMoreData shows the end hint once the list holds that many items.
		onFetchData(1, mAllSettings, 0, mAllSettings.size(), null);
	}

	@Override
	protected void absLoadData(final int offset) {
		if(mIntegralRule == null){
			ArrayList<IntegralRule> result = new ArrayList<IntegralRule>();
			initListItemCommon(result);
		}
		mNetdisk.fetchPointTransactionList(mOnFetchFollowerListener);
	}
	
	/**
	 * Treats the value as milliseconds since the epoch, as java.util.Date does, and formats it
	 * with StringUtil2; any exception gives an empty string.
	 */
	private String getDate(long sDate){
		try {
			java.util.Date date = new java.util.Date(sDate);
			return StringUtil2.getDateStr(mContext, date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
