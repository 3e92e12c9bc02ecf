/*
 * Shows a list of FriendInfo entries as rows with a user name and agree/reject buttons, where the
 * agree button's label reflects membership. An entry marked as company admin hides both buttons.
 * For any other entry both buttons are shown, and the agree label reads Joined when isMember()
 * returns 1 and Pending otherwise. Taps on either button go to separately registered listeners
 * with the row's adapter position read at tap time.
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

public class LinkNotificationListAdapter extends RecyclerView.Adapter<LinkNotificationListAdapter.ViewHolder>{

    private static final String TAG = LinkNotificationListAdapter.class.getSimpleName();
    private Context m_mContext;
    /**
     * Caller-owned list, not copied; items must be FriendInfo for the cast on bind, and its size
     * is read live by getItemCount.
     */
    private List m_list;
    private OnAgreeClickListener m_onAgreeClickListener = null;
    private OnRejectClickListener m_onRejectClickListener = null;

    public LinkNotificationListAdapter(Context context, List<FriendInfo> list) {
        m_mContext = context;
        m_list = list;
    }

    @Override
    public LinkNotificationListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(m_mContext).inflate(R.layout.link_friend_apply_model, parent, false);
        LinkNotificationListAdapter.ViewHolder holder = new LinkNotificationListAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final LinkNotificationListAdapter.ViewHolder holder, int position) {
        FriendInfo friendInfo = (FriendInfo) m_list.get(position);
        holder.tvUser.setText(friendInfo.getUserName());
        // Every branch sets visibility on both buttons, so a recycled holder never keeps the state
        // of its previous row.
        if (friendInfo.isCompanyAdmin()) {
            holder.rlReject.setVisibility(View.INVISIBLE);
            holder.rlAgree.setVisibility(View.INVISIBLE);
        } else {
            // Only the value 1 selects Joined; 0, 2 or any other value falls to Pending.
            if (friendInfo.isMember() == 1) {
                holder.rlReject.setVisibility(View.VISIBLE);
                holder.rlAgree.setVisibility(View.VISIBLE);
                holder.tvAgree.setText(R.string.Joined);
            } else {
                holder.rlReject.setVisibility(View.VISIBLE);
                holder.rlAgree.setVisibility(View.VISIBLE);
                holder.tvAgree.setText(R.string.Pending);
            }
        }

        // Listeners are attached at bind time, so rows bound before a setter call get no handler
        // until rebound; admin rows still get handlers even though their buttons are invisible.
        if (m_onAgreeClickListener != null) {
            holder.rlAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken when tapped, so it stays correct after earlier rows
                    // are inserted or removed; it is -1 for a row being removed.
                    m_onAgreeClickListener.OnAgreeClickListener(v, holder.getAdapterPosition());
                }
            });
        }

        if (m_onRejectClickListener != null) {
            holder.rlReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same position rule as agree: read on tap, may be -1 during a removal
                    // animation.
                    m_onRejectClickListener.OnRejectClickListener(v, holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return m_list.size();
    }

    public void setOnAgreeClickListener (LinkNotificationListAdapter.OnAgreeClickListener onAgreeClickListener) {
        m_onAgreeClickListener = onAgreeClickListener;
    }

    public interface OnAgreeClickListener {
        public void OnAgreeClickListener(View v, int position);
    }

    public void setOnRejectClickListener (LinkNotificationListAdapter.OnRejectClickListener onRejectClickListener) {
        m_onRejectClickListener = onRejectClickListener;
    }

    public interface OnRejectClickListener {
        public void OnRejectClickListener(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout rlAgree, rlReject;
        private TextView tvAgree, tvReject, tvUser;
        private ImageView ivUserHead;

        public ViewHolder(View itemView) {
            super(itemView);
            ivUserHead = (ImageView) itemView.findViewById(R.id.iv_user_head);
            tvUser = (TextView) itemView.findViewById(R.id.tv_user);
            rlAgree = (RelativeLayout) itemView.findViewById(R.id.rl_agree);
            tvAgree = (TextView) itemView.findViewById(R.id.tv_agree);
            rlReject = (RelativeLayout) itemView.findViewById(R.id.rl_reject);
            tvReject = (TextView) itemView.findViewById(R.id.tv_reject);
        }

    }

}
