/*
 * Shows each saved Wi-Fi network as a list row with its SSID as the label. Each row's child views
 * are looked up once and kept in a ViewHolder stored as the row's tag, so recycled rows skip the
 * lookups.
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

public class ViewWifiAdapter extends BaseFunctionAdapter<SavedWifi> {

	public String specialSSID = null;
	Context mContext = null;

	public ViewWifiAdapter(Context context) {

		mContext = context;
	}

	@Override
	public View getItemView(View convertView, ViewGroup parent, final SavedWifi data, FastScrollSectionIndexer mIndexer,
			int position) {

		ViewHolder viewHolder;

		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// child views are looked up once.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_view_savedwifi_device, null);

			viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.devicd_icon);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.device_item_name);
			viewHolder.iv_edit = (ImageView) convertView.findViewById(R.id.deivce_edit);
			viewHolder.rl_item_bg = (ViewGroup) convertView.findViewById(R.id.rl_item_bg);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_name.setText(data.ssid);
		viewHolder.rl_item_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		// The edit icon is reset on every bind, whether the row is new or recycled, so it always
		// shows the arrow and never carries a click handler.
		viewHolder.iv_edit.setImageResource(R.drawable.sl_userinfo_arrow);
		viewHolder.iv_edit.setOnClickListener(null);

		return convertView;
	}

	public class ViewHolder {
		ImageView iv_icon;
		ImageView iv_edit;
		TextView tv_name;
		ViewGroup rl_item_bg;

	}
}
