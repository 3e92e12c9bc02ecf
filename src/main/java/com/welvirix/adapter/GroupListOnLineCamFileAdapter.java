/*
 * Turns date-grouped online camera files into list rows with square cells, per-day selection and
 * two callbacks. getItemView builds or reuses a row and records it for startGroupAnim. It then
 * either shows a date header with a day-selection toggle (type 1) or binds each column through
 * initFileItemView. Toggling a day flips GroupViewItem.isTheDateSelected and reports the change
 * through SelecteTheDayListener. When a VideoViewListener is set, the first image cell bound with
 * a file is remembered, and its window position is reported once after a 200 ms delay, using
 * fields shared across every call.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.font.FontManager;
import com.welvirix.util.StringUtil2;
import com.midenor.cloud.model.OnLineCamFile;
import com.midenor.imageloader.ImageLoader;
import com.midenor.util.StringUtil;
import com.zenlaren.models.GroupViewItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GroupListOnLineCamFileAdapter extends GroupListBaseAdapter {
	private static final String TAG = GroupListNetFileAdapter.class.getSimpleName();
	private Context mContext;
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	private ImageLoader imageloader;

	public GroupListOnLineCamFileAdapter(Context ct) {
		mContext = ct;
		imageloader = WelvirixApp.getInstance().getImageLoader();
	}

	/**
	 * Every row returned by getItemView is appended, reused ones included, so one row can appear
	 * more than once. The list is emptied once it passes 100 entries, so it holds at most 101.
	 */
	List<ViewGroup> groupAnimList = new ArrayList<ViewGroup>();

	/**
	 * Replays the layout animation of each recorded row; rows dropped by the clear in getItemView
	 * are not animated.
	 */
	public void startGroupAnim() {
		if (groupAnimList != null) {
			for (ViewGroup group : groupAnimList) {
				group.startLayoutAnimation();
			}
		}
	}

	private SelecteTheDayListener mSelecteTheDayListener;

	/**
	 * Called when a day header's selection toggles, with the group item and its new state.
	 */
	public interface SelecteTheDayListener {
		public void getTheDay(GroupViewItem data, boolean isSelected);
	}

	public void setSelecteTheDayListener(SelecteTheDayListener ls) {
		mSelecteTheDayListener = ls;
	}

	private VideoViewListener mVideoViewListener;

	/**
	 * Receives the window position of the tracked image cell and that file's type.
	 */
	public interface VideoViewListener {
		public void getLoc(int[] loc, int type);
	}

	/**
	 * Stores the listener; while none is set, the position tracking in initFileItemView is
	 * skipped.
	 */
	public void getVideoViewListener(VideoViewListener ls) {
		mVideoViewListener = ls;
	}

	private void initFileItemView(ViewHolder viewHolder, GroupViewItem fileView, int pos, boolean isShow) {
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int num_cols = mContext.getResources().getInteger(R.integer.netdisk_item_num_cols);
		// Cells are square: with a 1080 px display and 3 columns, the image, frame and shadow are
		// all 360 px tall, matching the row height set in getItemView.
		int height = width / num_cols;

		ViewGroup.LayoutParams params = viewHolder.iv_iamge.getLayoutParams();
		params.height = height;
		viewHolder.iv_iamge_frame.getLayoutParams().height = height;
		viewHolder.iv_shadow.getLayoutParams().height = height;
		// Every column but the last gets a 5 px right margin: with 3 columns, positions 0 and 1
		// get 5 and position 2 gets 0. Image and shadow share the one LayoutParams object.
		if (pos < num_cols - 1) {
			RelativeLayout.LayoutParams params_ = (RelativeLayout.LayoutParams) viewHolder.iv_iamge.getLayoutParams();
			params_.rightMargin = 5;
			viewHolder.iv_iamge.setLayoutParams(params_);
			viewHolder.iv_shadow.setLayoutParams(params_);
		} else {
			RelativeLayout.LayoutParams params_ = (RelativeLayout.LayoutParams) viewHolder.iv_iamge.getLayoutParams();
			params_.rightMargin = 0;
			viewHolder.iv_iamge.setLayoutParams(params_);
			viewHolder.iv_shadow.setLayoutParams(params_);
		}

		if (fileView.files.size() > pos) {
			final OnLineCamFile file = (OnLineCamFile) fileView.files.get(pos);
			boolean isSelected = fileView.selections.get(pos);

			viewHolder.iv_upload.setVisibility(View.GONE);

			// Status 3 shows neither icon nor shadow; 1 or 2 show the upload icon over a shadow;
			// any other value shows the shadow alone. The last two branches hide the checkbox,
			// which the editing check below may show again.
			if (file.getUpload_status() == 3) {
				viewHolder.iv_upload.setVisibility(View.GONE);
				viewHolder.iv_shadow.setVisibility(View.GONE);
			} else if (file.getUpload_status() == 2
					|| file.getUpload_status() == 1) {
				viewHolder.iv_upload.setVisibility(View.VISIBLE);
				viewHolder.iv_shadow.setVisibility(View.VISIBLE);
				viewHolder.cb_choice.setVisibility(View.GONE);
			} else {
				viewHolder.iv_upload.setVisibility(View.GONE);
				viewHolder.iv_shadow.setVisibility(View.VISIBLE);
				viewHolder.cb_choice.setVisibility(View.GONE);
			}

			// Title, date and size are filled below, but their views end up hidden, like this
			// metadata strip.
			viewHolder.ll_meta_data.setVisibility(View.GONE);

			if (isIsEditing()) {
				// only files whose thumbnail is uploaded but the file itself is not can be chosen
				if (file.getFile_uploaded() == 0
						&& file.getThumbnail_uploaded() == 1) {
					viewHolder.cb_choice.setVisibility(View.VISIBLE);
					viewHolder.cb_choice.setChecked(isSelected);
				} else {
					viewHolder.cb_choice.setVisibility(View.GONE);
				}
			} else {
				viewHolder.cb_choice.setVisibility(View.GONE);
			}

			viewHolder.tv_title.setText(file.getId() + "");
			Date date = null;
			try {
				// A parse failure leaves date null, and null is passed on to getDateStr.
				date = format.parse(file.getLast_modify());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			viewHolder.tv_date.setText(StringUtil2.getDateStr(mContext, date));

			viewHolder.iv_iamge.setBackgroundResource(R.drawable.p_default_thumb);
			String url = file.getThumbnail_url();
			// The cache id is the fixed prefix plus the file id, giving one key per file: file id
			// 42 gives on_line_cam_file42.
			imageloader.bind(this, viewHolder.iv_iamge, url, R.drawable.shape_rect_trans0, -1, -1, "on_line_cam_file" + file.getFileId(), false,
					true);

			viewHolder.iv_iamge.setOnClickListener(new OnPostClick(fileView, pos));
			viewHolder.iv_iamge.setOnLongClickListener(new OnPostLongClick(fileView, pos));

			viewHolder.tv_size.setText(StringUtil.getShortSizeString(file.getSize()));

			viewHolder.tv_title.setVisibility(View.GONE);
			viewHolder.tv_date.setVisibility(View.GONE);
			viewHolder.tv_size.setVisibility(View.GONE);

			if (mVideoViewListener != null) {
				// Only the first cell bound with a file after a listener is set gets captured;
				// mViewState is never reset here, so later cells do not replace it.
				if (!mViewState) {
					mView = viewHolder.iv_iamge;
					type = file.getType();
					mViewState = true;
				}

				if (mView != null) {
					// Each bind posts another check on the same captured view, and the position is
					// read 200 ms later.
					mView.postDelayed(new Runnable() {
						@Override
						public void run() {
							int[] loc = new int[2];
							mView.getLocationInWindow(loc);
							mLoc[0] = 0;
							// report the first visible position only once
							if (loc[1] > 0 && mLoc[1] == 0) {
								// Example: the first run reads y 640, so mLoc[1] becomes 640 and
								// the listener fires; later runs see a non-zero mLoc[1] and skip.
								// A y of 0 or less leaves mLoc[1] at 0, so a later run may still
								// report.
								mLoc[1] = loc[1];
								mVideoViewListener.getLoc(loc, type);
							}
						}
					}, 200);
				}

			}

		} else {
			viewHolder.tv_title.setText("");
			viewHolder.iv_upload.setVisibility(View.GONE);
			viewHolder.cb_choice.setVisibility(View.GONE);
			viewHolder.tv_date.setText("");
			viewHolder.iv_iamge.setImageResource(R.color.home_bg);
			viewHolder.iv_iamge.setBackgroundResource(R.drawable.shape_rect_trans0);
			viewHolder.iv_iamge.setOnClickListener(null);
			viewHolder.iv_iamge.setOnLongClickListener(null);
			viewHolder.tv_size.setText("");
			viewHolder.iv_shadow.setVisibility(View.GONE);
			viewHolder.ll_meta_data.setVisibility(View.GONE);
			imageloader.unbind(viewHolder.iv_iamge);
		}

	}

	/**
	 * State for the video position callback, kept across all binds: the captured view, its file
	 * type, whether a view has been captured, and the reported location.
	 */
	View mView;
	int type = -1;
	boolean mViewState = false;
	int[] mLoc = new int[] { 0, 0 };

	@Override
	public View getItemView(View convertView, ViewGroup parent, final GroupViewItem data, FastScrollSectionIndexer mIndexer, int position) {
		final ViewGroup viewGroup;
		final TextView tv_group_title;
		final ViewGroup rl_group;
		final Drawable drawable_nor;
		final Drawable drawable_fcs;
		final TextView titleChoice;

		// Width and column count are read on every call but used only when a new row is built.
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int num_cols = mContext.getResources().getInteger(R.integer.netdisk_item_num_cols);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_netdiskfile1_group, null);
			tv_group_title = (TextView) convertView.findViewById(R.id.tv_group_title);
			rl_group = (ViewGroup) convertView.findViewById(R.id.rl_group);
			titleChoice = (TextView) convertView.findViewById(R.id.title_choice);
			drawable_nor = mContext.getResources().getDrawable(R.drawable.p_green_radio_agree_nor);
			drawable_fcs = mContext.getResources().getDrawable(R.drawable.p_green_radio_agree_fcs);
			viewGroup = (ViewGroup) convertView;
			FontManager.changeFonts(viewGroup);

			final int num_cols_ = mContext.getResources().getInteger(R.integer.netdisk_item_num_cols);
			for (int i = 0; i < num_cols_; i++) {
				View view = LayoutInflater.from(mContext).inflate(R.layout.item_netdiskfile_file, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.iv_iamge_frame = (ImageView) view.findViewById(R.id.iv_iamge_frame);
				viewHolder.iv_iamge = (ImageView) view.findViewById(R.id.iv_iamge);
				viewHolder.iv_shadow = (ImageView) view.findViewById(R.id.iv_shadow);
				viewHolder.tv_date = (TextView) view.findViewById(R.id.tv_date);
				viewHolder.tv_size = (TextView) view.findViewById(R.id.tv_size);
				viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
				viewHolder.iv_upload = (ImageView) view.findViewById(R.id.iv_upload);
				viewHolder.iv_type = (ImageView) view.findViewById(R.id.iv_type);
				viewHolder.cb_choice = (CheckBox) view.findViewById(R.id.iv_choice);
				viewHolder.iv_type_video = (ImageView) view.findViewById(R.id.iv_type_video);
				viewHolder.tv_duration = (TextView) view.findViewById(R.id.tv_duration);
				viewHolder.ll_meta_data = (ViewGroup) view.findViewById(R.id.ll_meta_data);

				view.setTag(viewHolder);
				// Each file cell gets width 0 and equal weight, so the row splits evenly, and its
				// height is one column width, for example 1080 / 3 = 360 px.
				view.setLayoutParams(new LinearLayout.LayoutParams(0, width / num_cols, 3));
				viewGroup.addView(view);
			}

		} else {
			viewGroup = (ViewGroup) convertView;
			tv_group_title = (TextView) convertView.findViewById(R.id.tv_group_title);
			rl_group = (ViewGroup) convertView.findViewById(R.id.rl_group);
			titleChoice = (TextView) convertView.findViewById(R.id.title_choice);
			// Drawables are loaded on every call because the click listener below captures these
			// local instances.
			drawable_nor = mContext.getResources().getDrawable(R.drawable.p_green_radio_agree_nor);
			drawable_fcs = mContext.getResources().getDrawable(R.drawable.p_green_radio_agree_fcs);
		}

		if (groupAnimList.size() > 100) {
			groupAnimList.clear();
		}
		groupAnimList.add(viewGroup);
		if (data.type == 1) {// 只显示日期
			for (int i = 1; i < viewGroup.getChildCount(); i++) {
				View child = viewGroup.getChildAt(i);
				child.setVisibility(View.GONE);
			}

			rl_group.setVisibility(View.VISIBLE);
			tv_group_title.setText(data.date);
			// The header keeps its group item as a tag, so the click handler acts on the item the
			// tag holds when the click happens.
			titleChoice.setTag(data);
			titleChoice.setSelected(data.isTheDateSelected);
			if (data.isTheDateSelected) {
				// setCompoundDrawables draws nothing without bounds, so each drawable is first
				// sized to its minimum width and height.
				drawable_fcs.setBounds(0, 0, drawable_fcs.getMinimumWidth(), drawable_fcs.getMinimumHeight());
				titleChoice.setCompoundDrawables(null, null, drawable_fcs, null);
			} else {
				drawable_nor.setBounds(0, 0, drawable_nor.getMinimumWidth(), drawable_nor.getMinimumHeight());
				titleChoice.setCompoundDrawables(null, null, drawable_nor, null);
			}

			titleChoice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GroupViewItem data = (GroupViewItem) v.getTag();
					// The item's flag picks the branch. It is changed only when a day listener is
					// registered, so without one the view's look flips but the stored flag stays.
					if (data.isTheDateSelected) {
						v.setSelected(false);
						drawable_nor.setBounds(0, 0, drawable_nor.getMinimumWidth(), drawable_nor.getMinimumHeight());
						((TextView) v).setCompoundDrawables(null, null, drawable_nor, null);
						if (mSelecteTheDayListener != null) {
							data.setTheDateSelected(false);
							mSelecteTheDayListener.getTheDay(data, false);
						}
					} else {
						v.setSelected(true);
						drawable_fcs.setBounds(0, 0, drawable_fcs.getMinimumWidth(), drawable_fcs.getMinimumHeight());
						((TextView) v).setCompoundDrawables(null, null, drawable_fcs, null);
						if (mSelecteTheDayListener != null) {
							data.setTheDateSelected(true);
							mSelecteTheDayListener.getTheDay(data, true);
						}
					}
				}
			});

			if (isIsEditing()) {
				titleChoice.setVisibility(View.VISIBLE);
			} else {
				// Leaving edit mode clears the view's selected state but not the item's
				// isTheDateSelected flag.
				titleChoice.setSelected(false);
				titleChoice.setVisibility(View.GONE);
			}

		} else {

			for (int i = 1; i < viewGroup.getChildCount(); i++) {
				View child = viewGroup.getChildAt(i);
				child.setVisibility(View.INVISIBLE);
			}

			rl_group.setVisibility(View.GONE);

			// Child i is bound to file i - 1 because index 0 is skipped; initFileItemView blanks
			// cells past the row's file count.
			for (int i = 1; i < viewGroup.getChildCount(); i++) {
				View child = viewGroup.getChildAt(i);
				child.setVisibility(View.VISIBLE);
				ViewHolder viewHolder = (ViewHolder) child.getTag();
				this.initFileItemView(viewHolder, data, i - 1, false);
			}
		}

		return convertView;
	}

	public class ViewHolder {
		public ImageView iv_iamge_frame;
		public ImageView iv_iamge;
		public ImageView iv_upload;
		public ImageView iv_type;
		public ImageView iv_shadow;
		public TextView tv_date;
		public TextView tv_title;
		public TextView tv_size;
		public CheckBox cb_choice;
		public ImageView iv_type_video;
		public TextView tv_duration;
		public ViewGroup ll_meta_data;
	}

	/**
	 * Formats milliseconds as mm:ss, or as hh:mm:ss once a full hour is reached: 3725000 ms gives
	 * 3725 s, that is 01:02:05, and 125000 ms gives 02:05. Leftover milliseconds are dropped.
	 */
	public String generateTime(long time) {
		int totalSeconds = (int) (time / 1000);
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
	}

}
