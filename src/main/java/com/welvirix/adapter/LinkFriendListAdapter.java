/*
 * Shows a list of FriendInfo entries as RecyclerView rows, where each row is either a friend with
 * a delete button or an "add" slot, chosen by whether the entry's user id is empty. Rows are
 * inflated once per holder in onCreateViewHolder and refilled in onBindViewHolder each time a
 * holder is recycled. Delete and add taps go to listeners registered through the two setters. Each
 * tap passes the row's current adapter position, so the caller can find the entry in its own list.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drift.lib.R;
import com.midenor.netdisk.model.FriendInfo;

import java.util.List;

public class LinkFriendListAdapter extends RecyclerView.Adapter<LinkFriendListAdapter.ViewHolder>{

    private static final String TAG = LinkFriendListAdapter.class.getSimpleName();
    private Context m_mContext;
    /**
     * Raw list shared with the caller, not copied; entries are cast to FriendInfo on bind, so
     * anything else in it fails with a ClassCastException, and callers must notify the adapter
     * after changing it.
     */
    private List m_list;
    private LinkFriendListAdapter.OnDeleteClickListener m_onDeleteClickListener = null;
    private LinkFriendListAdapter.OnAddClickListener m_onAddClickListener = null;

    public LinkFriendListAdapter(Context context, List<FriendInfo> list) {
        m_mContext = context;
        m_list = list;
    }


    @Override
    public LinkFriendListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(m_mContext).inflate(R.layout.link_friend_model, parent, false);
        LinkFriendListAdapter.ViewHolder holder = new LinkFriendListAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final LinkFriendListAdapter.ViewHolder holder, int position) {
        FriendInfo friendInfo = (FriendInfo) m_list.get(position);
        // Each branch sets both panels, because a recycled holder may still show the panel of the
        // row it last held; an entry with an empty user id becomes the add slot and its name is
        // not shown.
        if (friendInfo.getUserId().equals("")) {
            holder.rlFriend.setVisibility(View.INVISIBLE);
            holder.rlAdd.setVisibility(View.VISIBLE);
        } else {
            holder.rlFriend.setVisibility(View.VISIBLE);
            holder.rlAdd.setVisibility(View.INVISIBLE);
            holder.tvUser.setText(friendInfo.getUserName());
        }

        // A handler is attached only if a listener was set before this bind, so listeners should
        // be set before the list is shown; rows bound earlier get one only when rebound.
        if (m_onDeleteClickListener != null) {
            holder.rlDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, not captured at bind, so it follows
                    // inserts and removals made since; it is NO_POSITION (-1) while the row is
                    // being removed.
                    m_onDeleteClickListener.OnDeleteClickListener(v, holder.getAdapterPosition());
                }
            });
        }

        //Invite to add
        if (m_onAddClickListener != null) {
            holder.rlAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_onAddClickListener.OnAddClickListener(v, holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return m_list.size();
    }

    public void setOnDeleteClickListener (OnDeleteClickListener onDeleteClickListener) {
        m_onDeleteClickListener = onDeleteClickListener;
    }

    public interface OnDeleteClickListener {
        public void OnDeleteClickListener(View v, int position);
    }

    public void setOnAddClickListener (OnAddClickListener onAddClickListener) {
        m_onAddClickListener = onAddClickListener;
    }

    public interface OnAddClickListener {
        public void OnAddClickListener(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout rlFriend, rlDelete, rlAdd;
        private ImageView ivUserHead, ivAdd;
        private TextView tvDelete, tvUser, tvAdd;

        /**
         * Looks up every child view once per holder, so binds do no findViewById calls; some of
         * the fields are held but never set in bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            rlFriend = (RelativeLayout) itemView.findViewById(R.id.rl_friend);
            ivUserHead = (ImageView) itemView.findViewById(R.id.iv_user_head);
            tvUser = (TextView) itemView.findViewById(R.id.tv_user);
            rlDelete = (RelativeLayout) itemView.findViewById(R.id.rl_delete);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
            rlAdd = (RelativeLayout) itemView.findViewById(R.id.rl_add);
            ivAdd = (ImageView) itemView.findViewById(R.id.iv_add);
            tvAdd = (TextView) itemView.findViewById(R.id.tv_add);
        }
    }

}
