/*
 * Builds the membership screen. A title bar closes the screen with a slide-out animation. A
 * MyMembershipBar's content view fills ll_mainsub. A UserHeadBar filled with the cloud
 * controller's login info is given to the membership bar as its header view. The header's rank tap
 * opens RankActivity, and its level tap shows a help message in a confirm dialog.
 */
package com.welvirix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.adapter.BaseFunctionAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.MyMembershipBar;
import com.welvirix.bar.TitleBar;
import com.welvirix.bar.UserHeadBar;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.view.component.PullToFlyLinearLayout;

public class MembershipActivity extends BaseActivity{
	
	private TitleBar mTitleBar;
	
	TextView tv_points;
	
	ViewGroup title_container;
	ViewGroup main_container;
	ViewGroup mainsub_container;
	ViewGroup head_container;

	private UserHeadBar mUserHeadBar;
	MyMembershipBar mMyMembershipBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		PullToFlyLinearLayout  dragLayout = (PullToFlyLinearLayout) inflater.inflate(R.layout.activity_membership, null);
		setContentView(dragLayout);
		
        title_container=(ViewGroup) dragLayout.findViewById(R.id.ll_title_container);
        main_container=(ViewGroup) dragLayout.findViewById(R.id.rl_main_container);
        mainsub_container=(ViewGroup) dragLayout.findViewById(R.id.ll_mainsub);
        head_container=(ViewGroup) dragLayout.findViewById(R.id.ll_head_bar);
        
        tv_points=(TextView) dragLayout.findViewById(R.id.tv_points);
		
		mTitleBar = new TitleBar(getActivity());
		mTitleBar.attachTitleBar(title_container);
		mTitleBar.setTitle(R.string.membership_membership, false);
		mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
		mTitleBar.setRightIconRes(R.color.trans0);
		mTitleBar.setTitleBarRunner(runner);
        mMyMembershipBar = new MyMembershipBar(getActivity());
        mUserHeadBar = new UserHeadBar(getActivity(), 1);
        // The head bar is filled from the login info held by the cloud controller at creation
        // time; it is not refreshed later in this class.
        mUserHeadBar.setBaseInfo(WelvirixApp.getInstance().getCloudController().getLoginInfo());
        mUserHeadBar.setOnBottomClickFunc(mOnBottomClickFunc);
				// The header callback passes convertView to the head bar's getView, so the single
				// UserHeadBar supplies the header view each time the list asks for it.
				mMyMembershipBar.addHeaderView(new BaseFunctionAdapter.OnGetViewListener() {
					
					@Override
					public View onGetView(int pos, View convertView,
							ViewGroup parent) {
						return mUserHeadBar.getView(convertView);
					}
				});

        // The header is registered before the content view is attached and before initData loads
        // the membership data.
        mainsub_container.addView(mMyMembershipBar.getContentView());
        mMyMembershipBar.initData();
	}
	
	

	TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {

			@Override
			public void clickFunc(View view, int titleOption) {
				// 0 is the left title option
				if(titleOption==0){
					MembershipActivity.this.finish();
					// Called right after finish so this screen slides out to the right while the
					// one beneath stays in place.
					MembershipActivity.this.overridePendingTransition(R.anim.stay, R.anim.trans_out_right);
				} 
			}
		};
	/**
	 * Callbacks for the head bar's bottom row: rank opens the ranking screen, and level shows how
	 * to level up.
	 */
	UserHeadBar.OnBottomClickFunc mOnBottomClickFunc= new UserHeadBar.OnBottomClickFunc() {
		
		@Override
		public void onClickRank(View tv) {
			Intent intent = new Intent();
			intent.setClass(MembershipActivity.this, RankActivity.class);
			startActivity(intent);
		}
		
		@Override
		public void onClickLevel(View tv) {
			alertMessage(R.string.membership_howtolevelup);
		}
	};
	
	/**
	 * Passes the same string as both title and message, with empty button texts and null
	 * listeners.
	 */
	private void alertMessage(int strID) {
		AlertDialogHelper.showConfirmDialog(this,
				getResources().getString(strID), getResources().getString(strID), "", null, "", null,
				1);
	}
}
