/*
 * Runs a camera's live broadcast screen. On creation it reads the camera item from the intent,
 * asks the cloud controller to publish the camera, and restores the private or public channel view
 * from the camera's current channel. Click listeners on the permission toggle, the connect label
 * and the broadcasting area choose a channel and connect or disconnect it through the cloud
 * controller. setIsConnectingChannel keeps the connected flag and the two buttons' visibility in
 * step. Stream state reports from a StreamChecker restart the stream or show a floating status
 * text, and can arm a repeating no-stream message on the handler.
 */
package com.welvirix.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drift.lib.R;
import com.welvirix.adapter.SelectChannelAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.SelectChannelBar;
import com.welvirix.uihelper.HandlerInWeakRef;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.CommonAnimation;
import com.welvirix.util.StreamChecker;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.Channel;
import com.midenor.cloud.model.CloudCamListItem;
import com.midenor.cloud.model.ConnectHistory;
import com.midenor.cloud.model.LiveAddr;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.List;

public class ChannelBaseActivity extends WelvirixOnlineBaseActivity implements
		HandlerInWeakRef.HandleMessageListener {
	private static final String TAG = "ChannelBaseActivity";

	private final int MSG_ERROR_START = 10;
	private final int MSG_ERROR_RECORD = 11;
	private final int MSG_CAMERA_STOP = 12;
	private final int MSG_CAMERA_START = 13;
	private static final int MSG_FORCE_FINISH = 14;
	private static final int MSG_CHECK_DIRECT_STATUS = 15;
	private static final int MSG_CHECK_CONNECT_ROUTER = 16;

	/**
	 * handleMessage acts only on MSG_NO_STREAM, MSG_DELAY_RESET_STREAM, MSG_DELAY_PLAY_STREAM and
	 * MSG_FORCE_FINISH; any other code reaching it falls to the default branch and does nothing.
	 */
	private final static int MSG_FADEOUT_MAINUI = 0;
	private final static int MSG_GET_RECORD_STATUS = 1;
	private final static int MSG_UPDATE_TIMELAPSE = 2;
	private final static int MSG_UPDATE_LATEST_PHOTO = 3;
	private final static int MSG_DELAY_DISMISS_DIALOG = 4;
	private final static int MSG_DELAY_RESET_STREAM = 5;
	private final static int MSG_DELAY_PLAY_STREAM = 6;

	private final static int MSG_NO_STREAM = 8;
	private final static int MSG_WAIT_STATUS = 9;

	private static final int FADE_OUT_MS = 2500;
	private static final int FADE_IN_MS = 500;

	/**
	 * Delivers queued and delayed messages back into handleMessage below, through the
	 * HandleMessageListener interface this activity implements.
	 */
	private final MyHandler mHandler = new MyHandler(this);
	static class MyHandler extends HandlerInWeakRef {
		public MyHandler(HandlerInWeakRef.HandleMessageListener obj) {
			super(obj);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		// Re-arms itself, so while the stream stays down the notice comes back every 5 s until
		// stream state 1 or 2 calls removeNoStreamMsg.
		case MSG_NO_STREAM:
			printLoadingMessage(R.string.cam_has_stop_stream);
			delaySendNoStreamMsg();
			break;
		case MSG_DELAY_RESET_STREAM:
			stopRTSPStream();
			startRTSPStream();
			break;
		case MSG_DELAY_PLAY_STREAM:
			startRTSPStream();
			break;
		case MSG_FORCE_FINISH:
			finish();
			break;
		default:
			break;
		}
	}

	private void delaySendNoStreamMsg() {
		// Clearing the pending copy first keeps at most one MSG_NO_STREAM queued, so repeated
		// calls push the 5 s deadline back instead of stacking notices.
		mHandler.removeMessages(MSG_NO_STREAM);
		mHandler.sendEmptyMessageDelayed(MSG_NO_STREAM, 5000);
	}

	private void removeNoStreamMsg() {
		mHandler.removeMessages(MSG_NO_STREAM);
	}

	private CloudCamListItem mCurCam;
	private SelectChannelBar mSelectChannelBar;
	private Channel mCurUiChannel;

	private ViewGroup rl_container;
	private ViewGroup rl_main_container;
	private ViewGroup rl_right_container;
	private ImageView iv_down;
	private ImageView iv_broasting_icon;
	private TextView tv_channel_name;
	private TextView tv_connect_channel;
	private TextView tv_permission;
	private ViewGroup ll_channel;
	private ViewGroup rl_broasting;

	private ViewGroup rl_channel_bg;
	private ImageView iv_up;
	private ImageView iv_right_container_handle;
	private PopupWindow popupWindow;
	private View popView;
	private StreamChecker mStreamChecker = new StreamChecker();
	private LiveAddr mLiveAddr = null;

	private int[] loc;

	/**
	 * Used to place and move the status text; for example, a height of 1920 starts the text 960 px
	 * down and lifts it by 960 px as it fades.
	 */
	private int screenHeight;

	/**
	 * The toggle's selected state is how clickPermissionLs tells which mode is shown: false here
	 * means private, true in gotoPublicChannel means public.
	 */
	private void gotoPrivateChannel() {
		CommonAnimation.popPushTopView(ll_channel, false);
		tv_permission.setText(R.string._private);
		tv_permission.setSelected(false);
		CommonAnimation.fadeOutInView(tv_permission, true);
	}

	private void gotoPublicChannel() {
		CommonAnimation.popPushTopView(ll_channel, true);
		tv_permission.setText(R.string._public);
		// With no public channel chosen, the label prompts to create one instead of naming a
		// channel.
		if (mCurUiChannel != null) {
			tv_channel_name.setText(getString(R.string.current_channel)
					+ mCurUiChannel.getTitle());
		} else {
			tv_channel_name.setText(R.string.create_channel);
		}
		tv_permission.setSelected(true);
		CommonAnimation.fadeOutInView(tv_permission, true);
	}

	/**
	 * Set only through setIsConnectingChannel; true while the camera is connected to a channel,
	 * and it blocks the private/public toggle.
	 */
	private boolean isConnectingChannel = false;

	private StreamChecker.OnStreamStateChangeListener mStreamStateChange = new StreamChecker.OnStreamStateChangeListener() {

		@Override
		public void onStreamStateChange(int state) {
			Log.d(TAG, "Stream State Change:" + state);
			// 0: stream stopped, 1: stream available again, 2: poor network
			switch (state) {
			case 0:
				// Stops playback and starts the repeating no-stream notice until the stream
				// returns.
				printLoadingMessage(R.string.cam_has_stop_stream);
				stopRTSPStream();
				delaySendNoStreamMsg();
				break;
			case 1:
				// Cancels the pending notice and restarts playback from scratch.
				removeNoStreamMsg();
				stopRTSPStream();
				startRTSPStream();
				break;
			case 2:
				// Keeps playback running and only cancels the no-stream notice in favour of a
				// weak-network notice.
				removeNoStreamMsg();
				printLoadingMessage(R.string.network_not_good);
				break;
			default:
				break;
			}

		}
	};

	private View.OnClickListener clickPermissionLs = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Ignored while connected, so the mode cannot switch under a live channel.
			if (isConnectingChannel)
				return;
			if (tv_permission.isSelected()) {
				// Public was showing, so this click switches to private and selects the camera's
				// private channel.
				mCurUiChannel = mCurCam.getPrivate_channel_data();
				gotoPrivateChannel();
			} else {
				mCurUiChannel = null;
				List<ConnectHistory> connect_history = mCurCam
						.getConnect_history();
				// Keeps the last history entry whose id differs from the private channel: with
				// history [A, P, B] and private channel P the choice is B. With no such entry
				// mCurUiChannel stays null.
				if (connect_history != null && connect_history.size() > 0) {
					for (int i = 0; i < connect_history.size(); i++) {
						ConnectHistory connectHistory = connect_history.get(i);
						if ((!connectHistory.getChannel_id().equals(
								mCurCam.getPrivate_channel_data().getId()))) {
							mCurUiChannel = new Channel();
							mCurUiChannel.setTitle(connectHistory.getTitle());
							mCurUiChannel.setId(connectHistory.getChannel_id());
						}
					}
				}

				gotoPublicChannel();
			}
		};
	};

	private View.OnClickListener clickDisconnectChannelLs = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			// Disabled until the cloud answers, which blocks duplicate disconnect requests.
			v.setEnabled(false);
			mCloud.disconnectChannel(mCurCam.getCamera_id(),
					new CloudController.OnCommonResListener() {
						@Override
						public void onCommonRes(int errCode) {
							v.setEnabled(true);
							// Error code 1 is success: the camera is marked as not on any channel.
							// On failure it is still treated as connected and the error is shown.
							if (errCode == 1) {
								setIsConnectingChannel(false);
								mCurCam.setCurrent_channel_data(null);
							} else {
								setIsConnectingChannel(true);
								AlertDialogHelper.showCloudError(
										getActivity(), errCode);
							}
						}
					});
		}
	};
	private View.OnClickListener clickConnectChannelLs = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			// The button is disabled only while a connect request is in flight.
			if (mCurUiChannel == null) {
				// Without a chosen channel there is nothing to connect, so only a short toast is
				// shown.
				Toast.makeText(getActivity(), "请先创建频道", Toast.LENGTH_SHORT)
						.show();
			} else {
				v.setEnabled(false);
				mCloud.connectChannel(mCurCam.getCamera_id(),
						mCurUiChannel.getId(), new CloudController.OnCommonResListener() {
							@Override
							public void onCommonRes(int errCode) {
								v.setEnabled(true);
								if (errCode == 1) {
									// On success the chosen channel becomes the camera's current
									// channel, so the connected state matches what onCreate
									// restores from mCurCam.
									setIsConnectingChannel(true);
									mCurCam.setCurrent_channel_data(mCurUiChannel);
								} else {
									setIsConnectingChannel(false);
									AlertDialogHelper.showCloudError(
											getActivity(), errCode);
								}
							}
						});
			}
		}
	};

	private CloudController.OnCamPublishListener onCamPublishListener = new CloudController.OnCamPublishListener() {

		@Override
		public void onCamPublish(int code) {
			// Playback starts only for code 1; any other code leaves the publishing notice as the
			// last message.
			if (code == 1) {
				startRTSPStream();
			}

		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Stream checking and playback stop when the screen leaves the foreground, and the
		// app-wide internet task is stopped with them.
		mStreamChecker.stopCheckStream();
		stopRTSPStream();
		mHandler.removeMessages(MSG_FADEOUT_MAINUI);
		mHandler.removeMessages(MSG_GET_RECORD_STATUS);
		mHandler.removeMessages(MSG_UPDATE_LATEST_PHOTO);
		mHandler.removeMessages(MSG_GET_RECORD_STATUS);
		WelvirixApp.getInstance().stopInternetTask();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before any status text is printed, because printLoadingMessage and textAnim
		// position the text from this value.
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		LayoutInflater mInflater = LayoutInflater.from(this);
		View view = mInflater.inflate(R.layout.activity_channel, null);
		setContentView(view);

		rl_container = (ViewGroup) findViewById(R.id.rl_container);
		rl_main_container = (ViewGroup) findViewById(R.id.rl_main_container);
		rl_right_container = (ViewGroup) findViewById(R.id.rl_right_container);

		tv_channel_name = (TextView) findViewById(R.id.tv_channel_name);
		ll_channel = (ViewGroup) findViewById(R.id.ll_channel);
		rl_channel_bg = (ViewGroup) findViewById(R.id.rl_channel_bg);
		iv_down = (ImageView) findViewById(R.id.iv_down);
		iv_right_container_handle = (ImageView) findViewById(R.id.iv_right_container_handle);
		iv_broasting_icon = (ImageView) findViewById(R.id.iv_broasting_icon);
		tv_connect_channel = (TextView) findViewById(R.id.tv_connect_channel);
		rl_broasting = (ViewGroup) findViewById(R.id.rl_broasting);
		tv_permission = (TextView) findViewById(R.id.tv_permission);

		iv_up = (ImageView) findViewById(R.id.iv_up);

		// The broadcasting icon animates from the start; the user only sees it while
		// setIsConnectingChannel shows rl_broasting.
		AnimationSet broasting_anima = (AnimationSet) AnimationUtils
				.loadAnimation(this, R.anim.an_broadcasting);
		iv_broasting_icon.clearAnimation();
		iv_broasting_icon.startAnimation(broasting_anima);

		// The popup's content is the channel list; picking an item goes to postFuncClick, which
		// sets mCurUiChannel and dismisses the popup.
		mSelectChannelBar = new SelectChannelBar(getActivity());
		mSelectChannelBar.initData();
		mSelectChannelBar.setFuncListner(postFuncClick);
		popView = mSelectChannelBar.getContentView();
		loc = new int[2];
		ll_channel.getLocationOnScreen(loc);

		CommonAnimation.popPushRightView(rl_right_container, false);
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, outside-touchable and given a transparent background drawable, so touches
		// outside the popup close it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Center);

		mStreamChecker.setOnStreamStatechangeListener(mStreamStateChange);

		ll_channel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					// The popup is resized to the selector's width and its content animated to
					// that width before it drops down below ll_channel.
					int width = ll_channel.getWidth();
					int height = ll_channel.getHeight();
					int offset = (popView.getMeasuredWidth() - width) / 2;
					popupWindow.setWidth(width);
					performAnimate(popupWindow.getContentView(), width,
							popupWindow.getHeight());
					popupWindow.showAsDropDown(ll_channel);
					popupWindow.update();

				}
			}
		});
		iv_down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		iv_up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		iv_right_container_handle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonAnimation.popPushTopView(rl_right_container, true);
			}
		});

		// the private/public switch, connecting the chosen channel and ending the broadcast
		tv_permission.setOnClickListener(clickPermissionLs);
		tv_connect_channel.setOnClickListener(clickConnectChannelLs);
		rl_broasting.setOnClickListener(clickDisconnectChannelLs);
		rl_broasting.setVisibility(View.GONE);
		tv_connect_channel.setVisibility(View.GONE);
		// The "cloudcamobject" extra is required: the next calls read the camera id from it.
		mCurCam = (CloudCamListItem) getIntent().getSerializableExtra(
				"cloudcamobject");
		// Shown before the publish request so the notice stays up until onCamPublishListener
		// answers.
		printLoadingMessage(R.string.publish_cam);
		mCloud.camPublish(mCurCam.getCamera_id(), onCamPublishListener);
		mCurUiChannel = mCurCam.getCurrent_channel_data();
		// Restores state from the camera: a current channel means connected, private when its id
		// matches the private channel's id and public otherwise. With no current channel the
		// screen starts disconnected in private mode.
		if (mCurUiChannel != null) {
			setIsConnectingChannel(true);
			if (mCurUiChannel.getId().equals(
					mCurCam.getPrivate_channel_data().getId())) {
				gotoPrivateChannel();
				printLoadingMessage(R.string.publish_success);
			} else {
				gotoPublicChannel();
				printLoadingMessage(R.string.publish_fail);
			}
		} else {
			setIsConnectingChannel(false);
			gotoPrivateChannel();
		}
		// Result 11 with the camera is set up front, so it is returned however the screen closes;
		// ChannelManageActivity forwards a result of 11 together with its data.
		Intent intent = new Intent();
		intent.putExtra("cloudcamobject", mCurCam);
		setResult(11, intent);

	}

	/**
	 * Exactly one of the two is visible: the broadcasting area while connected, the connect label
	 * otherwise.
	 */
	private void setIsConnectingChannel(boolean b) {
		isConnectingChannel = b;
		if (b) {
			rl_broasting.setVisibility(View.VISIBLE);
			tv_connect_channel.setVisibility(View.GONE);
		} else {
			rl_broasting.setVisibility(View.GONE);
			tv_connect_channel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Animates the popup content to the given width and height over 200 ms through
	 * ViewWrapper.
	 */
	private void performAnimate(View view, int width, int height) {
		ViewWrapper wrapper = new ViewWrapper(view);
		ObjectAnimator.ofInt(wrapper, "width", width)
				.setDuration(200L).start();

		ObjectAnimator.ofInt(wrapper, "height", height)
				.setDuration(200L).start();
	}

	private void printLoadingMessage(int message) {
		printLoadingMessage(getString(message));
	}

	private long lastPrintMsgTime = 0;

	/**
	 * Dropped while the background layer is hidden, and throttled to one message per 200 ms: calls
	 * at 0 ms and 150 ms show only the first, and a call at 250 ms shows.
	 */
	private void printLoadingMessage(String message) {
		if (rl_channel_bg.getVisibility() != View.VISIBLE)
			return;
		if (System.currentTimeMillis() - lastPrintMsgTime < 200) {
			return;
		}

		// Only one status text is shown at a time; the previous one is removed before the new one
		// is added.
		rl_channel_bg.removeAllViews();
		Log.d(TAG, "Get printLoadingMessage:" + message);
		lastPrintMsgTime = System.currentTimeMillis();
		TextView popView = new TextView(this);
		popView.setTextSize(20);
		popView.setText(message);
		popView.setTextColor(getResources().getColor(R.color.white));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// The text sits 20 px from the left and half a screen height from the top.
		int startX = 20, startY = screenHeight / 2, endY = screenHeight / 2, endX = 0;
		params.setMargins(startX, startY, endX, 0);

		rl_channel_bg.addView(popView, params);
		textAnim(popView);
	}

	/**
	 * The first 500 ms slide the text up from 300 px below while it fades in. The next 2500 ms
	 * fade it out while lifting it by half the screen height, 3000 ms in all.
	 */
	public void textAnim(final View view) {
		AnimationSet as = new AnimationSet(true);

		TranslateAnimation toTop = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.ABSOLUTE, 300f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f);
		toTop.setDuration(FADE_IN_MS);

		AlphaAnimation fadein = new AlphaAnimation(0.0f, 1.0f);
		fadein.setDuration(FADE_IN_MS);

		AlphaAnimation fadeout = new AlphaAnimation(1.0f, 0.0f);
		fadeout.setDuration(FADE_OUT_MS);
		fadeout.setStartOffset(FADE_IN_MS);

		TranslateAnimation fadeup = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.ABSOLUTE, -screenHeight / 2);
		fadeup.setDuration(FADE_OUT_MS);
		fadeup.setStartOffset(FADE_IN_MS);

		as.setInterpolator(new LinearInterpolator());

		as.addAnimation(toTop);
		as.addAnimation(fadein);
		as.addAnimation(fadeout);
		as.addAnimation(fadeup);

		as.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		// Keeps the faded-out end state, so the text stays invisible until the next message
		// removes it.
		as.setFillAfter(true);
		view.startAnimation(as);

	}

	private void startRTSPStream() {

	}

	private void stopRTSPStream() {

	}

	SelectChannelAdapter.OnFuncClickListener postFuncClick = new SelectChannelAdapter.OnFuncClickListener() {
		@Override
		public void onClickItem(View view, Channel item) {
			// The picked channel is what clickConnectChannelLs will connect. Here the label shows
			// the bare title, without the current-channel prefix used by gotoPublicChannel.
			mCurUiChannel = item;
			tv_channel_name.setText(item.getTitle());
			popupWindow.dismiss();
		}

		@Override
		public void onDeleteItem(View view, Channel item) {

		}
	};

}
