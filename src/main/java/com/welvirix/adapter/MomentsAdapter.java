/*
 * Shows a list of thumbnails taken from one video path, where each item string is appended to that
 * path and also read as a number. getItemView reuses or inflates an item_moments row, then
 * initItemViewForFile sizes it to a third of the screen height, binds the thumbnail with a
 * spinning loading indicator and wires the share button. mPosMap and prePos hold a
 * single-selection state that is shared across rows. Tapping an image moves the selection overlay
 * to that row.
 */
package com.welvirix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.midenor.imageloader.ImageLoader;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.SnapshotInfo;
import com.zenlaren.GoProController.HTMLFile;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class MomentsAdapter extends BaseFunctionAdapter<String> {
	private Context mContext;
	private ImageLoader imageloader;
	NetDiskController mNetdisk;
	final LayoutInflater inflater;
	private String mVideoPath;
	/**
	 * Maps a list position to whether its selection overlay is shown. A position with no entry
	 * counts as not selected.
	 */
	private HashMap<Integer, Boolean> mPosMap;
	private View preView,curView;
	private int iW,iH;
	/**
	 * Position of the previous tap, which the next tap clears. It starts at 0.
	 */
	private int prePos;
	private SnapshotInfo mInfo;
	private OnFuncClickListener mOnFuncClickListener;
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	int pos;
	public void setOnFuncClickListener(OnFuncClickListener ls){
		mOnFuncClickListener = ls;
	}

	public MomentsAdapter(Context context){
		mContext = context;
		imageloader = WelvirixApp.getInstance().getImageLoader();
		inflater = LayoutInflater.from(mContext);
		mPosMap = new HashMap<Integer, Boolean>();

		// For example, a display 1920 pixels high gives 640. That height is applied to both the
		// image and the selection overlay on every bind.
		iH = ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight()/3;
	}
	public MomentsAdapter(Context context,HTMLFile info,int w,int h){
		mContext = context;
		imageloader = WelvirixApp.getInstance().getImageLoader();
		inflater = LayoutInflater.from(mContext);
		mPosMap = new HashMap<Integer, Boolean>();

		iH = ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight()/3;
		// The HTMLFile's big-file URL is the base path. SetPath can replace it later, which
		// affects rows bound after the change.
		mVideoPath = info.getBigFileUrl();
	}

	public void SetPath(String path){
		mVideoPath = path;
	}


	@Override
	public View getItemView(View convertView, ViewGroup parent, final String data, FastScrollSectionIndexer mIndexer, final int position) {

		pos = position;
		ViewHolder viewHolder = null;

		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (viewHolder == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_moments, null);
			viewHolder.iv_iamge = (ImageView) convertView.findViewById(R.id.iv_iamge);
			viewHolder.iv_media_loading = (ImageView) convertView.findViewById(R.id.iv_media_loading);
			viewHolder.rl_selection = (ViewGroup) convertView.findViewById(R.id.rl_selection);
			viewHolder.iv_focus = (ImageView) convertView.findViewById(R.id.iv_focus);
			viewHolder.iv_share = (ImageView) convertView.findViewById(R.id.iv_share);
			convertView.setTag(viewHolder);
		}

		initItemViewForFile(viewHolder, data,position);


		// A true entry shows the overlay. Both null and false hide it, so recycled rows never keep
		// a stale overlay.
		if(mPosMap.get(position) != null && mPosMap.get(position)){
			viewHolder.rl_selection.setVisibility(View.VISIBLE);
		}else{
			viewHolder.rl_selection.setVisibility(View.GONE);
		}


		viewHolder.iv_iamge.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The previous position is cleared before the new one is set, so at most one entry
				// is ever true. For example, tapping 2 and then 5 leaves {2: false, 5: true}. The
				// refresh then redraws all the overlays.
				mPosMap.put(prePos, false);
				mPosMap.put(position, true);
				prePos = position;

				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	/**
	 * Builds one full turn around the view's centre every 1000 ms at a constant speed, restarting
	 * without end.
	 */
	private Animation anim(){
		RotateAnimation ra = new RotateAnimation(0,360,RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
		LinearInterpolator lin = new LinearInterpolator();
		ra.setInterpolator(lin);
		ra.setDuration(1000);
		ra.setRepeatCount(RotateAnimation.INFINITE);
		ra.setRepeatMode(RotateAnimation.RESTART);
		return ra;
	}

	private void initItemViewForFile(final ViewHolder viewHolder,final String time,int pos){
		viewHolder.iv_iamge.getLayoutParams().height = iH;
		viewHolder.rl_selection.getLayoutParams().height = iH;
		// The item string must parse as a float, or Float.valueOf throws. Its integer part is
		// multiplied by the position and by one million in long arithmetic. For example, "2.5" at
		// position 3 gives 2 × 3 × 1,000,000 = 6,000,000, passed together with 3. The ".thum" key
		// and the source are the base path plus the item string.
		WelvirixApp.getInstance().getImageLoader().bind(MomentsAdapter.this, viewHolder.iv_iamge, mVideoPath, R.drawable.p_default_thumb, mVideoPath + time + ".thum", 640, 360, 0, mVideoPath + time, false,true,new long[][]{{(long)Float.valueOf(time).intValue()*pos*1000*1000L,pos}},new ImageLoader.BindStateListener() {

			@Override
			public void bindState(ImageLoader.BindResult bindResult) {
				if (bindResult == ImageLoader.BindResult.LOADING) {

					// An animation is started only if none is already attached, so repeated
					// LOADING callbacks do not restart the spin.
					if (viewHolder.iv_media_loading.getAnimation()==null) {
						viewHolder.iv_media_loading.startAnimation(anim());
					}
					viewHolder.iv_media_loading.setVisibility(View.VISIBLE);
				} else {
					// Any result other than LOADING hides the indicator and stops its animation.
					viewHolder.iv_media_loading.setVisibility(View.GONE);
					viewHolder.iv_media_loading.clearAnimation();

				}
			}
		});

		viewHolder.iv_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mOnFuncClickListener!=null){
					// Shares the same path, base plus item string, that the thumbnail is taken
					// from.
					mOnFuncClickListener.onSharePath(mVideoPath + time);
				}
			}
		});
	}

	/**
	 * Implemented by the list's host to receive the path of the item whose share button was
	 * tapped.
	 */
	public static interface OnFuncClickListener {
		public void onSharePath(String path);
	}

	/**
	 * Caches the row's child views and lives in the row view's tag. iv_focus is looked up but
	 * never changed here.
	 */
	private static class ViewHolder {
		public ViewGroup rl_selection;
		public ImageView iv_iamge, iv_focus, iv_share, iv_media_loading;
	}

}
