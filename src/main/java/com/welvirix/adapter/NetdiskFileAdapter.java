/*
 * Shows grouped netdisk files as list rows, where each row is either a date header or a strip of
 * file cells, one cell per column from the netdisk_item_num_cols resource. getItemView inflates a
 * row once, with its header block and the column cells, and keeps a ViewHolder in each cell's tag.
 * For file rows it hands each cell to initFileItemView with that cell's index into the row's file
 * list. initFileItemView binds the thumbnail through the shared ImageLoader, sets the upload,
 * check and type overlays, and can report one cell's window position to VideoViewListener. Rows
 * also collect in groupAnimList so startGroupAnim can replay their layout animations, and a
 * header's choice button reports day-wide selection through SelecteTheDayListener.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.font.FontManager;
import com.welvirix.util.BaseUtil;
import com.welvirix.util.StringUtil2;
import com.midenor.imageloader.ImageLoader;
import com.midenor.netdisk.ctrl.NetdiskURLMaker;
import com.midenor.netdisk.model.NetdiskFile;
import com.zenlaren.models.GroupViewItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NetdiskFileAdapter extends GroupListBaseAdapter {
	private static final String TAG = "GroupListNetFileAdapter";


	private Context mContext;

	private ImageLoader imageloader;

	/**
	 * Parses each file's modify-time text; text that does not match this pattern throws
	 * ParseException, which is caught when binding.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	public NetdiskFileAdapter(Context ct) {
		this.mContext = ct;
		imageloader = WelvirixApp.getInstance().getImageLoader();
	}

	/**
	 * Every getItemView call appends its row, recycled rows included, so one row can appear
	 * several times; it is cleared once it holds more than 100 entries, so it stays at 101 or
	 * fewer.
	 */
	List<ViewGroup> groupAnimList = new ArrayList<ViewGroup>();

	/**
	 * Replays the layout animation on each collected row, so a row listed twice is started twice.
	 */
	public void startGroupAnim() {
		if (groupAnimList != null) {
			for (ViewGroup group : groupAnimList) {
				group.startLayoutAnimation();
			}
		}
	}
	
	private SelecteTheDayListener mSelecteTheDayListener;
	
	public void setSelecteTheDayListener(final SelecteTheDayListener ls){
		mSelecteTheDayListener = ls;
	}
	
	/**
	 * Called with a date header's item and its new selection state each time that header's choice
	 * button toggles, and only while a listener is set.
	 */
	public interface SelecteTheDayListener{
		public void getTheDay(GroupViewItem currentdate,boolean isSelected);
	}
	
	private VideoViewListener mVideoViewListener;

	/**
	 * Stores the listener; while it is non-null, initFileItemView captures one cell and reports
	 * its on-screen position.
	 */
	public void getVideoViewListener(final VideoViewListener ls){
		mVideoViewListener = ls;
	}

	/**
	 * Receives the captured cell's window coordinates from getLocationInWindow and that file's
	 * type.
	 */
	public interface VideoViewListener{
		public void getLoc(int[] loc,int type);
	}
	
	
	/**
	 * pos indexes both the cell within the row and fileView.files and fileView.selections; a pos
	 * at or past files.size() turns the cell into an empty placeholder.
	 */
	private void initFileItemView(ViewHolder viewHolder, GroupViewItem fileView,int pos,boolean isShow) {

		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int columns = mContext.getResources().getInteger(R.integer.netdisk_item_num_cols);
		// Cell height is the integer quotient of screen width by columns, e.g. 1080 px over 3
		// columns gives 360 px.
		viewHolder.ll_container.getLayoutParams().height = screenWidth / columns;
		// Every column but the last gets a 5 px right gap, and the else branch resets it to 0 so a
		// recycled cell keeps no stale gap; with 3 columns, pos 0 and 1 get 5 and pos 2 gets 0.
		if (pos < columns - 1) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.ll_container.getLayoutParams();
			params.rightMargin = 5;
			viewHolder.ll_container.setLayoutParams(params);
		} else {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.ll_container.getLayoutParams();
			params.rightMargin = 0;
			viewHolder.ll_container.setLayoutParams(params);
		}
		if (fileView.files.size() > pos) {
			final NetdiskFile file = (NetdiskFile) fileView.files.get(pos);
			boolean isChecked = fileView.selections.get(pos);
			viewHolder.iv_upload.setVisibility(View.GONE);
			// Status 0 shows the upload mark and shadow and hides the checkbox; the edit-mode
			// block below decides rl_checked_container again, so the hide done here does not last.
			if (file.getStatus() == 0) {
				viewHolder.iv_upload.setVisibility(View.VISIBLE);
				viewHolder.iv_shadow.setVisibility(View.VISIBLE);
				viewHolder.cb_choice.setVisibility(View.GONE);
				viewHolder.rl_checked_container.setVisibility(View.GONE);
			} else {
				viewHolder.iv_upload.setVisibility(View.GONE);
				viewHolder.iv_shadow.setVisibility(View.GONE);
			}
			// Only types 2 and 6 set the badge and meta text. Other types hide both.
			viewHolder.ll_meta_data.setVisibility(View.GONE);
			viewHolder.iv_type_video.setImageDrawable(null);
			if (file.getType() == 2) {
				viewHolder.ll_meta_data.setVisibility(View.VISIBLE);
				viewHolder.iv_type_video.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.p_file_type_video));
				// The duration is multiplied by 1000 because generateTime takes milliseconds, so a
				// value of 75 becomes 75000 and shows "01:15".
				viewHolder.tv_duration.setText(""
						+ generateTime(file.getMediaDuration() * 1000));
			} else if (file.getType() == 6) {
				viewHolder.iv_type_video.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.p_file_type_photo));
				viewHolder.ll_meta_data.setVisibility(View.VISIBLE);
				// Type 6 puts the file size in the meta text where type 2 puts a duration.
				viewHolder.tv_duration.setText(StringUtil2.getSizeStr(file
						.getFullSize()));
			} 

			// The check overlay shows only in edit mode with this cell selected; every other case
			// hides it, which also clears recycled cells.
			if (isIsEditing()) {
				if (isChecked) {
					viewHolder.rl_checked_container.setVisibility(View.VISIBLE);
				} else {
					viewHolder.rl_checked_container.setVisibility(View.GONE);
				}
			} else {
				viewHolder.rl_checked_container.setVisibility(View.GONE);
			}
			
			viewHolder.tv_title.setText(file.getFullName());

			// If parsing fails, date stays null and is passed to getDateStr as null.
			Date date = null;
			try {
				date = format.parse(file.getModifyTimeStr());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			viewHolder.tv_date.setText(StringUtil2.getDateStr(mContext, date));
			// The default thumb goes in the background so it shows behind the image view while the
			// loader binds the thumbnail URL and cache id built from this file.
			viewHolder.iv_iamge.setBackgroundResource(R.drawable.p_default_thumb);
			imageloader.bind(this, viewHolder.iv_iamge, NetdiskURLMaker.getPersonalFileThumb(file, 1),
					R.drawable.shape_rect_trans0, -1, -1, NetdiskURLMaker.getPersonalFileThumbCacheId(file, 1), false, true);
			// Handlers are rebuilt on each bind so that a recycled cell points at its current item
			// and index.
			viewHolder.iv_iamge.setOnClickListener(new OnPostClick(fileView,pos));
			viewHolder.iv_iamge.setOnLongClickListener(new OnPostLongClick(fileView,pos));
			// Only the first image bound while no long-press view is set becomes it; later binds
			// leave it alone until it is null again.
			if(getLongPressView()==null)
			{

				setLongPressView(viewHolder.iv_iamge);
			}


			viewHolder.tv_size.setText(StringUtil2.getSizeStr(file.getFullSize()));
			
			// Title, date and size are filled above but hidden here, so the grid shows only
			// thumbnails and overlays.
			viewHolder.tv_title.setVisibility(View.GONE);
			viewHolder.tv_date.setVisibility(View.GONE);
			viewHolder.tv_size.setVisibility(View.GONE);
			
			// The first cell bound while a listener is set is stored in mView with its type, and
			// viewState stops later binds from replacing it. Each bind posts a check 200 ms later,
			// after layout has had time to place the view, and getLoc fires only while mLoc[1] is
			// still 0, latching the first positive y.
			if (mVideoViewListener!=null) {
				if (!viewState){
					mView = viewHolder.iv_iamge;
					type = file.getType();
					viewState = true;
				}
				if (mView!=null) {
					mView.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							int[] locate = new int[2];
							mView.getLocationInWindow(locate);
							mLoc[0] = 0;
							if (locate[1]>0){
								if (mLoc[1]==0) {
									mLoc[1] = locate[1];
									mVideoViewListener.getLoc(locate,type);
								}
							}
						}
					},200);
					
				}
			}


		} else {
			// Past the end of the file list the cell is blanked: text cleared, a colour shown
			// instead of a thumbnail, handlers removed and the image view unbound from the loader.
			viewHolder.tv_title.setText("");
			viewHolder.iv_upload.setVisibility(View.GONE);
			viewHolder.cb_choice.setVisibility(View.GONE);
			viewHolder.rl_checked_container.setVisibility(View.GONE);
			viewHolder.tv_date.setText("");
			viewHolder.iv_iamge.setImageResource(R.color.home_bg);
			viewHolder.iv_iamge.setBackgroundResource(R.drawable.shape_rect_trans0);
			viewHolder.iv_iamge.setOnClickListener(null);
			viewHolder.iv_iamge.setOnLongClickListener(null);
			
			viewHolder.tv_size.setText("");
			viewHolder.iv_shadow.setVisibility(View.GONE);
			viewHolder.ll_meta_data.setVisibility(View.GONE);
			viewHolder.iv_type_video.setImageDrawable(null);
			imageloader.unbind(viewHolder.iv_iamge);
		}
	}

	/**
	 * Holds one cell's views; it is stored as the cell's tag in getItemView and read back before
	 * binding.
	 */
	public class ViewHolder {
		public ViewGroup ll_container;
		
		public ImageView iv_iamge_frame;
		public ImageView iv_iamge;
		public ImageView iv_shadow;
		public TextView tv_date;
		public TextView tv_size;
		public TextView tv_title;
		public ImageView iv_upload;
		public ImageView iv_type;

		public CheckBox cb_choice;
		public ViewGroup rl_checked_container;

		public ImageView iv_type_video;
		public TextView tv_duration;
		public ViewGroup ll_meta_data;
	}

	/**
	 * The loops start at child 1, skipping the row layout's first child, so child i binds file i-1
	 * and a row holds at most one file per column.
	 */
	@Override
	public View getItemView(View convertView, ViewGroup parent, GroupViewItem data, FastScrollSectionIndexer mIndexer, int position) {
		View view = convertView;
		ViewGroup groupView = null;
		TextView tv_group_title = null;
		ViewGroup rl_group = null;
		TextView title_choice = null;
		// Both icons are loaded on each call and captured by the header click listener as the
		// unselected and selected images.
		Drawable drawable_nor = mContext.getResources().getDrawable(R.drawable.p_green_radio_agree_nor);
		Drawable drawable_fcs = mContext.getResources().getDrawable(R.drawable.p_green_radio_agree_fcs);
		
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int columns = mContext.getResources().getInteger(R.integer.netdisk_item_num_cols);

		// A new row adds columnCount cells, each with width 0 and weight 3, so they share the
		// width equally, and each is screenWidth / columns tall.
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_netdiskfile1_group, null);
			tv_group_title = (TextView) view.findViewById(R.id.tv_group_title);
			rl_group = (ViewGroup) view.findViewById(R.id.rl_group);
			title_choice = (TextView) view.findViewById(R.id.title_choice);
			groupView = (ViewGroup) view;
			
			FontManager.changeFonts((ViewGroup) view);
			int columnCount = mContext.getResources().getInteger(R.integer.netdisk_item_num_cols);
			for (int i = 0; i < columnCount; i++) {
				View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_netdiskfile_file, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.ll_container = (ViewGroup) itemView.findViewById(R.id.ll_container);
				viewHolder.iv_iamge_frame = (ImageView) itemView.findViewById(R.id.iv_iamge_frame);
				viewHolder.iv_iamge = (ImageView) itemView.findViewById(R.id.iv_iamge);
				viewHolder.iv_shadow = (ImageView) itemView.findViewById(R.id.iv_shadow);
				viewHolder.tv_date = (TextView) itemView.findViewById(R.id.tv_date);
				viewHolder.tv_size = (TextView) itemView.findViewById(R.id.tv_size);
				viewHolder.tv_title = (TextView) itemView.findViewById(R.id.tv_title);
				viewHolder.iv_upload = (ImageView) itemView.findViewById(R.id.iv_upload);
				viewHolder.iv_type = (ImageView) itemView.findViewById(R.id.iv_type);
				viewHolder.cb_choice = (CheckBox) itemView.findViewById(R.id.iv_choice);
				viewHolder.rl_checked_container = (ViewGroup) itemView.findViewById(R.id.rl_checked_container);
				viewHolder.iv_type_video = (ImageView) itemView.findViewById(R.id.iv_type_video);
				viewHolder.tv_duration = (TextView) itemView.findViewById(R.id.tv_duration);
				viewHolder.ll_meta_data = (ViewGroup) itemView.findViewById(R.id.ll_meta_data);
				itemView.setTag(viewHolder);
				itemView.setLayoutParams(new LinearLayout.LayoutParams(0, screenWidth / columns,//组视图根据控件个数来设置ITEM高度
						3));
				groupView.addView(itemView);
			}
		} else {
			groupView = (ViewGroup) convertView;
			tv_group_title = (TextView) convertView.findViewById(R.id.tv_group_title);
			rl_group = (ViewGroup) convertView.findViewById(R.id.rl_group);
			title_choice = (TextView) convertView.findViewById(R.id.title_choice);
		}

		if(groupAnimList.size() > 100)
		{
			groupAnimList.clear();
		}
		groupAnimList.add(groupView);

		// Type 1 is a date header: cells hidden, header shown with data.date; the choice button is
		// tagged with the item and given a listener but left hidden.
		if (1 == data.type) {
			for (int i = 1; i < groupView.getChildCount(); i++) {
				View chileView = groupView.getChildAt(i);
				chileView.setVisibility(View.GONE);
			}
			rl_group.setVisibility(View.VISIBLE);
			tv_group_title.setText(data.date);
			
			title_choice.setTag(data);
			title_choice.setVisibility(View.GONE);
			
			
			//全选按钮功能
			title_choice.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					GroupViewItem tempitem = (GroupViewItem) v.getTag();
					// The stored flag changes only when a listener exists; without one, just the
					// view state and icon flip, and the next click reads the unchanged flag again.
					if (tempitem.isTheDateSelected){
						v.setSelected(false);
						drawable_nor.setBounds(0, 0, drawable_nor.getMinimumWidth(), drawable_nor.getMinimumHeight());
						((TextView)v).setCompoundDrawables(null,null,drawable_nor,null);
						if (mSelecteTheDayListener!=null) {
							tempitem.setTheDateSelected(false);
							mSelecteTheDayListener.getTheDay(tempitem,false);		
						}
					}else{
						v.setSelected(true);
						drawable_fcs.setBounds(0, 0, drawable_fcs.getMinimumWidth(), drawable_fcs.getMinimumHeight());
						((TextView)v).setCompoundDrawables(null,null,drawable_fcs,null);
						if (mSelecteTheDayListener!=null) {
							tempitem.setTheDateSelected(true);
							mSelecteTheDayListener.getTheDay(tempitem,true);			
						}
					}
				}
			});
			
		} else {
			for (int i = 1; i < groupView.getChildCount(); i++) {
				View chileView = groupView.getChildAt(i);
				chileView.setVisibility(View.INVISIBLE);
			}
			rl_group.setVisibility(View.GONE);
			for (int i = 1; i < groupView.getChildCount(); i++) {
				View chileView = groupView.getChildAt(i);
				chileView.setVisibility(View.VISIBLE);
				// Slots that have a file get the holo frame and 5 dp bottom padding, and empty
				// slots go transparent; with 2 files in 3 columns, children 1 and 2 are framed and
				// child 3 is clear.
				if (data.files.size() > (i - 1)) {
					chileView.setBackgroundResource(android.R.drawable.dialog_holo_light_frame);
					chileView.setPadding(0, 0, 0, BaseUtil.Dp2Px(mContext, 5));
				} else {
					chileView.setBackgroundResource(R.color.trans0);
				}
				initFileItemView((ViewHolder) chileView.getTag(), data,i-1,false);
			}
		}

		return view;
	}

	View 	mView;//播放的视频框

	/**
	 * Index 1 keeps the first positive y reported; while it is non-zero, no further positions are
	 * sent.
	 */
	int[]		mLoc = new int[]{0,0};

	int 	type 		= -1;//文件类型
	boolean viewState = false;//是否已记录视频框
	
	/**
	 * Turns milliseconds into mm:ss, or into hh:mm:ss once an hour is reached, e.g. 59000 gives
	 * "00:59" and 3725000 gives 3725 s, shown as "01:02:05"; hours are padded, not wrapped.
	 */
	public String generateTime(long time) {
		int totalSeconds = (int) (time / 1000);
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes,seconds) : String.format("%02d:%02d", minutes, seconds);
	}



}
