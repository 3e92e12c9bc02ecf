/*
 * Lists Wi-Fi scan results in recycled rows, each with its SSID, a signal icon, and a camera icon
 * for SSIDs that StringUtil2.isWelvirixCamSSid accepts. A tap on a row passes the ScanResult
 * stored in that row's tag to OnFuncClickListener.onClickItem.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.util.StringUtil2;

public class ScanWifiListAdapter extends BaseFunctionAdapter<ScanResult> {
	OnFuncClickListener mOnFuncClickListener;
	public String specialSSID = null;
	Context mContext = null;
	
	public ScanWifiListAdapter(Context context){
		mContext = context;
	}
	public interface OnFuncClickListener {
		public void onClickItem(View v,ScanResult wifi);
	}

	public void setOnFuncClickListener(OnFuncClickListener ls) {
		mOnFuncClickListener = ls;
	}

	@Override
	public View getItemView(View convertView, ViewGroup parent,
			ScanResult data, FastScrollSectionIndexer mIndexer,
			int position) {
		final ViewHolder viewHolder;
		
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wifi_device, null);
			viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.devicd_icon);
			viewHolder.iv_wifi = (ImageView) convertView.findViewById(R.id.iv_wifi);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.device_item_name);
			viewHolder.rl_item_bg = (ViewGroup) convertView.findViewById(R.id.rl_item_bg);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
			
		}

		viewHolder.tv_name.setText(data.SSID);
		// The result is kept on the row background's tag, and the click listener reads it back
		// from the tapped view. The tap therefore reports whatever result was bound last to that
		// recycled row.
		viewHolder.rl_item_bg.setTag(data);
		// calculateSignalLevel maps the RSSI in data.level to a bucket from 0 to 4. Buckets 2 and
		// 3 share one icon, so five buckets map to four icons; for example, bucket 4 shows level3
		// and bucket 3 shows level2. The default branch covers any value outside 0 to 4.
		int Level = WifiManager.calculateSignalLevel(data.level, 5);
		switch (Level) {
		case 0:
			viewHolder.iv_wifi.setImageResource(R.drawable.p_wifi_icon_level0);
			break;
		case 1:
			viewHolder.iv_wifi.setImageResource(R.drawable.p_wifi_icon_level1);
			break;
		case 2:
			viewHolder.iv_wifi.setImageResource(R.drawable.p_wifi_icon_level2);
			break;
		case 3:
			viewHolder.iv_wifi.setImageResource(R.drawable.p_wifi_icon_level2);
			break;
		case 4:
			viewHolder.iv_wifi.setImageResource(R.drawable.p_wifi_icon_level3);
			break;

		default:
			viewHolder.iv_wifi.setImageResource(R.drawable.p_wifi_icon_level0);
			break;
		}
	
	
		
		viewHolder.rl_item_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (mOnFuncClickListener != null) {
					ScanResult data2=(ScanResult)v.getTag();
					mOnFuncClickListener.onClickItem(v,data2);
				}
			}
		});

		// Non-camera rows use INVISIBLE, which keeps the icon's space so names stay aligned and
		// removes the icon from a recycled camera row.
		if(StringUtil2.isWelvirixCamSSid(data.SSID)){
			viewHolder.iv_icon.setImageResource(R.drawable.sl_cam_item);
			viewHolder.iv_icon.setVisibility(View.VISIBLE);
		}else{
			viewHolder.iv_icon.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	public class ViewHolder {
		ImageView iv_icon,iv_wifi;
		TextView tv_name;
		ViewGroup rl_item_bg;
	}

}
