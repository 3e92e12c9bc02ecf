/*
 * Shows cloud sync progress for the camera passed in the "cloudcamobject" intent extra and lets
 * the user pause or resume that sync. initData marks the camera's saved status as syncing and
 * starts a polling loop: getCamInfo asks the cloud controller for the camera, hands a matching
 * reply to updateView, and posts itself again through mHandler 3 seconds later. updateView sets
 * isSyncing and isCompleted, which the click listener reads to choose its action. onDestroy sets
 * mDestroyed and removes the pending poll, which ends the loop.
 */
package com.welvirix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.TitleBar;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.PreferenceUtil;
import com.welvirix.view.component.ImageSlidePanel;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.CloudCamListItem;

import java.util.ArrayList;

public class SyncCamFileActivity extends BaseActivity {
	public static String TAG = "SYNCCAMFILEACTIVITY";

	/**
	 * What code of the poll message; mHandler runs getCamInfo again when a message with this code
	 * arrives.
	 */
	public static int msg_get_cam_info = 291;
	private static int default_checked = 1;
	private ImageSlidePanel image_slide_panel;
	private TitleBar mTitleBar;
	private ViewGroup rl_title_container;
	private TextView tv_sync_count;
	private TextView tv_begin_sync;
	private TextView tv_look_had_upload;
	/**
	 * Last thumbnail URL given to the image panel, so the image reloads only when the server
	 * reports a different URL.
	 */
	private String latestThumbUrl = "";
	private boolean isSyncing = false;
	private boolean isCompleted = false;
	private ProgressBar pb_sync_status;
	private CloudCamListItem mCloudCam;
	private CloudController mCloud;
	/**
	 * Set in onDestroy; a camera-list reply that arrives after this point neither redraws views
	 * nor schedules another poll.
	 */
	private boolean mDestroyed = false;

	/**
	 * Built with the no-argument Handler constructor while the activity is being created, so it
	 * runs on the main thread and can touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == msg_get_cam_info) {
				getCamInfo();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sync_file);
		initView();
		initTitleBar();
		initData();
	}

	private void initData() {
		this.mCloud = WelvirixApp.getInstance().getCloudController();
		mCloudCam = (CloudCamListItem) getIntent().getSerializableExtra("cloudcamobject");
		// Polling starts here; if the extra was missing, getCamInfo does nothing and no poll is
		// ever scheduled.
		getCamInfo();
		if (mCloudCam != null && mCloudCam.getCamera_id() != null) {
			// The key is the status prefix joined with the camera id, so each camera keeps its own
			// last-status entry.
			PreferenceUtil.putInt(PreferenceUtil.cam_latest_status + mCloudCam.getCamera_id(), PreferenceUtil.cam_latest_status_sync);
		}
	}

	public void getCamInfo() {
		Log.e(TAG, "getCamInfo");
		if (mCloudCam != null) {
			mCloud.camGetCameralist(mCloudCam.getCamera_id(), new CloudController.OnCamGetCameralistListener() {

				@Override
				public void onCamGetCameralist(int code, ArrayList<CloudCamListItem> camlist) {
					// Only code 1 counts as success; any other code, or a destroyed activity,
					// posts no new message and so ends polling.
					if (code == 1 && !mDestroyed) {
						for (int i = 0; i < camlist.size(); i++) {
							CloudCamListItem item = camlist.get(i);
							// If no item in the list has this camera's id, nothing is rescheduled
							// and polling stops.
							if (item.getCamera_id().equals(mCloudCam.getCamera_id())) {
								mCloudCam = item;
								updateView();
								// Clears any queued poll first, so at most one poll is ever
								// pending.
								mHandler.removeMessages(msg_get_cam_info);

								// poll the camera status again in 3 seconds
								mHandler.sendEmptyMessageDelayed(msg_get_cam_info, 3000);
								break;
							}
						}

					}

				}
			});
		}
	}

	public void updateView() {
		// Finished and total counts are passed as strings, e.g. finished 3 and total 10 fill the
		// format as "3" and "10".
		String sync_count = String.format(getResources().getString(R.string.has_sync_count), mCloudCam.getFinished() + "", mCloudCam.getTotal() + "");
		tv_sync_count.setText(sync_count);

		String thumb_url;
		thumb_url = mCloudCam.getThumbnailUrl();
		// A null URL keeps the current image, and an unchanged one skips reloading.
		if (thumb_url != null) {
			if (!thumb_url.equals(latestThumbUrl)) {
				this.latestThumbUrl = thumb_url;
				image_slide_panel.loadImage(this.latestThumbUrl, getActivity());
			}

		}

		if (mCloudCam.getStatus() == CloudCamListItem.STATUS_FILES_SYNCING) {
			this.isSyncing = true;
			this.isCompleted = false;
			tv_begin_sync.setText(getResources().getString(R.string.cam_stop_syncing));

			// The title spinner that a tap starts is hidden only when a poll reports the syncing
			// state.
			mTitleBar.hideProgressBar();
			pb_sync_status.setVisibility(View.VISIBLE);
		} else {

			this.isSyncing = false;
			this.isCompleted = false;
			tv_begin_sync.setText(getResources().getString(R.string.cam_will_sync));

			pb_sync_status.setVisibility(View.INVISIBLE);

		}
		// Checked last so it overrides either label, e.g. 10 of 10 shows the finished text; 0 of 0
		// also counts as completed.
		if (mCloudCam.getTotal() == mCloudCam.getFinished()) {
			tv_begin_sync.setText(R.string.cam_sync_finished);
			isCompleted = true;
		}
	}

	View.OnClickListener mOnclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.tv_begin_sync) {
				// Once complete, the button opens MainActivity. Otherwise it asks for pause while
				// syncing and for syncing while paused, and the new state shows up through the
				// next poll.
				if (isCompleted) {
					Intent intent = new Intent(getActivity(), MainActivity.class);
					startActivity(intent);
				} else {
					mTitleBar.showProgressBar();
					mCloud.camSetAutoSyncStatus(mCloudCam.getCamera_id(), (isSyncing == true) ? CloudCamListItem.FILESYNC_SYNC_PAUSE : CloudCamListItem.FILESYNC_SYNCING, new CloudController.OnCommonResListener() {

						@Override
						public void onCommonRes(int code) {
							if (code != 1) {
								AlertDialogHelper.showCloudError(getActivity(), code);
							}
						}
					});
				}
			} else if (id == R.id.tv_look_had_upload) {
				// Asks the net-disk list to reload and returns RESULT_OK to the caller.
				WelvirixApp.getInstance().setNetDiskFileNeedRefresh(true);
				setResult(Activity.RESULT_OK);
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Set before the queued poll is removed, so a reply already in flight also stops the loop.
		mDestroyed = true;
		if (mHandler != null) {
			mHandler.removeMessages(msg_get_cam_info);
		}
		super.onDestroy();
	}

	private void initView() {
		image_slide_panel = (ImageSlidePanel) findViewById(R.id.image_slide_panel);
		rl_title_container = (ViewGroup) findViewById(R.id.rl_title_container);
		tv_sync_count = (TextView) findViewById(R.id.tv_sync_count);
		tv_begin_sync = (TextView) findViewById(R.id.tv_begin_sync);
		tv_look_had_upload = (TextView) findViewById(R.id.tv_look_had_upload);

		pb_sync_status = (ProgressBar) findViewById(R.id.pb_sync_status);
		tv_sync_count.setOnClickListener(mOnclickListener);
		tv_begin_sync.setOnClickListener(mOnclickListener);
		tv_look_had_upload.setOnClickListener(mOnclickListener);
		image_slide_panel.startInAnim();
	}

	public void initTitleBar() {
		mTitleBar = new TitleBar(getActivity());
		mTitleBar.setTitle(R.string.synced_files, false);
		mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
		mTitleBar.setRightText(R.string.no_comment);
		mTitleBar.attachTitleBar(rl_title_container);
		mTitleBar.setTitleBarRunner(runner);
	}

	/**
	 * Id 0 closes the screen with the slide-out-right animation; other ids are ignored.
	 */
	TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {
		@Override
		public void clickFunc(View view, int id) {
			switch (id) {
			case 0:
				SyncCamFileActivity.this.finish();
				overridePendingTransition(R.anim.stay, R.anim.trans_out_right);
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
