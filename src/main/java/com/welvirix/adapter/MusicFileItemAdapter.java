/*
 * Lists entries given as "<first part>,<number>" strings. For each row it asks the network disk
 * controller for snapshot info and caches the answer in mMap by list position. Cached rows bind
 * their thumbnail from the snapshot's download URL straight away. Uncached rows show a placeholder
 * until the lookup returns, and the callback checks that the list entry and the recycled view
 * still match before binding. Row taps do nothing.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.midenor.imageloader.ImageLoader;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.NetdiskFile;
import com.midenor.netdisk.model.SnapshotInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class MusicFileItemAdapter extends BaseAdapter
{
	
	ArrayList<String> list;
	public ArrayList<String> getList() {
		return list;
	}

	/**
	 * The cache is keyed by position, so a new list makes every entry stale and the cache is
	 * cleared before redrawing.
	 */
	public void setList(ArrayList<String> list) {
		this.list = list;
		mMap.clear();
		notifyChanged();
	}

	private String mUrl = null;
	private ImageLoader  imageloader;
	
	NetDiskController mNetdisk  ;
	private LayoutInflater inflater;
	
	// snapshot info cached per list position
	private HashMap<Integer,SnapshotInfo> mMap;
	
	public MusicFileItemAdapter(Context ct,ArrayList<String> list,MediaPlayer media){
		this.list = list;
		inflater = LayoutInflater.from(ct);
		imageloader  = WelvirixApp.getInstance().getImageLoader();
		mNetdisk = WelvirixApp.getInstance().getNetdiskController();
		mMap = new HashMap<Integer, SnapshotInfo>();
	}	
	/**
	 * Reports a data change and then invalidates the data set, so attached views rebuild.
	 */
	public void notifyChanged(){
		super.notifyDataSetChanged();
		super.notifyDataSetChanged();
		super.notifyDataSetInvalidated();
		
	}
	
	private OnFuncClickListener mOnFuncClickListener;
	public void setOnFuncClickListener(OnFuncClickListener ls){
		mOnFuncClickListener = ls;
	}
	public class ViewHolder {
		public ImageView iv_iamge;
		public ImageView iv_music_play;
		public ImageView iv_upload;
		public TextView tv_date;
		public TextView tv_title;
		/**
		 * Set on every bind so an async callback can tell whether this recycled view still shows
		 * its position.
		 */
		public int boundPosition;
	}
	private SnapshotInfo mInfo;
	
	/**
	 * The list must be non-null here and in getItem.
	 */
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int pos) {
		return list.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		String string = list.get(position);
		final ViewHolder holder;
		View localView = convertView;
		if(localView == null ){
			holder = new ViewHolder();
			localView = inflater.inflate(R.layout.item_music_file, null);
			holder.iv_iamge = (ImageView) localView.findViewById(R.id.image_item_iv_iamge);
			holder.tv_date = (TextView) localView.findViewById(R.id.image_item_tv_date);
			holder.iv_music_play = (ImageView) localView.findViewById(R.id.iv_music_play);
			holder.tv_title = (TextView) localView.findViewById(R.id.image_item_tv_title);
			localView.setTag(holder);
		}else{
			holder = (ViewHolder) localView.getTag();
		}
		holder.boundPosition = position;
		localView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
			}});
		
		// each item is "<first part>,<number>"
		String[] strs = string.split(",");
		if(mMap.get(position) != null){
			imageloader.bind(this, holder.iv_iamge,mMap.get(position).getDownloadUrl(),R.drawable.p_default_thumb,
			                      -1, -1,
			                      mMap.get(position).getDownloadUrl(), false, true);
			
		}else{
			// Each bind of an uncached position sends a new lookup, so scrolling back before a
			// reply arrives can request the same position twice.
			holder.iv_iamge.setBackgroundResource(R.drawable.p_default_thumb);
			mNetdisk.findVideoSnapshotInfo2(strs[0], Integer.parseInt(strs[1]),new NetDiskController.OnFindVideoSnapshotInfoListener() {
				public void onFindVideoSnapshotInfo(int errcode, SnapshotInfo info){
					// Only errcode 1 is handled, and any other code leaves the placeholder in
					// place.
					if(errcode == 1){
						
						// Discards the reply if the list shrank or now holds a different entry at
						// this position.
						if (position >= list.size() || !string.equals(list.get(position)))
							return;
						// A null info is stored as null, so get() still returns null and the next
						// bind looks it up again.
						mMap.put(position, info);
						if(info!=null && holder.boundPosition == position) {
							 imageloader.bind(MusicFileItemAdapter.this, holder.iv_iamge,info.getDownloadUrl(),R.drawable.p_default_thumb,
									 -1,-1, info.getDownloadUrl(), false, true);				
						}
					}
				}
			});
		}
		
		return localView;
	}
	
	/**
	 * Implemented by users of MusicFileAdapter to receive the tapped row's view and file.
	 */
	public interface OnFuncClickListener{
		void onClickIitem(View v, NetdiskFile mFile);
	}
}
