/*
 * Shows recommended users as a list of grouped rows. A row whose GroupViewItem has type 1 is a
 * header showing its date text, and any other row is a strip of user cells, where cell i shows
 * data.files at index i. Each cell shows a name and avatar and hands avatar taps to an
 * OnFuncClickListener. Unless setHosttest(true) was called, each cell also shows a check box whose
 * changes are stored on the RecommandedUser and reported to a CheckSelectedListener. Every group
 * view handed out is remembered so startGroupAnim can replay their layout animations.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.font.FontManager;
import com.welvirix.util.HeadPortraitUtil;
import com.midenor.imageloader.ImageLoader;
import com.midenor.netdisk.model.RecommandedUser;
import com.zenlaren.models.GroupViewItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecommandFriendsAdapter extends GroupListBaseAdapter {

	private static final String TAG = "GroupListNetFileAdapter";
	    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	private Context mContext = null;
	private ImageLoader imageloader;
	OnFuncClickListener mOnFuncClickListener;

	public RecommandFriendsAdapter(Context ct) {
		this.mContext = ct;
		this.imageloader = WelvirixApp.getInstance().getImageLoader();
	}
	
	/**
	 * Holds the group views returned by getItemView for startGroupAnim. A recycled view is added
	 * again on each call, and the list is cleared once it exceeds 100 entries.
	 */
	List<ViewGroup> groupAnimList = new ArrayList<ViewGroup>();

	
	public void startGroupAnim() {
		if(groupAnimList != null){
			for (ViewGroup group : groupAnimList) {
				group.startLayoutAnimation();
			}
		}
	}
	
	public interface CheckSelectedListener {
		public void getSelected(RecommandedUser selected,boolean flag);
	
	}
	
	private CheckSelectedListener mCheckSelectedListener;
	public void setCheckSelectedListener(CheckSelectedListener ls) {
		mCheckSelectedListener = ls;
	}
	

	public interface OnFuncClickListener {

		void onClickPortraitImage(RecommandedUser selected);

	}

	public void setOnFuncClickListener(OnFuncClickListener ls) {
		mOnFuncClickListener = ls;
	}

	
	
	/**
	 * When true, cell check boxes are hidden and header rows show their title icon.
	 */
	private boolean isHot;
	
	public void setHosttest(boolean isHot) {
		this.isHot = isHot;
	}

	/**
	 * Fills one cell of a user strip from data.files at pos, where pos counts from 0 across the
	 * strip.
	 */
	@SuppressWarnings("deprecation")
	private  void initFileItemView(final ViewHolder viewHolder,
			final GroupViewItem data, int pos, boolean isSkin) {

		int sc_width = ((WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		// Every cell except the last column gets a 5 pixel right margin as a gap. With
		// netdisk_item_num_cols of 3, cells 0 and 1 get 5 and cell 2 gets 0.
		if (pos < mContext.getResources().getInteger(
				R.integer.netdisk_item_num_cols) - 1) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.view
					.getLayoutParams();
			layoutParams.rightMargin = 5;
			viewHolder.view.setLayoutParams(layoutParams);
		} else {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.view
					.getLayoutParams();
			layoutParams.rightMargin = 0;
			viewHolder.view.setLayoutParams(layoutParams);

		}
		
		// Only positions that have a user are filled. A strip with fewer users than columns clears
		// the rest in the else branch.
		if (data.files.size() > pos) {
			final RecommandedUser  fileView = (RecommandedUser) data.files.get(pos);
			final boolean flag = data.selections.get(pos);
			
			if (isHot) {
				viewHolder.cb_choice.setVisibility(View.GONE);
			}else{
				viewHolder.cb_choice.setVisibility(View.VISIBLE);
				// detach the recycled listener so setChecked does not report on the previous user
				viewHolder.cb_choice.setOnCheckedChangeListener(null);
				// The box shows the selection stored on the user itself, so it survives rows being
				// recycled.
				viewHolder.cb_choice.setChecked(fileView.isSelected());
				viewHolder.cb_choice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The user's selected flag changes only when a CheckSelectedListener is
						// set, and that listener is then told. notifyDataSetChanged runs in either
						// case, so all rows redraw.
						if(isChecked){
							if(mCheckSelectedListener != null){
								fileView.setSelected(true);
								mCheckSelectedListener.getSelected(fileView, true);
							}
						}else{
							if(mCheckSelectedListener != null){
								fileView.setSelected(false);
								mCheckSelectedListener.getSelected(fileView,false);
							}
						}
						RecommandFriendsAdapter.this.notifyDataSetChanged();
					}
				});
			}
			viewHolder.tv_title.setVisibility(View.VISIBLE);
			viewHolder.tv_title.setText(""+fileView.getUsername());
			String url=HeadPortraitUtil.getPublicURL(""+fileView.getId(), fileView.getAvatarPicHash());
			WelvirixApp.getInstance().getImageLoader().bind(this, viewHolder.iv_iamge, url,
					R.drawable.p_user_default_portrait, -1, -1, -1, null, false,
					true);
			viewHolder.iv_iamge.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mOnFuncClickListener != null) {
						mOnFuncClickListener.onClickPortraitImage(fileView);
					}
					
				}
			});

			// Long presses are handled by OnPostLongClick with the group and the cell position.
			viewHolder.iv_iamge.setOnLongClickListener(new OnPostLongClick(data,pos));
			
		} else {
			// For an empty cell, the title is cleared, the check box hidden, the placeholder
			// colour shown, both listeners removed and the image loader unbound from the view.
			// This way nothing of a previous user stays in or acts from this cell.
			viewHolder.tv_title.setText("");
			viewHolder.cb_choice.setVisibility(View.GONE);
			viewHolder.iv_iamge.setImageResource(R.color.home_bg);
			viewHolder.iv_iamge.setOnClickListener(null);
			viewHolder.iv_iamge.setOnLongClickListener(null);
			imageloader.unbind(viewHolder.iv_iamge);
		}
	}

	
	@Override
	public View getItemView(View convertView, ViewGroup parent,
			GroupViewItem data, FastScrollSectionIndexer mIndexer, int position) {
		int sc_width = ((WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		ViewGroup groupView;
		TextView tvGroupTitle;
		ViewGroup rlTitleGroup;
		CheckBox titleChoice;
		ImageView iv_icon;
		int numCols = mContext.getResources().getInteger(R.integer.netdisk_item_num_cols);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_recommand_friends_group, null);
			tvGroupTitle = (TextView) convertView
					.findViewById(R.id.tv_group_title);
			iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_title_icon);
			rlTitleGroup = (ViewGroup) convertView.findViewById(R.id.rl_group);
			titleChoice = (CheckBox) convertView.findViewById(R.id.title_choice);
			groupView = (ViewGroup) convertView;
			
			FontManager.changeFonts(groupView);
			// Cells are appended after the inflated layout's own content with width 0 and equal
			// weight, so the row's width is split evenly among them.
			for (int i = 0; i < numCols; i++) {
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.item_recommand_friends, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.view = view;
				viewHolder.iv_iamge = (ImageView) view.findViewById(R.id.iv_iamge);
				viewHolder.tv_title = (TextView) view
						.findViewById(R.id.tv_title);
				viewHolder.cb_choice = (CheckBox)view
						.findViewById(R.id.iv_choice);
				view.setTag(viewHolder);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT);

				param.weight = 3.0f;
				view.setLayoutParams(param);

				groupView.addView(view);
			}
		} else {
			groupView = (ViewGroup) convertView;
			tvGroupTitle = (TextView) convertView
					.findViewById(R.id.tv_group_title);
			
			rlTitleGroup = (ViewGroup) convertView.findViewById(R.id.rl_group);
			titleChoice = (CheckBox) convertView.findViewById(R.id.title_choice);
			iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_title_icon);

		}

		if (groupAnimList.size() > 100) {
			groupAnimList.clear();
		}
		groupAnimList.add(groupView);

		// For a header row, every cell from child 1 on is gone and only the title group shows, in
		// gray with 15 pixel top and bottom padding and the date text as title.
		if (1 == data.type) {
			for (int i = 1; i < groupView.getChildCount(); i++) {
				groupView.getChildAt(i).setVisibility(View.GONE);
			}
			rlTitleGroup.setVisibility(View.VISIBLE);
			tvGroupTitle.setTextColor(mContext.getResources().getColor(
					R.color.txt_gray_2));
			tvGroupTitle.setPadding(0, 15, 0, 15);
			tvGroupTitle.setText(data.date);
			if (isHot) {
				iv_icon.setVisibility(View.VISIBLE);
			}
			titleChoice.setVisibility(View.GONE);
		} else {

			// For a user row, the title group is hidden and child i, from 1 on, is filled as cell
			// i-1, so child 1 shows the first user.
			for (int i = 1; i < groupView.getChildCount(); i++) {
				View c = groupView.getChildAt(i);
				c.setVisibility(View.INVISIBLE);
			}

			rlTitleGroup.setVisibility(View.GONE);

			for (int i = 1; i < groupView.getChildCount(); i++) {
				View childAt = groupView.getChildAt(i);
				childAt.setVisibility(View.VISIBLE);
				ViewHolder holder = (ViewHolder) childAt.getTag();
				initFileItemView(holder, data, (i - 1), false);
			}
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView iv_iamge;
		public TextView tv_title;
		public CheckBox cb_choice;
		public View view;
		
	}

}
