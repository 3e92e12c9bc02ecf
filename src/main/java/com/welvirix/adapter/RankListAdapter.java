/*
 * Binds a ranking list of Friend entries into rows, each showing the avatar, name, monthly rating
 * points, a "No.N" rank and a follow or following button. getItemView reuses rows through a
 * ViewHolder kept in the view tag and rebuilds every row from the given Friend on each call.
 * Avatar, follow and following taps go to an OnFuncClickListener set through
 * setOnFuncClickListener. The logged-in user's id, read from the app's cloud controller, decides
 * whether the buttons appear at all.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.RootMediaFileManagerBar;
import com.welvirix.util.HeadPortraitUtil;
import com.welvirix.util.ViewUtil;
import com.midenor.imageloader.ImageLoader;
import com.midenor.netdisk.model.Friend;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class RankListAdapter extends BaseFunctionAdapter<Friend> {

	private static final String TAG = "MusicFileAdapter";

	
	HashMap<String, ArrayList<File>> dataSet;
	
	private String mUrl=null;
	private Context mContext=null;
	private LayoutInflater inflater;
	RootMediaFileManagerBar mRootMediaFileManagerBar;
	private ImageLoader imageloader;
	private RankListAdapter mMediaFileAdapter;
	private int Rank=0;
	final int screenWidth;
	private OnFuncClickListener mOnFuncClickListener;
	
	/**
	 * Caches the inflater, the app-wide image loader and the screen width from the given context,
	 * and keeps the context for resource lookups while binding.
	 */
	public RankListAdapter(Context context) {
		 this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		 inflater = LayoutInflater.from(context);
		 this.imageloader = WelvirixApp.getInstance().getImageLoader();
		 this.mContext = context;
	    }
	
	public RootMediaFileManagerBar getmRootMediaFileManagerBar() {
		return mRootMediaFileManagerBar;
	}
	public void setmRootMediaFileManagerBar(
			RootMediaFileManagerBar mRootMediaFileManagerBar) {
		this.mRootMediaFileManagerBar = mRootMediaFileManagerBar;
	}
	public RankListAdapter getmMediaFileAdapter() {
		return mMediaFileAdapter;
	}
	public void setmMediaFileAdapter(RankListAdapter mMediaFileAdapter) {
		this.mMediaFileAdapter = mMediaFileAdapter;
	}
	/**
	 * Callbacks for taps in a row. getItemView calls only onClickShotImage, onClickAdd and
	 * onClickRemove, each with the row's Friend.
	 */
	public interface OnFuncClickListener {
		public void onClickIitem(Friend file);
		public void onClickShotImage(Friend file);
		public void onClickAdd(View v,Friend file);
		public void onClickRemove(View v,Friend file);
		
	}

	public void setOnFuncClickListener(OnFuncClickListener ls) {
		mOnFuncClickListener = ls;
	}
	
	public void setFiles(HashMap<String, ArrayList<File>> datas) {
		this.dataSet = datas;
		
	}

	

	@Override
	
	public View getItemView(View convertView, ViewGroup parent,
			 final Friend data, FastScrollSectionIndexer mIndexer, int position) {
		// Row views are recycled. A new row is inflated and its subviews looked up once, and later
		// calls take the same holder back from the tag.
		final ViewHolder viewHolder;
		int numCols = mContext.getResources().getInteger(R.integer.num_cols);		
		if(convertView == null) {
		
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_rank, null);
			viewHolder.iv_portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
			viewHolder.tv_owner = (TextView) convertView.findViewById(R.id.tv_owner);
			viewHolder.tv_points = (TextView) convertView.findViewById(R.id.tv_points);
			viewHolder.tv_rank = (TextView) convertView.findViewById(R.id.iv_rank);
			viewHolder.tv_follow = (TextView) convertView.findViewById(R.id.tv_add_button);
			viewHolder.tv_remove = (TextView) convertView.findViewById(R.id.tv_remove_button);
			viewHolder.iv_level = (ImageView) convertView.findViewById(R.id.iv_level);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
			
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				
			}
		});
		
		
		ArrayList<File> files=null;
		if(dataSet != null){
			files=dataSet.get(data);
		}
		
		// Positions 1 to 3 are drawn in orange and all others in gray. For example, a Friend at
		// position 2 shows "No.2" in orange, and one at position 4 shows it in gray. Both branches
		// set a colour, so a recycled row never keeps the colour of its previous item.
		int rank=data.getPosition();
		if(rank!=1&&rank!=2&&rank!=3){
			viewHolder.tv_rank.setTextColor(mContext.getResources().getColor(R.color.txt_gray_2));
		}else{
			viewHolder.tv_rank.setTextColor(mContext.getResources().getColor(R.color.orang_f69420));
		}
		ViewUtil.initUserRank(viewHolder.iv_level, data);
		viewHolder.tv_owner.setText(data.getUserName());
		viewHolder.tv_points.setText(mContext.getResources().getString(R.string.membership_points)+":  "+data.getMonthlyRating());
		// Loads the avatar from a public URL built from the user id and avatar hash, with the
		// default head drawable as placeholder.
		imageloader.bind(this, viewHolder.iv_portrait,
				HeadPortraitUtil.getPublicURL("" + data.getId(),
						data.getAvatarPicHash()), R.drawable.p_post_head,
						-1, -1, -1, null, false, true);
		viewHolder.tv_rank.setText("No."+data.getPosition());
		
		// The logged-in user's own row hides both buttons. INVISIBLE rather than GONE keeps their
		// space, so the row layout does not shift.
		if(data.getId() == WelvirixApp.getInstance().getCloudController().getLoginInfo().getUserId()){
			viewHolder.tv_follow.setVisibility(View.INVISIBLE);
			viewHolder.tv_remove.setVisibility(View.INVISIBLE);
		}else{
			// Non-friends get the follow button and friends get the following button, with the
			// other one hidden, so exactly one button shows in another user's row.
			if (!data.isMyFriend()) {
				if(data.getId() == WelvirixApp.getInstance().getCloudController().getLoginInfo().getUserId()){
					viewHolder.tv_follow.setVisibility(View.INVISIBLE);
					viewHolder.tv_remove.setVisibility(View.INVISIBLE);
				}
			
				viewHolder.tv_follow.setVisibility(View.VISIBLE);
			
				viewHolder.tv_follow.setText(R.string.follow);
				
				viewHolder.tv_remove.setVisibility(View.INVISIBLE);
			} else {
			
				viewHolder.tv_remove.setVisibility(View.VISIBLE);
				
				viewHolder.tv_remove.setText(R.string.following);
				
				viewHolder.tv_follow.setVisibility(View.INVISIBLE);

			}
		}
		
		// Listeners are set anew on every bind, so they report the Friend now shown and not the
		// one a recycled row held before.
		viewHolder.iv_portrait.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mOnFuncClickListener != null){
					mOnFuncClickListener.onClickShotImage(data);
				}
			}
		});
		
		
		viewHolder.tv_follow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mOnFuncClickListener != null){
					mOnFuncClickListener.onClickAdd(v,data);
				}
			}
		});
		
		
		viewHolder.tv_remove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mOnFuncClickListener != null){
					mOnFuncClickListener.onClickRemove(v,data);
				}
			}
		});
		
		return convertView;
	}
	
	

	private void initData(File file){
		String parentPath = file.getParent();
		boolean isRoot = false;
		if(parentPath == null){
			isRoot = true;
		}
		
		ArrayList<File> list = new ArrayList<File>();
		if(!isRoot){
			list.add(file.getParentFile());
		}
		
		File[] files = file.listFiles();
		if(files != null && files.length > 0){
			for (File f : files) {
				list.add(f);
			}
		}
		
		
	}


	/**
	 * Holds the subviews of one rank row, so they are looked up only when the row is first
	 * inflated.
	 */
	public class ViewHolder {

		public ImageView iv_portrait,iv_level;
		public TextView tv_owner,tv_points,tv_rank,tv_follow,tv_remove;
	}
	
}
