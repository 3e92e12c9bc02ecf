/*
 * Shows a list of RegCamInfo entries as RecyclerView rows that each carry a camera name and a
 * delete button. The holder caches the row's views once, and each bind writes the device name and
 * attaches a tap handler that reports the row's current adapter position to the single delete
 * listener. The listener has to be set before rows are bound for their delete buttons to respond.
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
import com.midenor.netdisk.model.RegCamInfo;

import java.util.List;

public class LinkMyCamListAdapter extends RecyclerView.Adapter<LinkMyCamListAdapter.ViewHolder>{

    private static final String TAG = LinkMyCamListAdapter.class.getSimpleName();
    private Context m_mContext;
    /**
     * Holds the caller's list by reference; items are cast to RegCamInfo on bind, and getItemCount
     * reads its size live, so changes need a notify call.
     */
    private List m_list;
    private LinkMyCamListAdapter.OnDeleteClickListener m_onDeleteClickListener = null;

    public LinkMyCamListAdapter(Context context, List<RegCamInfo> list) {
        m_mContext = context;
        m_list = list;
    }

    @Override
    public LinkMyCamListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(m_mContext).inflate(R.layout.link_register_camera_model, parent, false);
        LinkMyCamListAdapter.ViewHolder holder = new LinkMyCamListAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final LinkMyCamListAdapter.ViewHolder holder, int position) {
        RegCamInfo regCamInfo = (RegCamInfo) m_list.get(position);
        holder.tvCameraName.setText(regCamInfo.getDeviceName());
        // With no listener set at bind time, the delete button keeps whatever handler this
        // recycled holder had before, or none.
        if (m_onDeleteClickListener != null) {
            holder.rlDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition at tap time reflects moves and removals since binding,
                    // unlike the bind-time position argument.
                    m_onDeleteClickListener.OnDeleteClickListener(v, holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return m_list.size();
    }

    public void setOnDeleteClickListener (LinkMyCamListAdapter.OnDeleteClickListener onDeleteClickListener) {
        m_onDeleteClickListener = onDeleteClickListener;
    }

    public interface OnDeleteClickListener {
        public void OnDeleteClickListener(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout rlDelete;
        private ImageView ivCamLogo;
        private TextView tvDelete, tvCameraName;

        /**
         * Child views are found once when the holder is created and reused on every later bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ivCamLogo = (ImageView) itemView.findViewById(R.id.iv_cam_logo);
            tvCameraName = (TextView) itemView.findViewById(R.id.tv_camera_name);
            rlDelete = (RelativeLayout) itemView.findViewById(R.id.rl_delete);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
        }
    }

}
