/*
 * Pages through local files, showing each as a zoomable image or, for video, a still frame with a
 * play icon, and offers per-file actions from an EditionBar. instantiateItemView builds each page,
 * and setMenuActions fills the bar for a file. mFuncRunner turns bar clicks into LocalFileEdition
 * calls and updates the pager with removeItem or replaceItem. In simple mode there is no menu and
 * a tap closes the dialog. When a camera SSID is set, dismiss first compares it with the phone's
 * current Wi-Fi and may leave closing to connectCam's callbacks.
 */
package com.welvirix.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.drift.lib.R;
import com.welvirix.Edition.LocalFileEdition;
import com.welvirix.activity.FragmentActivty;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.EditionBar;
import com.welvirix.broadcastreceiver.NetworkController;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.ConnectCamUtil;
import com.welvirix.util.NetworkUtil2;
import com.midenor.util.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class LocalFileViewDialog extends PhotoViewBaseDialog<File> {
	private static final String TAG = "LocalFileViewDialog";
	/**
	 * Action codes passed to EditionBar.addAction and received back as titleOption in
	 * mFuncRunner.clickFunc.
	 */
	private static final int EDIT_DELETE = 0, EDIT_RENAME = 1, EDIT_UPLOAD = 2, EDIT_CUT = 5
			,EDIT_SHARE = 4,EDIT_IMAGE_SHARE=6,EDIT_LOCAL_FILE_SHARE=7,EDIT_LOCAL_FILE_RENAME=8,EDIT_IMAGE_EDIT = 9;
	public static final int TYPE_LIB_LOCAL_FILES = 2;
	public static final int TYPE_WIFI_CAM_PHONE_FILES = 1;
	/**
	 * In simple mode, setMenuActions adds nothing and a tap on a page dismisses.
	 */
	private final boolean mIsSimpleMode;
	/**
	 * The first two constructors leave this at 0, which matches neither TYPE_ constant, so only
	 * the publish action is added.
	 */
	private int type;

	public LocalFileViewDialog(Activity context) {
		this(context, false);
	}


	private Activity mContext;

	public LocalFileViewDialog(Activity context, boolean isSimpleMode) {
		super(context);
		mIsSimpleMode = isSimpleMode;
		mContext = context;
	}

	/**
	 * Passed to ConnectCamUtil in connectCam, so it must be set before dismiss to be used there.
	 */
	protected NetworkController mNetStatusReceiver;
	public void setNetStatusReceiver(NetworkController netStatusReceiver) {
		this.mNetStatusReceiver = netStatusReceiver;
	}

	public LocalFileViewDialog(Activity context,int type){
		this(context,false);
		mContext = context;
		this.type=type;
	}
	
	/**
	 * Null by default, and then dismiss closes at once without looking at Wi-Fi.
	 */
	private String cam_ssid;
	public void setCamSSID(String ssid){
		this.cam_ssid=ssid;
	}	
	
	private WelvirixLoadingDialog dlg;
	/**
	 * Every dismiss call sets this, so it is already true when connectCam's callbacks run.
	 */
	private boolean isFinish=false;

	@Override
	public void dismiss() {
		isFinish=true;
		if(cam_ssid==null){
			super.dismiss();
			return;
		}
		// reconnect to the camera's wifi before closing if the phone has left it
		if(cam_ssid==null||!cam_ssid.equals(NetworkUtil2.getCurrentWifiSSID(mContext).replace("\"", ""))){
			if(!connectCam()){
				super.dismiss();
			}
		}else{
			// Already on the camera network: close the loading dialog if there is one, then the
			// dialog itself.
			if(dlg!=null)
			 dlg.dismiss();
			super.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void closeLoading(){
		if(dlg!=null){
			dlg.dismiss();
		}
	}

	@Override
	protected void setMenuActions(EditionBar menuBar, final File value) {
		if (mIsSimpleMode) {
			return;
		}
		menuBar.setCurObj(value);
		menuBar.resetActions();
		// For phone copies of camera files, a path not ending in .mp4 (case-insensitive) gets an
		// image share action.
		if(type==TYPE_WIFI_CAM_PHONE_FILES){
			//wifi cam files
			if(!value.getPath().toLowerCase(Locale.getDefault()).endsWith(".mp4")){
				menuBar.addAction(R.drawable.p_share_nor,R.string.share,EDIT_IMAGE_SHARE);
			}
		} else if (type==TYPE_LIB_LOCAL_FILES) {
			menuBar.addAction(R.drawable.sl_file_action_release, R.string.publish_post, EDIT_LOCAL_FILE_SHARE);
		}
		final String lowerPath = value.getPath().toLowerCase(Locale.getDefault());
		// The publish action is added for every type and path.
		menuBar.addAction(R.drawable.sl_file_action_release, R.string.publish_post, EDIT_LOCAL_FILE_SHARE);
		menuBar.setFuncRunner(mFuncRunner);
		// Passes the file name and File.length() in bytes, which is 0 for a missing file.
		menuBar.setObjInfo(value.getName(), "", value.length());
		
	}

	EditionBar.EditionFunctionRunner mFuncRunner = new EditionBar.EditionFunctionRunner() {

		@SuppressWarnings("unchecked")
		@Override
		public void clickFunc(View v, int titleOption, Object obj) {
			final File data = (File) obj;
			if (titleOption == EDIT_DELETE) {
				AlertDialogHelper.showConfirmDialog(mContext, R.string.title_hint, R.string.sure_delete,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// deleteFiles takes a list, so the single file is wrapped. Success
								// counts only when exactly one file comes back deleted, and that
								// file is then removed from the pager.
								List<File> files = new ArrayList<>();
								files.add(data);
								new LocalFileEdition().deleteFiles(getContext(),	files,
										new LocalFileEdition.OnEditionDoneListener() {

											@Override
											public void onEditionDone(List<File> deleted) {
												if (deleted.size() == 1) {
													removeItem(deleted.get(0));
													AlertDialogHelper.showWelvirixHintDialog(mContext, R.drawable.p_icon_success, R.string.success);
												} else {
													AlertDialogHelper.showWelvirixHintDialog(mContext, R.drawable.p_icon_fail, R.string.fail);

												}
											}
										});
							}
						});
			} else if (titleOption == EDIT_UPLOAD) {
				List<File> files = new ArrayList<>();
				files.add(data);
				new LocalFileEdition().uploadFiles(getContext(), files,
						new LocalFileEdition.OnEditionDoneListener() {
				
							@Override
							public void onEditionDone(List<File> deleted) {
								AlertDialogHelper.showWelvirixHintDialog(mContext, R.drawable.p_icon_success, R.string.added_upload_task);
								// Once the upload task is added, FragmentActivty opens with
								// fragmenttype TYPE_TASK.
								Intent intent=new Intent(mContext,FragmentActivty.class);
								intent.putExtra("fragmenttype", FragmentActivty.TYPE_TASK);
								mContext.startActivity(intent);
							}
						});
			} else if (titleOption == EDIT_RENAME) {
				new LocalFileEdition().renameFile(mContext, data,new LocalFileEdition.OnEditionModifyDoneListener() {
					
					@Override
					public void onEditionModifyDone(File origion, File modified) {
						replaceItem(origion, modified);
					}
				});
			}else if(titleOption==R.id.tv_bottom_content_title){
				new LocalFileEdition().renameFile(mContext, data,new LocalFileEdition.OnEditionModifyDoneListener() {
					
					@Override
					public void onEditionModifyDone(File origion, File modified) {
						replaceItem(origion, modified);
					}
				});
			} else if (titleOption == EDIT_SHARE || titleOption == EDIT_IMAGE_SHARE) {
					_share(data.getPath(),0);
			} else if(titleOption==EDIT_CUT){
				String path = data.getPath().toLowerCase(Locale.getDefault());
				// The viewer is dismissed before quickPrettyFile starts. With a camera SSID set,
				// this dismiss may first start a reconnect.
				dismiss();
				new LocalFileEdition().quickPrettyFile(mContext, data);
			} 
			else if (titleOption == EDIT_LOCAL_FILE_SHARE) {
				new LocalFileEdition().publishFile(mContext, data, null);
			}
		}

		@Override
		public void clickBack(View v) {
			// Back goes through the overridden dismiss, so the camera Wi-Fi check applies.
			dismiss();
		}

		@Override
		public void clickRightTopButton(View v, Object obj) {
		}
	};
	private void _share(String path,int pos){
	}

	private class OnClickPlayListener implements View.OnClickListener {

		File mFile;

		public OnClickPlayListener(File file) {
			this.mFile = file;
		}

		@Override
		public void onClick(View v) {
		}
	}

	@Override
	protected View instantiateItemView(final ViewGroup container,
			final File value) {
		View convertView = LayoutInflater.from(getContext()).inflate(
				R.layout.item_photopager, null);
		PhotoView imageview = (PhotoView) convertView.findViewById(R.id.pv_view);
		ImageView iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
		final String path = value.getPath();
		// Extensions are matched on the lowercased path, so IMG_1.JPG counts as jpg. Files that
		// are neither image nor .mp4/.mov get no content loaded.
		if (path.toLowerCase(Locale.getDefault()).matches(".*\\.jpg")
				|| path.toLowerCase(Locale.getDefault()).matches(".*\\.png")) {
			iv_play.setVisibility(View.GONE);
			imageview.setZoomable(true);
			WelvirixApp.getInstance().getImageLoader().bind(null, imageview,path, R.drawable.shape_rect_trans0, -1, -1, path + ".large",false, true);
		} else if (path.toLowerCase(Locale.getDefault()).matches(".*\\.mp4")
				|| path.toLowerCase(Locale.getDefault()).matches(".*\\.mov")) {
			iv_play.setVisibility(View.VISIBLE);
			iv_play.setOnClickListener(new OnClickPlayListener(value));
			imageview.setZoomable(false);
			File f = new File(path);
			// Glide decodes a still bitmap from the local video file, center-cropped, with the
			// placeholder drawable and no animation.
			RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.shape_rect_trans0).dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
			Glide.with(mContext).asBitmap().load(f).apply(options).into(imageview);
		}
		imageview.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				if (mIsSimpleMode) {
					dismiss();
				} else {
					popPushMenu();
				}
			}
        });
		// The page fills the container, and the same view is returned to the caller.
		container.addView(convertView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		return convertView;
	}
	
	private boolean connectCam(){
		// Only scanned networks are searched, and ScanResult.SSID is matched exactly against
		// cam_ssid. The first match wins.
		List<ScanResult> list = NetworkUtil.getScanedWifi(mContext);
		for(ScanResult item:list){
			if(item.SSID.equals(cam_ssid)){
				ConnectCamUtil connectCamUtil = new ConnectCamUtil(mContext, mNetStatusReceiver, item);
				connectCamUtil.setStatusLs(new ConnectCamUtil.OnStatusRes() {
					@Override
					public void onSuccess() {
						// On success, dismiss runs again and re-compares the current SSID with
						// cam_ssid before closing.
						connectCamUtil.closeLoadingDialog();
						if(isFinish){
							dismiss();
						}
					}
					@Override
					public void onFailed() {
						connectCamUtil.closeLoadingDialog();
						if(isFinish){
							// On failure, the base dismiss is called directly, skipping the
							// override so no further reconnect is tried.
							LocalFileViewDialog.super.dismiss();
						}
					}
				});
				// true tells dismiss that closing is left to these callbacks. false, returned when
				// no scan result matches, makes it close at once.
				return true;
			}
		}
		return false;
	}
}
