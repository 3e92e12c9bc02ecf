/*
 * Binds a list of Friend records to list rows that show the user name, a localized followers label
 * with the follower count, and an avatar. The avatar is fetched by the app's image loader from a
 * URL built from the friend's id and avatar hash. getView reuses recycled rows through a
 * ViewHolder kept in the view tag. Each row tap hands that row's Friend to the listener registered
 * with setOnFunClickListener, when one is set.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.HeadPortraitUtil;
import com.midenor.netdisk.model.Friend;

import java.util.ArrayList;
import java.util.List;

public class BannerFamousPeopleAdapter extends BaseAdapter{

	private Context mContext ;
	List<Friend> list = new ArrayList<Friend>();
	OnFunClicklistener mOnFunClicklistener;
	int width;
	public BannerFamousPeopleAdapter(Context context){
		mContext = context;
	}
	public BannerFamousPeopleAdapter(Context c,List<Friend> data,int w) {
		list = data;
		mContext = c;
		width =w;
	}
	
	public void setOnFunClickListener(OnFunClicklistener ls){
		mOnFunClicklistener = ls;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	public void setData(List<Friend> data,int w) {
		this.list = data;
		this.width =w;
		notifyDataSetChanged();
	}
	
	/**
	 * Unlike setData(List, int), this swaps the list without notifyDataSetChanged, so visible rows
	 * keep their old content until a refresh is triggered elsewhere.
	 */
	public void setData(List<Friend> data) {
		this.list = data;
	}
	
	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(this.list.size() == 0){
			return null;
		}
		final Friend item = list.get(position);
		ViewHolder holder = null;
		View view;

		// A new row is inflated and its children are looked up once; storing the holder as the tag
		// lets a recycled convertView skip the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_simple_userinfo, null);
			holder.view = view;
			holder.iv_portrait = (ImageView) view.findViewById(R.id.iv_portrait);
			holder.tv_owner = (TextView) view.findViewById(R.id.tv_owner);
			holder.tv_num = (TextView) view.findViewById(R.id.tv_num);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		holder.tv_owner.setText(item.getUserName());
		holder.tv_num.setText(mContext.getResources().getString(R.string.followers)+" "+item.getFollowersCount());
		String path = HeadPortraitUtil.getPublicURL(""+list.get(position).getId(),list.get(position).getAvatarPicHash());
		WelvirixApp.getInstance().getImageLoader().bind(null, holder.iv_portrait, path, R.drawable.p_post_head, -1, -1, -1, null, false, true);
		
		// The listener is replaced on every bind because a recycled row must report the Friend at
		// its current position, not the one it was first built for.
		holder.view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mOnFunClicklistener!=null){
					mOnFunClicklistener.onFunClick(item);
				}
			}
		});
		return view;
	}

	protected class ViewHolder { // 视图容器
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
	}

	public interface OnFunClicklistener{
		void onFunClick(Friend obj);
	}
}
