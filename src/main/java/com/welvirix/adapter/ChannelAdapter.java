/*
 * Lists Channel entries with their content and creation time, and keeps a single selected channel,
 * shown through the selected state of each row's edit icon. A tap on a row background notifies the
 * OnFuncClickListener, records the tapped channel and refreshes the list. Every rebind then marks
 * only the row whose Channel is that same object.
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

public class ChannelAdapter extends BaseFunctionAdapter<Channel> {
	Context mContext = null;
	OnFuncClickListener mOnFuncClickListener;

	public ChannelAdapter(Context c) {
		mContext = c;
	}

	public void setOnFuncClickListener(OnFuncClickListener ls) {
		mOnFuncClickListener = ls;
	}

	@Override
	public View getItemView(View convertView, ViewGroup parent,
							final Channel data, FastScrollSectionIndexer mIndexer, int position) {
		ViewHolder holder = null;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_select_channel, null);
			holder.iv_icon =  view.findViewById(R.id.devicd_icon);
			holder.tv_name =  view.findViewById(R.id.device_item_name);
			holder.tv_create_time =  view.findViewById(R.id.device_create_time);
			holder.iv_edit =  view.findViewById(R.id.deivce_edit);
			holder.rl_item_bg =  view.findViewById(R.id.rl_item_bg);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		holder.tv_name.setText(data.getContent());
		holder.tv_create_time.setText(data.getCreate_time());
		// Selection is compared by reference, so a new Channel object with equal content from a
		// later data update is not shown as selected.
		holder.iv_edit.setSelected(data == selectedChannel);

		ViewHolder finalHolder = holder;
		holder.rl_item_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selection only changes when a listener is set; without one, taps do nothing.
				if(mOnFuncClickListener!=null){
					mOnFuncClickListener.onClickItem(v, data);
					if(null != lastSelect)
						lastSelect.setSelected(false);

					finalHolder.iv_edit.setSelected(true);
					selectedChannel = data;

					// Full refresh; rows are rebound and getItemView sets each row's selected
					// flag from the selected channel.
					notifyDataSetChanged();

					lastSelect = finalHolder.iv_edit;
					curSelect = v;
				}
			}
		});
		return view;
	}

	/**
	 * The edit icon of the last tapped row, cleared on the next tap before the new one is marked.
	 */
	private View lastSelect;
	private View curSelect;
	private Channel selectedChannel;

	public class ViewHolder { // 视图容器
		ImageView iv_icon;
		TextView tv_name;
		TextView tv_create_time;
		ImageView iv_edit;
		ViewGroup rl_item_bg;
	}

	public interface OnFuncClickListener {
		public void onClickItem(View v, Channel d);
		public void onDeleteItem(View v, Channel d);
	}
}
