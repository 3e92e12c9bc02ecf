/*
 * Lists saved Wi-Fi networks by SSID in recycled rows and passes row taps to
 * OnFuncClickListener.onClickItem. While the base adapter's editing mode is on, each row's
 * trailing icon turns into a delete button that calls onDeleteItem. Otherwise it shows an arrow
 * and does nothing on tap.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.midenor.boss.model.SavedWifi;

public class SavedWifiAdapter extends BaseFunctionAdapter<SavedWifi> {
	OnFuncClickListener mOnFuncClickListener;
	public String specialSSID = null;
	Context mContext = null;
	
	public SavedWifiAdapter(Context context){
		mContext = context;
	}
	public interface OnFuncClickListener {
		public void onClickItem(View v,SavedWifi wifi);

		public void onDeleteItem(View v,SavedWifi wifi);

	}

	public void setOnFuncClickListener(OnFuncClickListener ls) {
		mOnFuncClickListener = ls;
	}

	@Override
	public View getItemView(View convertView, ViewGroup parent,
			final SavedWifi data, FastScrollSectionIndexer mIndexer,
			int position) {
		// A new row is inflated and its views looked up once, and recycled rows take their holder
		// back from the tag.
		final ViewHolder viewHolder;
		
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_savedwifi_device, null);
			viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.devicd_icon);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.device_item_name);
			viewHolder.iv_edit = (ImageView) convertView.findViewById(R.id.deivce_edit);
			viewHolder.rl_item_bg = (ViewGroup) convertView.findViewById(R.id.rl_item_bg);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
			
		}

		viewHolder.tv_name.setText(data.ssid);
		// The listener is set on every bind, so it reports the SavedWifi now in the row.
		viewHolder.rl_item_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (mOnFuncClickListener != null) {
					mOnFuncClickListener.onClickItem(v,data);
				}
			}
		});

		// Outside editing mode the icon listener is cleared, so a row recycled from editing mode
		// cannot delete its entry.
		if (isIsEditing()) {
			viewHolder.iv_edit.setImageResource(R.drawable.sl_edit_cam_delete);
			viewHolder.iv_edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mOnFuncClickListener != null) {
						mOnFuncClickListener.onDeleteItem(v,data);
					}
				}
			});
		} else {
			viewHolder.iv_edit.setImageResource(R.drawable.sl_userinfo_arrow);
			viewHolder.iv_edit.setOnClickListener(null);
		}
		return convertView;
	}

	public class ViewHolder {
		ImageView iv_icon,iv_edit;
		TextView tv_name;
		ViewGroup rl_item_bg;
	}
	

}
