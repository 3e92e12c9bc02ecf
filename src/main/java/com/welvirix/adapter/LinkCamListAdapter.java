/*
 * Builds each camera card in code: onCreateViewHolder wraps a new LinearLayout in a ViewHolder,
 * which adds the text rows and the two button texts. onBindViewHolder then fills them from the
 * CamStatus at that position. A tap on the record or settings text goes to the listener set
 * through the matching setter, with the row's position at the moment of the tap. The adapter reads
 * the caller's list directly, so the item count and the card contents follow that list.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drift.lib.R;
import com.midenor.boss.model.CamStatus;

import java.util.List;

/**
 * The cameras heard on the local network, one card each: the camera's model and address, whether
 * it is online or recording, a record button and a settings button. The caller's list is kept, so
 * the caller notifies after changing it.
 */
public class LinkCamListAdapter extends RecyclerView.Adapter<LinkCamListAdapter.ViewHolder> {
    /**
     * Used by the inner ViewHolder to create every view of a card.
     */
    private final Context mContext;
    private final List<CamStatus> mList;
    private OnRecordClickListener mOnRecordClickListener;
    private OnSettingClickListener mOnSettingClickListener;

    public LinkCamListAdapter(Context context, List<CamStatus> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new LinearLayout(mContext));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // A null model name or address is shown as empty text rather than passed to setText.
        CamStatus cam = mList.get(position);
        holder.tvName.setText(cam.getModelName() != null ? cam.getModelName() : "");
        holder.tvIp.setText(cam.getCamIP() != null ? cam.getCamIP() : "");
        // A camera counts as recording only when a status object exists and its rec_status is 1.
        // Any other value, or no status at all, counts as not recording, and setSelected below
        // shows that state.
        boolean recording = cam.getmCameraStatus() != null && cam.getmCameraStatus().getRec_status() == 1;
        holder.tvState.setText(cam.isOffline() ? R.string.cam_is_offline : R.string.cam_is_online);
        holder.tvRecord.setSelected(recording);
        // An offline camera keeps its card, but both button texts are disabled so they take no
        // taps.
        holder.tvRecord.setEnabled(!cam.isOffline());
        holder.tvSetting.setEnabled(!cam.isOffline());
        // Listeners are set again on every bind because holders are reused. The position is read
        // at tap time through getAdapterPosition, so it stays current after moves and is -1
        // (RecyclerView.NO_POSITION) once the row has gone. The null check makes a tap before any
        // listener is set do nothing.
        holder.tvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRecordClickListener != null)
                    mOnRecordClickListener.OnRecordClickListener(v, holder.getAdapterPosition());
            }
        });
        holder.tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSettingClickListener != null)
                    mOnSettingClickListener.OnSettingClickListener(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnRecordClickListener(OnRecordClickListener listener) {
        mOnRecordClickListener = listener;
    }

    public void setOnSettingClickListener(OnSettingClickListener listener) {
        mOnSettingClickListener = listener;
    }

    public interface OnRecordClickListener {
        void OnRecordClickListener(View view, int position);
    }

    public interface OnSettingClickListener {
        void OnSettingClickListener(View view, int position);
    }

    /**
     * Not static, so its constructor can reach the adapter's mContext.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName, tvIp, tvState, tvRecord, tvSetting;

        ViewHolder(LinearLayout card) {
            super(card);
            card.setOrientation(LinearLayout.VERTICAL);
            // These padding values are raw pixels, not dp.
            card.setPadding(24, 24, 24, 24);
            card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            tvName = new TextView(mContext);
            tvIp = new TextView(mContext);
            tvState = new TextView(mContext);
            card.addView(tvName);
            card.addView(tvIp);
            card.addView(tvState);
            LinearLayout buttons = new LinearLayout(mContext);
            // Gravity.END pushes the two button texts to the end of the full-width row.
            buttons.setGravity(Gravity.END);
            card.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            tvRecord = new TextView(mContext);
            tvRecord.setText("REC");
            tvRecord.setPadding(24, 12, 24, 12);
            buttons.addView(tvRecord);
            tvSetting = new TextView(mContext);
            tvSetting.setText(R.string.cam_setting);
            tvSetting.setPadding(24, 12, 24, 12);
            buttons.addView(tvSetting);
        }
    }
}
