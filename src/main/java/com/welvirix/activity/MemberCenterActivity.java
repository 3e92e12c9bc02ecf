/*
 * Shows the member centre. It inflates a pull layout and attaches a title bar to its title
 * container. It then loads an ExchangeRecordsBar with initData and adds that bar's content view to
 * the ll_mainsub container. The only title action handled is the left one, which closes the
 * screen.
 */
package com.welvirix.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drift.lib.R;
import com.welvirix.bar.ExchangeRecordsBar;
import com.welvirix.bar.TitleBar;
import com.welvirix.view.component.PullToFlyLinearLayout;

public class MemberCenterActivity extends BaseActivity{
	
	private TitleBar mTitleBar;
	ViewGroup title_container;
	ViewGroup ll_mainsub;
	ExchangeRecordsBar mExchangeRecorderBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with a null parent and then set as the whole content view, so its child
		// containers are found through this root.
		PullToFlyLinearLayout  dragLayout = (PullToFlyLinearLayout) inflater.inflate(R.layout.activity_member_center, null);
		setContentView(dragLayout);
		
		title_container=(ViewGroup) dragLayout.findViewById(R.id.ll_title_container);
        
		mTitleBar = new TitleBar(getActivity());
		mTitleBar.setRightText(R.string.no_comment);
        mExchangeRecorderBar = new ExchangeRecordsBar(this);
        mExchangeRecorderBar.initData();
		mTitleBar.setTitle(R.string.member_centre, false);
		mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
		mTitleBar.setTitleBarRunner(runner);
		mTitleBar.attachTitleBar(title_container);
		ll_mainsub=(ViewGroup) dragLayout.findViewById(R.id.ll_mainsub);
		ll_mainsub.addView(mExchangeRecorderBar.getContentView());
	}
	
	/**
	 * onResume and onPause only call through to the base class.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	 /**
	  * Any option other than the left one, such as the right text, is ignored.
	  */
	 private TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {

			@Override
			public void clickFunc(View view, int titleOption) {
				// 0 is the left title option
				if(titleOption==0){
			MemberCenterActivity.this.finish();
				}
			}
		};
}
