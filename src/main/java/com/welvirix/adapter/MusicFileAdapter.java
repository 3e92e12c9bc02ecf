/*
 * Lists music files from the network disk, showing artist, name and a thumbnail for each. Tapping
 * a row forwards the file to OnFuncClickListener. Tapping the play icon streams the file's
 * download URL through the MediaPlayer passed in by the caller. Playback starts from the prepared
 * listener installed in the constructor, and mUrl remembers the last URL loaded so that tapping
 * the same track again does not reload it.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.adapter.MusicFileItemAdapter.OnFuncClickListener;
import com.welvirix.app.WelvirixApp;
import com.midenor.imageloader.ImageLoader;
import com.midenor.netdisk.model.NetdiskFile;

import java.io.IOException;

public class MusicFileAdapter extends BaseFunctionAdapter<NetdiskFile> 
{
	private static final String TAG = "MusicFileAdapter";
	
	private String mUrl = null;
	private Context mContext = null;
	private ImageLoader  imageloader;
	final int screenWidth;
	private LayoutInflater inflater;
	public boolean[] mChoices;
	private MediaPlayer mp;
	
	/**
	 * The player is shared with the caller, and its prepared listener is replaced here so
	 * prepareAsync in playMusic leads to playback.
	 */
	public MusicFileAdapter(Context context,MediaPlayer media){
		mp = media;
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		inflater = LayoutInflater.from(context);
		imageloader  = WelvirixApp.getInstance().getImageLoader();
		initMediaPlayer();
		mContext = context;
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

	}
	@Override
	public View getItemView(View convertView, ViewGroup parent,
			final NetdiskFile data,FastScrollSectionIndexer mIndexer,int position) {
		final ViewHolder holder;
		mContext.getResources().getInteger(R.integer.num_cols);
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
		
		
		
		// A missing artist, whether null or the literal text "null", is shown as blank.
		if(data.getArtist()!=null && !data.getArtist().equals("null")){
			holder.tv_date.setText(data.getArtist());
		}else{
			holder.tv_date.setText("");
		}
		
			
		holder.tv_title.setText(data.getName());
		
		// The cache key joins full name, creation time and size, so a changed file gets a new key.
		// The image is requested at 640 by 640.
		imageloader.bind(this, holder.iv_iamge, 
				data.getThumbnailUrl(), R.drawable.p_album_bg, 
				640, 640, data.getFullName() + data.getCreateTime() + data.getFullSize(), false, true);
		
		localView.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				if(mOnFuncClickListener != null){
					mOnFuncClickListener.onClickIitem(v,data);
				}
			}
		});
		// Starts the icon's drawable animation, which requires that drawable to implement
		// Animatable.
		holder.iv_music_play.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				ImageView iv = (ImageView)v;
				playMusic(data.getDownloadUrl());
				((Animatable)iv.getDrawable()).start();
			}	
		});
		return localView;
	}
	
	/**
	 * Resets the player, sets the new source and prepares it asynchronously. Exceptions from these
	 * steps are only printed, and mUrl is already updated, so a failed URL is skipped on the next
	 * tap for the same track.
	 */
	private void playMusic(String path) {

		// the same url is already loaded; nothing to do
		if (mUrl == null || !mUrl.equals(path)) {
			mUrl = path;
			mp.reset();
			try {
				mp.setDataSource(mUrl);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				mp.prepareAsync();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Once preparation finishes, the list is refreshed and playback starts.
	 */
	private void initMediaPlayer(){
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			public void onPrepared(MediaPlayer mp) {
				notifyDataSetChanged();
				mp.start();
			}
		});
	}
}
