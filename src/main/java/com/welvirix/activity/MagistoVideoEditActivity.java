/*
 * Builds the summary screen for an auto-edited movie from the MagistoEditInfo passed in the
 * intent. It shows thumbnails for the first file and the chosen theme and track, plus the video
 * and photo counts with the total video length. The theme and music rows reopen their pickers with
 * the same edit info and the inside-edit flag; the track picker comes back here with an updated
 * copy. The create row checks the title field and may prompt for one. edit() then sends the file
 * list, title, theme id, track id and duration to the cloud controller, and its callback maps the
 * result code to a message whose OK button returns to MainActivity.
 */
package com.welvirix.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.TitleBar;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.imageloader.ImageLoader;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.ctrl.NetdiskURLMaker;
import com.midenor.netdisk.model.MagistoEditInfo;
import com.midenor.netdisk.model.NetdiskFile;
import com.midenor.netdisk.model.ThemeInfo;
import com.midenor.netdisk.model.TrackInfo;

public class MagistoVideoEditActivity extends WelvirixOnlineBaseActivity {
	
	private static final String TAG = "MagistoVideoEditActivity";
	
	private NetDiskController mNetdisk;
	private TitleBar mTitleBar;
	
	private RelativeLayout rlTitleContainer;
	
	private RelativeLayout rlThumb;
	private ImageView ivThumb;
	private RelativeLayout rlDuration;
	private ImageView ivDuration;
	private TextView tvSetDuration;
	private RelativeLayout rlPhotoVideo;
	private ImageView ivPhotoThumb;
	private TextView tvPhotoVideo;
	private TextView tvPhotoVideoInfo;
	private RelativeLayout rlTheme;
	private ImageView ivThemeThumb;
	private TextView tvTheme;
	private TextView tvThemeName;
	private RelativeLayout rlMusic;
	private ImageView ivMusicThumb;
	private TextView tvMusic;
	private TextView tvMusicName;
	private RelativeLayout rlCreate;
	/**
	 * Package-visible, unlike the other fields; every row and the create request read this
	 * deserialized edit info.
	 */
	MagistoEditInfo editInfo;
	private ImageLoader imageloader;
	private int photoCount;
	private int videoCount;
	/**
	 * Sum of getMediaDuration over video files only, built up in onCreate. edit() sends it
	 * unchanged, and the min:sec text treats it as seconds.
	 */
	private int duration;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageloader = WelvirixApp.getInstance().getImageLoader();
		editInfo = (MagistoEditInfo)getIntent().getSerializableExtra("EXTRA_MAGISTO_EDIT_INFO");
		setContentView(R.layout.activity_magisto_edit);
		rlTitleContainer = (RelativeLayout) findViewById(R.id.rl_title_container);
		
		rlThumb = (RelativeLayout) findViewById(R.id.rl_thumb);
		ivThumb = (ImageView) findViewById(R.id.iv_thumb);
		rlDuration = (RelativeLayout) findViewById(R.id.rl_duration);
		ivDuration = (ImageView) findViewById(R.id.iv_duration);
		tvSetDuration = (TextView) findViewById(R.id.tv_set_duration);
		rlPhotoVideo = (RelativeLayout) findViewById(R.id.rl_photo_video);
		ivPhotoThumb = (ImageView) findViewById(R.id.iv_photo_thumb);
		tvPhotoVideo = (TextView) findViewById(R.id.tv_photo_video);
		tvPhotoVideoInfo = (TextView) findViewById(R.id.tv_photo_video_info);
		rlTheme = (RelativeLayout) findViewById(R.id.rl_theme);
		ivThemeThumb = (ImageView) findViewById(R.id.iv_theme_thumb);
		tvTheme = (TextView) findViewById(R.id.tv_theme);
		tvThemeName = (TextView) findViewById(R.id.tv_theme_name);
		rlMusic = (RelativeLayout) findViewById(R.id.rl_music);
		ivMusicThumb = (ImageView) findViewById(R.id.iv_music_thumb);
		tvMusic = (TextView) findViewById(R.id.tv_music);
		tvMusicName = (TextView) findViewById(R.id.tv_music_name);
		rlCreate = (RelativeLayout) findViewById(R.id.rl_create);
		
		ivThumb.setBackgroundResource(R.drawable.p_default_thumb);
		// The first file's thumbnail is used for both the main preview and the photo/video row, so
		// the file list must hold at least one entry.
		NetdiskFile file1 = editInfo.getFileList().get(0);
		imageloader.bind(null, ivThumb, NetdiskURLMaker.getPersonalFileThumb(file1, 1)
				, R.drawable.shape_rect_trans0, -1, -1, 
				NetdiskURLMaker.getPersonalFileThumbCacheId(file1, 1), false, true);
		imageloader.bind(null, ivPhotoThumb, NetdiskURLMaker.getPersonalFileThumb(file1, 1)
				, R.drawable.shape_rect_trans0, -1, -1, 
				NetdiskURLMaker.getPersonalFileThumbCacheId(file1, 1), false, true);
		ThemeInfo theme = editInfo.getThemeInfo();
		// The cache key is the name, then the id, then ".png", so each theme gets its own cached
		// thumbnail; the track thumbnail uses the same scheme.
		imageloader.bind(null, ivThemeThumb, theme.getThumb()
				, R.drawable.shape_rect_trans0, -1, -1, 
				theme.getName() + theme.getId() + ".png", false, true);
		tvThemeName.setText(theme.getName());
		
		TrackInfo track = editInfo.getTrackInfo();
		// A track that reports isEmpty gets the local no-music icon and the "none" text instead of
		// a remote thumbnail and name.
		if (!track.isEmpty()) {
			imageloader.bind(null, ivMusicThumb, track.getThumb()
					, R.drawable.shape_rect_trans0, -1, -1, 
					track.getName() + track.getId() + ".png", false, true);
			tvMusicName.setText(track.getName());
		} else {
			ivMusicThumb.setBackgroundResource(R.drawable.magisto_no_music);
			tvMusicName.setText(R.string.none);
		}
		// type 2 is video, type 6 is photo
		for (int i=0; i<editInfo.getFileList().size(); i++) {
			NetdiskFile file = editInfo.getFileList().get(i);
			if (file.getType() == 2) {
				++videoCount;
				this.duration += file.getMediaDuration();
			} else if (file.getType() == 6) {
				++photoCount;
			}
		}
		
		// Example: videos of 90 and 35 give a duration of 125, so min is 2 and sec is 5.
		int min = this.duration / 60;
		int sec = this.duration % 60;
		
		
		// Three cases. With both kinds, it shows the video count with its length and then the
		// photo count. With no photos, it shows videos only. Otherwise it shows photos only. With
		// no files of either type, photoCount == 0 matches, and a video count of 0 with 0:0 is
		// shown.
		if (videoCount > 0 && photoCount > 0) {
			tvPhotoVideoInfo.setText(videoCount + " " + getString(R.string.videos_sum_magisto) + 
					"(" + min+":"+sec + ") " + getString(R.string.and_magisto) + " " + photoCount + " " + getString(R.string.photos_sum_magisto));	
		} else if (photoCount == 0) {
			tvPhotoVideoInfo.setText(videoCount + " " + getString(R.string.videos_sum_magisto) + 
					"(" + min+":"+sec + ")");
		} else {
			tvPhotoVideoInfo.setText(photoCount + " " + getString(R.string.photos_sum_magisto));
		}
	
		mNetdisk = WelvirixApp.getInstance().getNetdiskController();
		rlCreate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Once edit() has sent a request, later taps on create are ignored for the life of
				// this activity.
				if (bClicked) {
					return;
				}
				// An empty title does not block creation; the prompt lets the user submit without
				// one or go back and type it.
				if (getEtMovieTitle().getText().toString().length() == 0) {
					notifyTitleMissing();
				} else {
					edit();
				}
			}
		});
		
		rlTheme.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), MagistoThemeActivity.class);
				i.putExtra("EXTRA_MAGISTO_EDIT_INFO", editInfo);
				i.putExtra("EXTRA_MAGISTO_INSIDE_EDIT", true);
				getActivity().startActivity(i);
			}
		});
		
		rlMusic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), MagistoTrackActivity.class);
				i.putExtra("EXTRA_MAGISTO_EDIT_INFO", editInfo);
				// The inside-edit flag makes the track picker return here with
				// FLAG_ACTIVITY_CLEAR_TOP rather than stack a new edit screen; the theme row above
				// passes the same extras.
				i.putExtra("EXTRA_MAGISTO_INSIDE_EDIT", true);
				getActivity().startActivity(i);
			}
		});
		
		mTitleBar = new TitleBar(getActivity());
		mTitleBar.attachTitleBar(rlTitleContainer);
		mTitleBar.setTitle(R.string.my_movie);
		mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
		mTitleBar.setRightIconRes(R.color.trans0);
		mTitleBar.setTitleBarRunner(runner);
	}

	/**
	 * Set in edit() right after the request is issued, not when it completes, so it blocks repeat
	 * submissions while a response is still pending.
	 */
	private boolean bClicked = false;
	/**
	 * Looks the field up on every call; the listeners and edit() reach it only through this
	 * method.
	 */
	private EditText getEtMovieTitle() {
		return (EditText) findViewById(R.id.et_movie_title);
	}
	
	/**
	 * Used for every outcome of the create request, success included. Its only button clears back
	 * to MainActivity, and touches outside the dialog do not cancel it.
	 */
	private void alertMessage(int strID) {
		AlertDialog dia = 
			new AlertDialog.Builder(getActivity())
			.setMessage(strID)
			.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent i = new Intent(MagistoVideoEditActivity.this, MainActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			}).show();
		dia.setCanceledOnTouchOutside(false);
	}

	/**
	 * Two ways on: the negative button submits with the empty title, and the positive one focuses
	 * the title field and opens the soft keyboard.
	 */
	private void notifyTitleMissing() {
        new AlertDialog.Builder(getActivity())
        .setTitle(R.string.magisto_title_missing)
        .setMessage(R.string.magisto_title_missing_2)
        .setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				edit();
			}
		})
        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				getEtMovieTitle().setFocusable(true);
				getEtMovieTitle().setFocusableInTouchMode(true);
				getEtMovieTitle().requestFocus();
				InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
        	
        }).show();
	}
	
	/**
	 * Copies the typed title, possibly empty, into the edit info before sending. Theme and track
	 * ids come from the current edit info, so a blank track's id is sent when no music was chosen.
	 */
	private void edit() {
		editInfo.setTitle(getEtMovieTitle().getText().toString());
		WelvirixApp.getInstance().getCloudController().autoEditVideoByUser(editInfo.getFileList(), 
				editInfo.getTitle(), editInfo.getThemeInfo().getId(), editInfo.getTrackInfo().getId(),
				duration, editInfo.getPostTitle(), new CloudController.OnAutoEditVideoByUserListener() {

					@Override
					public void onAutoEditVideoByUser(int errCode) {
						Log.e(TAG, "errCode is " + errCode);
						// 1 means success. Each of the four listed negative codes has its own
						// message, and any other value falls back to a general edit-failure
						// message.
						if (errCode == 1) {
							alertMessage(R.string.magisto_edit_success);
						} else if (errCode == -20000032) {
							//文件列表过大
							alertMessage(R.string.The_selected_file_list_size_are_too_large);
						} else if (errCode == -30000032) {
							//积分不够
							alertMessage(R.string.credit_is_insufficient);
						} else if (errCode == -20000033) {
							//文件列表过小
							alertMessage(R.string.select_files_list_size_too_small);
						} else if (errCode == -20000031) {
							//文件类型错误
							//必须是视频文件或者照片文件
							alertMessage(R.string.file_type_must_be_video_or_image);
						} else {
							alertMessage(R.string.err_during_edit_process);
						}
					}
					
				});
		bClicked = true;
	}
	
}
