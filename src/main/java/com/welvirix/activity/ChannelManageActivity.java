/*
 * Lists the channels for the camera passed in "cloudcamobject", with a title bar whose back action
 * closes the screen. A tappable entry opens CreateChannelActivity for a result, and on RESULT_OK
 * the list is refreshed. The camera is re-published through the cloud controller on every resume.
 * Tapping a channel shows a loading dialog while the net disk controller fetches that channel's
 * post list. The returned result starts as 11 with the camera and can be replaced by what comes
 * back for request 4.
 */
package com.welvirix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.adapter.ChannelAdapter;
import com.welvirix.bar.ChannelManageBar;
import com.welvirix.bar.TitleBar;
import com.welvirix.dialog.WelvirixLoadingDialog;
import com.welvirix.util.AlertDialogHelper;
import com.midenor.cloud.model.Channel;
import com.midenor.cloud.model.CloudCamListItem;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.Post;

import java.util.List;

public class ChannelManageActivity extends WelvirixOnlineBaseActivity {

	/**
	 * Request code for CreateChannelActivity; only RESULT_OK for it triggers a list refresh.
	 */
	private static final int REQUEST_IF_DATA_CHANGE = 1;

	private ViewGroup rl_main_container;
	private ViewGroup rl_title_container;
	private TextView tv_create_channel;
	private ViewGroup rl_item_bg;

	private TitleBar mTitleBar;
	private ChannelManageBar mChannelManageBar;
	private CloudCamListItem mCurCam;
	private ViewGroup ll_main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View view = mInflater.inflate(R.layout.activity_channelmanage, null);
		setContentView(view);

		rl_title_container = (ViewGroup) findViewById(R.id.rl_title_container);
		rl_main_container = (ViewGroup) findViewById(R.id.rl_main_container);
		tv_create_channel = (TextView) findViewById(R.id.device_item_name);
		rl_item_bg = (ViewGroup) findViewById(R.id.rl_item_bg);

		mTitleBar = new TitleBar(this);
		mTitleBar.attachTitleBar(rl_title_container);
		mTitleBar.setTitle(R.string.channel_manage, false);
		mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
		mTitleBar.setTitleBarRunner(runner);
		mTitleBar.setRightIconRes(0);

		mChannelManageBar = new ChannelManageBar(getActivity());
		mChannelManageBar.setFuncListner(postFuncClick);
		mChannelManageBar.initData();
		rl_main_container.addView(mChannelManageBar.getContentView());

		rl_item_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						CreateChannelActivity.class);
				startActivityForResult(intent, REQUEST_IF_DATA_CHANGE);
			}
		});
		mCurCam = (CloudCamListItem) getIntent().getSerializableExtra(
				"cloudcamobject");

		// Preset so that leaving by the back action still returns 11 with the camera object.
		activity_result = 11;
		Intent intent = new Intent();
		intent.putExtra("cloudcamobject", mCurCam);
		setResult(activity_result, intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// No listener is passed, so this publish result is not checked here.
		mCloud.camPublish(mCurCam.getCamera_id(), null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private int activity_result = -1;

	TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {
		@Override
		public void clickFunc(View view, int id) {
			// Id 0 closes the screen with a slide-out-to-the-right transition; other ids are
			// ignored.
			if (id == 0) {
				finish();
				overridePendingTransition(R.anim.stay, R.anim.trans_out_right);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_IF_DATA_CHANGE:
			if (resultCode == RESULT_OK) {
				mChannelManageBar.refreshAllData();
			}
			break;

		// For request 4, a result of 11 is passed up with its data. A result of 10 is passed up
		// without data and also closes this screen; other results leave the preset result in
		// place.
		case 4:
			if (11 == resultCode) {
				activity_result = resultCode;
				setResult(resultCode, data);
			}

			if (10 == resultCode) {
				activity_result = resultCode;
				setResult(resultCode);
				finish();
			}
		default:
			break;
		}
	}

	ChannelAdapter.OnFuncClickListener postFuncClick = new ChannelAdapter.OnFuncClickListener() {
		@Override
		public void onClickItem(View view, final Channel channel) {
			final WelvirixLoadingDialog loadingDlg = new WelvirixLoadingDialog(
					getActivity(), R.string.start_broast);
			loadingDlg.show();
			loadingDlg.setMessage(R.string.open_broast_post);
			// The channel's post id must be a decimal number, since Long.parseLong throws on null
			// or non-numeric text. The dialog is dismissed in the callback whatever the error
			// code, and errors other than 1 are shown to the user.
			mNetdisk.refreshMyPostList(Long.parseLong(channel.getPost_id()),
					new NetDiskController.OnFetchPostListListener() {
						@Override
						public void onFetchPostList(int errCode,
								List<Post> post, int nextPage) {
							loadingDlg.dismiss();
							if (errCode == 1) {
								if (post != null) {
									post.size();
								}
							} else {
								AlertDialogHelper.showCloudError(getActivity(),
										errCode);
							}
						}
					});
		}

		@Override
		public void onDeleteItem(View view, Channel item) {
		}

	};
}
