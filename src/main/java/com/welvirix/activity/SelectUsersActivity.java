/*
 * Lets the user pick friends: a friend list fills the lower container and a horizontal strip shows
 * who is currently chosen. Both read the static selection list
 * SelectFriendBaseAdapter.mSelectFriend; checking a friend triggers mOnClickFriendFunc to reload
 * the strip, and tapping someone in the strip removes them from the selection and reloads it.
 * onCreate must call initView first, because initTitleBar and initFriendListBar attach their bars
 * to the containers it looks up.
 */
package com.welvirix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.drift.lib.R;
import com.welvirix.adapter.CheckedSelectUserAdapter;
import com.welvirix.adapter.SelectFriendBaseAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.FriendListBar;
import com.welvirix.bar.TitleBar;
import com.midenor.cloud.ctrl.CloudController;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meetme.android.horizontallistview.HorizontalListView;

/**
 * 
 *
 * 文件名称：SelectUsersActivity.java
 * 摘            要：用户挑选页面
 */
public class SelectUsersActivity extends BaseActivity {

	public static String TAG = "SelectUsersActivity";
	private ViewGroup rl_title_container, rl_list_container;
	private PullToRefreshListView mPullToRefreshListView;
	private HorizontalListView mHorizonListView;
	private CheckedSelectUserAdapter mCheckedAdapter;
	private FriendListBar mFriendListBar;
	protected CloudController mCloud = null;
	private TitleBar mTitleBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_users);
		initView();
		initTitleBar();
		initFriendListBar();

		disAbleSwipeBack();
	}

	/**
	 * 函数名称：initView
	 * 功能描述：组件声明
	 */
	private void initView() {
		rl_title_container = (ViewGroup) findViewById(R.id.rl_title_container);
		rl_list_container = (ViewGroup) findViewById(R.id.rl_list_container);
		mHorizonListView = (HorizontalListView) findViewById(R.id.hlv_user_headview_list);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_user_list);
		mCheckedAdapter = new CheckedSelectUserAdapter(this);
		// The strip is seeded from the shared selection when one already exists, so earlier picks
		// appear as soon as the screen opens.
		if (SelectFriendBaseAdapter.mSelectFriend != null) {
			mCheckedAdapter.setData(SelectFriendBaseAdapter.mSelectFriend);
		}
		mHorizonListView.setAdapter(mCheckedAdapter);
		mHorizonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The strip position is used directly as the index into the selection, and the
				// strip is then rebuilt from the updated list.
				mFriendListBar.getSelectAdapter().removeSelectData(position);
				mCheckedAdapter.setData(SelectFriendBaseAdapter.mSelectFriend);
			}

		});
	}

	/**
	 * 函数名称：initTitleBar
	 * 功能描述：初始化顶部条
	 */
	public void initTitleBar() {
		mTitleBar = new TitleBar(getActivity());
		mTitleBar.setTitle(R.string.select_users, false);
		mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
		mTitleBar.setRightText(R.string.done);
		mTitleBar.attachTitleBar(rl_title_container);
		mTitleBar.setTitleBarRunner(runner);

	}

	/**
	 * 函数名称：initFriendListBar
	 * 功能描述：初始化好友列表
	 */
	public void initFriendListBar() {
		// The logged-in user's id goes to the list bar together with the select-users type.
		int uid = WelvirixApp.getInstance().getCloudController().getLoginInfo().getUserId();
		mFriendListBar = new FriendListBar(getActivity(), FriendListBar.TYPE_SELECT_USERS, uid);
		rl_list_container.addView(mFriendListBar.getContentView());
		mFriendListBar.setSelectUserFuncListner(mOnClickFriendFunc);
		mFriendListBar.initData();
	}

	TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {

		@Override
		public void clickFunc(View v, int titleOption) {

			// Options 0 and 2 are handled the same way, both ending with the slide-out-right
			// animation; any other option is ignored.
			switch (titleOption) {
			case 0:
				// 执行返回文件管理页面函数
				_finish();
				overridePendingTransition(R.anim.stay, R.anim.trans_out_right);
				break;
			case 2:
				_finish();
				overridePendingTransition(R.anim.stay, R.anim.trans_out_right);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 
	 * 摘            要：房间中选择用户监听函数
	 */
	SelectFriendBaseAdapter.OnBaseFuncClickListener mOnClickFriendFunc = new SelectFriendBaseAdapter.OnBaseFuncClickListener() {

		// Rebuilds the strip from the shared selection each time the friend list reports a check
		// click, so the strip always mirrors mSelectFriend.
		@Override
		public void onClickCheck() {
			mCheckedAdapter.setData(SelectFriendBaseAdapter.mSelectFriend);
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		_finish();
	}

	public void _finish() {

	}
}
