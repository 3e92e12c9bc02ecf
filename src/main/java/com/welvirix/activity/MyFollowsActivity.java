/*
 * Shows the users the current account follows, as the single page of a ViewPager under a title
 * bar. Follow and unfollow taps on a list row first change the Friend item and refresh the list.
 * They then show the title bar spinner and call the netdisk controller. Any result code other than
 * 1 shows a cloud error and restores the previous flag. The back key, position 0 of the title bar
 * and a pull in direction 1 all close the screen with the same slide-out animation.
 */
package com.welvirix.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drift.lib.R;
import com.welvirix.adapter.FriendBaseAdapter;
import com.welvirix.bar.FriendListBar;
import com.welvirix.bar.TitleBar;
import com.welvirix.font.FontManager;
import com.welvirix.util.ActivityUtil;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.view.component.PullToFlyLinearLayout;
import com.welvirix.view.component.PullToFlyListener;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.Friend;

public class MyFollowsActivity extends WelvirixOnlineBaseActivity {
	
	private TitleBar mTitleBar;
	private FriendListBar mFriendListBar;
	private ViewPager vp_settings;
	
	/**
	 * Row callbacks that toggle a friend's special flag between 1 and 0. They do not refresh the
	 * list bar, so the row shows the new value only on its next redraw.
	 */
	FriendBaseAdapter.OnFuncClickListener mOnClickSpecialFriendFunc = new FriendBaseAdapter.OnFuncClickListener() {
		
		@Override
		public void onClickUserInfo(final Friend item) {
			ActivityUtil.startUserPostsActivity(getActivity(), item.getUserName(), item.getId());
		}
		
		@Override
		public void onClickShotImage(Friend item) {
		}
		
		@Override
		public void onClickAdd(View view, final Friend item) {
			// The flag is set before the request, so the item already reads as special while the
			// call runs; a result other than 1 puts it back to 0.
			item.setIsSpecial(1);
			mTitleBar.showProgressBar();
			mNetdisk.modifyFriendIsSpecial(item.getId(), 1, new NetDiskController.OnCommonResListener() {
				@Override
				public void onCommonRes(int code) {
					mTitleBar.hideProgressBar();
					if(code != 1){
						AlertDialogHelper.showCloudError(MyFollowsActivity.this.getActivity(),code);
						item.setIsSpecial(0);
					}
				}
			});
		}
		
		@Override
		public void onClickRemove(View view, final Friend item) {
			// This mirrors onClickAdd, with the values swapped: it sets 0 now and restores 1 if
			// the server does not answer 1.
			item.setIsSpecial(0);
			mTitleBar.showProgressBar();
			mNetdisk.modifyFriendIsSpecial(item.getId(), 0, new NetDiskController.OnCommonResListener() {
				@Override
				public void onCommonRes(int code) {
					mTitleBar.hideProgressBar();
					if(code != 1){
						AlertDialogHelper.showCloudError(MyFollowsActivity.this.getActivity(),code);
						item.setIsSpecial(1);
					}
				}
			});
		}
	};
	
	/**
	 * Callbacks handed to the list bar in onCreate; they follow or unfollow the user shown in a
	 * row.
	 */
	FriendBaseAdapter.OnFuncClickListener mOnClickFriendFunc = new FriendBaseAdapter.OnFuncClickListener() {
		
		@Override
		public void onClickUserInfo(Friend item) {
			ActivityUtil.startUserPostsActivity(getActivity(), item.getUserName(), item.getId());
		}
		
		@Override
		public void onClickShotImage(Friend item) {
		}

		@Override
		public void onClickAdd(View view, final Friend item) {
			// This is an optimistic update, so the row changes at once. If the request fails, the
			// flag goes back to false and the list is refreshed again.
			item.setIsMyFriend(true);
			mFriendListBar.notifyDataSetChanged();
			mTitleBar.showProgressBar();
			mNetdisk.addFriend(item.getId(), new NetDiskController.OnCommonResListener() {
				@Override
				public void onCommonRes(int code) {
					mTitleBar.hideProgressBar();
					if(code != 1){
						AlertDialogHelper.showCloudError(MyFollowsActivity.this.getActivity(),code);
						item.setIsMyFriend(false);
						mFriendListBar.notifyDataSetChanged();
					}
				}
			});
		}
		
		@Override
		public void onClickRemove(View view, final Friend item) {
			// Unfollowing asks for confirmation first. The item, the list and the request all
			// change only inside the dialog's click callback.
			AlertDialogHelper.showConfirmDialog(MyFollowsActivity.this.getActivity(), R.string.title_hint, R.string.sure_to_unfollow, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {	
					// The same optimistic pattern as onClickAdd: mark the user as not followed
					// now, then flip back to true if the result code is not 1.
					item.setIsMyFriend(false);
					mFriendListBar.notifyDataSetChanged();
					mTitleBar.showProgressBar();
					mNetdisk.removeFriend(item.getId(), new NetDiskController.OnCommonResListener() {
						@Override
						public void onCommonRes(int code) {
							mTitleBar.hideProgressBar();
							if(code != 1){
								AlertDialogHelper.showCloudError(MyFollowsActivity.this.getActivity(),code);
								item.setIsMyFriend(true);
								mFriendListBar.notifyDataSetChanged();
							}
						}
					});
				}});
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        PullToFlyLinearLayout contentLayout = (PullToFlyLinearLayout) inflater.inflate(
                R.layout.activity_myfollow, null);
        setContentView(contentLayout);
		ViewGroup title_container = (ViewGroup)contentLayout.findViewById(R.id.rl_title_container);
		initView(contentLayout);
		vp_settings = (ViewPager) contentLayout.findViewById(R.id.vp_settings);
		mTitleBar = new TitleBar(this);
		// The title bar is built into the layout's title container before its icons, runners and
		// title are set.
		mTitleBar.attachTitleBar(title_container);
		mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
		mTitleBar.setRightIconRes(R.color.trans0);
		mTitleBar.setTitleBarRunner(runner);
		mTitleBar.setTitle(R.string.following, false);
		// Tapping a title option moves the pager to the page with the same index.
		mTitleBar.setOptionTitleFunctionRunner(optionRunner);
		
		// The list bar has to exist before setAdapter, because instantiateItem asks it for its
		// content view.
		mFriendListBar = new FriendListBar(getActivity(), FriendListBar.TYPE_MY_FOLLOWS, -1);
		vp_settings.setAdapter(mPagerAdater);
		vp_settings.setOnPageChangeListener(onPageChange);
		
		FontManager.changeFonts(contentLayout);
        mFriendListBar.setPostFuncListner(mOnClickFriendFunc);
        
        // This loads the list for the first time. onPageSelected reloads it whenever page 0 is
        // selected again.
        mFriendListBar.initData();
        contentLayout.setOnPullToFlyListener(new PullToFlyListener(){

			@Override
			public boolean onPullToFlylistener(int direction) {
				// Only direction 1 is handled. It returns true to consume the gesture, and any
				// other direction returns false.
				if(direction == 1){
					finish();
					overridePendingTransition(R.anim.stay, R.anim.trans_out_right);
					return true;
				}

				return false;
			}
        });
        
        disAbleSwipeBack();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The back key is handled on key up: it finishes with the slide-out animation and consumes the
	 * event. Other keys go to the superclass.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.stay, R.anim.trans_out_right);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	} 
	
	private void initView(View contentView){
        
	}
	
	private TitleBar.OptionTitleFunctionRunner optionRunner = new TitleBar.OptionTitleFunctionRunner() {
		
		@Override
		public void clickOption(View target, int position) {
			vp_settings.setCurrentItem(position);
		}
	};
	ViewPager.OnPageChangeListener onPageChange = new ViewPager.OnPageChangeListener(){

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// This keeps the highlighted title option in step with the page that was swiped to.
			mTitleBar.setCurOption(position);
			if(position==0 && mFriendListBar != null){
				mFriendListBar.initData();
			}
		}
	};
	/**
	 * The adapter serves a single page, because getCount returns 1. Position 0 maps to the list
	 * bar's content view.
	 */
	public PagerAdapter mPagerAdater = new PagerAdapter(){

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// The page view is removed here because instantiateItem added it to the container
			// itself.
			container.removeView((View)object);
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			View v = null;
			if(0 == position){
				v = mFriendListBar.getContentView();
			}
			// The page fills the pager's width and wraps its content in height.
			container.addView(v,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			return v;
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The key returned by instantiateItem is the page view itself, so identity comparison
			// matches a page to its view.
			return arg0 == arg1;
		}
	};
	TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {

		@Override
		public void clickFunc(View target, int position) {
			// Only position 0 is handled; it closes the screen with the same exit animation as the
			// back key.
			switch (position) {
			case 0:
				finish();
				overridePendingTransition(R.anim.stay, R.anim.trans_out_right);
				break;

			}
		}
	};
}
