/*
 * Lists devices in an editing screen, each row showing the device name, its version text, and a
 * "new" marker that is visible only when UpdateCheckerNew.isNeedUpgrade returns true for that
 * device. Rows reuse views through a ViewHolder stored in the view tag; a fresh layout is inflated
 * when no view or no tag is available. A tap anywhere on a row reports that device to
 * onClickDeleteItem, but only if a listener has been set.
 */
package com.welvirix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.upgrade.UpdateCheckerNew;
import com.midenor.boss.model.DeviceInfo;

public class EditCamListAdapter extends BaseFunctionAdapter<DeviceInfo> {
    private Context mContext;

    private OnFuncClickListener mOnFuncClickListener;
    public interface OnFuncClickListener {
        void onClickDeleteItem(View v, DeviceInfo camInfo);
    }
    public void setOnFuncClickListener(OnFuncClickListener ls){
        mOnFuncClickListener = ls;
    }
    /**
     * Created once from the constructor's context and reused for every inflated row.
     */
    final LayoutInflater inflater;

    /**
     * Caches the row's child views so that reused rows skip findViewById.
     */
    private class ViewHolder {
        ViewGroup rl_item_bg;
        ImageView iv_icon;
        TextView tv_name;
        ImageView iv_device_delete;
        TextView tv_version, tv_new;
    }

    public EditCamListAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @SuppressLint("ResourceAsColor")
    @SuppressWarnings("deprecation")
    private void initItemViewForFile(ViewHolder viewHolder, final DeviceInfo camInfo) {
        viewHolder.tv_name.setText(camInfo.getName());
        if(UpdateCheckerNew.isNeedUpgrade(camInfo)) {
            viewHolder.tv_version.setText(camInfo.getVersion());
            viewHolder.tv_version.setTextColor(mContext.getResources().getColor(R.color.gray_80));
            viewHolder.tv_new.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_version.setText(camInfo.getVersion());
            viewHolder.tv_version.setTextColor(mContext.getResources().getColor(R.color.gray_80));
            viewHolder.tv_new.setVisibility(View.GONE);
        }
    }

    @Override
    public View getItemView(View convertView, ViewGroup parent, final DeviceInfo data, FastScrollSectionIndexer mIndexer, int position) {
        ViewHolder holder = null;
        // A recycled view whose tag is unset falls through to a new inflation below. A tag of any
        // other type would fail the cast.
        if(convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        }
        if(holder == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_edit_cam, null);
            holder.rl_item_bg  = (ViewGroup) convertView.findViewById(R.id.rl_item_bg);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_device_item_name);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_device_icon);
            holder.iv_device_delete = (ImageView) convertView.findViewById(R.id.iv_device_delete);
            holder.tv_version = (TextView) convertView.findViewById(R.id.tv_version);
            holder.tv_new = (TextView) convertView.findViewById(R.id.tv_new);
            convertView.setTag(holder);
        }

        initItemViewForFile(holder, data);

        // The listener is replaced on each bind so that a recycled row reports the device it now
        // shows, not the one it showed earlier.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps are silently dropped until setOnFuncClickListener has been called.
                if(mOnFuncClickListener != null) {
                    mOnFuncClickListener.onClickDeleteItem(v, data);
                }
            }
        });

        return convertView;
    }

}
