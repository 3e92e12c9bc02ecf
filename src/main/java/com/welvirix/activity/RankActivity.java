package com.welvirix.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drift.lib.R;
import com.welvirix.bar.RankListBar;
import com.welvirix.bar.TitleBar;
import com.welvirix.view.component.PullToFlyLinearLayout;

/**
 * The users ranked by their points (the netdisk's top user list), opened by the rank button of the
 * membership screen's head bar. A title bar closes the screen.
 */
public class RankActivity extends BaseActivity {

	private TitleBar mTitleBar;
	private RankListBar mRankListBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PullToFlyLinearLayout dragLayout = (PullToFlyLinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.activity_member_center, null);
		setContentView(dragLayout);

		mTitleBar = new TitleBar(getActivity());
		mTitleBar.setTitle(R.string.membership_rank, false);
		mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
		mTitleBar.setTitleBarRunner(runner);
		mTitleBar.attachTitleBar((ViewGroup) dragLayout.findViewById(R.id.ll_title_container));

		mRankListBar = new RankListBar(this);
		((ViewGroup) dragLayout.findViewById(R.id.ll_mainsub)).addView(mRankListBar.getContentView());
		mRankListBar.initData();
	}

	private TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {

		@Override
		public void clickFunc(View view, int titleOption) {
			// 0 is the left title option
			if (titleOption == 0) {
				RankActivity.this.finish();
				RankActivity.this.overridePendingTransition(R.anim.stay, R.anim.trans_out_right);
			}
		}
	};
}
