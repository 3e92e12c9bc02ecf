/*
 * Inflates the membership layout, attaches a TitleBar to its title container and puts a
 * RankListBar into ll_mainsub, whose initData loads the list. Follow and unfollow are optimistic:
 * the row's friend flag flips and the list redraws at once, and the title bar shows progress.
 * putBackOnFailure then restores the previous flag when the cloud's result is not 1. Tapping a
 * row's shot image opens that user's posts; tapping the row itself does nothing.
 */
package com.welvirix.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drift.lib.R;
import com.welvirix.adapter.RankListAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.RankListBar;
import com.welvirix.bar.TitleBar;
import com.welvirix.util.ActivityUtil;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.view.component.PullToFlyLinearLayout;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.Friend;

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
		mRankListBar.setPostFuncListner(mOnClickFriendFunc);
		mRankListBar.initData();
	}

	private RankListAdapter.OnFuncClickListener mOnClickFriendFunc = new RankListAdapter.OnFuncClickListener() {

		@Override
		public void onClickIitem(Friend friend) {
		}

		@Override
		public void onClickShotImage(Friend friend) {
			ActivityUtil.startUserPostsActivity(getActivity(), friend.getUserName(), friend.getId());
		}

		@Override
		public void onClickAdd(View v, final Friend friend) {
			// The flag changes before the request, so the button updates at once; the false passed
			// below is the value restored if adding fails.
			friend.setIsMyFriend(true);
			mRankListBar.notifyDataSetChanged();

			mTitleBar.showProgressBar();
			WelvirixApp.getInstance().getNetdiskController().addFriend(friend.getId(), putBackOnFailure(friend, false));
		}

		@Override
		public void onClickRemove(View v, final Friend friend) {
			// Unlike following, unfollowing asks for confirmation first and changes nothing until
			// the positive button is pressed.
			AlertDialogHelper.showConfirmDialog(getActivity(), R.string.title_hint, R.string.sure_to_unfollow,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							friend.setIsMyFriend(false);
							mRankListBar.notifyDataSetChanged();

							mTitleBar.showProgressBar();
							WelvirixApp.getInstance().getNetdiskController().removeFriend(friend.getId(),
									putBackOnFailure(friend, true));
						}
					});
		}
	};

	/** The cloud's answer to a follow or unfollow: on a failure its error, and the row put back as it was. */
	private NetDiskController.OnCommonResListener putBackOnFailure(final Friend friend, final boolean wasMyFriend) {
		return new NetDiskController.OnCommonResListener() {

			@Override
			public void onCommonRes(int res) {
				// Hidden on every answer, success or not, to match the showProgressBar called
				// before each request.
				mTitleBar.hideProgressBar();
				// Only 1 counts as success. For any other code, for example 0, the error is shown
				// and the flag is set back to wasMyFriend, so a failed unfollow puts true back.
				if (res != 1) {
					AlertDialogHelper.showCloudError(getActivity(), res);
					friend.setIsMyFriend(wasMyFriend);
					mRankListBar.notifyDataSetChanged();
				}
			}
		};
	}

	private TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {

		@Override
		public void clickFunc(View view, int titleOption) {
			// 0 is the left title option
			if (titleOption == 0) {
				// Other title options are ignored; only the left option closes the screen.
				RankActivity.this.finish();
				RankActivity.this.overridePendingTransition(R.anim.stay, R.anim.trans_out_right);
			}
		}
	};
}
