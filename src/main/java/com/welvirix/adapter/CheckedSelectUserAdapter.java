/*
 * Keeps its own list of Friend records and shows each one as an avatar, loaded by the app's image
 * loader from a URL built from the friend's id and avatar hash. setData copies the given friends
 * into that list and refreshes. getView reuses recycled rows through a tag-stored ViewHolder.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.HeadPortraitUtil;
import com.midenor.netdisk.model.Friend;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选用户头像列表 adapter
 */
public class CheckedSelectUserAdapter extends BaseAdapter {
    private Context ct;
    private ArrayList<Friend> data;

    /**
     * Returns the internal list itself, so changes made through it alter the rows without any
     * notify call.
     */
    public ArrayList<Friend> getData() {
        return data;
    }

    public CheckedSelectUserAdapter(Context ct) {
        this.ct = ct;
        if (data == null) {
            data = new ArrayList<>();
        }
    }

    public void setData(List<Friend> selectData) {
        // Clearing before copying means that passing the list from getData leaves the adapter
        // empty, and a null argument throws after the old contents are already gone.
        data.clear();
        data.addAll(selectData);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        Friend ContactInfo = data.get(position);
        String portraitPath = HeadPortraitUtil.getPublicURL(ContactInfo.getId() + "", ContactInfo.getAvatarPicHash());

        if (view == null) {
            view = LayoutInflater.from(ct).inflate(R.layout.checked_user_selected_item, null);
            holder = new ViewHolder();
            holder.iv_portrait = view.findViewById(R.id.contactitem_touxiang);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        WelvirixApp.getInstance().getImageLoader().bind(CheckedSelectUserAdapter.this, holder.iv_portrait, portraitPath, R.drawable.p_post_head, -1, -1, -1, null, false, true);

        return view;
    }

    static class ViewHolder {
        ImageView iv_portrait; // 头像
        String id;
    }
}
