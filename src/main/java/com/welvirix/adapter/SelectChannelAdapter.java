/*
 * Lists channels by title in recycled rows and passes a tap on a row's background to
 * OnFuncClickListener.onClickItem with that row's Channel.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.midenor.cloud.model.Channel;

public class SelectChannelAdapter extends BaseFunctionAdapter<Channel> {
	OnFuncClickListener mOnFuncClickListener;
	Context mContext = null;
	
	public SelectChannelAdapter(Context context){
		mContext = context;
	}
	/**
	 * onClickItem is the callback this adapter calls, and it receives the tapped background view
	 * and the Channel.
	 */
	public interface OnFuncClickListener {
		public void onClickItem(View v,Channel data);

		public void onDeleteItem(View v,Channel data);

	}

	public void setOnFuncClickListener(OnFuncClickListener ls) {
		mOnFuncClickListener = ls;
	}

	@Override
	public View getItemView(View convertView, ViewGroup parent,
			final Channel data, FastScrollSectionIndexer mIndexer,
			int position) {
		// A new row is inflated and its background and name views looked up once, and recycled
		// rows take their holder from the tag.
		final ViewHolder viewHolder;
		
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_channel_list, null);
			viewHolder.item_bg = (ViewGroup) convertView.findViewById(R.id.ll_bg);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_channel_name);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
			
		}
		// Because it is set on every bind, the listener captures the Channel now shown, so a
		// recycled row never reports its previous channel.
		viewHolder.item_bg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mOnFuncClickListener != null){
					mOnFuncClickListener.onClickItem(v, data);
				}
			}
		});
		viewHolder.tv_name.setText(data.getTitle());

	
		return convertView;
	}

	public class ViewHolder {
		ImageView iv_icon,iv_edit;
		TextView tv_name,tv_create_time;
		ViewGroup item_bg;
	}

}
