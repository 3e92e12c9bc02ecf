/*
 * Lists String keys, each showing the key as its title, the number of files mapped to it and a
 * thumbnail of its first file. The key-to-files map is supplied through setFiles and read on every
 * bind, so a new map takes effect at the next redraw. A tap on a row passes its key to
 * OnFuncClickListener, and a tap on the play icon starts a loading animation.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.RootMediaFileManagerBar;
import com.midenor.imageloader.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class MediaFileAdapter extends BaseFunctionAdapter<String> {
	private static final String TAG = "MusicFileAdapter";
	private String mUrl = null;

	private Context mContext = null;

	private LayoutInflater inflater;

	private ImageLoader imageloader;
	/**
	 * Maps each displayed key to its files; getItemView uses the first entry of a list as that
	 * row's thumbnail source.
	 */
	HashMap<String, ArrayList<File>> dataSet;
	final int screenWidth;

	private OnFuncClickListener mOnFuncClickListener;

	RootMediaFileManagerBar mRootMediaFileManagerBar;
	private MediaFileAdapter mMediaFileAdapter;

	public RootMediaFileManagerBar getmRootMediaFileManagerBar() {
		return mRootMediaFileManagerBar;
	}

	public void setmRootMediaFileManagerBar(RootMediaFileManagerBar mRootMediaFileManagerBar) {
		this.mRootMediaFileManagerBar = mRootMediaFileManagerBar;
	}
	
	public MediaFileAdapter getmMediaFileAdapter() {
		return mMediaFileAdapter;
	}

	public void setmMediaFileAdapter(MediaFileAdapter mMediaFileAdapter) {
		this.mMediaFileAdapter = mMediaFileAdapter;
	}

	public void setOnFuncClickListener(OnFuncClickListener ls) {
		mOnFuncClickListener = ls;
	}

	public interface OnFuncClickListener {
		public void onClickIitem(String m);
	}

	/**
	 * The screen width is read once from the display metrics when the adapter is built.
	 */
	public MediaFileAdapter(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();  
        screenWidth = dm.widthPixels;
		inflater = LayoutInflater.from(context);
		this.imageloader = WelvirixApp.getInstance().getImageLoader();
		this.mContext = context;
	}

	public void setFiles(HashMap<String, ArrayList<File>> dSet){
		dataSet = dSet;
	}
	
	public class ViewHolder {
		public ImageView iv_iamge;
		public ImageView iv_upload;
		public TextView tv_title;
		public TextView tv_date;		
		public ImageView iv_music_play;
	}

	@Override
	public View getItemView(View convertView, ViewGroup parent, final String data, FastScrollSectionIndexer mIndexer, final int position) {
		ViewHolder holder = null;
		View rowView = convertView;

		int num_cols = mContext.getResources().getInteger(R.integer.num_cols);//item中图片列数

		if (convertView == null) {
			holder = new ViewHolder();
			rowView = inflater.inflate(R.layout.item_root_media_file, null);
			holder.iv_iamge = (ImageView) rowView.findViewById(R.id.image_item_iv_iamge);
			holder.tv_date = (TextView) rowView.findViewById(R.id.image_item_tv_date);
			holder.iv_music_play = (ImageView) rowView.findViewById(R.id.iv_music_play);
			holder.tv_title = (TextView) rowView.findViewById(R.id.image_item_tv_title);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A new click listener is attached on every bind, capturing the current key so that a
		// recycled row reports what it shows now.
		rowView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mOnFuncClickListener != null) {
					mOnFuncClickListener.onClickIitem(data);
				}
			}
		});

		holder.tv_title.setText(data);
		
		// When the key is present, its list must be non-empty: get(0) on an empty list throws
		// IndexOutOfBoundsException.
		if (dataSet != null) {
			if (dataSet.get(data) != null) {

				holder.iv_iamge.setBackgroundResource(R.drawable.p_default_thumb);
				holder.tv_date.setText(dataSet.get(data).size()+"");
				holder.tv_date.setVisibility(View.VISIBLE);

				// As in the other adapters, a lowercased .mp4, .mov or .3gp path is loaded with
				// the path as its key and flag true, and any other file with the path plus
				// ".thumb2".
				if (dataSet.get(data).get(0).getPath().toLowerCase(Locale.getDefault()).endsWith(".mp4") || dataSet.get(data).get(0).getPath().toLowerCase(Locale.getDefault()).endsWith(".mov") || dataSet.get(data).get(0).getPath().toLowerCase(Locale.getDefault()).endsWith(".3gp")) {
					imageloader.bind(this, holder.iv_iamge, dataSet.get(data).get(0).getPath(), R.drawable.shape_rect_trans0, -1, -1,
							dataSet.get(data).get(0).getPath(), true, true);
				}
				else {
					imageloader.bind(this, holder.iv_iamge, dataSet.get(data).get(0).getPath(), R.drawable.shape_rect_trans0, -1, -1,
							dataSet.get(data).get(0).getPath() + ".thumb2", false, true);
				}
			} else {

				// A key with no entry binds a null path, so the view shows only the transparent
				// placeholder, and the count is hidden.
				imageloader.bind(this, holder.iv_iamge, null, R.drawable.shape_rect_trans0, -1, -1,
						null, false, true);
				holder.tv_date.setVisibility(View.GONE);
			}
		} else {

			// With no map set, the view is detached from the loader and the count is hidden.
			holder.iv_iamge.setBackgroundResource(R.drawable.shape_rect_trans0);
			imageloader.unbind(holder.iv_iamge);
			holder.tv_date.setVisibility(View.GONE);
		}
		//触发动画事件
		holder.iv_music_play.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The view's image becomes the loading animation resource and is started through
				// Animatable; the cast requires that resource to inflate to an Animatable
				// drawable, and each tap sets a fresh drawable.
				ImageView iv = (ImageView) v;
				iv.setImageResource(R.anim.an_list_loading);
				Animatable drawable = (Animatable) iv.getDrawable();
				drawable.start();
			}
		});
		
		return rowView;
	}
		
	/**
	 * Collects a directory's parent, unless it is the filesystem root where getParent returns
	 * null, followed by its entries, into a local list.
	 */
	private void initData(File dir) {
		final String sourcePath = dir.getParent();
		boolean isTopRoot = sourcePath == null ? true : false;

		ArrayList<File> list = new ArrayList<File>();

		if (!isTopRoot) {
			list.add(dir.getParentFile());
		}

		// listFiles returns null for a non-directory or on an I/O error, in which case only the
		// parent entry is collected.
		File[] files = dir.listFiles();
		if (files != null && files.length > 0) {
			for (File f : files) {
				list.add(f);
			}
		}
	}
}
