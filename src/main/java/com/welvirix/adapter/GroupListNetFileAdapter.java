/*
 * Turns date-grouped netdisk file data into list rows. Each GroupViewItem becomes either a header
 * row showing its date (type 1) or a row of num_cols file cells. getItemView inflates a row once,
 * with one child view per column tagged with a ViewHolder, and on reuse only rebinds it.
 * initFileItemView sizes each cell from the screen width, then either fills it from the
 * NetdiskFile at that column index or blanks it when the row has fewer files. It also attaches the
 * click handlers and the shared ImageLoader, and the base class's editing flag decides whether
 * selection checkboxes show.
 */
package com.welvirix.adapter;

import android.content.Context;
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
import com.midenor.imageloader.ImageLoader;
import com.midenor.netdisk.ctrl.NetdiskURLMaker;
import com.midenor.netdisk.model.NetdiskFile;
import com.zenlaren.models.GroupViewItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GroupListNetFileAdapter extends GroupListBaseAdapter {
	private static final String TAG = GroupListNetFileAdapter.class.getSimpleName();
	private Context mContext;
	/**
	 * SimpleDateFormat is not thread-safe, so this shared instance should be used only from the
	 * thread that binds rows.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	private ImageLoader imageloader;

	public GroupListNetFileAdapter(Context ct) {
		mContext = ct;
		imageloader = WelvirixApp.getInstance().getImageLoader();
	}

	private void initFileItemView(ViewHolder viewHolder, GroupViewItem fileView, int pos, boolean isShow) {
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int num_cols = mContext.getResources().getInteger(R.integer.num_cols);
		// Cell size comes from the full screen width: with a 1080 px display and num_cols 3,
		// height is 360, and the image, frame and shadow get 360 * 9 / 16 = 202 px (integer
		// division), a 16:9 area.
		int height = width / num_cols;

		ViewGroup.LayoutParams params = viewHolder.iv_iamge.getLayoutParams();
		params.height = height * 9 / 16;
		viewHolder.iv_iamge_frame.getLayoutParams().height = height * 9 / 16;
		viewHolder.iv_shadow.getLayoutParams().height = height * 9 / 16;
		if (pos == 0) {
			// Only the first column has no right margin; later columns get 5 px. The same
			// LayoutParams object is handed to the shadow, so image and shadow share one margin
			// and height.
			RelativeLayout.LayoutParams params_ = (RelativeLayout.LayoutParams) viewHolder.iv_iamge.getLayoutParams();
			params_.rightMargin = 0;
			viewHolder.iv_iamge.setLayoutParams(params_);
			viewHolder.iv_shadow.setLayoutParams(params_);
		} else {
			RelativeLayout.LayoutParams params_ = (RelativeLayout.LayoutParams) viewHolder.iv_iamge.getLayoutParams();
			params_.rightMargin = 5;
			viewHolder.iv_iamge.setLayoutParams(params_);
			viewHolder.iv_shadow.setLayoutParams(params_);
		}

		// Columns beyond the number of files in this row are blanked in the else branch, so a
		// reused cell keeps no old title, thumbnail or click handler.
		if (fileView.files.size() > pos) {
			final NetdiskFile file = (NetdiskFile) fileView.files.get(pos);
			// selections is read at the same index as files, so it must hold at least as many
			// entries as files.
			boolean isSelected = fileView.selections.get(pos);

			viewHolder.iv_upload.setVisibility(View.GONE);
			// Status 0 shows the upload icon over a shadow and hides the checkbox; the editing
			// check below runs afterwards, so in edit mode the checkbox is shown again whatever
			// the status.
			if (file.getStatus() == 0) {
				viewHolder.iv_upload.setVisibility(View.VISIBLE);
				viewHolder.iv_shadow.setVisibility(View.VISIBLE);
				viewHolder.cb_choice.setVisibility(View.GONE);
			} else {
				viewHolder.iv_upload.setVisibility(View.GONE);
				viewHolder.iv_shadow.setVisibility(View.GONE);
			}

			if (isIsEditing()) {
				viewHolder.cb_choice.setVisibility(View.VISIBLE);
				viewHolder.cb_choice.setChecked(isSelected);
			} else {
				viewHolder.cb_choice.setVisibility(View.GONE);
			}

			viewHolder.tv_title.setText(file.getFullName());
			Date date = null;
			try {
				date = format.parse(file.getModifyTimeStr());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			viewHolder.tv_date.setText(StringUtil2.getDateStr(mContext, date));

			// The default thumbnail is set as the background first, so it shows behind the image
			// view until the loader supplies an image.
			viewHolder.iv_iamge.setBackgroundResource(R.drawable.p_default_thumb);

			String url = NetdiskURLMaker.getPersonalFileThumb(file, 1);
			String cacheId = NetdiskURLMaker.getPersonalFileThumbCacheId(file, 1);
			imageloader.bind(this, viewHolder.iv_iamge, url, R.drawable.shape_rect_trans0, -1, -1, cacheId, false, true);

			viewHolder.iv_iamge.setOnClickListener(new OnPostClick(fileView, pos));
			viewHolder.iv_iamge.setOnLongClickListener(new OnPostLongClick(fileView, pos));

			viewHolder.tv_size.setText(StringUtil2.getSizeStr(file.getFullSize()));

		} else {
			viewHolder.tv_title.setText("");
			viewHolder.iv_upload.setVisibility(View.GONE);
			viewHolder.cb_choice.setVisibility(View.GONE);
			viewHolder.tv_date.setText("");
			viewHolder.iv_iamge.setImageResource(R.color.home_bg);
			viewHolder.iv_iamge.setOnClickListener(null);
			viewHolder.iv_iamge.setOnLongClickListener(null);
			viewHolder.tv_size.setText("");
			viewHolder.iv_shadow.setVisibility(View.GONE);
			viewHolder.iv_iamge.setBackgroundResource(R.drawable.shape_rect_trans0);
			imageloader.unbind(viewHolder.iv_iamge);
		}

	}

	@Override
	public View getItemView(View convertView, ViewGroup parent, GroupViewItem data, FastScrollSectionIndexer mIndexer, int position) {
		final ViewGroup viewGroup;
		final TextView tv_group_title;
		final ViewGroup rl_group;
		// A new row is built once: the group layout plus num_cols file cells, each with width 0
		// and weight 1, so LinearLayout splits the width evenly. Reused rows skip straight to
		// rebinding.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_netdisk_group, null);
			tv_group_title = (TextView) convertView.findViewById(R.id.tv_group_title);
			rl_group = (ViewGroup) convertView.findViewById(R.id.rl_group);
			viewGroup = (ViewGroup) convertView;
			FontManager.changeFonts(viewGroup);

			final int num_cols = mContext.getResources().getInteger(R.integer.num_cols);
			for (int i = 0; i < num_cols; i++) {
				View view = LayoutInflater.from(mContext).inflate(R.layout.item_netdisk_file, null);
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

				view.setTag(viewHolder);
				view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				viewGroup.addView(view);
			}

		} else {
			viewGroup = (ViewGroup) convertView;
			tv_group_title = (TextView) convertView.findViewById(R.id.tv_group_title);
			rl_group = (ViewGroup) convertView.findViewById(R.id.rl_group);
		}

		// Header rows hide every child from index 1 on, which are the file cells, and show only
		// the date bar.
		if (data.type == 1) {// 只显示日期
			for (int i = 1; i < viewGroup.getChildCount(); i++) {
				View child = viewGroup.getChildAt(i);
				child.setVisibility(View.GONE);
			}

			rl_group.setVisibility(View.VISIBLE);
			tv_group_title.setText(data.date);

		} else {

			for (int i = 1; i < viewGroup.getChildCount(); i++) {
				View child = viewGroup.getChildAt(i);
				child.setVisibility(View.INVISIBLE);
			}

			rl_group.setVisibility(View.GONE);

			// Child i maps to file i - 1 because the loop skips index 0. Every cell is made
			// visible and bound even when the row has fewer files; the extra cells are blanked.
			for (int i = 1; i < viewGroup.getChildCount(); i++) {
				View child = viewGroup.getChildAt(i);
				child.setVisibility(View.VISIBLE);
				ViewHolder viewHolder = (ViewHolder) child.getTag();
				this.initFileItemView(viewHolder, data, i - 1, false);
			}
		}

		return convertView;
	}

	/**
	 * Caches the child views of one file cell; it is stored as the cell's tag when the row is
	 * created.
	 */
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

	}
}
