/*
 * Fills a selectable friend row with the friend's user name and a portrait loaded from a public
 * URL built from the friend's id and avatar hash, with p_post_head passed as the default image.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.view.View;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.HeadPortraitUtil;
import com.midenor.netdisk.model.Friend;

public class SelectFriendFollowAdapter extends SelectFriendBaseAdapter{

    public SelectFriendFollowAdapter(Context context) {
        super(context);
    }

    @Override
    protected void initItemViewForFile(View contentView, ViewHolder holder,
            final Friend friendInfo) {
        String portraitUrl = HeadPortraitUtil.getPublicURL(
                friendInfo.getId()+"", friendInfo.getAvatarPicHash());
        
        WelvirixApp.getInstance().getImageLoader().bind(this,
                holder.iv_portrait, portraitUrl,R.drawable.p_post_head,-1,-1,-1,null,false,true);
        holder.tv_username.setText(friendInfo.getUserName());
    }
    
}
