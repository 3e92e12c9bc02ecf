/*
 * Shows selectable music rows and keeps the current choice in the static
 * MusicListBar.mSelectMusicPath, which every row compares against to pick its highlight colour.
 * The type value sets how a choice is identified. Type 1 uses the item's music path. Type 2 uses
 * its file id as a string. Any other type uses a file in FileUtil.getMusicPath(), and a missing
 * file is downloaded first. Tapping a title previews it through the Player singleton. The button
 * reports the choice to the listener or queues a download, whose status callbacks redraw the row
 * held in mDownloadHolder. An optional header row clears the choice.
 */
package com.welvirix.adapter;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.downloadmanager.DefaultRetryPolicy;
import com.downloadmanager.DownloadRequest;
import com.downloadmanager.DownloadStatusListenerV1;
import com.downloadmanager.RetryPolicy;
import com.downloadmanager.ThinDownloadManager;
import com.drift.lib.R;
import com.welvirix.bar.MusicListBar;
import com.welvirix.dialog.SelectMusicDialog;
import com.welvirix.model.MusicItem;
import com.welvirix.util.FileUtil;
import com.welvirix.util.Player;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicAdapter extends BaseFunctionAdapter<MusicItem> {
	private String mUrl = null;
	
	private String TAG = "MusicAdapter";
	
	private TextView tv_no_muisic;
	
	private List<MusicItem> items;
	/**
	 * Selection mode: 1 and 2 pick straight from item data, and any other value works with local
	 * files that may need downloading.
	 */
	private int type;
	// Row whose download was started last; the status listener updates it
	private MusicHolder mDownloadHolder;
	/**
	 * Receives (path, name) from a select button, or (null, null) when the header row is tapped.
	 */
	private SelectMusicDialog.OnMusicSelectLisenter mLisenter;
	
	private Activity mContext;
	private static final int DOWNLOAD_THREAD_POOL_SIZE = 4;
    private ThinDownloadManager downloadManager;
	/**
	 * Each adapter instance builds its own download manager with four worker threads, plus one
	 * retry policy that all its requests share.
	 */
	public MusicAdapter(Activity context,int type) {
		
		this.mContext = context;
		
		this.type = type;
		downloadManager = new ThinDownloadManager(DOWNLOAD_THREAD_POOL_SIZE);
		retryPolicy = new DefaultRetryPolicy();
	}

	public void setmLisenter(SelectMusicDialog.OnMusicSelectLisenter mLisenter){
		this.mLisenter = mLisenter;
	}
	
	/**
	 * Appends to the existing list instead of replacing it, so calling it twice with the same data
	 * leaves duplicates.
	 */
	public void setData(List<MusicItem> listData){
		if(items == null){
			items = new ArrayList<MusicItem>();
		}
		items.addAll(listData);
	}
	
	/**
	 * Cached in the row view's tag so a recycled row skips the findViewById lookups.
	 */
	public static class MusicHolder{
		public TextView tv_music_name;
		public Button bt_select;
		public ProgressBar pb_progress;
	}

	/**
	 * The header's title view is kept in tv_no_muisic so getItemView can recolour it when nothing
	 * is selected.
	 */
	public View getHeadView(){
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.item_select_music, null);
		tv_no_muisic = (TextView)view.findViewById(R.id.tv_music_name);
		ImageView iv_music_name_icon = view.findViewById(R.id.iv_music_name_icon);
		iv_music_name_icon.setVisibility(View.VISIBLE);
		tv_no_muisic.setText(R.string.select_music_no);
		View v_devider = view.findViewById(R.id.v_devider);
		v_devider.setVisibility(View.GONE);
		
		RelativeLayout rl_item_select_music = view.findViewById(R.id.rl_item_select_music);
		
		rl_item_select_music.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// An empty string means "no music", and getItemView's empty check then highlights
				// this header.
				MusicListBar.mSelectMusicPath = "";
				Player.getInstance().stop();	
				tv_no_muisic.setTextColor(mContext.getResources().getColor(R.color.white));
				if(mLisenter!=null){
					mLisenter.onMusicSelect(null,null);
				}
				// Redraws all rows so the previously highlighted row turns white again.
				notifyDataSetChanged();
			}
		});
		return view;
	}
	@Override
	public View getItemView(View convertView, ViewGroup parent,
			final MusicItem data, FastScrollSectionIndexer mIndexer, int position) {
			MusicHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_select_music_file, null);
			holder = new MusicHolder();
			holder.tv_music_name = (TextView) convertView.findViewById(R.id.image_item_tv_title);
			holder.bt_select = (Button) convertView.findViewById(R.id.bt_select);
			holder.pb_progress = (ProgressBar) convertView.findViewById(R.id.pb_progress);
			convertView.setTag(holder);
		}else{
			holder = (MusicHolder) convertView.getTag();
		}
		// Reset on every bind, so the button of a recycled row leads the download code to the
		// holder it shows now.
		holder.bt_select.setTag(holder);
		holder.tv_music_name.setText(data.getMusicName());
		// Types 1 and 2 always show "select". Other types show "download" until the file exists in
		// the music folder.
		if(type == 1){
			holder.bt_select.setText(R.string.select);
		}else if(type == 2){
			holder.bt_select.setText(R.string.select);
		}else {
			String fileName = data.getMusicName();
			String filePath = FileUtil.getMusicPath() + "/" + fileName;
			File file = new File(filePath);
			if(file.exists()){
				holder.bt_select.setText(R.string.select);
			}else {
				holder.bt_select.setText(R.string.download);
			}
		}
		String fileName = data.getMusicName();
		String filePath = FileUtil.getMusicPath() + "/" + fileName;
		// The row is highlighted if the selection equals its music path, its local file path, or
		// its non-zero file id. For example, selecting a type 2 item with id 42 stores "42", so
		// only that row matches, and an id of 0 never matches.
		if(MusicListBar.mSelectMusicPath!=null && (MusicListBar.mSelectMusicPath.equals(data.getMusicPath()) || MusicListBar.mSelectMusicPath.equals(filePath) || (data.getMusicFileId()!= 0 && MusicListBar.mSelectMusicPath.equals(data.getMusicFileId()+""))) ){  
			holder.tv_music_name.setTextColor(mContext.getResources().getColor(R.color.base_color));
		}else {
			holder.tv_music_name.setTextColor(mContext.getResources().getColor(R.color.white));
		}
			
		// With no selection, the header row (if one was created) takes the highlight colour.
		if(MusicListBar.mSelectMusicPath == null || MusicListBar.mSelectMusicPath.equals("")){
			if(tv_no_muisic!=null){
				tv_no_muisic.setTextColor(mContext.getResources().getColor(R.color.base_color));
			}else if(tv_no_muisic != null){
				tv_no_muisic.setTextColor(mContext.getResources().getColor(R.color.white));
			}
		}
		
		// Tapping the title previews the track and records it as the selection without telling the
		// listener.
		holder.tv_music_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				TextView tv = (TextView) v;
				tv.setTextColor(mContext.getResources().getColor(R.color.base_color));
				if(tv_no_muisic!=null){
					tv_no_muisic.setTextColor(mContext.getResources().getColor(R.color.white));
				}
				
				// The stored selection must match one of the forms tested above: the path for type
				// 1, the id for type 2, and otherwise the local path if the file exists or else
				// the id while streaming from the music path.
				if (type == 1) {
					Player.getInstance().playUrl(data.getMusicPath());
					MusicListBar.mSelectMusicPath = data.getMusicPath();
				}else if(type == 2){
					MusicListBar.mSelectMusicPath = data.getMusicFileId()+"";
					Player.getInstance().playUrl(data.getMusicPath());
				}else {
					String fileName = data.getMusicName();
					String filePath = FileUtil.getMusicPath() + "/" + fileName;
					File file = new File(filePath);
					if(file.exists()){
						Player.getInstance().playUrl(filePath);
						MusicListBar.mSelectMusicPath = filePath + "";
					}else {
						MusicListBar.mSelectMusicPath =  data.getMusicFileId()+"";
						Player.getInstance().playUrl(data.getMusicPath());
					}
					
				}

				// Redraws every row so that only the new selection stays highlighted.
				notifyDataSetChanged();
			}
		});
		
		// Reports the selection to the listener. For non-1/2 types, a missing file queues a
		// download instead.
		holder.bt_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				String path = null;	
				String fileName = data.getMusicName();
				if (type == 1) {
					path = data.getMusicPath();
				}else if(type == 2){
					path = data.getMusicFileId()+"";
				}else {
					path = FileUtil.getMusicPath() + "/" + fileName;
					File file = new File(path);
					if(!file.exists()){
						// The path comes from the item's name, so a name containing "../" can
						// resolve outside the music folder. In that case no download is started.
						if(isInMusicFolder(file)){
						
						// The holder comes from the button tag set during bind. Starting a second
						// download replaces it, so callbacks from an earlier download then update
						// the newer row.
						mDownloadHolder = (MusicHolder) v.getTag();
						
						  Uri downloadUri = Uri.parse(data.getDownloadUrl());
	        		       Uri destinationUri = Uri.parse(path);
	        		       DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
	        		               .setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.LOW)
	        		               .setRetryPolicy(retryPolicy)
	        		               .setDownloadContext(fileName)//Optional
	        		               .setStatusListener(myDownloadStatusListener);
	        		       downloadManager.add(downloadRequest);
						}
	        		       
	        		       // selection is reported only once the file is on disk
	        		       path = null;
					}
					

				}
				// Stays null while a download is pending, so the listener hears nothing until the
				// user taps "select" again after it finishes.
				if(path!=null){
					if (mLisenter != null) {
						mLisenter.onMusicSelect(path,fileName);
					}
				}
				
			}
		});
			return convertView;
	}
	
	RetryPolicy retryPolicy;
	
	/**
	 * Compares canonical paths and adds a trailing separator to the base. For example, with base
	 * "/sd/music/", "/sd/music/a.mp3" passes but "/sd/music2/a.mp3" fails. An IOException counts
	 * as outside the folder.
	 */
	private static boolean isInMusicFolder(File file) {
		try {
			String base = new File(FileUtil.getMusicPath() + "/").getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base += File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	// Reports the status of download requests to the row in mDownloadHolder.
     MyDownloadDownloadStatusListenerV1 myDownloadStatusListener = new MyDownloadDownloadStatusListenerV1();

	
     class MyDownloadDownloadStatusListenerV1
             implements DownloadStatusListenerV1 {

		@Override
		public void onDownloadComplete(DownloadRequest request) {
			request.getDownloadId();
			if(mDownloadHolder!=null){
				
				mDownloadHolder.bt_select.setText(R.string.select);
				mDownloadHolder.pb_progress.setVisibility(View.GONE);
				
				MediaScannerConnection.scanFile(mContext,
						new String[] {request.getDestinationURI().toString()}, null,
						new MediaScannerConnection.OnScanCompletedListener() {
					public void onScanCompleted(String path, Uri uri) {
					}
				});
			}
		}

		@Override
		public void onDownloadFailed(DownloadRequest request, int errorCode,
				String errorMessage) {
			request.getDownloadId();
			
			if(mDownloadHolder!=null){
				mDownloadHolder.bt_select.setText(R.string.download);
				mDownloadHolder.pb_progress.setVisibility(View.GONE);
			}
		}

				@Override
				public void onProgress(DownloadRequest request, long totalBytes,
						long downloadedBytes, int progress) {

					request.getDownloadId();
					if(mDownloadHolder!=null){
						mDownloadHolder.bt_select.setText(progress + "%");
						mDownloadHolder.pb_progress.setProgress(progress);
						mDownloadHolder.pb_progress.setVisibility(View.VISIBLE);
					}
				}
	   }
}
