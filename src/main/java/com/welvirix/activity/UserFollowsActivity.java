/*
 * Shows one user's following list, followers list or a user search result in a FriendListBar under
 * a TitleBar, taking the list type, user id and search key from the launching intent's extras.
 * Follow and unfollow taps flip the friend's flag and refresh the list at once, then call mNetdisk
 * and flip the flag back when the result code is not 1. The back key, title option 0 and a pull in
 * direction 1 each finish the activity with the same stay / slide-out-right animation pair.
 */
package com.welvirix.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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

import java.util.Locale;

public class UserFollowsActivity extends WelvirixOnlineBaseActivity {

    private FriendListBar mFriendListBar;
    private TitleBar mTitleBar;
    private int mFriendType;
    private int mUserId;
    private String mSearchKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PullToFlyLinearLayout layout = (PullToFlyLinearLayout) LayoutInflater
                .from(this).inflate(R.layout.activity_user_follow, null);
        setContentView(layout);
        // Looked up through the activity, so it only works after setContentView; the list
        // container below is looked up on the inflated layout itself.
        ViewGroup topContainer = (ViewGroup) findViewById(R.id.rl_title_container);

        initView(layout);

        ViewGroup botContainer = (ViewGroup) layout
                .findViewById(R.id.rl_list_container);

        // getExtras() must not be null here. Bundle.getInt returns 0 for a missing key, so an
        // intent without EXTRA_FOLLOW_TYPE opens the following list, and one without userId passes
        // user id 0.
        mFriendType = getIntent().getExtras().getInt(
                "EXTRA_FOLLOW_TYPE");
        mUserId = getIntent().getExtras().getInt("userId");
        mSearchKey = getIntent().getExtras().getString("searchkey");

        mTitleBar = new TitleBar(this);
        mTitleBar.attachTitleBar(topContainer);
        mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
        // A transparent color as the right icon leaves that slot visually empty.
        mTitleBar.setRightIconRes(R.color.trans0);
        // runner is an instance field set up at construction, so it is already non-null when
        // onCreate runs.
        mTitleBar.setTitleBarRunner(runner);

        // the list bar uses its own type codes, which differ from the follow type
        switch (mFriendType) {
            case 0:
                mTitleBar.setTitle(R.string.following, false);
                mFriendListBar = new FriendListBar(getActivity(),
                        FriendListBar.TYPE_FOLLOWS, mUserId);
                break;
            case 1:
                mTitleBar.setTitle(R.string.followers, false);
                mFriendListBar = new FriendListBar(getActivity(),
                        FriendListBar.TYPE_FOLLOWERS, mUserId);
                break;
            case 2:
                String str = getString(R.string.search_result);
                // The search_result string is used as a format pattern with the search key as its
                // only argument, formatted in the device's default locale.
                mTitleBar.setTitle(String.format(Locale.getDefault(), str, mSearchKey), false);
                mFriendListBar = new FriendListBar(getActivity(),
                        FriendListBar.TYPE_SEARCH, mUserId);
                // The key is set on the list bar before initData is called below.
                mFriendListBar.setSearchKey(mSearchKey);
                break;
            default:
                Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();

        }

        // The list's view joins the layout tree before changeFonts runs on the root, so the font
        // change reaches it as well.
        botContainer.addView(mFriendListBar.getContentView());
        FontManager.changeFonts(layout);

        mFriendListBar.setPostFuncListner(mOnClickFriendFunc);
        // initData runs last, after the type, the search key and the click listener have all been
        // set on the list bar.
        mFriendListBar.initData();

        layout.setOnPullToFlyListener(new PullToFlyListener() {

            @Override
            public boolean onPullToFlylistener(int direction) {
                // Only direction 1 closes the screen and returns true to mark the gesture as
                // handled; any other direction returns false.
                if (direction == 1) {
                    UserFollowsActivity.this.finish();
                    overridePendingTransition(R.anim.stay,
                            R.anim.trans_out_right);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void initView(View contentView) {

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
     * Back is handled on key release. Returning true stops the default back handling, so the
     * custom slide-out animation is the one used; other keys go to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                UserFollowsActivity.this.finish();
                overridePendingTransition(R.anim.stay, R.anim.trans_out_right);
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Row callbacks from the list adapter: user info opens that user's posts, shot image does
     * nothing, and add and remove call the server.
     */
    FriendBaseAdapter.OnFuncClickListener mOnClickFriendFunc = new FriendBaseAdapter.OnFuncClickListener() {

        @Override
        public void onClickUserInfo(Friend friend) {
            ActivityUtil.startUserPostsActivity(getActivity(),
                    friend.getUserName(), friend.getId());
        }

        @Override
        public void onClickShotImage(Friend friend) {
        }

        // Optimistic follow: the flag and the list change before the request, and the progress bar
        // stays up until the callback. A result of 1 counts as success; any other code shows a
        // cloud error for that code and sets the flag back to false, so the row returns to its old
        // state.
        @Override
        public void onClickAdd(View v, final Friend friend) {
            friend.setIsMyFriend(true);
            mFriendListBar.notifyDataSetChanged();

            mTitleBar.showProgressBar();
            mNetdisk.addFriend(friend.getId(),
                    new NetDiskController.OnCommonResListener() {

                        @Override
                        public void onCommonRes(int res) {
                            mTitleBar.hideProgressBar();
                            if (res != 1) {
                                AlertDialogHelper.showCloudError(getActivity(),
                                        res);
                                friend.setIsMyFriend(false);
                                mFriendListBar.notifyDataSetChanged();
                            }
                        }
                    });
        }

        // Unfollow asks for confirmation first and changes nothing until the dialog's listener
        // fires. It then mirrors onClickAdd: clear the flag, refresh, call removeFriend, and on
        // any result other than 1 show the error and set the flag back to true.
        @Override
        public void onClickRemove(View v, final Friend friend) {
            AlertDialogHelper.showConfirmDialog(getActivity(),
                    R.string.title_hint, R.string.sure_to_unfollow,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            friend.setIsMyFriend(false);
                            mFriendListBar.notifyDataSetChanged();

                            mTitleBar.showProgressBar();
                            mNetdisk.removeFriend(friend.getId(),
                                    new NetDiskController.OnCommonResListener() {

                                        @Override
                                        public void onCommonRes(int res) {
                                            mTitleBar.hideProgressBar();
                                            if (res != 1) {
                                                AlertDialogHelper
                                                        .showCloudError(
                                                                getActivity(),
                                                                res);
                                                friend.setIsMyFriend(true);
                                                mFriendListBar
                                                        .notifyDataSetChanged();
                                            }
                                        }
                                    });
                        }
                    });
        }
    };

    /**
     * Title bar clicks arrive with an option code. Code 0 closes the screen the same way the back
     * key does; all other codes are ignored.
     */
    TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {

        public void clickFunc(View v, int titleOption) {
            switch (titleOption) {
                case 0:
                    UserFollowsActivity.this.finish();
                    overridePendingTransition(R.anim.stay,
                            R.anim.trans_out_right);
                    break;
                default:
                    break;
            }
        }
    };

}
