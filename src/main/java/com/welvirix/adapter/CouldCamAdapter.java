/*
 * Binds cloud camera entries to list rows, turning each camera's status and file-sync state into a
 * description, icon set, spinning sync indicator and click behaviour. getItemView inflates or
 * reuses a row, then initItemViewForFile picks a branch by status; the idle branches call
 * setIdleStatus, which also runs a once-per-camera firmware check. Cameras already checked are
 * kept in NotifyNewVersionCamIds for the life of the adapter, so scrolling a row back into view
 * repeats neither the check nor its dialog. Clicks go to OnFuncClickListener and newer firmware is
 * reported through OnFindNewFirmwareListener; when either is unset, its events are dropped.
 */
package com.welvirix.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.Fragment.CacheIdUtil;
import com.welvirix.app.WelvirixApp;
import com.welvirix.upgrade.UpdateCheckerNew;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.PreferenceUtil;
import com.midenor.cloud.model.CloudCamListItem;
import com.midenor.util.StringUtil;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class CouldCamAdapter extends BaseFunctionAdapter<CloudCamListItem> {
	
	private OnFuncClickListener mOnFuncClickListener;
	private OnFindNewFirmwareListener mOnFindNewFirmwareListener;
	private Activity mContext;
	final LayoutInflater inflater;
	
	/**
	 * Camera ids whose firmware check has already run; an id is added before the check, so a
	 * camera with no model name is also never checked again.
	 */
	private Set<String> NotifyNewVersionCamIds;
	
	private class ViewHolder 
	{
		public TextView tv_descript;
		public TextView tv_name;
		public ImageView iv_camshot;
		public ImageView iv_not_sync;
		public ImageView iv_sync;
		public ImageView iv_shot;
		public ViewGroup vp_background;
	}
	
	public void setOnFindNewFirmwareListener(OnFindNewFirmwareListener ls) {
		mOnFindNewFirmwareListener = ls;
	}
	
	public void setOnFuncClickListener(OnFuncClickListener ls){
		this.mOnFuncClickListener=ls;
	}
	public CouldCamAdapter(Activity context)
	{
		this.mContext=context;
		inflater=LayoutInflater.from(context);
		NotifyNewVersionCamIds = new HashSet<String>();
	}
	
	/**
	 * Shows a row as online and idle: plain status icon, stopped spinner, white name and clickable
	 * snapshot, with icon and background taps sent to the listener.
	 */
	private void setIdleStatus(final ViewHolder viewHolder, final CloudCamListItem postInfo)
	{
		int color_white=mContext.getResources().getColor(R.color.white);
		
		viewHolder.iv_not_sync.setVisibility(View.VISIBLE);
		viewHolder.iv_not_sync.setImageResource(R.drawable.p_sts_syncing);
		viewHolder.iv_sync.setVisibility(View.INVISIBLE);
		viewHolder.iv_sync.clearAnimation();
		viewHolder.tv_descript.setText(R.string.cam_is_online);
		viewHolder.tv_name.setTextColor(color_white);
		viewHolder.iv_camshot.setClickable(true);
		
		viewHolder.iv_not_sync.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnFuncClickListener != null) {
					mOnFuncClickListener.onClickNotSynIcon(v, postInfo);
				}
			}
		});
		
		viewHolder.vp_background.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnFuncClickListener != null) {
					mOnFuncClickListener.onClickItem(v, postInfo);
				}
			}
		});
		
		// The check is skipped while file sync is running (file_sync 1) and the id is not recorded
		// then, so it runs on a later bind once sync has stopped.
		if(!NotifyNewVersionCamIds.contains(postInfo.getCamera_id()) && postInfo.getFile_sync() != 1) // 1:文件同步正在进行
		{
			NotifyNewVersionCamIds.add(postInfo.getCamera_id());
			
			// 检测是否存在最新固件
			if(!StringUtil.isNon(postInfo.getModel_name())) {
				if(UpdateCheckerNew.checkExistNewVersion(mContext, postInfo.getModel_name(),
						postInfo.getFw_ver())) { 
									
					if(mOnFindNewFirmwareListener != null) {
						mOnFindNewFirmwareListener.onFindNewFirmware(postInfo, UpdateCheckerNew.getLstFmVersion(mContext, postInfo.getModel_name()));
					}
				} else {
					// No newer firmware: if this camera is the one stored as upgrading, the stored
					// id is cleared so the message appears once, and a success dialog is shown
					// with the camera name formatted into the pattern.
					String lastCamId = PreferenceUtil.getString("lastUpgradingCamId");
					if(!StringUtil.isNon(lastCamId) && lastCamId.equals(postInfo.getCamera_id())) {
						PreferenceUtil.putString("lastUpgradingCamId", "");
						
						String messagePattern = mContext.getString(R.string.cam_upgrade_sccuess);							
						String message = String.format(Locale.getDefault(), messagePattern, postInfo.getCamera_name());
						AlertDialogHelper.showAlertDialog(mContext, mContext.getString(R.string.title_hint), message, null);
						
					}
				}
			}
				
		}
	}
	
	/**
	 * Chooses the row look by status: 5 upgrading, 1 and 2 idle (2 adds a snapshot when channel
	 * data is present), 6 file sync split by file_sync. Other status values match no branch, so
	 * only the name is set and the snapshot hidden.
	 */
	private void initItemViewForFile(final ViewHolder viewHolder, final CloudCamListItem postInfo)
	{
		// Hidden first because rows are recycled; only status 2 with channel data shows it again.
		viewHolder.iv_shot.setVisibility(View.GONE);
		
		viewHolder.tv_name.setText(postInfo.getCamera_name());
		int color_liner_off=mContext.getResources().getColor(R.color.gray_79);
		int color_white=mContext.getResources().getColor(R.color.white);
		
		if(postInfo.getStatus()==5)
		{
			viewHolder.tv_descript.setText(R.string.cam_in_upgrade_process);
			viewHolder.iv_not_sync.setVisibility(View.INVISIBLE);
			viewHolder.iv_sync.setVisibility(View.VISIBLE);
			// During an upgrade both the row and the spinner only show a hint dialog, and the name
			// is greyed and the snapshot made non-clickable.
			viewHolder.vp_background.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialogHelper.showWelvirixHintDialog(mContext, R.string.cam_in_upgrade_process);
				}
			});
			// One full turn every 2000 ms around the view's centre, repeating forever.
			RotateAnimation ra=new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, (float)0.5,  
                    Animation.RELATIVE_TO_SELF, (float)0.5);
			ra.setInterpolator(new LinearInterpolator());
			ra.setDuration(2000);
			ra.setRepeatCount(RotateAnimation.INFINITE);
			ra.setRepeatMode(RotateAnimation.RESTART);
			// Started only when no animation is attached, so rebinding the same row does not
			// restart the spin.
			if(viewHolder.iv_sync.getAnimation()==null)
				viewHolder.iv_sync.startAnimation(ra);
			viewHolder.iv_sync.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialogHelper.showWelvirixHintDialog(mContext, R.string.cam_in_upgrade_process);
				}
			});
			
			viewHolder.tv_name.setTextColor(color_liner_off);
			viewHolder.iv_camshot.setClickable(false);
			
		}
		else if(postInfo.getStatus()==2)
		{
			// Channel data decides only whether a snapshot is shown; both cases get the idle look.
			if(postInfo.getCurrent_channel_data() != null) {
				setIdleStatus(viewHolder, postInfo);
				viewHolder.iv_shot.setVisibility(View.VISIBLE);
				WelvirixApp.getInstance().getImageLoader().bind(this, viewHolder.iv_shot, postInfo.getSnapshot(), R.color.black, -1, -1, CacheIdUtil.getCloudCamShotCacheId(postInfo), false, true);
				viewHolder.iv_shot.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnFuncClickListener != null) {
							mOnFuncClickListener.onClickShot(v, postInfo);
						}
					}
				});
				
			} else {
				
				setIdleStatus(viewHolder, postInfo);
			}
		} 
		else if(postInfo.getStatus()==1)
		{
			setIdleStatus(viewHolder, postInfo);
		}
		else if (postInfo.getStatus() == 6)
		{
			// By the codes: 2 done, 1 running, 0 and -1 show the pause icon, -2 failed; only 1
			// shows the spinner and makes the snapshot non-clickable. Any other value leaves the
			// icons as they were.
			int file_sync = postInfo.getFile_sync();
			switch(file_sync)
			{
			case 2: // 2:已完成
					viewHolder.iv_not_sync.setVisibility(View.VISIBLE);
					viewHolder.iv_not_sync.setImageResource(R.drawable.p_sts_syncing);
					viewHolder.iv_sync.setVisibility(View.INVISIBLE);
					viewHolder.tv_descript.setText(R.string.finish);
					viewHolder.tv_name.setTextColor(color_white);
					viewHolder.iv_camshot.setClickable(true);
				break;
			case 1: // 1:文件同步正在进行
				String description_hint=mContext.getString(R.string.cam_description_hint);
				viewHolder.iv_not_sync.setVisibility(View.INVISIBLE);
				viewHolder.iv_sync.setVisibility(View.VISIBLE);
				
				// Progress text formats finished and total as strings into the hint pattern; for
				// example finished 3 and total 10 pass "3" and "10".
				viewHolder.tv_descript.setText(String.format(Locale.getDefault(), description_hint,postInfo.getFinished()+"", postInfo.getTotal()+""));
				viewHolder.tv_name.setTextColor(color_white);
				viewHolder.iv_camshot.setClickable(false);
				
				
				break;
				
			case 0:
				viewHolder.iv_not_sync.setVisibility(View.VISIBLE);
				viewHolder.iv_not_sync.setImageResource(R.drawable.p_sts_pause_sync);
				viewHolder.iv_sync.setVisibility(View.INVISIBLE);
				viewHolder.tv_descript.setText(R.string.cam_is_online);
				viewHolder.tv_name.setTextColor(color_white);
				viewHolder.iv_camshot.setClickable(true);

				break;
			case -2: // -2:失败
				viewHolder.iv_not_sync.setVisibility(View.VISIBLE);
				viewHolder.iv_not_sync.setImageResource(R.drawable.p_sts_sync_fail);
				viewHolder.iv_sync.setVisibility(View.INVISIBLE);
				viewHolder.tv_descript.setText(R.string.fail);
				
				viewHolder.iv_camshot.setClickable(true);
				
				viewHolder.tv_name.setTextColor(color_white);
				
				break;
			case -1: // -1:暂停文件同步
				viewHolder.iv_not_sync.setVisibility(View.VISIBLE);
				viewHolder.iv_not_sync.setImageResource(R.drawable.p_sts_pause_sync);
				viewHolder.iv_sync.setVisibility(View.INVISIBLE);
				viewHolder.tv_descript.setText(R.string.file_pause);
				viewHolder.tv_name.setTextColor(color_white);
				viewHolder.iv_camshot.setClickable(true);
							
				break;
			}
			if(viewHolder.iv_sync.getVisibility()==View.VISIBLE)
			{
				// 3600 degrees over 20000 ms is ten turns in 20 s, the same speed as the upgrade
				// spinner's one turn per 2 s.
				RotateAnimation everySecRA=new RotateAnimation(0, 3600, Animation.RELATIVE_TO_SELF, (float)0.5,  
	                    Animation.RELATIVE_TO_SELF, (float)0.5);
				everySecRA.setInterpolator(new LinearInterpolator());
				everySecRA.setDuration(20000);
				everySecRA.setRepeatCount(RotateAnimation.INFINITE);
				everySecRA.setRepeatMode(RotateAnimation.RESTART);
				if(viewHolder.iv_sync.getAnimation()==null)
					viewHolder.iv_sync.startAnimation(everySecRA);	
			}
			else
			{
				// Stops a spin left over from a recycled row or an earlier sync state.
				viewHolder.iv_sync.clearAnimation();
			}
			
			// While syncing, a background tap only shows an in-progress failure dialog instead of
			// opening the camera.
			if(postInfo.getFile_sync() == 1) {
				viewHolder.vp_background.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						AlertDialogHelper.showWelvirixFailDialog(mContext, R.string.cam_is_in_syncing_process);
					}
				});
			} else {
				viewHolder.vp_background.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnFuncClickListener != null) {
							mOnFuncClickListener.onClickItem(v, postInfo);
						}
					}
				});
			}
			
			viewHolder.iv_sync.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnFuncClickListener != null) {
						mOnFuncClickListener.onClickSyncIcon(v, postInfo);
						
					}
				}
			});
			viewHolder.iv_not_sync.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnFuncClickListener != null) {
						mOnFuncClickListener.onClickNotSynIcon(v, postInfo);
						
					}					
				}
			});
			
		}
		
	}
	@Override
	public View getItemView(View convertView, ViewGroup parent, CloudCamListItem data,
			FastScrollSectionIndexer mIndexer, int position) {
		
		ViewHolder viewHolder;
		// A recycled view without a holder tag is treated like no view, and a new row is inflated.
		if(convertView!=null)
		{
		 viewHolder = (ViewHolder)convertView.getTag();
		}
		else
		{
			viewHolder=null;
		}
		if(viewHolder==null)
		{
			viewHolder=new ViewHolder();
		
			convertView=inflater.inflate(R.layout.item_cam, null);
			viewHolder.iv_camshot=(ImageView)convertView.findViewById(R.id.iv_camshot);
			viewHolder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			viewHolder.tv_descript=(TextView)convertView.findViewById(R.id.tv_descript);
			viewHolder.iv_not_sync=(ImageView)convertView.findViewById(R.id.iv_not_sync);
			viewHolder.iv_sync=((ImageView)convertView.findViewById(R.id.iv_sync));
			// The row root itself acts as the background that receives item taps.
			viewHolder.vp_background=(ViewGroup)convertView;
			viewHolder.iv_shot=(ImageView)convertView.findViewById(R.id.iv_shot);
			// snapshot keeps a 16:9 ratio based on the menu background width
			Drawable bgDrawable = mContext.getResources().getDrawable(R.drawable.p_rightmenu_bg_mid);
			ViewGroup.LayoutParams tmpLayoutParams = viewHolder.iv_shot.getLayoutParams();
			// Integer math multiplies before dividing: an intrinsic width of 300 gives 2700 / 16 =
			// 168 pixels.
			tmpLayoutParams.height = bgDrawable.getIntrinsicWidth() * 9 / 16;
			viewHolder.iv_shot.setLayoutParams(tmpLayoutParams);
			convertView.setTag(viewHolder);
			
		}				
		
		
		// All state is reapplied on every bind, because the row may last have shown another
		// camera.
		initItemViewForFile(viewHolder, data);
		
		return convertView;
	}
	
	/**
	 * Callbacks for taps on the row, the status icon, the spinner and the snapshot; each passes
	 * the tapped view and the camera.
	 */
	public interface OnFuncClickListener {
		
		void onClickItem(View view, CloudCamListItem postInfo);
		
		void onClickNotSynIcon(View view, CloudCamListItem postinfo);
		
		void onClickSyncIcon(View view, CloudCamListItem postinfo);

		void onClickShot(View view, CloudCamListItem postInfo);
		
	}
	
	/**
	 * Reports a camera whose model has newer firmware, along with the latest version string.
	 */
	public interface OnFindNewFirmwareListener {
		
		void onFindNewFirmware(CloudCamListItem postInfo, String firmwareVersion);
		
	}
	
}
