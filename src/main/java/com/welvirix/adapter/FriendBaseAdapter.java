/*
 * Base class for friend-list adapters. It inflates or reuses item_friend rows, caches their child
 * views in a ViewHolder stored in the tag, and runs FontManager.changeFonts once on each newly
 * inflated row. It then leaves filling in each row to the subclass through initItemViewForFile.
 * Subclasses reach the four click callbacks through mOnFuncClickListener, which stays null until
 * setOnFuncClickListener is called, so they must check it before use.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.font.FontManager;
import com.midenor.netdisk.model.Friend;

public abstract class FriendBaseAdapter extends BaseFunctionAdapter<Friend> {

    public Context mContext;

    final LayoutInflater inflater;

    protected OnFuncClickListener mOnFuncClickListener;

    /**
     * Callbacks a row can trigger. The add and remove callbacks also receive the tapped view.
     */
    public interface OnFuncClickListener {
        public void onClickUserInfo(final Friend friendInfo);
        public void onClickRemove(View v, final Friend friendInfo);
        public void onClickAdd(View v, final Friend friendInfo);
        public void onClickShotImage(final Friend friendInfo);
    }

    public void setOnFuncClickListener(OnFuncClickListener ls){
        mOnFuncClickListener = ls;
    }

    /**
     * Protected so that subclasses can read the cached views when filling a row.
     */
    protected class ViewHolder {
        public ImageView iv_portrait;
        public ImageView iv_level;
        public TextView tv_createtime;
        public TextView tv_username;
        public TextView tv_add_button;
        public TextView tv_remove_button;
        public ImageView iv_icon_hint;
        public RelativeLayout rl_user_bg;
    }

    public FriendBaseAdapter(Context context) {
        super();
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getItemView(View convertView, ViewGroup parent, final Friend data, FastScrollSectionIndexer mIndexer, int position) {
        ViewHolder holder = null;
        if(convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        }
        // A row is built when no view was offered for reuse, or when the offered view carries no
        // holder.
        if(holder == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_friend, null);
            holder.iv_portrait  = (ImageView) convertView.findViewById(R.id.iv_portrait);
            holder.iv_level  = (ImageView) convertView.findViewById(R.id.iv_level);
            holder.tv_createtime = (TextView) convertView.findViewById(R.id.tv_createtime);
            holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            holder.tv_add_button = (TextView) convertView.findViewById(R.id.tv_add_button);
            holder.tv_remove_button = (TextView) convertView.findViewById(R.id.tv_remove_button);
            holder.iv_icon_hint =  (ImageView) convertView.findViewById(R.id.iv_icon_hint);
            holder.rl_user_bg = (RelativeLayout) convertView.findViewById(R.id.rl_user_bg);
            convertView.setTag(holder);
            // Runs only on newly inflated rows; recycled rows are not passed through it again.
            FontManager.changeFonts(convertView);
        }


        // Runs on every bind, new or reused, so a subclass must set every view's text, visibility
        // and listener each time or stale state from an earlier friend stays.
        initItemViewForFile(convertView, holder, data);
        return convertView;
    }

    /**
     * Receives the row's root view, its cached holder and the friend to display.
     */
    protected abstract void initItemViewForFile(View contentView, ViewHolder viewHolder, final Friend friendInfo);
}
