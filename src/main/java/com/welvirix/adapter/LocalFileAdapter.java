/*
 * Renders grouped rows of local files, where each GroupViewItem is either a date header (type 1)
 * or a row holding up to num_cols file cells. getItemView inflates a group layout once, adds
 * num_cols cell views and tags each with a ViewHolder, so recycled rows reuse the same cells. For
 * a file row it frames the cells that hold a file and hands each cell to initFileItemView with
 * index i - 1. initFileItemView fills in the title, date, size, thumbnail and click handlers, or
 * blanks the cell when the row has fewer files than columns. Edit mode from the base adapter,
 * together with fileView.selections, decides whether a cell shows its checked overlay.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.font.FontManager;
import com.welvirix.util.BaseUtil;
import com.welvirix.util.StringUtil2;
import com.midenor.imageloader.ImageLoader;
import com.midenor.util.StringUtil;
import com.zenlaren.models.GroupViewItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LocalFileAdapter extends GroupListBaseAdapter {

	/**
	 * Receives a selection count; initFileItemView passes 0 to it each time it binds a cell that
	 * holds a file.
	 */
	public interface SelectedCountListener {
		void getSelectedCount(int count);
	}

	public interface SelecteTheDayListener {
		void getTheDay(GroupViewItem fileView, boolean isSelected);
	}

	private static final String TAG = "GroupListNetFileAdapter";
	private SelectedCountListener mSelectedCountListener;
	private SelecteTheDayListener mSelecteTheDayListener;
	private int selectCount = 0;

	public void setSelectedCountListener(SelectedCountListener ls) {
		mSelectedCountListener = ls;
	}

	public void setSelecteTheDayListener(SelecteTheDayListener ls) {
		mSelecteTheDayListener = ls;
	}

	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	private ImageLoader imageloader;
	private Context mContext = null;

	/**
	 * The image loader comes from the application singleton and is used here only to unbind cells
	 * that have no file.
	 */
	public LocalFileAdapter(Context ct) {
		mContext = ct;
		imageloader = WelvirixApp.getInstance().getImageLoader();
	}

	/**
	 * Caches one cell's child views and is stored as that cell's tag, so a recycled row reaches
	 * them without calling findViewById again.
	 */
	public class ViewHolder {
		public ImageView iv_iamge_frame;
		public ImageView iv_iamge;
		public TextView tv_title;
		public ImageView iv_upload;
		public CheckBox cb_choice;
		public TextView tv_date;
		public TextView tv_size;
		public ImageView iv_type;
		public ImageView iv_type_video;
		public ViewGroup rl_checked_container;
		public TextView tv_duration;
		public ViewGroup ll_meta_data;
		public ViewGroup ll_container;
	}

	/**
	 * Binds cell pos of a row to fileView.files.get(pos), using the flag at the same index in
	 * fileView.selections. The cell's height is set from the screen width and its right margin
	 * from its column. A pos past the end of the row's file list resets the cell to an empty,
	 * non-clickable state.
	 */
	private void initFileItemView(ViewHolder viewHolder, final GroupViewItem fileView, final int pos) {
		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth(); // 获取屏幕的分辨率

		int num_cols = mContext.getResources().getInteger(R.integer.netdisk_item_num_cols);
		LayoutParams params;
		// Gives square-ish cells: on a 1080 px wide screen with 3 columns, each cell is 1080 / 3 =
		// 360 px high.
		viewHolder.ll_container.getLayoutParams().height = screenWidth / num_cols;
		// Leaves a 5 px gap after every column except the last: with 3 columns, pos 0 and 1 get
		// margin 5 and pos 2 gets 0.
		if (pos < num_cols - 1) {

			params = (LayoutParams) viewHolder.ll_container.getLayoutParams();
			params.rightMargin = 5;
			viewHolder.ll_container.setLayoutParams(params);
		} else {
			params = (LayoutParams) viewHolder.ll_container.getLayoutParams();
			params.rightMargin = 0;
			viewHolder.ll_container.setLayoutParams(params);
		}
		// A row may be only partly filled: with 2 files and 3 columns, pos 0 and 1 bind files and
		// pos 2 falls to the blank branch.
		if (fileView.files.size() > pos) {
			final File nmmf = (File) fileView.files.get(pos);
			// selections is read with the same index as files, so both lists must have at least
			// files.size() entries for this row.
			final boolean isSelected = fileView.selections.get(pos);
			if (mSelectedCountListener != null) {
				mSelectedCountListener.getSelectedCount(0);
			}

			viewHolder.iv_upload.setVisibility(View.GONE);

			// The checked overlay appears only while editing and only for a selected file; outside
			// edit mode it is always hidden, so a recycled cell never keeps an old overlay.
			if (isIsEditing()) {
				if (isSelected) {
					viewHolder.rl_checked_container.setVisibility(View.VISIBLE);
				}
				else {
					viewHolder.rl_checked_container.setVisibility(View.GONE);
				}
			}
			else {
				viewHolder.rl_checked_container.setVisibility(View.GONE);
			}

			viewHolder.tv_title.setText(nmmf.getName());
			Date submitdate = new Date(nmmf.lastModified());
			viewHolder.tv_date.setText(StringUtil2.getDateStr(mContext, submitdate));
			viewHolder.iv_iamge.setBackgroundResource(R.drawable.p_default_thumb);

			// The extension test lowercases the path, so ".MP4" matches too. Both branches load
			// the file through Glide as a bitmap and show its length formatted by
			// getShortSizeString; they differ only in the type icon.
			if (nmmf.getPath().toLowerCase(Locale.getDefault()).endsWith(".mp4") || nmmf.getPath().toLowerCase(Locale.getDefault()).endsWith(".mov") || nmmf.getPath().toLowerCase(Locale.getDefault()).endsWith(".3gp")) {
				viewHolder.tv_duration.setText(StringUtil.getShortSizeString(nmmf.length()));

				File f = new File(nmmf.getPath());
				// Center-crops into the cell, shows a transparent shape until the bitmap arrives,
				// disables the transition animation and lets Glide choose its disk caching.
				RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.shape_rect_trans0).dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
				Glide.with(this.mContext).asBitmap().load(f).apply(options).into(viewHolder.iv_iamge);
				viewHolder.ll_meta_data.setVisibility(View.VISIBLE);
				viewHolder.iv_type_video.setImageDrawable(mContext.getResources().getDrawable(R.drawable.p_file_type_video));
			}
			else {
				File f = new File(nmmf.getPath());
			RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.shape_rect_trans0).dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
			Glide.with(this.mContext).asBitmap().load(f).apply(options).into(viewHolder.iv_iamge);
				viewHolder.ll_meta_data.setVisibility(View.VISIBLE);
				viewHolder.tv_duration.setText(StringUtil.getShortSizeString(nmmf.length()));
				viewHolder.iv_type_video.setImageDrawable(mContext.getResources().getDrawable(R.drawable.p_file_type_photo));
			}

			// New listeners are built on every bind with the current row and pos, so a recycled
			// cell acts on the file it shows now, not the one it showed before.
			viewHolder.iv_iamge.setOnClickListener(new OnPostClick(fileView, pos));
			viewHolder.iv_iamge.setOnLongClickListener(new OnPostLongClick(fileView, pos));
			// The first image view bound while the base adapter has no long-press view becomes
			// that view; later binds leave it unchanged.
			if (getLongPressView() == null) {
				setLongPressView(viewHolder.iv_iamge);
			}
			viewHolder.tv_size.setText(StringUtil2.getSizeStr(nmmf.length()));

		}
		else {
			// Every field and listener that the file branch sets is reset here, because this cell
			// view may have shown a file in an earlier row.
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
			// Detaches the image loader from this view so that no pending load can draw into a
			// blank cell.
			imageloader.unbind(viewHolder.iv_iamge);

			viewHolder.ll_meta_data.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds or reuses one group row and fills it either as a date header or as a row of file
	 * cells. Children of container_text from index 1 on are treated as the file cells, with child
	 * i showing file i - 1.
	 */
	public View getItemView(View paramView, ViewGroup paramViewGroup, final GroupViewItem fileView, FastScrollSectionIndexer mIndexer, final int position) {
		View localView = null;
		ViewGroup container_text;
		TextView text_group_title;
		ViewGroup root;
		TextView text_choice;
		// On first use the row gets num_cols cell views added to it, each with its holder as its
		// tag; a recycled row already has them, so that branch only looks up the header views.
		if (paramView == null) {
			localView = LayoutInflater.from(mContext).inflate(R.layout.item_netdiskfile1_group, null);
			text_group_title = localView.findViewById(R.id.tv_group_title);
			text_choice = localView.findViewById(R.id.title_choice);
			root = localView.findViewById(R.id.rl_group);
			Drawable p_green_radio_agree_nor = mContext.getResources().getDrawable(R.drawable.p_green_radio_agree_nor);
			Drawable p_green_radio_agree_fcs = mContext.getResources().getDrawable(R.drawable.p_green_radio_agree_fcs);
			container_text = (ViewGroup) localView;
			//设置字体
			FontManager.changeFonts(container_text);
			int num_cols = mContext.getResources().getInteger(R.integer.netdisk_item_num_cols);
			// 获取屏幕的分辨率
			WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			int screenWidth = display.getWidth();
			for (int i = 0; i < num_cols; i++) {
				View filerl = LayoutInflater.from(mContext).inflate(R.layout.item_netdiskfile_file, null);
				ViewHolder vh = new ViewHolder();
				vh.iv_iamge_frame = (ImageView) filerl.findViewById(R.id.iv_iamge_frame);
				vh.iv_iamge = (ImageView) filerl.findViewById(R.id.iv_iamge);
				vh.ll_container = (ViewGroup) filerl.findViewById(R.id.ll_container);
				vh.tv_date = (TextView) filerl.findViewById(R.id.tv_date);
				vh.tv_size = (TextView) filerl.findViewById(R.id.tv_size);
				vh.tv_title = (TextView) filerl.findViewById(R.id.tv_title);
				vh.iv_upload = (ImageView) filerl.findViewById(R.id.iv_upload);
				vh.iv_type = (ImageView) filerl.findViewById(R.id.iv_type);
				vh.cb_choice = (CheckBox) filerl.findViewById(R.id.iv_choice);
				vh.iv_type_video = (ImageView) filerl.findViewById(R.id.iv_type_video);
				vh.rl_checked_container = (ViewGroup) filerl.findViewById(R.id.rl_checked_container);
				vh.ll_meta_data = (ViewGroup) filerl.findViewById(R.id.ll_meta_data);
				vh.tv_duration = (TextView) filerl.findViewById(R.id.tv_duration);
				filerl.setTag(vh);
				// Width 0 with the same weight on every cell splits the row width equally among
				// the num_cols cells; the height matches the cell height that initFileItemView
				// sets.
				LayoutParams params = new LinearLayout.LayoutParams(0, screenWidth / num_cols, 3.0f);
				filerl.setLayoutParams(params);

				container_text.addView(filerl);
			}
		} else {
			localView = paramView;
			container_text = (ViewGroup) localView;
			text_group_title = localView.findViewById(R.id.tv_group_title);
			root = localView.findViewById(R.id.rl_group);
			text_choice = localView.findViewById(R.id.title_choice);
			Drawable p_green_radio_agree_nor = mContext.getResources().getDrawable(R.drawable.p_green_radio_agree_nor);
			Drawable p_green_radio_agree_fcs = mContext.getResources().getDrawable(R.drawable.p_green_radio_agree_fcs);

		}
		// type 1: group header row showing the date
		if (1 == fileView.type) {
			// Index 0 is skipped, so only the added cells are hidden and the header row is left to
			// fill the line.
			for (int i = 1; i < container_text.getChildCount(); i++) {
				View v = container_text.getChildAt(i);
				v.setVisibility(View.GONE);
			}
			root.setVisibility(View.VISIBLE);
			text_group_title.setText(fileView.date);
			text_choice.setVisibility(View.GONE);
		}
		else {
			for (int i = 1; i < container_text.getChildCount(); i++) {
				View v = container_text.getChildAt(i);
				v.setVisibility(View.INVISIBLE);

			}
			root.setVisibility(View.GONE);
			text_choice.setVisibility(View.GONE);
			// Each cell is made visible and bound even when the row has fewer files, so trailing
			// cells show as empty space and keep the grid aligned.
			for (int i = 1, count = container_text.getChildCount(); i < count; i++) {
				View filerl = container_text.getChildAt(i);
				filerl.setVisibility(View.VISIBLE);
				/*设置边框*/
				if (fileView.files.size() > i - 1) {

					filerl.setBackgroundResource(android.R.drawable.dialog_holo_light_frame);
					filerl.setPadding(0, 0, 0, BaseUtil.Dp2Px(mContext, 5));
				}
				else {
					filerl.setBackgroundResource(R.color.trans0);
				}
				ViewHolder viewHolder = (ViewHolder) filerl.getTag();
				initFileItemView(viewHolder, fileView, i - 1);
			}
		}

		return localView;
	}

}
