/*
 * Lists the logged-in user's exchange records under a header with that user's portrait, name, rank
 * badge and a point total. The constructor inflates the header and starts three lookups at once:
 * the user's own entry, the point sum and the portrait image. Each lookup fills its own views when
 * it answers, apart from the list. absLoadData requests the exchange records; a successful,
 * non-empty answer replaces the list as one page starting at 0. Lookups treat a code of 1 as
 * success, and any other code leaves the views as they are.
 */
package com.welvirix.bar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.adapter.BaseFunctionAdapter;
import com.welvirix.adapter.MemberExchangeAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.HeadPortraitUtil;
import com.welvirix.util.StringUtil2;
import com.welvirix.util.ViewUtil;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.UserInfo;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.ExchangeInfo;
import com.midenor.netdisk.model.Friend;
import com.midenor.netdisk.model.IntegralRule;
import com.midenor.netdisk.model.NetDiskSpaceInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExchangeRecordsBar extends ListBar<ExchangeInfo> {
	protected MemberExchangeAdapter mAdapter;
	CloudController mCloud;
	Activity mContext;
	/**
	 * Holds the records last shown. Each update replaces it with a new copy instead of appending.
	 */
	private ArrayList<ExchangeInfo> mAllSettings;
	ImageView iv_portrait;
	ImageView iv_rank;
	TextView tv_rank;
	TextView tv_name;
	TextView tv_points;
	IntegralRule mIntegralRule = null;
	OnDataChangeSettingListener mOnDataChangeSettingListener;
	View headView;
	private NetDiskSpaceInfo mDiskInfo;

	/**
	 * Takes the first entry of the answer as the current user; an empty list leaves the name,
	 * label and badge unchanged.
	 */
	NetDiskController.OnFetchFriendListListener mOnFetchFollowerListener = new NetDiskController.OnFetchFriendListListener() {
		@Override
		public void onFetchFriendList(int errCode, List<Friend> friendList, int totalRecord) {  
			if (errCode == 1) {
				if (friendList.size() > 0) {
					tv_name.setText("" + friendList.get(0).getUserName());
					tv_points.setText(mContext.getResources().getString(R.string.membership_points) + ":  ");
					ViewUtil.initUserRank(iv_rank, friendList.get(0).getVip(), friendList.get(0).getKol(), friendList.get(0).getRank());
				}

			}
		}
	}; 
	CloudController.OnFetchExchangeListListener mOnFetchExchangeListListener = new CloudController.OnFetchExchangeListListener(){

		@Override
		public void onFetchPointList(int errCode, ArrayList<ExchangeInfo> exchangeList) {
			// An answer that succeeds but is empty is dropped here, so the list stays as
			// absLoadData last set it.
			if (errCode == 1){
				if(exchangeList.size() > 0){
					initListItemCommon(exchangeList);
				}
			}
		}

	};

	public ExchangeRecordsBar(Activity context) {
		super(context, 0);
		mContext = context;

		mCloud = WelvirixApp.getInstance().getCloudController();

		mAdapter = new MemberExchangeAdapter(mContext);
		setListAdapter(mAdapter);
		mContext = context;

		mAllSettings = new ArrayList<ExchangeInfo>();
        initHeadView();
        // Returns the same header view for every position, so it is built once and the callbacks
        // can update its fields later.
        addHeaderView(new BaseFunctionAdapter.OnGetViewListener() {

            @Override
            public View onGetView(int position, View convertView, ViewGroup parent) {
                return headView;
            }
        });
	}
	
	public void setOnChangeSettingListener(OnDataChangeSettingListener onDataChangeSettingListener) {
		this.mOnDataChangeSettingListener = onDataChangeSettingListener;
	}

	private void initHeadView() {
		ViewGroup headView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.layout_user_info, null);
		tv_rank = (TextView) headView.findViewById(R.id.tv_rank);
		tv_name = (TextView) headView.findViewById(R.id.tv_name);
		tv_points = (TextView) headView.findViewById(R.id.tv_points);
		iv_portrait = (ImageView) headView.findViewById(R.id.iv_portrait);
		iv_rank = (ImageView) headView.findViewById(R.id.iv_rank);
		TextView tv_item_title = (TextView) headView.findViewById(R.id.tv_item_title);
		TextView tv_sub_title = (TextView) headView.findViewById(R.id.tv_sub_title);
		tv_item_title.setText(R.string.exchange_recorders);
		tv_sub_title.setText(R.string.no_comment);
		
		// Requests the logged-in user's entry; mOnFetchFollowerListener fills the name, points
		// label and rank badge from it.
		WelvirixApp.getInstance().getNetdiskController()
		.fetchUserList(WelvirixApp.getInstance().getCloudController().getLoginInfo().getUserId(), 1, 1, mOnFetchFollowerListener); 
		WelvirixApp.getInstance().getNetdiskController()
		.findPointValueSum(new NetDiskController.OnFetchPointTransactionListListener() {

			@Override
			public void onFetchPointList(int errCode, ArrayList<IntegralRule> pointList, int mdfSum) {
				if (errCode == 1){
					// The point sum goes into tv_rank, not tv_points; tv_points gets only the
					// label.
					tv_rank.setText(""+mdfSum);
				}	
			}
		});
		showPortrait(WelvirixApp.getInstance().getCloudController().getLoginInfo(), iv_portrait);
		this.headView = headView;
	}
	private void showPortrait(UserInfo userInfo, ImageView iv_portrait) {
		String bigPath;
		// The URL is built from the user id and avatar hash. The cache id is the id followed by
		// the text "rank", and p_user_default_portrait is the placeholder.
		bigPath = HeadPortraitUtil.getPublicURL("" + userInfo.getUserId(), userInfo.getAvatarPicHash());
		WelvirixApp.getInstance().getImageLoader().bind(null, iv_portrait, bigPath, R.drawable.p_user_default_portrait, -1, -1,
				HeadPortraitUtil.getNewCacheId(userInfo.getUserId() + "rank"), false, true);
	}

	private void initListItemCommon(
			ArrayList<ExchangeInfo> exchangeList) {
		mAllSettings = new ArrayList<ExchangeInfo>();
		mAllSettings.addAll(exchangeList);
		if (mAllSettings == null)
			return;
		// Ignores paging: every record goes in as one page at offset 0, with the list size as the
		// total.
		onFetchData(1, mAllSettings, 0, mAllSettings.size(), null);
	}

	@Override
	protected void absLoadData(final int offset) {
		// While no rule is set, the list is reset to empty before the request, so an empty answer
		// leaves it empty.
		if (mIntegralRule == null) {
			initListItemCommon(new ArrayList<ExchangeInfo>());
		}
		mCloud.fetchExchangeList(mOnFetchExchangeListListener);
	}
	
	
	private String getDate(long sDate) {
		try {
			Date tDate = new Date(sDate);
			return StringUtil2.getDateStr(mContext, tDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public interface OnDataChangeSettingListener {
		public void onDataChange(Friend friend);
	}

}
