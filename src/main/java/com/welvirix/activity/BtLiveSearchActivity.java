/*
 * Walks the user through the wait while a configured camera connects to a live-streaming service,
 * and reacts to camera status codes by updating text, showing dialogs or leaving the screen. For
 * the "drift" model it runs a one-second countdown through handler message 2 that re-arms itself.
 * Every fifth second it schedules a query of the user's newest published post, whose RTMP URL is
 * matched against a stream id taken from camera UDP heartbeats. A match sets isCreate, which ends
 * the countdown. onPause saves the remaining count and onResume restarts it.
 */
package com.welvirix.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brisavio.remotecam.RemoteCam;
import com.drift.lib.R;
import com.welvirix.Fragment.PopupMessageFragment;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.DetectCamOnline;
import com.welvirix.util.PreferenceUtil;
import com.midenor.api.CamInfo;
import com.midenor.api.WelvirixCamCtrl;
import com.midenor.local.ctrl.LocalController;
import com.midenor.local.ctrl.LocalListener;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.Post;

import java.util.List;

public class BtLiveSearchActivity extends BaseActivity implements RemoteCam.SendMsg, PopupMessageFragment.PopUpMessageBtnClickListener {
    private static final String TAG = "BtLiveSearchActivity";
    private TextView tv_status;
    private ImageView iv_connecting;
    Button bt;
    private WelvirixCamCtrl mWelvirixCamCtrl;
    TextView tv_try_to_upgrade;
    TextView tv_time_cnt;
    TextView tv_back;
    String model;
    int userID;
    int token_new;
    NetDiskController mNetdisk;
    RemoteCam remoteCam;
    private static DetectCamOnline mDetectCamOnline;
    private static String mCamType;
    private String mCamIP;
    private String time2;
    /**
     * Static, like mCamType and mDetectCamOnline, so the value is shared by every instance of this
     * activity.
     */
    private static int mRate;
    String rtmp_drift;
    private static final int TRYANGAIN = 0;
    private static final int WRONGSSID = 1;
    private static final int STARTSESSION = 8;
    private static final int WRONGPWD = 3;
    private static final int FAILCONNECTSERVER = 4;
    private static final int WIFICONNECT = 5;
    private static final int SEVERCONNECT = 6;
    private static final int BEGINRTMP = 7;
    /**
     * Countdown lengths in seconds, because each tick is posted 1000 ms after the previous one.
     * TIME2 is used for the camera types listed in onCreate.
     */
    private final int TIME = 80;
    private final int TIME2 = 40;
    /**
     * Remaining seconds, or -1 to mean stopped; titleDotLoading returns at once on -1.
     */
    private int timeCnt = TIME;
    /**
     * Count saved by onPause for onResume to restore; -1 means there is nothing to restore.
     */
    private int pausedCnt = -1;
    /**
     * Set once the newest post's RTMP URL contains the heard stream id; after that titleDotLoading
     * no longer re-arms the timer.
     */
    private boolean isCreate = false;
    FragmentManager mFragmentManager;
    Fragment f1;
    ImageView imageView;

    /**
     * Starts empty, and searchLivePost needs a length above 1, so no post can match before a
     * usable heartbeat arrives.
     */
    private String streamId = "";

    /**
     * Created during field initialisation with the no-argument constructor, so it is bound to the
     * looper of the thread that builds the activity. sendMsgId hands its codes over as messages so
     * that the view and dialog work below runs there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYANGAIN:
                    searchLivePost();
                    break;
                case 2:
                    // countdown tick
                    titleDotLoading();
                    break;
                case WRONGSSID:
                    stopTimer();
                    showDialog(getResources().getString(R.string.wrong_ssid));
                    break;
                case WRONGPWD:
                    stopTimer();
                    showDialog(getResources().getString(R.string.wrong_pwd));
                    break;
                case FAILCONNECTSERVER:
                    stopTimer();
                    showDialog(getResources().getString(R.string.fail_connect_server));
                    break;
                case WIFICONNECT:
                    tv_status.setText(getResources().getString(R.string.connect_to_server));
                    break;
                // For "drift" this only changes the status text; the countdown keeps running until
                // a post match or timeout. Other models stop the countdown and finish here.
                case BEGINRTMP:
                    if (model.equals("drift")) {
                        tv_status.setText(getResources().getString(R.string.rtmp_start));
                    } else if (model.equals("facebook")) {
                        stopTimer();
                        showFacebookPopupMessage();
                    } else {
                        stopTimer();
                        AlertDialogHelper.showWelvirixHintDialog(getActivity(), R.drawable.p_icon_success, R.string.live_success);
                        // The one-second delay leaves the success hint visible before the app
                        // returns to the main screen.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                startMainActivity();
                            }
                        }, 1000);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_smartconfig_wait_cam_coonect_bt);
        Intent intent = getIntent();
        tv_status = (TextView) findViewById(R.id.tv_wait_cam_connect);
        tv_try_to_upgrade = (TextView) findViewById(R.id.tv_try_to_upgrade);
        tv_back = (TextView) findViewById(R.id.tv_back);
        // Opens MainActivity and drops queued ticks and retries, but does not call finish, so this
        // activity stays on the back stack.
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                handler.removeCallbacksAndMessages(null);
                overridePendingTransition(R.anim.trans_in_right, R.anim.trans_out_left);
            }
        });

        iv_connecting = (ImageView) findViewById(R.id.iv_cam);
        remoteCam = WelvirixApp.getInstance().getRemoteCam();
        // Registers for sendMsgId callbacks; onDestroy removes this registration.
        remoteCam.addListener(this);

        model = intent.getStringExtra("model");
        tv_time_cnt = (TextView) findViewById(R.id.tv_time_cnt);
        mCamIP = intent.getStringExtra("camIP");
        mCamType = intent.getStringExtra("camType");
        // Calls equals on model directly, so the launching intent must always supply the "model"
        // extra. The "custom", "facebook" and "Youtube" branches likewise need "camType".
        if (model.equals("drift")) {
            time2 = intent.getStringExtra("createtime");
            mRate = getIntent().getIntExtra("rtmp_cbr", 0);
            rtmp_drift = intent.getStringExtra("url");
            if (mCamType != null) {
                if (mCamType.equals("GHOST X")) {
                    tv_try_to_upgrade.setText(R.string.once_your_ghostx_is_connected);
                    tv_status.setText(getResources().getString(R.string.live_wait_cam_connect_server) + "...");
                    // For "GHOST X" the X3 chain below also runs, but its conditions cannot match,
                    // so only this branch takes effect.
                    timeCnt = TIME2;
                }
                if (mCamType.equals("X3")) {
                    tv_try_to_upgrade.setText(R.string.once_your_x3_is_connected);
                    tv_status.setText(getResources().getString(R.string.live_wait_cam_connect_server) + "...");
                    timeCnt = TIME2;
                } else if (mCamType.equals("GHOST 4K+")) {
                    tv_try_to_upgrade.setText(R.string.once_your_ghost4kplus_is_connected);
                    tv_status.setText(getResources().getString(R.string.live_wait_cam_connect_server) + "...");
                    timeCnt = TIME2;
                } else if (mCamType.equals("GHOST XL")) {
                    tv_try_to_upgrade.setText(R.string.once_your_ghostxl_is_connected);
                    tv_status.setText(getResources().getString(R.string.live_wait_cam_connect_server) + "...");
                    timeCnt = TIME2;
                } else if (mCamType.equals("X1")) {
                    tv_try_to_upgrade.setText(R.string.once_your_x1_is_connected);
                    iv_connecting.setBackgroundResource(R.drawable.imageview_animation_x11);
                    tv_status.setText(getResources().getString(R.string.live_wait_cam_connect_server) + "...");
                    timeCnt = TIME2;
                }
            }
            mNetdisk = WelvirixApp.getInstance().getNetdiskController();
            userID = WelvirixApp.getInstance().getCloudController().getLoginInfo().getUserId();
            // The first call uses 80 (or 40) and shows 79 (or 39). The retry searchLivePost call
            // follows at once, before any heartbeat has filled streamId.
            titleDotLoading();
            searchLivePost();
        } else if (model.equals("custom")) {
            if (mCamType.equals("X1") || mCamType.equals("X3")) {
                iv_connecting.setBackgroundResource(R.drawable.imageview_animation_x11);
                tv_try_to_upgrade.setText(R.string.Open_3rd_App_for_X_model);
            } else {
                tv_try_to_upgrade.setText(R.string.Open_3rd_App_for_Ghost_model);
            }
            tv_status.setText(getResources().getString(R.string.setup_complete));
        } else if (model.equals("facebook")) {
            if (mCamType.equals("X1") || mCamType.equals("X3")) {
                iv_connecting.setBackgroundResource(R.drawable.imageview_animation_x11);
                tv_try_to_upgrade.setText(R.string.Open_Kwai_for_X_model);
            } else {
                tv_try_to_upgrade.setText(R.string.Open_Kwai_for_Ghost_model);
            }
            tv_status.setText(getResources().getString(R.string.setup_complete));
        } else if (model.equals("Youtube")) {
            if (mCamType.equals("X1") || mCamType.equals("X3")) {
                iv_connecting.setBackgroundResource(R.drawable.imageview_animation_x11);
                tv_try_to_upgrade.setText(R.string.Open_Youtube_for_X_model);
            } else {
                tv_try_to_upgrade.setText(R.string.Open_Youtube_for_Ghost_model);
            }
            tv_status.setText(getResources().getString(R.string.setup_complete));
        }
        mWelvirixCamCtrl = WelvirixCamCtrl.getInstance();
        // Heartbeats reach mOnReceiveBoardcastMsgListener only while receiving is active, which
        // onResume starts and onPause stops.
        mWelvirixCamCtrl.setOnReceiveUDPMsgListener(mOnReceiveBoardcastMsgListener);

        // Sets the camera clock when its address is known; the callback only logs and ignores the
        // success flag.
        if (mCamIP != null) {
            LocalController cameraHttpController = new LocalController();
            cameraHttpController.setTime(mCamIP, new LocalListener.OnCommonResListener() {
                @Override
                public void onCommonRes(boolean success) {
                    Log.d(TAG, "Scuuceefully to set cam time.");
                }
            });
        }
    }

    WelvirixCamCtrl.OnReceiveUDPMsgListener mOnReceiveBoardcastMsgListener = new WelvirixCamCtrl.OnReceiveUDPMsgListener() {

        @Override
        public void camIsOnline(String cam_sn, String camStreamId, String camIP, String userId, String deviceNo) {
            Log.d(TAG, "收到心跳包，序列号是" + cam_sn + " " + camStreamId + " " + camIP + " " + userId);
            String mPhoneID = PreferenceUtil.getString("PHONE_ID");
            // Accepts a heartbeat if it carries no user id or the id matches this phone's stored
            // PHONE_ID, so streams from cameras bound to other phones are ignored.
            if (userId.equals("") || (mPhoneID != null && mPhoneID.equals(userId))) {
                if (!camStreamId.equals("N")) // 开启直播的设备 streamID不为"N"时 才获取其streamID
                {
                    streamId = camStreamId;
                }
            }
        }

        @Override
        public void camIsOffline(String cam_sn) {

        }

        @Override
        public void numberOfCamsOnline(ArrayMap<String, CamInfo> campair) {
        }
    };


    /**
     * Schedules one countdown tick; titleDotLoading calls this again after each tick to keep the
     * countdown going.
     */
    public void Timer() {
        Message message = new Message();
        message.what = 2;
        handler.sendMessageDelayed(message, 1000);
    }

    /**
     * Ticks already queued are still delivered, but titleDotLoading ignores them because timeCnt
     * is -1. Clearing pausedCnt keeps onResume from restarting the countdown.
     */
    private void stopTimer() {
        timeCnt = -1;
        pausedCnt = -1;
    }

    /**
     * One countdown step: decrement, then either show the failure dialog at zero or show the
     * seconds left and re-arm. Example from 80: the first call shows 79. The call that reaches 75
     * also schedules a post search 5 s later, so searches repeat every 5 seconds while the count
     * runs. When isCreate is true or there is no text view, it decrements without re-arming, which
     * ends the countdown.
     */
    private void titleDotLoading() {
        if (timeCnt == -1) {
            return;
        }
        timeCnt--;
        if (tv_time_cnt != null && !isCreate) {
            if (timeCnt == 0) {
                tv_time_cnt.setText("");
                // Listed camera types get a dialog whose button goes back to the main screen; any
                // other type gets the error dialog, whose button only finishes this activity.
                if (mCamType != null && (mCamType.equals("GHOST X")
                        || mCamType.equals("GHOST XL")
                        || mCamType.equals("X1")
                        || mCamType.equals("GHOST 4K+")
                        || mCamType.equals("X3"))) {
                    AlertDialogHelper.showAlertDialog(getActivity(), R.string.connect_fail_you_can_click,
                            R.string.connect_fail_you_can_click, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startMainActivity();
                                }
                            });
                } else {
                    showDialog(getResources().getString(R.string.Live_Streaming_failed_please_try_again));
                }
            } else {
                tv_time_cnt.setText(timeCnt + getResources().getString(R.string.second_for_simple));
                if (timeCnt > 0 && timeCnt % 5 == 0) {
                    sendMSG();
                }
                Timer();
            }

        }
    }

    /**
     * CLEAR_TOP reuses an existing MainActivity and drops the activities above it. Queued handler
     * messages are removed before finish so no tick or retry runs against a finishing activity.
     */
    private void startMainActivity() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        handler.removeCallbacksAndMessages(null);
        finish();
        overridePendingTransition(R.anim.trans_in_right, R.anim.trans_out_left);

    }

    /**
     * Asks the net disk for the user's published posts and inspects only the first entry. If its
     * attached object type is 100 and its channel RTMP URL contains the current streamId, isCreate
     * is set. The result arrives through a callback, so the request returns before isCreate can
     * change.
     */
    private void searchLivePost() {
        mNetdisk.fetchPublishedPostList(userID, -1, null, 701, 1, 1,
                new NetDiskController.OnFetchPostListListener() {
                    @Override
                    public void onFetchPostList(int error, List<Post> publicfileList, int count) {
                        if (publicfileList != null && publicfileList.size() > 0) {
                            Post post = publicfileList.get(0);
                            if (post.getAttachedObjectType() == 100) {
                                String rtmpURL = post.getChannel().getRTMP();
                                Log.d(TAG, "rtmpURL " + rtmpURL + "rtmp_drift " + rtmp_drift);
                                if (streamId.length() > 1 && rtmpURL.contains(streamId)) {
                                    isCreate = true;
                                } else {
                                    // Drops any retry already queued; later retries still come
                                    // from the countdown's every-fifth-second sendMSG calls.
                                    handler.removeMessages(TRYANGAIN);
                                    Log.d(TAG, "帖子还未生成");
                                }
                            } else {
                                Log.d(TAG, "未有帖子");
                            }
                        } else {
                            Log.d(TAG, "未有帖子");
                        }
                    }
                });

        // mDetectCamOnline is never assigned, so it is always null here and startWork is not
        // called.
        if (mDetectCamOnline != null) {
            mDetectCamOnline.startWork();
        }
    }

    /**
     * Queues one searchLivePost call 5 s later via the TRYANGAIN case of the handler.
     */
    public void sendMSG() {
        Message message = new Message();
        message.what = TRYANGAIN;
        handler.sendMessageDelayed(message, 5000);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Removes pending ticks and retries before the count is saved, so nothing fires while the
        // screen is not visible.
        handler.removeCallbacksAndMessages(null);
        // Clearing the queue and setting -1 stops the countdown while paused. The remaining count
        // is kept so onResume() can restart it.
        pausedCnt = timeCnt;
        timeCnt = -1;
        // Paired with startReceive in onResume, so heartbeats are only handled while the activity
        // is in the foreground.
        mWelvirixCamCtrl.stopReceive();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWelvirixCamCtrl.startReceive();
        // Restarts only for the drift flow, only if a count was saved and not yet used up, and
        // only while no post has matched. A stopped countdown is left stopped because stopTimer
        // set pausedCnt to -1. Example: paused at 37 resumes at 37 and shows 36 after one second.
        if (pausedCnt > 0 && "drift".equals(model) && !isCreate) {
            timeCnt = pausedCnt;
            pausedCnt = -1;
            Timer();
        }

    }


    /**
     * Error dialog whose only button finishes this activity; used for connection errors and the
     * generic timeout.
     */
    public void showDialog(String str_message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.err));
        builder.setMessage(str_message);
        builder.setPositiveButton(getResources().getString(R.string.enter),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();

                    }
                });
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, then MainActivity is started and pending handler work is
        // discarded.
        super.onBackPressed();
        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
        handler.removeCallbacksAndMessages(null);
        overridePendingTransition(R.anim.trans_in_right, R.anim.trans_out_left);
    }

    /**
     * Returns false when the device has no Bluetooth adapter; otherwise returns the result of
     * BluetoothAdapter.disable().
     */
    public static boolean turnOffBluetooth() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            return mBluetoothAdapter.disable();
        }
        return false;
    }

    @Override
    public void sendMsgId(int msgId, int token) {
        token_new = token;
        switch (msgId) {
            case 4178:
                Message messageWroutssid = new Message();
                messageWroutssid.what = WRONGSSID;
                handler.sendMessage(messageWroutssid);
                break;
            case 4179:
                Message messageWrongPwd = new Message();
                messageWrongPwd.what = WRONGPWD;
                handler.sendMessage(messageWrongPwd);
                break;
            case 4180:
                Message messageServer = new Message();
                messageServer.what = FAILCONNECTSERVER;
                handler.sendMessage(messageServer);
                break;
            case 4181:
                Message messageConnectWifi = new Message();
                messageConnectWifi.what = WIFICONNECT;
                handler.sendMessage(messageConnectWifi);
                break;
            case 4183:
                Message messageRTMP = new Message();
                messageRTMP.what = BEGINRTMP;
                handler.sendMessage(messageRTMP);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate so RemoteCam stops calling into a destroyed
        // activity.
        remoteCam.unregistListener(this);
    }


    /**
     * Shows PopupMessageFragment in ll_container; its buttons call back into onContinueBtnClick or
     * onBackBtnClick. commitAllowingStateLoss lets the commit go through even after the activity
     * state has been saved, at the cost of the fragment not being restored.
     */
    void showFacebookPopupMessage() {
        f1 = new PopupMessageFragment();
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.ll_container, f1);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onContinueBtnClick() {
        Log.e(TAG, "tm test: come to onContinueBtnClick");
        IntentFB();
        finish();
    }

    @Override
    public void onBackBtnClick() {
        Log.e(TAG, "tm test: come to onBackBtnClick");
        finish();
    }

    /**
     * getLaunchIntentForPackage returns null when the Facebook app is not installed; the
     * facebook.com page is then opened with an ACTION_VIEW intent instead. When the app exists,
     * the flags start it in its own task and bring that task to its front screen.
     */
    public void IntentFB() {
        PackageManager pm = getPackageManager();
        Intent i = pm.getLaunchIntentForPackage("com.facebook.katana");

        if (i == null) {
            Uri uri = Uri.parse("http://facebook.com/");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.setData(uri);
            startActivity(it);
        } else {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(i);
        }
    }
}
