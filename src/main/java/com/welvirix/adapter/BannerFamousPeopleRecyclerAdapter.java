/*
 * Shows Friend records in a RecyclerView using the same row layout as the ListView adapter: user
 * name, followers label with count, and an avatar loaded from a URL built from the friend's id and
 * avatar hash. onCreateViewHolder inflates a row whose ViewHolder finds the child views once.
 * onBindViewHolder fills them for each position and routes a tap on the row to the optional
 * OnFunClicklistener.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.HeadPortraitUtil;
import com.midenor.netdisk.model.Friend;

import java.util.ArrayList;
import java.util.List;

public class BannerFamousPeopleRecyclerAdapter extends RecyclerView.Adapter<BannerFamousPeopleRecyclerAdapter.ViewHolder> {

	private Context mContext ;
	List<Friend> list = new ArrayList<Friend>();
	OnFunClicklistener mOnFunClicklistener;
	public BannerFamousPeopleRecyclerAdapter(Context context){
		mContext = context;
	}
	public BannerFamousPeopleRecyclerAdapter(Context c,List<Friend> data) {
		list = data;
		mContext = c;
	}
	
	public void setOnFunClickListener(OnFunClicklistener ls){
		mOnFunClicklistener = ls;
	}

	/**
	 * Replaces the list reference and calls notifyDataSetChanged so every visible row is rebound
	 * against the new data.
	 */
	public void setData(List<Friend> data,int w) {
		this.list = data;
		notifyDataSetChanged();
	}
	
	/**
	 * Swaps the list without any notify call, so the RecyclerView keeps showing old rows until the
	 * adapter is notified some other way.
	 */
	public void setData(List<Friend> data) {
		this.list = data;
	}
	
	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int i) {

		final Friend item = list.get(i);
		viewHolder.tv_owner.setText(item.getUserName());
		viewHolder.tv_num.setText(mContext.getResources().getString(R.string.followers)+" "+item.getFollowersCount());
		String path = HeadPortraitUtil.getPublicURL(""+list.get(i).getId(),list.get(i).getAvatarPicHash());
		WelvirixApp.getInstance().getImageLoader().bind(null, viewHolder.iv_portrait, path, R.drawable.p_post_head, -1, -1, -1, null, false, true);
		
		// Set on every bind because holders are recycled across positions; the closure captures
		// this position's Friend.
		viewHolder.view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mOnFunClicklistener!=null){
					mOnFunClicklistener.onFunClick(item);
				}
			}
		});
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

		// Inflating with a null root drops the layout_ attributes of the row's root element, since
		// there is no parent to generate layout params from.
		View view  = LayoutInflater.from(mContext).inflate(R.layout.item_simple_userinfo, null);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder { // 视图容器
		public TextView mTextView;
		View view;
		TextView tv;	
		ImageView iv_portrait;
		LinearLayout ll;
		RelativeLayout ll_ivgrid;
		ImageView btn1;
		ImageView btn2;
		LinearLayout ll_item_video;
		TextView tv_owner;
		TextView tv_num;
		public ViewHolder(View convertView) {
			super(convertView);
			view = convertView;
			iv_portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
			tv_owner = (TextView) convertView.findViewById(R.id.tv_owner);
			tv_num = (TextView) convertView.findViewById(R.id.tv_num);
		
		}
	}

	public interface OnFunClicklistener{
		void onFunClick(Friend obj);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
