/*
 * Serves a flat list of File items to a grid with sticky headers. getHeaderId puts files that
 * share a header id into one group, getHeaderView draws the label for an item's group, and
 * getItemView draws one tile. Tile height comes from the screen width divided by the configured
 * column count, and the thumbnail is loaded through the shared image loader.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.StringUtil2;
import com.midenor.util.StringUtil;

import java.io.File;
import java.util.Date;
import java.util.Locale;

import tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

public class LocalFileGridAdapter extends BaseFunctionAdapter<File> implements StickyGridHeadersSimpleAdapter{

	public class ViewHeadHolder {
		ImageView iv_icon;
		TextView tv_name;
		TextView tv_create_time;
		ImageView iv_edit;
		ViewGroup rl_item_bg;
	}
	public class ViewItemHolder {
		public ImageView iv_iamge_frame;
		public ImageView iv_iamge;
		public TextView tv_title;
		public ImageView iv_upload;
		public CheckBox cb_choice;
		public TextView tv_date;
		public TextView tv_size;
		public ImageView iv_type;
		public ImageView iv_type_video;
		public TextView tv_duration;
		public ViewGroup ll_meta_data;
	}

	private View lastSelect;
	private View curSelect;
	
	Context mContext = null;
	public LocalFileGridAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Integer division of the epoch milliseconds gives whole days since the epoch in UTC. For
	 * example, 2 × 86,400,000 + 5,000 ms gives header id 2, and a file whose lastModified is 0
	 * gives id 0.
	 */
	@Override
	public long getHeaderId(int paramInt) {
		//按天数分
		return getItem(paramInt).lastModified()/ 1000 /3600/24;
	}

	/**
	 * Reuses convertView's holder when one is given. Only tv_name is filled, using the year, month
	 * and day of the given item's modification time in the default time zone.
	 */
	@Override
	public View getHeaderView(int paramInt, View convertView, ViewGroup paramViewGroup) {
		ViewHeadHolder vh;
		View rowView = convertView;
		
		if(convertView ==null){
			vh = new ViewHeadHolder();
			rowView = LayoutInflater.from(mContext).inflate(R.layout.item_select_channel, null);
			vh.iv_icon = (ImageView) rowView.findViewById(R.id.devicd_icon);
			vh.tv_name = (TextView) rowView.findViewById(R.id.device_item_name);
			vh.tv_create_time = (TextView) rowView.findViewById(R.id.device_create_time);
			vh.iv_edit = (ImageView) rowView.findViewById(R.id.deivce_edit);
			vh.rl_item_bg = (ViewGroup) rowView.findViewById(R.id.rl_item_bg);
			rowView.setTag(vh);
		}else{
			vh =(ViewHeadHolder) convertView.getTag();
		}
		File f = getItem(paramInt);
		Date date = new Date(f.lastModified());
		// These Date getters give years since 1900 and a month from 0 to 11, so both are offset
		// here; getDate gives the day of the month.
		vh.tv_name.setText("pos:"+(date.getYear()+1900)+":"+(date.getMonth()+1)+":"+date.getDate());

		return rowView;
	}

	OnFuncClickListener mOnFuncClickListener;

	public interface OnFuncClickListener {
		public void onClickItem(View v, File m);
	}
	public void setOnFuncClickListener(OnFuncClickListener ls) {
		this.mOnFuncClickListener = ls;
	}

	/**
	 * Binds one file tile. All sizes are recomputed on every bind, so a recycled view always
	 * matches the current screen width and column count.
	 */
	@Override
	public View getItemView(View convertView, ViewGroup paramViewGroup, final File nmmf, FastScrollSectionIndexer mIndexer, int position) {
		ViewItemHolder vh;
		View rowView = convertView;
		if (convertView != null) {
			vh = (ViewItemHolder) convertView.getTag();
		} else {
			rowView = LayoutInflater.from(mContext).inflate(R.layout.item_netdiskfile_file, null);			
			vh = new ViewItemHolder();
			vh.iv_iamge_frame = (ImageView)rowView.findViewById(R.id.iv_iamge_frame);
			vh.iv_iamge = (ImageView)rowView.findViewById(R.id.iv_iamge);			
			vh.tv_date = (TextView)rowView.findViewById(R.id.tv_date);
			vh.tv_size = (TextView)rowView.findViewById(R.id.tv_size);
			vh.tv_title = (TextView)rowView.findViewById(R.id.tv_title);
			vh.iv_upload = (ImageView)rowView.findViewById(R.id.iv_upload);
			vh.iv_type = (ImageView)rowView.findViewById(R.id.iv_type);
			vh.cb_choice = (CheckBox)rowView.findViewById(R.id.iv_choice);
			vh.iv_type_video = (ImageView)rowView.findViewById(R.id.iv_type_video);
			vh.ll_meta_data = (ViewGroup)rowView.findViewById(R.id.ll_meta_data);
			vh.tv_duration = (TextView)rowView.findViewById(R.id.tv_duration);
			rowView.setTag(vh);
		}
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
		
		int num_cols = mContext.getResources().getInteger(R.integer.netdisk_item_num_cols);
		

		// The image, its frame and the whole row all get height screenWidth / num_cols; for
		// example, 720 / 4 gives 180 px.
		LayoutParams lp = vh.iv_iamge.getLayoutParams();
		lp.height = screenWidth/num_cols;
		
		LayoutParams lp1 = vh.iv_iamge_frame.getLayoutParams();
		lp1.height = screenWidth/num_cols;		

		LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,screenWidth/num_cols);
		rowView.setLayoutParams(params);

		vh.iv_upload.setVisibility(View.GONE);
		
		// In edit mode the checkbox is reset to unchecked on every bind, so a recycled tile never
		// carries over a check from another file.
		if (isIsEditing()) {
			vh.cb_choice.setVisibility(View.VISIBLE);
			vh.cb_choice.setChecked(false);
		} else {
			vh.cb_choice.setVisibility(View.GONE);
		}

		vh.tv_title.setText(nmmf.getName());
		Date submitdate = new Date(nmmf.lastModified());
		vh.tv_date.setText(StringUtil2.getDateStr(mContext,submitdate));
		
		vh.iv_iamge.setBackgroundResource(R.drawable.p_default_thumb);
						
		// Files are treated as video by their lowercased extension. Video tiles show the metadata
		// strip with the file length and pass the path itself as the loader's cache key with size
		// -1, -1.
		if (nmmf.getPath().toLowerCase(Locale.getDefault()).endsWith(".mp4") || nmmf.getPath().toLowerCase(Locale.getDefault()).endsWith(".mov") || nmmf.getPath().toLowerCase(Locale.getDefault()).endsWith(".3gp")) {
			vh.ll_meta_data.setVisibility(View.VISIBLE);
			vh.tv_duration.setText(StringUtil.getShortSizeString(nmmf.length()));
			WelvirixApp.getInstance().getImageLoader().bind(this, vh.iv_iamge, nmmf.getPath(), R.drawable.shape_rect_trans0, -1, -1,
					nmmf.getPath(), true, true);//显示视频第一帧
		}
		else {
			vh.ll_meta_data.setVisibility(View.GONE);
			// Other files are requested at 320 by 320 and use the path plus ".thumb2" as the cache
			// key, which keeps their entries apart from the video ones.
			WelvirixApp.getInstance().getImageLoader().bind(this, vh.iv_iamge, nmmf.getPath(), R.drawable.shape_rect_trans0, 320, 320,
					nmmf.getPath() + ".thumb2", false, true);
		}

		vh.tv_size.setText(StringUtil2.getSizeStr(nmmf.length()));
		return rowView;
	}
}
