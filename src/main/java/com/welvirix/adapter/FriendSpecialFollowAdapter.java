/*
 * Binds one Friend into a row of the inherited friend list: avatar, user name, last post text,
 * rank icon and a pair of add/remove buttons chosen by the friend's special flag. Taps on the
 * avatar, the row background and the two buttons are forwarded with that Friend to
 * mOnFuncClickListener, which is inherited and may be null.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.view.View;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.HeadPortraitUtil;
import com.welvirix.util.ViewUtil;
import com.midenor.netdisk.model.Friend;

public class FriendSpecialFollowAdapter extends FriendBaseAdapter {

	public FriendSpecialFollowAdapter(Context context) {
		super(context);
	}

	/**
	 * Runs for every recycled row, so visibility is set on both branches of the flag and all four
	 * listeners are replaced, each capturing this call's Friend.
	 */
	@Override
	protected void initItemViewForFile(View convertView, ViewHolder holder,final Friend postInfo) {
		// The numeric id is turned into a string by concatenation and combined with the avatar
		// hash; p_post_head is the placeholder passed to the loader.
		String url = HeadPortraitUtil.getPublicURL("" + postInfo.getId(),
				postInfo.getAvatarPicHash());

		WelvirixApp
				.getInstance()
				.getImageLoader()
				.bind(this, holder.iv_portrait, url, R.drawable.p_post_head, -1,
						-1, -1, null, false, true);

		holder.tv_username.setText(postInfo.getUserName());
		holder.tv_createtime.setText(postInfo.getLastPostContent());
		// A flag of 0 shows only the add button and hides the hint icon with INVISIBLE, which
		// keeps its layout space; any other value shows the remove button and the icon.
		if (postInfo.getIsSpecial() == 0) {
			holder.tv_add_button.setVisibility(View.VISIBLE);
			holder.tv_add_button.setText(R.string.hint_off);
			holder.tv_add_button.setCompoundDrawables(null, null, null, null);
			holder.tv_remove_button.setVisibility(View.GONE);
			holder.iv_icon_hint.setVisibility(View.INVISIBLE);
		} else {
			holder.tv_remove_button.setVisibility(View.VISIBLE);
			holder.tv_remove_button.setText(R.string.hint_on);
			holder.tv_add_button.setVisibility(View.GONE);
			holder.iv_icon_hint.setVisibility(View.VISIBLE);
		}
		ViewUtil.initUserRank(holder.iv_level, postInfo);
		// Each handler does nothing while mOnFuncClickListener is null.
		holder.iv_portrait.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mOnFuncClickListener != null) {
					mOnFuncClickListener.onClickUserInfo(postInfo);
				}
			}
		});
		holder.rl_user_bg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mOnFuncClickListener != null) {
					mOnFuncClickListener.onClickShotImage(postInfo);
				}
			}
		});
		holder.tv_add_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mOnFuncClickListener != null) {
					mOnFuncClickListener.onClickAdd(v,postInfo);
				}
			}
		});
		holder.tv_remove_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mOnFuncClickListener != null) {
					mOnFuncClickListener.onClickRemove(v,postInfo);
				}
			}
		});
	}

}
