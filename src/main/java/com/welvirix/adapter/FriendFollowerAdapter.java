/*
 * Builds each friend row with the same steps as FriendFollowAdapter. It loads an avatar from a
 * public URL made from the user's id and avatar hash, shows the name and follower count, and picks
 * a follow or following button from isMyFriend. Both buttons stay hidden when the row belongs to
 * the logged-in user. Avatar, background and button taps are forwarded to mOnFuncClickListener,
 * and each tap is dropped while no listener is set.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.view.View;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.HeadPortraitUtil;
import com.welvirix.util.ViewUtil;
import com.midenor.netdisk.model.Friend;

public class FriendFollowerAdapter extends FriendBaseAdapter {

    public FriendFollowerAdapter(Context context) {
        super(context);
    }

    @Override
    protected void initItemViewForFile(View contentView, ViewHolder viewHolder, final Friend friendInfo) {

        // The numeric id is turned into a String by concatenating it with an empty string.
        String portraitUrl = HeadPortraitUtil.getPublicURL("" + friendInfo.getId(), friendInfo.getAvatarPicHash());

        // Binds the avatar image, falling back to p_post_head.
        WelvirixApp.getInstance().getImageLoader().bind(this, viewHolder.iv_portrait, portraitUrl, R.drawable.p_post_head, -1, -1, -1, null, false, true);
        viewHolder.tv_username.setText(friendInfo.getUserName());
        // Follower count followed straight by the followers string, with no space inserted in
        // code.
        viewHolder.tv_createtime.setText(friendInfo.getFollowersCount() + mContext.getResources().getString(R.string.followers) );
        // A row for the logged-in user shows neither button, since a user can't follow themselves
        // here.
        if(friendInfo.getId() == WelvirixApp.getInstance().getCloudController().getLoginInfo().getUserId()) {
            viewHolder.tv_add_button.setVisibility(View.GONE);
            viewHolder.tv_remove_button.setVisibility(View.GONE);
        } else {
            // Not yet a friend: only the follow button is visible.
            if(!friendInfo.isMyFriend()) { //新朋友
                viewHolder.tv_add_button.setVisibility(View.VISIBLE);
                viewHolder.tv_add_button.setText(R.string.follow);
                viewHolder.tv_remove_button.setVisibility(View.GONE);
            } else { //是朋友
                viewHolder.tv_remove_button.setVisibility(View.VISIBLE);
                viewHolder.tv_remove_button.setText(R.string.following);
                viewHolder.tv_add_button.setVisibility(View.GONE);
            }
        }

        // The hint icon never shows in this list.
        viewHolder.iv_icon_hint.setVisibility(View.GONE);

        // Handlers are re-created on every bind so that a recycled row never reports the friend it
        // showed before.
        viewHolder.iv_portrait.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mOnFuncClickListener != null) {
                    mOnFuncClickListener.onClickUserInfo(friendInfo);
                }
            }
        });

      // Background taps are routed to onClickShotImage.
      viewHolder.rl_user_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mOnFuncClickListener != null) {
					mOnFuncClickListener.onClickShotImage(friendInfo);
				}
			}
		});

        viewHolder.tv_add_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mOnFuncClickListener != null) {
                    mOnFuncClickListener.onClickAdd(v, friendInfo);
                }
            }
        });
        viewHolder.tv_remove_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mOnFuncClickListener != null) {
                    mOnFuncClickListener.onClickRemove(v, friendInfo);
                }
            }
        });

        // The rank icon is set last from the friend's data.
        ViewUtil.initUserRank(viewHolder.iv_level,friendInfo);
    }
}
