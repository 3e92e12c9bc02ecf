/*
 * Shows friends as checkable rows and keeps the chosen ones in one static list that every instance
 * of the adapter shares, so a selection made through one adapter is still seen by the next one
 * created. Each bind reads the row's check state from that list. A tap on the row flips its
 * checkbox, adds or removes the friend through changeSelect, and then notifies the listener.
 * Subclasses fill in the portrait and name by implementing initItemViewForFile.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.font.FontManager;
import com.midenor.netdisk.model.Friend;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectFriendBaseAdapter extends BaseFunctionAdapter<Friend> {
    
    /**
     * Static and created only while still null, so it outlives any one adapter; entries are
     * matched by friend id, not by object.
     */
    public static List<Friend> mSelectFriend;
    protected OnBaseFuncClickListener mOnFuncClickListener;
    final LayoutInflater inflater;
    private Context mContext;
    /**
     * Removes by list index rather than by friend, then refreshes the rows so their checkboxes
     * follow the list.
     */
    public void removeSelectData(int position){
        mSelectFriend.remove(position);
        notifyDataSetChanged();
    }
    public SelectFriendBaseAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        if(null == mSelectFriend) {
            mSelectFriend = new ArrayList<Friend>();
        }
    }

    /**
     * Set the item click callback listener.
     *
     * @param ls
     */
    public void setOnFuncClickListener(OnBaseFuncClickListener ls) {
        mOnFuncClickListener = ls;
    }

    @Override
    public View getItemView(View convertView, ViewGroup parent, Friend data,
            FastScrollSectionIndexer mIndexer,final int position) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row brings its holder in the tag; only a row without one is inflated, wired
        // up and given the app fonts.
        if (holder == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_select_friend, null);
            holder.iv_portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_user_select);
            convertView.setTag(holder);
            FontManager.changeFonts(convertView);
        }
        // The checkbox carries the friend bound now, so the click handler of a recycled row acts
        // on the current friend, not the one the row was first built for.
        holder.cb_select.setTag(data);
        convertView.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox)v.findViewById(R.id.cb_user_select);
                if(cb.isChecked()){
                    cb.setChecked(false);
                }else{
                    cb.setChecked(true);
                }
                Friend friend = (Friend) cb.getTag();
                // The box has just been flipped, so its negated state is passed: a box that is now
                // checked arrives as false, which changeSelect treats as add.
                changeSelect(friend,!cb.isChecked());
                if(mOnFuncClickListener != null){
                    mOnFuncClickListener.onClickCheck();
                }
            }
        });
        // The check state is reset from the shared list on every bind, because a recycled checkbox
        // still shows the state of its previous row.
        if(isExist(data)){
            holder.cb_select.setChecked(true);
        }else{
            holder.cb_select.setChecked(false);
        }
        initItemViewForFile(convertView, holder, data);
        return convertView;
    }

    /**
     * checked carries the inverse of the box: false adds a friend not yet listed, true removes one
     * that is listed; the other two cases leave the list alone, so a friend is not added twice.
     */
    private void changeSelect(Friend friend, boolean checked) {
        boolean isExist = isExist(friend);
        if(!isExist && !checked){
            mSelectFriend.add(friend);
        }else if(isExist &&checked){
            remove(friend);
        }
    }
    
    
    /**
     * Drops only the first entry with the same id; a friend not in the list leaves it unchanged.
     */
    public void remove(Friend friend){
        int position = -1;
        for(int i = 0;i<mSelectFriend.size();i++){
            if(friend.getId() == mSelectFriend.get(i).getId()){
                position = i;
                break;
            }
        }
        if(position != -1){
            mSelectFriend.remove(position);
        }
    }
    private boolean isExist(Friend friend) {
        boolean flag = false;
        for(int i = 0;i<mSelectFriend.size();i++){
            if(friend.getId() == mSelectFriend.get(i).getId()){
                flag = true;
                break;
            }
        }
        return flag;
    }

    protected abstract void initItemViewForFile(View contentView, ViewHolder holder,
            final Friend friendInfo);

    protected class ViewHolder
    {
        public ImageView iv_portrait;
        public RelativeLayout rl_user_bg;
        public TextView tv_username;
        public CheckBox cb_select;
    }

    /**
     * The callback interface when the item is clicked.
     *
     */
    public interface OnBaseFuncClickListener
    {
        /**
         * click check callback.
         *
         */
        void onClickCheck();
    }
}
