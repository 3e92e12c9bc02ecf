/*
 * Registers the camera whose Wi-Fi network the phone is on with the logged-in cloud account,
 * opening only when the gateway matches the camera's. onCreate loads the login session and asks
 * the camera for its device info. The register button unlocks once the session, camera SSID,
 * device info, a router SSID and an acceptable password are all present. Pressing it saves the
 * router credentials, sends the router list, account and server details to the camera, switches
 * the camera's Wi-Fi mode and records the attempt before returning to the main screen. A separate
 * path logs in again and polls the received messages for this camera's register result;
 * mRegisterStep tracks progress and doubles as the percentage shown in the progress dialog.
 */
package com.welvirix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.ScanWifiListBar;
import com.welvirix.bar.TitleBar;
import com.welvirix.broadcastreceiver.ErrCode;
import com.welvirix.broadcastreceiver.NetworkController;
import com.welvirix.broadcastreceiver.NetworkStatus;
import com.welvirix.dialog.WelvirixLoadingDialog;
import com.welvirix.dialog.ScheduleDialog;
import com.welvirix.dialog.WifilistDialog;
import com.welvirix.uihelper.HandlerInWeakRef;
import com.welvirix.util.ActivityUtil;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.HeadPortraitUtil;
import com.welvirix.util.LoginUtil;
import com.welvirix.util.NetworkUtil2;
import com.welvirix.util.PreferenceUtil;
import com.welvirix.util.SavedWiFiData;
import com.welvirix.view.component.PullToFlyLinearLayout;
import com.welvirix.view.component.PullToFlyListener;
import com.midenor.boss.ctrl.BossController;
import com.midenor.boss.ctrl.BossListener;
import com.midenor.boss.model.DeviceInfo;
import com.midenor.boss.model.SavedWifi;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.CloudDefine;
import com.midenor.cloud.model.UserInfo;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.MessageContent;
import com.midenor.netdisk.model.NetdiskMsg;
import com.midenor.util.CommonDefine;
import com.midenor.util.NetworkUtil;
import com.midenor.util.StringUtil;
import com.mncloud.android.common.MD5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

public class RegisterCamActivity extends BaseActivity implements
		View.OnClickListener, HandlerInWeakRef.HandleMessageListener {
	private EditText dt_ssid_name;
	private EditText dt_pwd_input;
	private TextView tv_username;
	private ImageView iv_user_pic;
	private TextView tv_regcam;
	/**
	 * SSID of the camera's own network, read in onCreate only on the camera-gateway path; while it
	 * is null the register button stays disabled.
	 */
	private String mCamSsid = null;
	private BossController mBoss;
	private CloudController mCloud;
	/**
	 * Filled asynchronously by the camera-info callback in onCreate. Its serial number is matched
	 * against register messages and saved as lastRegisterCamId, so the button requires it.
	 */
	private DeviceInfo mDeviceInfo = null;
	/**
	 * Login session loaded in onCreate. Its user id is sent to the camera and compared with the
	 * registered uid in result messages.
	 */
	private UserInfo mUserInfo = null;
	/**
	 * Set when the user is sent to the system Wi-Fi settings. Together with
	 * STEP_SWTICH_TO_INTERNET, it makes onResume start the result check.
	 */
	private boolean mIsManualSwitchWiFi = false;
	private NetDiskController mNetdisk;
	private final static int MSG_QUERY_REG_CAM_RESULT = 0;
	/**
	 * Delivers loop messages back to handleMessage, with the activity passed in as the listener.
	 */
	private final MyHandler mHandler = new MyHandler(this);
	/**
	 * Step values double as the progress text, since they are shown as mRegisterStep + "%"; for
	 * example, STEP_LOGIN displays "60%".
	 */
	private static final int STEP_BEGIN = 0;
	private static final int STEP_SET_CAM_REGISTER_INFO = 10;
	private static final int STEP_REBOOT_CAM = 20;
	private static final int STEP_SWTICH_TO_INTERNET = 40;
	private static final int STEP_LOGIN = 60;
	private static final int STEP_QUERY_MSG_RESULT = 80;
	/**
	 * Current step of the flow. beginRegisterCamera2 moves it from 10 to 20 to 40 as camera
	 * callbacks succeed, and onResume reads it to decide whether to resume.
	 */
	private int mRegisterStep = STEP_BEGIN;
	/**
	 * Registered for message detection in onCreate and unregistered in onDestroy.
	 */
	protected NetworkController mNetCtrl;
	private ImageView iv_clear_name;
	private ImageView iv_clear_pw;
	private ImageView iv_expand_list;
	private ViewGroup rl_title_container;
	private TitleBar mTitleBar;
	/**
	 * Per-user store of router SSID/password pairs. It is created only on the camera-gateway path
	 * after the anonymous check, and is used to prefill passwords and to send the router list to
	 * the camera.
	 */
	private SavedWiFiData mSavedWiFiData;
	/**
	 * Progress dialog for the result check. Each callback checks its isCancel state first, so a
	 * cancelled check stops reacting to late replies.
	 */
	private ScheduleDialog mScheduleDialog;

	/**
	 * Handles each loop tick. Once the handler's loop time reaches 25000, it dismisses the
	 * progress dialog, stops the loop and shows a timeout failure; before that, every tick issues
	 * another message-list query.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_QUERY_REG_CAM_RESULT:
			if (mHandler.getLoopTime() >= 25000) {
				mScheduleDialog.dismiss();
				mHandler.stopLoopMsg();
				AlertDialogHelper.showWelvirixFailDialog(this,
						R.string.check_msg_timeout);
			} else {
				queryRegCamResult();
			}
			break;
		}
	}

	/**
	 * Fetches received messages, with the arguments 0, 1 and 30 passed as given, and scans them
	 * for a camera-register message whose camera id equals this camera's serial number. Messages
	 * for other cameras, or a fetch flag other than 1, leave polling running so the next tick
	 * retries.
	 */
	private void queryRegCamResult() {
		mNetdisk.advanceFetchReceivedMessageList(0,
				1, 30,
				new NetDiskController.OnFetchReceivedMessageListListener() {

					@Override
					public void onFetchReceivedMessageList(int flag,
							List<NetdiskMsg> resultList, int messageCount) {
						// The user may have cancelled the dialog while the fetch was in flight; in
						// that case the reply is dropped.
						if (mScheduleDialog.isCancel())
							return;
						if (flag == 1) {
							for (NetdiskMsg msg : resultList) {
								// 301: 摄像机注册结果消息
								if (msg.getType() == NetdiskMsg.MEESAGE_TYPE_CAMERA_REGISTER) {
									MessageContent content = msg
											.getContent();
									if (content.getCameraId().equals(
											mDeviceInfo.getSerialNumber())) {
										// Polling is stopped before any result is shown, so no
										// further tick triggers a second query or a second dialog.
										mScheduleDialog.dismiss();
										mHandler.stopLoopMsg();
										// Either condition counts as success. For example, status
										// 0 with a registered uid equal to the current user still
										// shows the OK dialog, because the camera is bound to this
										// account.
										if (content.getStatus() == 1
												|| mUserInfo.getUserId() == content
														.getRegistered_uid()) {
											AlertDialogHelper.showAlertDialog(
													getActivity(),
													R.string.title_hint,
													R.string.reg_ok,
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															// Confirming success sends the finish-all broadcast
															// and then opens MainActivity.
															Intent intent = new Intent(
																	"action_finish_all_activity");
															getActivity()
																	.sendBroadcast(
																			intent);
															Intent intent2 = new Intent(
																	getActivity(),
																	MainActivity.class);
															getActivity()
																	.startActivity(
																			intent2);

														}
													});
										} else {
											// The registered string is a format pattern filled
											// with the other account's username, which the fail
											// dialog then shows.
											String fail_reason = String
													.format(Locale
															.getDefault(),
															getString(R.string.registered),
															content.getRegistered_username());
											AlertDialogHelper
													.showWelvirixFailDialog(
															getActivity(),
															fail_reason);
										}

									}
								}
							}
						}
					}
				});

	}

	/**
	 * Keeps the screen on while visible. After a return from the Wi-Fi settings during the switch
	 * step, the check starts only if a connection exists and the gateway is no longer the
	 * camera's. Otherwise the hint is shown, and because the flag and step stay unchanged, the
	 * test repeats on the next resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getActivity().getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (mIsManualSwitchWiFi
				&& mRegisterStep == STEP_SWTICH_TO_INTERNET) {
			// 判断网关是否已不是摄像机的192.168.42.1
			if (NetworkUtil.checkNetworkConnection(getActivity())
					&& NetworkUtil.getGatewayAddress(getActivity()) != CommonDefine.WELVIRIX_CAM) {
				// This moves mRegisterStep to STEP_LOGIN, so later resumes no longer re-enter this
				// branch.
				beginCheckRegisterResult();
			} else {
				// 没有连接到外网，提示用户手动打开wifi并且连接上
				AlertDialogHelper.showAlertDialog(getActivity(),
						R.string.title_hint,
						R.string.cant_check_register_result,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
			}
		}
	}

	/**
	 * Clears the keep-screen-on flag set in onResume, so it only applies while the activity is in
	 * front.
	 */
	@Override
	public void onPause() {
		super.onPause();
		getActivity().getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Inflates the pull-to-fly layout and wires views and controllers, then continues only when
	 * the gateway is the camera's; on any other network it shows a toast and finishes. On the
	 * camera path it loads the session, rejects the anonymous user and requests camera info
	 * asynchronously.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PullToFlyLinearLayout view = (PullToFlyLinearLayout) LayoutInflater
				.from(getActivity()).inflate(R.layout.activity_regcam, null);
		setContentView(view);

		initView();
		mNetCtrl = new NetworkController();
		mNetCtrl.registerMessageDetection(getApplicationContext(), null);
		mBoss = new BossController();
		mCloud = WelvirixApp.getInstance().getCloudController();
		mNetdisk = WelvirixApp.getInstance().getNetdiskController();

		// 19572928 即摄像机网关 192.168.42.1
		if (NetworkUtil.getGatewayAddress(this) == CommonDefine.WELVIRIX_CAM) {
			mCamSsid = NetworkUtil2.getCurrentWifiSSID(getActivity());
			mUserInfo = LoginUtil.loadLoginSession();
			HeadPortraitUtil.loadLatestCache(iv_user_pic,
					mUserInfo.getUserId() + "");// 加载缓存图片
			tv_username.setText(mUserInfo.getUsername());
			// The dialog finishes the activity once acknowledged. The early return also skips
			// mSavedWiFiData, the camera-info request, the schedule dialog and the pull listener
			// below.
			if (mUserInfo.getUsername().equals("anonymous")) {
				AlertDialogHelper.showWelvirixFailDialog(getActivity(),
						R.string.no_login_account, mFinishAcitvity);
				return;
			}

			/*
			 * 获取已保存的wifi
			 */
			mSavedWiFiData = new SavedWiFiData(mUserInfo.getUserId());

			// freshRegCamButtonStatus is not called in this callback, so the button reflects the
			// new mDeviceInfo on the next text change or Wi-Fi pick.
			mBoss.getCameraInfo(new BossListener.OnGetCameraInfoListener() {

				@Override
				public void onGetCameraInfo(boolean flag, DeviceInfo deviceInfo) {
					if (flag && deviceInfo != null) {
						mDeviceInfo = deviceInfo;
					} else {
						AlertDialogHelper.showWelvirixFailDialog(getActivity(),
								R.string.get_camera_info_fail,
								mFinishAcitvity);
					}
				}
			});
		} else {
			// finish() does not return from onCreate, so the schedule dialog and button state
			// below are still set up; with mUserInfo null, the button ends disabled.
			Toast.makeText(getActivity(), "Not support gateway", Toast.LENGTH_SHORT)
					.show();
			finish();
		}
		mScheduleDialog = new ScheduleDialog(getActivity(),
				getString(R.string.camera_register));
		// Sets the initial enabled state from whatever fields are filled at this point.
		freshRegCamButtonStatus();

		view.setOnPullToFlyListener(new PullToFlyListener() {

			@Override
			public boolean onPullToFlylistener(int mDirection) {
				// Direction 1 closes the screen with a slide-out-right animation and consumes the
				// gesture; any other direction is left to the layout.
				if (mDirection == 1) {
					finish();
					overridePendingTransition(R.anim.stay,
							R.anim.trans_out_right);
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Binds views and listeners. The clear icons start hidden, and the text watchers reveal them
	 * once their field holds text. The title bar's left arrow is reported to runner, which
	 * finishes on demand id 0.
	 */
	private void initView() {
		dt_ssid_name = (EditText) findViewById(R.id.dt_ssid_name);
		dt_pwd_input = (EditText) findViewById(R.id.dt_pwd_input);
		tv_username = (TextView) findViewById(R.id.tv_username);
		iv_user_pic = (ImageView) findViewById(R.id.iv_user_pic);

		tv_regcam = (TextView) findViewById(R.id.tv_regcam);
		rl_title_container = (ViewGroup) findViewById(R.id.rl_title_container);

		iv_clear_name = (ImageView) findViewById(R.id.iv_clear_name);
		iv_expand_list = (ImageView) findViewById(R.id.iv_expand_list);
		iv_clear_pw = (ImageView) findViewById(R.id.iv_clear_pw);
		iv_clear_pw.setVisibility(View.GONE);
		iv_clear_name.setVisibility(View.GONE);

		iv_user_pic.setOnClickListener(this);
		dt_pwd_input.addTextChangedListener(editPwdListerner);
		dt_ssid_name.addTextChangedListener(editWifiSSidListerner);
		tv_regcam.setOnClickListener(this);
		iv_clear_pw.setOnClickListener(this);
		iv_clear_name.setOnClickListener(this);
		iv_expand_list.setOnClickListener(this);

		mTitleBar = new TitleBar(this);
		mTitleBar.attachTitleBar(rl_title_container);
		mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
		mTitleBar.setTitle(R.string.camera_register, false);
		mTitleBar.setRightIconRes(R.color.trans0);
		mTitleBar.setTitleBarRunner(runner);
	}

	/**
	 * Demand id 0 finishes the activity; other ids are ignored.
	 */
	TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {

		@Override
		public void clickFunc(View view, int mDemandId) {
			if (mDemandId == 0) {
				finish();
			}
		}
	};

	/**
	 * Shows the SSID clear icon only while the field has text, and re-evaluates the register
	 * button after every edit.
	 */
	TextWatcher editWifiSSidListerner = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() == 0) {
				iv_clear_name.setVisibility(View.GONE);
			} else {
				iv_clear_name.setVisibility(View.VISIBLE);
			}
			freshRegCamButtonStatus();
		}
	};

	/**
	 * Enables registration only when session, camera SSID and device info are loaded, the router
	 * SSID is not blank, and the password is blank or at least 8 characters long. For example, a
	 * typed "abc" (length 3) disables the button, while "abcdefgh" (length 8) passes; a blank
	 * password is confirmed later in onClick.
	 */
	private void freshRegCamButtonStatus() {
		String netName = dt_ssid_name.getText().toString();
		String pwd = dt_pwd_input.getText().toString();
		if (mUserInfo == null || mCamSsid == null || mDeviceInfo == null
				|| StringUtil.isNon(netName) || (!StringUtil.isNon(pwd) && pwd.length()< 8) ) {
			tv_regcam.setEnabled(false);
		} else {
			tv_regcam.setEnabled(true);
		}
	}

	/**
	 * Same pattern as the SSID watcher, applied to the password clear icon.
	 */
	TextWatcher editPwdListerner = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.toString().length() == 0) {
				iv_clear_pw.setVisibility(View.GONE);
			} else {
				iv_clear_pw.setVisibility(View.VISIBLE);
			}
			freshRegCamButtonStatus();
		}
	};

	/**
	 * Cancels pending camera commands and unregisters network detection before the base teardown,
	 * balancing the registration made in onCreate.
	 */
	@Override
	public void onDestroy() {
		mBoss.cancelAllCommand();
		mNetCtrl.unRegisterMessageDetection(getApplicationContext());
		super.onDestroy();
	}

	/**
	 * Routes clicks by view id. The clear icons empty their field, and the watchers then hide the
	 * icon and refresh the button. The expand icon opens a router picker, and the register button
	 * validates the input before starting registration.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_clear_pw) {
			dt_pwd_input.setText("");
		} else if (id == R.id.iv_clear_name) {
			dt_ssid_name.setText("");
		} else if (id == R.id.iv_user_pic) {

		} else if (id == R.id.iv_expand_list) {
			// Opens the router picker; the selection is read only when the dialog is dismissed.
			final WifilistDialog wifiDialog = new WifilistDialog(getActivity(),
					ScanWifiListBar.TYPE_NOT_WELVIRIX_CAM, R.string.wifi_router);
			wifiDialog.getWindow().setWindowAnimations(R.style.CustomDialog);
			wifiDialog.show();
			/*
			 * 点击确定时， 将所选的wifi名字设置成当前wifi名字 (1)
			 * 将名字设置到输入无线名称的EditText中。 (2)判断所选的wifi是否已保存密码，若已保存，将密码显示出来；
			 */
			wifiDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					ScanResult scanResult = wifiDialog.getSelectedWifi();
					if (scanResult != null) {
						// Double quotes are stripped from the SSID, so a quoted "Home" becomes
						// Home before it is shown and looked up in the saved list.
						String selectedName = scanResult.SSID.replace("\"", "");
						dt_ssid_name.setText(selectedName);
						SavedWifi data = mSavedWiFiData
								.getSavedWifi(selectedName);
						// Only a saved entry prefills the password; otherwise the current password
						// text is kept.
						if (data != null) {
							dt_pwd_input.setText(data.password);
						}
						freshRegCamButtonStatus();
					}
				}
			});
		} else if (id == R.id.tv_regcam) {
			String name = dt_ssid_name.getText().toString();
			// Rejects any character above 127, that is, outside 7-bit ASCII. For example, "Café"
			// fails at 'é' (233), and registration does not start.
			for (int i = 0; i < name.length(); i++) {
				char c = name.charAt(i);
				if (c > 127) {
					AlertDialogHelper.showAlertDialog(getActivity(), R.string.title_hint,
							R.string.only_support_english_set,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					return;
				}
			}

			String password = dt_pwd_input.getText().toString();
			// A blank password needs explicit confirmation that the router is open before
			// registration starts.
			if (StringUtil.isNon(password)) {
				AlertDialogHelper.showConfirmDialog(getActivity(),
						R.string.title_hint,
						R.string.sure_the_router_has_no_password,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								beginRegisterCamera2();

							}
						});
			} else {
				beginRegisterCamera2();
			}
		}
	}

	/**
	 * Registration chain that runs while the phone is on the camera network. It sends the saved
	 * router list, then the account id, a hash derived from it, the cloud host on port 80 and the
	 * URL-encoded router credentials, then switches Wi-Fi mode to 1. Each step starts only from
	 * the previous callback's success, and a failure shows setup_cam_fail.
	 */
	private void beginRegisterCamera2() {
		final WelvirixLoadingDialog loadingDialog = new WelvirixLoadingDialog(
				this, R.string.loading);
		// Runs before CloudDefine.getHost is read in the callback below to build serverUrl.
		LoginUtil.loadServerArea();
		mRegisterStep = STEP_SET_CAM_REGISTER_INFO;
		String ssid = dt_ssid_name.getText().toString();
		String ssidPw = dt_pwd_input.getText().toString();
		// Captured before the mode switch, then passed to connectAppositeWifi and saved as
		// lastRegisterCamName.
		final String camName = NetworkUtil2.getCurrentWifiSSID(this);
		// Cancelling the loading dialog stops the chain, since the first two callbacks return
		// early once it is no longer showing.
		loadingDialog.setCancelable(true);
		loadingDialog.show();
		SavedWifi savedWifi = new SavedWifi();
		savedWifi.ssid = ssid;
		savedWifi.password = ssidPw;
		// The list is read, the new pair added and the result written back, then read from
		// preferences again, so the camera receives the stored list together with its modify time.
		mSavedWiFiData.getListFromPref();
		mSavedWiFiData.addFav(savedWifi);
		mSavedWiFiData.saveListToPref();
		mBoss.setWifiRouterList(mSavedWiFiData.getListFromPref(),
				mSavedWiFiData.getModifyTime(),
				new BossListener.OnCommonResListener() {

					@Override
					public void onCommonRes(boolean flag) {
						if(!loadingDialog.isShowing())return;
						if (!flag) {
							loadingDialog.dismiss();
							AlertDialogHelper.showWelvirixFailDialog(
									getActivity(), R.string.setup_cam_fail);
						} else {
							// URLEncoder turns a space into + and & into %26, so a router named
							// "My Net" is sent as "My+Net".
							String encodeRouteSsid = "", encodeRoutePw = "";
							try {
								encodeRouteSsid = URLEncoder.encode(
										dt_ssid_name.getText().toString(),
										"utf-8");
								encodeRoutePw = URLEncoder
										.encode(dt_pwd_input.getText()
												.toString(), "utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							String serverUrl = CloudDefine.getHost() + ":80";
							final int uid = mUserInfo.getUserId();
							mUserInfo.getToken();
							mBoss.setCameraSelfRegisterInfo(
									uid,
									MD5.Encode16(uid
											+ "<salt>"),
									serverUrl, encodeRouteSsid,
									encodeRoutePw,
									new BossListener.OnCommonResListener() {

										@Override
										public void onCommonRes(
												boolean flag) {
											if(!loadingDialog.isShowing())return;
											if (!flag) {
												loadingDialog.dismiss();
												AlertDialogHelper
														.showWelvirixFailDialog(
																getActivity(),
																R.string.setup_cam_fail);
											} else {
												mRegisterStep = STEP_REBOOT_CAM;
												mBoss.switchWifiMode(1,
														new BossListener.OnSwitchWifiModeListener() {

															@Override
															public void onSwitchWifiMode(
																	boolean flag) {
																// Runs for either result flag: the loading dialog
																// closes and the flow moves on regardless.
																loadingDialog.dismiss();
																mRegisterStep = STEP_SWTICH_TO_INTERNET;
																ActivityUtil
																		.connectAppositeWifi(
																				RegisterCamActivity.this,
																				camName);
																AlertDialogHelper
																		.showAlertDialog(
																				getActivity(),
																				R.string.title_hint,
																				R.string.registering_cam_and_wait_mins,
																				new DialogInterface.OnClickListener() {

																					@Override
																					public void onClick(
																							DialogInterface dialog,
																							int which) {
																						// Records the pending registration in preferences
																						// (user id, camera serial, camera SSID, start time
																						// and the isRegisteringCam flag) before leaving this
																						// screen for the main one.
																						PreferenceUtil
																								.putInt(
																										"lastRegisterUserId",
																										uid);
																						PreferenceUtil
																								.putString(
																										"lastRegisterCamId",
																										mDeviceInfo
																												.getSerialNumber());
																						PreferenceUtil
																								.putString(
																										"lastRegisterCamName",
																										camName);
																						PreferenceUtil
																								.putLong(
																										"lastRegisterTime",
																										System.currentTimeMillis());
																						PreferenceUtil
																								.putBoolean(
																										"isRegisteringCam",
																										true);
																						Intent intent = new Intent(
																								RegisterCamActivity.this,
																								MainActivity.class);
																						// CLEAR_TOP reuses an existing MainActivity in the
																						// task and closes the activities above it.
																						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																						startActivity(intent);
																						finish();
																					}
																				});
															}
														});
											}
										}
									});
						}
					}
				});
	}

	private void beginRegisterCamera() {
		mScheduleDialog.show();
		mScheduleDialog.setCancelable(false);
		mRegisterStep = STEP_BEGIN;
		/* 获取uid，用于传递给摄像机 */
		final int uid = mUserInfo.getUserId();
		LoginUtil.loadServerArea();
		final String serverUrl = CloudDefine.getHost() + ":80";
		mRegisterStep = STEP_SET_CAM_REGISTER_INFO;
		mScheduleDialog.setScheNumText(mRegisterStep + "%");
		String encodeRouteSsid = "", encodeRoutePw = "";
		try {
			encodeRouteSsid = URLEncoder.encode(dt_ssid_name.getText()
					.toString(), "utf-8");
			encodeRoutePw = URLEncoder.encode(dt_pwd_input.getText()
					.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		mBoss.setCameraSelfRegisterInfo(
				uid,
				MD5.Encode16(uid
						+ "<salt>"),
				serverUrl, encodeRouteSsid, encodeRoutePw,
				new BossListener.OnCommonResListener() {

					@Override
					public void onCommonRes(boolean flag) {
						if (mScheduleDialog.isCancel())
							return;
						if (!flag) {
							mScheduleDialog.dismiss();
							AlertDialogHelper
									.showWelvirixFailDialog(getActivity(),
											R.string.setup_cam_fail);
						} else {
							mRegisterStep = STEP_REBOOT_CAM;
							mScheduleDialog.setScheNumText(mRegisterStep
									+ "%");
							mBoss.switchWifiMode(1,
									new BossListener.OnSwitchWifiModeListener() {

										@Override
										public void onSwitchWifiMode(
												boolean flag) {
											if (mScheduleDialog.isCancel())
												return;
											mRegisterStep = STEP_SWTICH_TO_INTERNET;
											mScheduleDialog
													.setScheNumText(mRegisterStep
															+ "%");

											final String ssid = dt_ssid_name
													.getText().toString();
											final String ssidPw = dt_pwd_input
													.getText().toString();
											mNetCtrl.addConnectWiFiTask(
													1,
													ssid,
													ssidPw,
													new NetworkController.OnModifyNetworkListener() {

														@Override
														public void onModifyNetwork(
																ErrCode err,
																NetworkStatus status) {
															if (mScheduleDialog
																	.isCancel())
																return;
															if (err != ErrCode.SUCCESS) {
																if (err == ErrCode.ERR_INTERRUPT_BY_NEWTASK) {
																	// 被新的任务取代了
																} else {
																	AlertDialogHelper
																			.showAlertDialog(
																					getActivity(),
																					R.string.title_hint,
																					R.string.manual_connect,
																					new DialogInterface.OnClickListener() {

																						@Override
																						public void onClick(
																								DialogInterface dialog,
																								int which) {
																							mIsManualSwitchWiFi = true;
																							Intent intent = new Intent(
																									Settings.ACTION_WIFI_SETTINGS);
																							startActivityForResult(
																									intent,
																									-1);
																						}
																					});
																}
															} else {
																beginCheckRegisterResult();
															}
														}

													});

										}
									});
						}
					}
				});
	}

	/**
	 * Logs in again with the user and password stored in preferences. On flag 1 it stores the new
	 * session, shows 80% and starts looping MSG_QUERY_REG_CAM_RESULT with interval 5000. Any other
	 * flag closes the dialog and shows the cloud error for that flag.
	 */
	private void beginCheckRegisterResult() {
		mRegisterStep = STEP_LOGIN;
		mScheduleDialog.setScheNumText(mRegisterStep + "%");
		String mName = PreferenceUtil.getString("user");
		String mPass = PreferenceUtil.getString("pw");
		mCloud.userLogin(mName, mPass, new CloudController.OnUserLoginListener() {

			@Override
			public void onUserLogin(int flag, String session) {
				if (mScheduleDialog.isCancel())
					return;
				if (flag != 1) {
					mScheduleDialog.dismiss();
					AlertDialogHelper.showCloudError(getActivity(), flag);
				} else {
					PreferenceUtil.putString(
							"LoginSesion", session);
					if (mScheduleDialog.isCancel())
						return;
					mRegisterStep = STEP_QUERY_MSG_RESULT;
					mScheduleDialog.setScheNumText(mRegisterStep + "%");
					mHandler.beginLoopMsg(MSG_QUERY_REG_CAM_RESULT, 5000);
				}
			}
		});

	}

	/**
	 * Shared listener that closes the activity when a blocking dialog is acknowledged, such as the
	 * anonymous-user or camera-info failure dialogs.
	 */
	private  DialogInterface.OnClickListener mFinishAcitvity = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			finish();
		}
	};

	/**
	 * Subclass with only a constructor, so every handler behaviour here comes from
	 * HandlerInWeakRef.
	 */
	static class MyHandler extends HandlerInWeakRef {
		public MyHandler(HandlerInWeakRef.HandleMessageListener obj) {
			super(obj);
		}
	}
}
