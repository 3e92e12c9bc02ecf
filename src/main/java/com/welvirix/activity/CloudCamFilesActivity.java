/*
 * Lists one cloud camera's online files in a grouped list, with controls to select files and ask
 * the server to upload them from the camera, and to stop or resume that camera's upload job from
 * the title bar. The camera comes from the launching intent, and every server call uses its camera
 * id. While the screen is resumed, a repeating handler message queries the camera status and
 * refreshes the list. The title bar's right icon, shown and spinning, marks an upload in progress;
 * the stop/resume button reads that same visibility to decide which action to take. A system file
 * chooser adds a local media file to the upload tasks.
 */
package com.welvirix.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.drift.lib.R;
import com.welvirix.adapter.GroupListBaseAdapter;
import com.welvirix.adapter.ListEditController;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.CloudCamFileGroupListBar;
import com.welvirix.bar.GroupListOnLineCamFileBar;
import com.welvirix.bar.OnLineCamFileSelectionBar;
import com.welvirix.bar.TitleBar;
import com.welvirix.uihelper.HandlerInWeakRef;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.PreferenceUtil;
import com.welvirix.util.StringUtil2;
import com.welvirix.util.TaskUtil;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.CloudCamListItem;
import com.midenor.cloud.model.OnLineCamFile;
import com.midenor.netdisk.model.NetDiskSpaceInfo;
import com.zenlaren.models.GroupViewItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class CloudCamFilesActivity extends WelvirixOnlineBaseActivity implements
		HandlerInWeakRef.HandleMessageListener {

	private static final String TAG = "CloudCamFilesActivity";

	
	private TitleBar mTitleBar;
	private ViewGroup mContentView;
	private GroupListOnLineCamFileBar mNetFileBar;
	private NetDiskSpaceInfo mDiskInfo;
	
	/**
	 * Read from the "cloudcamobject" intent extra in onCreate and dereferenced there at once, so
	 * the extra must be present.
	 */
	private CloudCamListItem mCurCam;
	
	private static final int MSG_SCAN_CAM_FILES = 1;
	private static final int MSG_SCAN_CAM_FILES_INTERNAL = 10000;
	
	
	ImageView iv_blurbg;
	ImageView iv_titlebg;
	
	ImageView mToturial;
	
	boolean isNeedToShowTuTorial = false;

	int screenWidth;
	int screenHeight;
	
	OnLineCamFile mOnLineCamFile;
	
	int[] viewLoc = new int[2];
	/**
	 * Built once in onCreate and shared by every code path that shows the spinning right icon.
	 */
	RotateAnimation mRotateAnimation;
	
	boolean isUpload = false;
	
	/**
	 * Each of its messages reaches handleMessage below, which does not check msg.what.
	 */
	private  final MyHandler mHandler = new MyHandler(this);
	
	/**
	 * Holds the JSON form of the last upload selection; it is reset to null on each upload click
	 * and rebuilt.
	 */
	private JSONArray array;
    /**
     * Declared static, so it holds no implicit reference to the activity; it reaches the activity
     * only through the listener passed to its constructor.
     */
    static class MyHandler extends HandlerInWeakRef{

		public MyHandler(HandlerInWeakRef.HandleMessageListener listener) {
			super(listener);
		}
    	
    }
	
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mCurCam = (CloudCamListItem) getIntent().getSerializableExtra("cloudcamobject");
		
		mContentView  = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.activity_camfile, null);
		setContentView(mContentView);
		
		iv_blurbg = (ImageView) mContentView.findViewById(R.id.iv_blurbg);
        iv_titlebg=(ImageView) mContentView.findViewById(R.id.iv_titlebg);
		
		ViewGroup titleContainer = (ViewGroup) mContentView
				.findViewById(R.id.ll_title_container);

		ViewGroup listContainer = (ViewGroup) mContentView
				.findViewById(R.id.rl_list_container);

		mTitleBar = new TitleBar(getActivity());
		mTitleBar.attachTitleBar(titleContainer);
		mTitleBar.setTitle(R.string.cam_files, false);
		mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
		mTitleBar.setRightText(R.string.stop);
		mTitleBar.setSubRightText(R.string.cam_start_task);
		mTitleBar.setRightIconVis(View.INVISIBLE);
		mTitleBar.setTitleBarRunner(runner);
		
		// init cloud list bar
		mNetFileBar = new GroupListOnLineCamFileBar(getActivity(), mCurCam.getCamera_id());
		listContainer.addView(mNetFileBar.getContentView());
		// Turns 3600 degrees in 20000 ms with a linear interpolator, which is ten full turns, one
		// every 2 seconds, at a constant speed around the view's centre, and restarts without end.
		mRotateAnimation = new RotateAnimation(0.0f, 3600.0f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setInterpolator(new LinearInterpolator());
		mRotateAnimation.setDuration(20000);
		mRotateAnimation.setRepeatCount(Animation.INFINITE);
		mRotateAnimation.setRepeatMode(Animation.RESTART);
		
		mNetFileBar.setOnItemClickListener(onNetFileItemClick);
		// Builds the selection bar when editing starts on an item; the tapped file decides whether
		// editing is offered.
		mNetFileBar.setPopEditBarFactory(new CloudCamFileGroupListBar.PopupEditionBarFactory() {
			@Override
			public OnLineCamFileSelectionBar makeEditionBarAndShow(
					GroupViewItem file, int pos) {

				OnLineCamFile data = (OnLineCamFile) file.files.get(pos);

				// only video files (type 2) support editing
				boolean isSupportEdit = false;
				if (data.getType() == 2) {
					isSupportEdit = true;
				}
				return popupNetSelectionBar(mNetFileBar, mContentView,
						isSupportEdit);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is reloaded and polling restarts on every resume; onPause stops the loop, so
		// status polling runs only between these two calls.
		mNetFileBar.initData();
		mHandler.beginLoopMsg(MSG_SCAN_CAM_FILES,
				MSG_SCAN_CAM_FILES_INTERNAL); // 扫描
	}
	@Override
	public void onPause() {
		super.onPause();
		// Removing the pending scan message as well as stopping the loop keeps a queued scan from
		// firing while paused.
		mHandler.removeMessages(MSG_SCAN_CAM_FILES);
		mHandler.stopLoopMsg();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		// Request code 1 falls through to the superclass with no local handling.
		case 1:
			break;

		case 2:
			// Request code 2 comes from the file chooser opened in onClickSelectOtherFiles.
			if (resultCode == RESULT_OK) {
				if (data == null) {
					return;
				}
				Uri uri = data.getData();
				String path = null;
				// A file: URI supplies its path component. A content: URI is resolved through its
				// "_data" column. Any other scheme leaves path null and returns below.
				if (uri.toString().startsWith("file")) {
					path = uri.getPath();
				} else if (uri.toString().startsWith("content")) {
					String[] proj = { "_data" };
					Cursor actualimagecursor = getActivity()
							.getContentResolver().query(uri, proj, null, null,
									null);
					if (actualimagecursor != null) {
						if (actualimagecursor.moveToFirst()) {
							int actual_image_column_index = actualimagecursor
									.getColumnIndex(proj[0]);
							if (actual_image_column_index >= 0) {
								path = actualimagecursor
										.getString(actual_image_column_index);
							}
						}
						actualimagecursor.close();
					}
				}

				// A null data intent or an unresolved path returns before the superclass call at
				// the end of this method.
				if (path == null) {
					return;
				}

				String lowfixFileName = path.toLowerCase(Locale.getDefault());
				// matches() must match the whole string, so only a path ending in one of these
				// extensions qualifies. For example "/sdcard/DCIM/Clip.MP4" lowers to
				// "/sdcard/dcim/clip.mp4" and is uploaded, while "clip.mp4.txt" is rejected.
				if (lowfixFileName.matches(".*\\.mp4")
						|| lowfixFileName.matches(".*\\.jpg")
						|| lowfixFileName.matches(".*\\.png")
						|| lowfixFileName.matches(".*\\.mov")
						|| lowfixFileName.matches(".*\\.bmp")) {
					TaskUtil.uploadLocalFile(new File(path));
					AlertDialogHelper.showWelvirixHintDialog(getActivity(),
							R.drawable.p_icon_success,
							R.string.added_upload_task);

				} else {
					AlertDialogHelper.showWelvirixHintDialog(getActivity(),
							R.drawable.p_icon_fail,
							R.string.not_support_this_function);
				}

			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * The bar offers a single upload action, and its runner acts only on option 0. An empty
	 * selection shows a hint and sends nothing.
	 */
	private OnLineCamFileSelectionBar popupNetSelectionBar(
			ListEditController editCtrl, ViewGroup attachView,
			boolean isSupportEdit) {
		OnLineCamFileSelectionBar camSelBar = new OnLineCamFileSelectionBar(
				getActivity(), editCtrl);

		camSelBar.addAction(R.drawable.sl_action_upload, R.string.upload, 0, 1);

		camSelBar.setTitleBarRunner(new OnLineCamFileSelectionBar.TitleFunctionRunner() {
			@Override
			public void clickFunc(View v, int titleOption) {
				List<OnLineCamFile> allSelectedFiles = mNetFileBar.getAllSelectedFiles();
				if (allSelectedFiles.size() == 0) {
					AlertDialogHelper.showWelvirixHintDialog(getActivity(),
							R.string.please_select_file);
					return;
				}

				if (titleOption == 0) {
					ArrayList<String> list = new ArrayList<String>();
					array =null;
					for (OnLineCamFile file : allSelectedFiles) {
						list.add(file.getFileId());
					}
					try {
						// The selected file ids become a JSON string array; for ids "a1" and "b2"
						// the server receives ["a1","b2"].
						array = new JSONArray(list);
					} catch (Exception e) {
					}
					mCloud.uploadOnLineCameraFiles(mCurCam.getCamera_id(),array.toString(),
							new CloudController.OnCamUnpublishListener(){
								@Override
								public void onCamUnpublish(int code) {
									if(code == 1){
										mTitleBar.setRightIconVis(View.VISIBLE);
										mTitleBar.setSubRightIconAnim(mRotateAnimation);
										// The pending scan is removed before the loop restarts, so
										// the status check runs with the upload just queued and no
										// duplicate scan stays queued.
										mHandler.removeMessages(MSG_SCAN_CAM_FILES);
										mHandler.beginLoopMsg(MSG_SCAN_CAM_FILES,
												MSG_SCAN_CAM_FILES_INTERNAL);
										AlertDialogHelper.showWelvirixHintDialog(getActivity(),
												R.drawable.p_icon_success,
												R.string.added_upload_task);
									}else{
										AlertDialogHelper.showWelvirixHintDialog(getActivity(), 
												R.drawable.p_icon_fail,
												R.string.online_cam_err_file_not_exist_or_in_the_queue);
									}
								}
						
					});

				}
			}
		});

		camSelBar.attachView(attachView);
		return camSelBar;
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// removeCallbacksAndMessages(null) clears every pending message and callback on this
		// handler, so no queued scan runs handleMessage after destroy.
		mContentView.removeAllViews();
		if (mHandler != null) {
			mHandler.stopHandleMsg();
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	/**
	 * Formats used and total upload space as "used/total" through getSizeStr, or returns null
	 * until disk info has been set.
	 */
	private String getCloudStorageInfo() {
		if (mDiskInfo == null) {
			return null;
		}
		String storageInfo = StringUtil2.getSizeStr(mDiskInfo.usedUploadSpace)
				+ "/" + StringUtil2.getSizeStr(mDiskInfo.totalUploadSpace);
		return storageInfo;
	}


	/**
	 * Option 0 closes the screen. Option 2 either stops the camera's upload job or resumes it,
	 * chosen by whether the right icon is currently visible.
	 */
	TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {
		@Override
		public void clickFunc(View v, int titleOption) {

			switch (titleOption) {
			case 0:
				finish();
				break;
			case 2:
				if (mTitleBar.getRightIconVis() == View.VISIBLE) {
					// The server status is checked again before stopping, so a stale icon leads to
					// a "no task" hint instead of a stop request.
					mCloud.camGetCameraStatus(mCurCam.getCamera_id(), 
							new CloudController.OnCamGetStsListener(){

								@Override
								public void onCamGetSts(int code,
										CloudCamListItem cameraSts) {
									if(code == 1){
										// status 3: camera is uploading
										if(cameraSts.getStatus() == CloudCamListItem.STATUS_UPLOADING){
											mCloud.CamStopUpload(mCurCam.getCamera_id(),
													new CloudController.OnCommonResListener(){
														@Override
														public void onCommonRes(
																int errCode) { 
															if(errCode == 1){
																mTitleBar.setRightIconVis(View.INVISIBLE);
																mTitleBar.stopSubRightIconAnim();
																AlertDialogHelper.showWelvirixHintDialog(getActivity(), 
																		R.drawable.p_icon_warning, getResources().getString(R.string.cam_stop));
															}else{
																AlertDialogHelper.showWelvirixHintDialog(getActivity(), 
																		R.drawable.p_icon_fail, getActivity().getResources().getString(R.string.err) + ":"+ errCode);
															}
														}
													});
											
										}else{
											AlertDialogHelper.showWelvirixHintDialog(getActivity(), 
													R.drawable.p_icon_warning, getResources().getString(R.string.cam_no_task));
										}
									}else{
										AlertDialogHelper.showWelvirixHintDialog(getActivity(), 
												R.drawable.p_icon_warning, getResources().getString(R.string.err) + ":"+ code);
									}
								}
						
					});
					
				} else {
					// Resuming resubmits the id list stored under this preference key, and does
					// nothing when no list is stored. The scan loop is not restarted here; the
					// next poll keeps the icon in step.
					if(PreferenceUtil.getString("CloudCamFileUploadList") != null){
						mCloud.uploadOnLineCameraFiles(mCurCam.getCamera_id(),PreferenceUtil.getString("CloudCamFileUploadList"),
								new CloudController.OnCamUnpublishListener(){
									@Override
									public void onCamUnpublish(int code) {
										if(code == 1){
											mTitleBar.setRightIconVis(View.VISIBLE);
											mTitleBar.setSubRightIconAnim(mRotateAnimation);
											AlertDialogHelper.showWelvirixHintDialog(getActivity(),
													R.drawable.p_icon_success,
													R.string.coninue_all_tasks);
										}else{
											
											AlertDialogHelper.showWelvirixHintDialog(getActivity(), 
													R.drawable.p_icon_fail,
													R.string.err);
										}
									}
							});
					}
					
				}
				break;
			}

			// Checked after the switch for every option, so a click on the rl_upload view opens
			// the task dialog whatever option came with it.
			if (v.getId() == R.id.rl_upload) {
				showTaskDialog();
			}
		}
	};

	private void showTaskDialog() {
	}

	/**
	 * Opens the system chooser for any openable file. Request code 2 sends the result to the
	 * matching branch of onActivityResult.
	 */
	View.OnClickListener onClickSelectOtherFiles = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);

			try {
				startActivityForResult(Intent.createChooser(intent,
						getString(R.string.select_a_file_to_upload)),2);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(getActivity(), "Please install a File Manager",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	private GroupListBaseAdapter.OnItemClickListener onNetFileItemClick = new GroupListBaseAdapter.OnItemClickListener() {

		@Override
		public void onItemClick(GroupViewItem data, int pos) {
		}
	};

	@Override
	public void handleMessage(Message msg) {
			// Runs for any message. Code 1 sets the icon from the camera status: visible and
			// spinning while uploading, otherwise hidden with its animation stopped. Any other
			// code only hides the icon.
			mCloud.camGetCameraStatus(mCurCam.getCamera_id(),
					new CloudController.OnCamGetStsListener(){
						@Override
						public void onCamGetSts(int code,
								CloudCamListItem cameraSts) {
							if(code == 1){
								if(cameraSts.getStatus() == CloudCamListItem.STATUS_UPLOADING){
									mTitleBar.setRightIconVis(View.VISIBLE);
									mTitleBar.setSubRightIconAnim(mRotateAnimation);	
								}else{
									mTitleBar.setRightIconVis(View.INVISIBLE);
									mTitleBar.stopSubRightIconAnim();
								}
							}else{
								mTitleBar.setRightIconVis(View.INVISIBLE);
							}
					}
			});

		// The list refresh does not depend on the status result and runs on every tick.
		if (mNetFileBar != null) {
			mNetFileBar.refreshAllData();
		}
	}
	
	/**
	 * Looks through both the upload and download managers' task lists for any task with status 2.
	 * One match is enough to start the arrow animation, and when there are none the title bar
	 * animation is cleared.
	 */
	private void updateTitleRightIcon2() {

		boolean isUpdating = false;
		if (WelvirixApp.getInstance().getUploadManager().getTaskDatas(false)
				.size() != 0) {
			for (int i = 0; i < WelvirixApp.getInstance().getUploadManager()
					.getTaskDatas(false).size(); i++) {
				if (WelvirixApp.getInstance().getUploadManager()
						.getTaskDatas(false).get(i).getStatus() == 2) {

					isUpdating = true;
				}

			}
		}

		if (WelvirixApp.getInstance().getDownloadManager().getTaskDatas(false)
				.size() != 0) {
			for (int i = 0; i < WelvirixApp.getInstance().getDownloadManager()
					.getTaskDatas(false).size(); i++) {
				if (WelvirixApp.getInstance().getDownloadManager()
						.getTaskDatas(false).get(i).getStatus() == 2) {

					isUpdating = true;
				}

			}
		}

		if (!isUpdating) {
			if (mTitleBar != null) {
				mTitleBar.clearAnimation();
			}
		} else {
			if (mTitleBar != null) {
				mTitleBar.arrowStartAnimation(R.anim.trans_up_and_disappear);
			}
		}
	}
	
}
