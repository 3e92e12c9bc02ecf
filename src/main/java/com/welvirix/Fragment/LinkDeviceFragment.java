/*
 * Shows the cameras found on the local network as a list and keeps each row's status current. UDP
 * heartbeats from WelvirixCamCtrl add camera IPs to camsOnline. The row at the same index in
 * camInfoList then holds that camera's state. A 3-second Timer and each new heartbeat ask
 * LocalController for that camera's status. When a user is logged in, the registered-device list
 * fetched with OkGo marks rows as registered. A registered camera whose reported device id differs
 * gets a connection URL from the server and has it pushed to it. EventBus login, logout and
 * activation messages trigger reloads.
 */
package com.welvirix.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drift.lib.R;
import com.welvirix.activity.LinkAddCameraActivity;
import com.welvirix.activity.LinkCamDetailActivity;
import com.welvirix.activity.LinkLoginActivity;
import com.welvirix.activity.LinkRegisterCamActivity;
import com.welvirix.adapter.LinkCamListAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.model.LinkMessageEvent;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.Urls;
import com.midenor.api.CamInfo;
import com.midenor.api.WelvirixCamCtrl;
import com.midenor.boss.model.CamStatus;
import com.midenor.local.ctrl.LocalController;
import com.midenor.local.ctrl.LocalListener;
import com.midenor.netdisk.model.RegCamInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkDeviceFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static String TAG = "LinkDeviceFragment";
    private static final int MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 1;
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 2;
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 3;
    private static final int MY_PERMISSIONS_REQUEST_NETWORK_STATE = 4;

    private ImageView ivLogo;
    private ImageView ivArrowUp;
    private RecyclerView rvList;
    private ImageView ivArrowDown;
    private TextView tvVersion;
    private LinkCamListAdapter m_videoListRecycleAdapter;

    private WelvirixCamCtrl mWelvirixCamCtrl;
    private Timer loopTimer;
    /**
     * Rows handed to the adapter. Index i describes the camera whose IP is at index i of
     * camsOnline, so this list is never shorter than camsOnline. It starts with four offline
     * placeholders.
     */
    private ArrayList<CamStatus> camInfoList;
    /**
     * IPs in the order their first heartbeat arrived. An IP is never removed, so each camera keeps
     * its row position for the fragment's lifetime.
     */
    private ArrayList<String> camsOnline;
    /**
     * Devices registered to the logged-in account, replaced by getMyCamList. getCamRegId matches
     * rows against it.
     */
    private  ArrayList<RegCamInfo> regCamList;
    private int curIndex=-1;

    private RelativeLayout rlAddCamera;

    private String mParam1;
    private String mParam2;
    /**
     * IP of the last row clicked. onResume re-queries it so changes made in the opened activity
     * show when the user returns.
     */
    private String mCamIPSel;
    /**
     * Row last clicked for registration. The LINK_UPDATE_CAM_ACTIVE_INFO event marks this same
     * object registered.
     */
    private CamStatus mCameraStatusSel;
    /**
     * The framework re-creates fragments through this no-argument constructor, which is why
     * arguments travel in the Bundle instead.
     */
    public LinkDeviceFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LinkDeviceFragment.
     */

    public static LinkDeviceFragment newInstance(String param1, String param2) {
        // Arguments go into the fragment's argument Bundle so they are still available after the
        // system re-creates the fragment.
        LinkDeviceFragment fragment = new LinkDeviceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events can arrive before onViewCreated
        // has built the adapter. reloadView guards for that.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Detaching the heartbeat listener and cancelling the timer stops all list updates while
        // the fragment is not visible. Receiving itself is not stopped here.
        mWelvirixCamCtrl.setOnReceiveUDPMsgListener(null);
        freeTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The registered list is only fetched with a login token. Without one, getCamStatus skips
        // the registration checks.
        if( WelvirixApp.getInstance().getLoginInfo()!=null) {
            getMyCamList();
        }


        // The listener and timer removed in onPause are restored here. This relies on
        // onViewCreated having already set mWelvirixCamCtrl and the adapter.
        mWelvirixCamCtrl.startReceive();
        mWelvirixCamCtrl.setOnReceiveUDPMsgListener(mOnReceiveBoardcastMsgListener);
        // On the first resume onViewCreated has already started a timer, and initTimer's null
        // check keeps it from starting a second one.
        initTimer();

        // Refreshes the camera that was opened before leaving, such as after registering it.
        if (mCamIPSel != null) {
            getCamStatus(mCamIPSel);
        }
        m_videoListRecycleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_link_device, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        ivLogo = view.findViewById(R.id.iv_logo);
        // Picks the logo variant by the app's language environment.
        if (WelvirixApp.isInChinesEnvir()) {
            ivLogo.setBackgroundResource(R.drawable.link_js_logo);
        } else {
            ivLogo.setBackgroundResource(R.drawable.link_js_logo_en);
        }
        ivArrowUp = view.findViewById(R.id.iv_arrow_up);
        rvList = view.findViewById(R.id.rv_list);
        ivArrowDown = view.findViewById(R.id.iv_arrow_down);
        tvVersion = view.findViewById(R.id.tv_version);


        rlAddCamera = view.findViewById(R.id.rl_add_camera);

        rlAddCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LinkAddCameraActivity.class);
                // Passes the IPs seen so far to the add-camera screen. ArrayList is Serializable,
                // so it fits in the Intent extra.
                intent.putExtra("camsOnline", camsOnline);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
            }
        });

        // These lists must exist before initRecycleViewAdapter fills placeholders and before any
        // heartbeat arrives through the listener set just below.
        camInfoList = new ArrayList<CamStatus>();
        camsOnline = new ArrayList<String>();


        regCamList = new ArrayList<RegCamInfo>();


        // The controller is a shared instance, so the listener set here replaces whatever listener
        // was set on it before.
        mWelvirixCamCtrl = WelvirixCamCtrl.getInstance();
        mWelvirixCamCtrl.setOnReceiveUDPMsgListener(mOnReceiveBoardcastMsgListener);
        mWelvirixCamCtrl.startReceive();
        initTimer();

        initRecycleViewAdapter();


    }



    private void initRecycleViewAdapter() {


        // Four offline placeholder rows make the list show four slots before any camera has
        // answered. camIsOnline fills them in heartbeat order.
        for(int i=0; i<4; i++) {
            CamStatus videoInfo = new CamStatus();
            videoInfo.setOffline(true);
            camInfoList.add(videoInfo);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvList.setLayoutManager(layoutManager);

        m_videoListRecycleAdapter = new LinkCamListAdapter(getActivity(), camInfoList);

        // 设置点击监听器
        m_videoListRecycleAdapter.setOnRecordClickListener(new LinkCamListAdapter.OnRecordClickListener() {
            @Override
            public void OnRecordClickListener(View view, int position) {
                // Any row tap without a login sends the user to the login screen first, whatever
                // the row's state.
                if(WelvirixApp.getInstance().getLoginInfo()==null){

                    Intent intent = new Intent(getActivity(), LinkLoginActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
                    return;
                }

             // The selection is kept so that onResume and the activation event can update this row
             // later. Tapping an already registered row does nothing further here.
             mCameraStatusSel   = camInfoList.get(position);
              mCamIPSel = mCameraStatusSel.getCamIP();

                // Unregistered cameras open the registration screen with the row's CamStatus as an
                // extra.
                if(!mCameraStatusSel.getRegistered()){
                    Intent intent = new Intent(getActivity(), LinkRegisterCamActivity.class);
                    intent.putExtra("camStatus", mCameraStatusSel);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
                }



            }
        });

        m_videoListRecycleAdapter.setOnSettingClickListener(new LinkCamListAdapter.OnSettingClickListener() {
            @Override
            public void OnSettingClickListener(View view, int pos) {
                Log.d(TAG, "kc test: come co get Setting. pos is " + pos);

                CamStatus cameraStatusNew = camInfoList.get(pos);
                mCamIPSel = cameraStatusNew.getCamIP();
                // The detail screen opens only once a status reply has supplied video settings.
                // Taps on placeholders or not-yet-answered rows are ignored.
                if(cameraStatusNew.getmVideoSetting() != null) {
                    startPreviesActivity(cameraStatusNew.getCamIP(), cameraStatusNew);
                }
            }
        });

        rvList.setAdapter(m_videoListRecycleAdapter);
    }





    // boardcast message
    WelvirixCamCtrl.OnReceiveUDPMsgListener mOnReceiveBoardcastMsgListener = new WelvirixCamCtrl.OnReceiveUDPMsgListener() {
        @Override
        public void camIsOnline(final String serial_num, final String streamId, final String camIp, String userId, String deviceNo) {
            Log.d(TAG,"收到心跳包，序列号是" + serial_num + " " + streamId + " " + camIp + " "+ userId);
            // The first heartbeat from an IP appends it, which fixes its row index.
            if (!camsOnline.contains(camIp)) {
              camsOnline.add(camIp);

                // Once more cameras are known than rows exist, one offline row is added and the
                // scroll arrows are shown. Example: a fifth IP makes size 5 > 4, so row index 4 is
                // created.
                if( camsOnline.size()>camInfoList.size()){

                    CamStatus camStatus = new CamStatus();
                    camStatus.setOffline(true);
                    camInfoList.add(camStatus);

                    ivArrowDown.setVisibility(View.VISIBLE);
                    ivArrowUp.setVisibility(View.VISIBLE);
                }
            }
            // The heartbeat's IP finds its row through the shared index. Heartbeats from a camera
            // already online change nothing.
            int pos = camsOnline.indexOf(camIp);
            CamStatus cameraStatusNew = camInfoList.get(pos);
            // A row is refilled only while marked offline. That covers a placeholder, and also a
            // camera that failed a status poll and is heard again.
            if(cameraStatusNew.isOffline()) {
                cameraStatusNew.setOffline(false);
                cameraStatusNew.setCamIP(camIp);
                cameraStatusNew.setModelName(parseModelName(serial_num));
                // The device number reported in the heartbeat is stored as the serial number.
                // getCamRegId later matches this stored value against the registered device
                // numbers.
                cameraStatusNew.setSerialNum(deviceNo);
                // Fetches status at once rather than waiting up to three seconds for the timer.
                getCamStatus(camIp);
                m_videoListRecycleAdapter.notifyItemChanged(pos);

            }

        }

        @Override
        public void camIsOffline(final String serial_num) {

        }

        @Override
        public void numberOfCamsOnline(ArrayMap<String, CamInfo> camInfoMap) {

        }
    };


    public void initTimer() {
        if (loopTimer != null) return;

        // A daemon Timer, so it does not keep the process alive. Its task runs on the Timer's own
        // thread, not the main thread.
        loopTimer = new Timer(true);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "kc test: come to loop timer");
                // Polls only rows backed by a known IP and not marked offline. Offline rows come
                // back only through a new heartbeat.
                for(int i=0; i<camsOnline.size(); i++) {
                    CamStatus cameraStatusNew = camInfoList.get(i);
                    if(!cameraStatusNew.isOffline()){
                        String camIP = cameraStatusNew.getCamIP();
                        getCamStatus(camIP);
                    }
                }

            }
        };
        // First run after 3000 ms, then every 3000 ms until freeTimer cancels it.
        loopTimer.schedule(task, 3000, 3000);
    }

    public void freeTimer() {
        if (loopTimer != null) {
            loopTimer.cancel();
            // Clearing the reference lets the next initTimer create a fresh Timer, since a
            // cancelled Timer cannot be scheduled again.
            loopTimer = null;
        }
    }



    // local networks operations.
    private void getCamStatus(String camIP) {
        new LocalController().getCamStaus(camIP, new LocalListener.OnGetCamStatusListener() {
            @Override
            public void onGetCamStatus(boolean success, CamStatus cameraStatusNew, String camIP) {
                Log.d(TAG, "kc test:success is " + success + " serverIp is " + camIP);

                // The reply is mapped back to its row by IP. An IP that is not in camsOnline is
                // ignored.
                int pos = camsOnline.indexOf(camIP);
                if(pos < 0) return;
                CamStatus cameraStatusOld = camInfoList.get(pos);

                Boolean isNeedNotify = false;
                // A failed query marks the row offline and redraws it right away.
                if (success == false) {
                    cameraStatusOld.setOffline(true);
                    m_videoListRecycleAdapter.notifyItemChanged(pos);
                    return;
                } else {
                    // A reply without stream settings is not used for updates. The first such
                    // reply on a row that was never initialised still copies whatever settings it
                    // has and marks the row initialised, so it can show something.
                    if(cameraStatusNew == null || cameraStatusNew.getmStreamSetting() ==null) {
                        if(cameraStatusNew != null && cameraStatusOld.isInit() == false) {
                            cameraStatusOld.setInit(true);
                            cameraStatusOld.setmCameraSettingNew(cameraStatusNew.getmCameraSettingNew());
                            cameraStatusOld.setmVideoSetting(cameraStatusNew.getmVideoSetting());
                            cameraStatusOld.setmStreamSetting(cameraStatusNew.getmStreamSetting());
                            cameraStatusOld.setmCameraStatus(cameraStatusNew.getmCameraStatus());

                            m_videoListRecycleAdapter.notifyItemChanged(pos);
                        }

                        return;
                    }

                }

                // A row seen for the first time is always redrawn. After that it is redrawn only
                // when one of the compared fields differs.
                if(success) {
                    if (cameraStatusOld.isInit() == false) {
                        isNeedNotify = true;
                    } else {
                        // The compared fields are capture mode, battery, free SD space, recording
                        // time, and the video resolution, frame rate and bitrate. Other changes
                        // are copied below without a redraw.
                        if (cameraStatusOld.getmCameraStatus().getCapture_mode() != cameraStatusNew.getmCameraStatus().getCapture_mode() ||
                                cameraStatusOld.getmCameraStatus().getBattery() != cameraStatusNew.getmCameraStatus().getBattery() ||
                                cameraStatusOld.getmCameraStatus().getSd_free() != cameraStatusNew.getmCameraStatus().getSd_free() ||
                                cameraStatusOld.getmCameraStatus().getRec_time() != cameraStatusNew.getmCameraStatus().getRec_time() ||
                                cameraStatusOld.getmVideoSetting().getVideo_res() != cameraStatusNew.getmVideoSetting().getVideo_res() ||
                                cameraStatusOld.getmVideoSetting().getVideo_framerate() != cameraStatusNew.getmVideoSetting().getVideo_framerate() ||
                                cameraStatusOld.getmVideoSetting().getVideo_bitrate() != cameraStatusNew.getmVideoSetting().getVideo_bitrate()) {
                            isNeedNotify = true;
                        }
                    }

                    // Setting this before the settings are copied means the next poll compares
                    // against the values stored in this reply.
                    cameraStatusOld.setInit(true);



                    // The registered flag follows whether the row's serial number, which holds the
                    // heartbeat's device number, appears in regCamList. It is redrawn in either
                    // direction.
                    if(WelvirixApp.getInstance().getLoginInfo()!=null) {
                        String regCamId = getCamRegId(cameraStatusOld.getSerialNum());
                        if(regCamId!=null && !cameraStatusOld.getRegistered()){
                            isNeedNotify= true;
                            cameraStatusOld.setRegistered(true);
                        }else if(regCamId==null && cameraStatusOld.getRegistered()){
                            isNeedNotify= true;
                            cameraStatusOld.setRegistered(false);
                        }


                        // The connection URL is pushed when the camera reports a different device
                        // id, or reports none and is unregistered. The timer repeats this on each
                        // poll while the condition holds.
                        if(regCamId!=null){
                            if(cameraStatusNew.getDeviceId()!=null && !regCamId.equals(cameraStatusNew.getDeviceId())){
                                getConnectionInfoAPI(regCamId, camIP);
                            }else if(cameraStatusNew.getDeviceId()==null && !cameraStatusNew.getRegistered()){
                                getConnectionInfoAPI(regCamId, camIP);
                            }
                        }
                    }



                    // The stored state always takes the newest reply, whether or not a redraw was
                    // needed.
                    cameraStatusOld.setmCameraSettingNew(cameraStatusNew.getmCameraSettingNew());
                    cameraStatusOld.setmVideoSetting(cameraStatusNew.getmVideoSetting());
                    cameraStatusOld.setmStreamSetting(cameraStatusNew.getmStreamSetting());
                    cameraStatusOld.setmCameraStatus(cameraStatusNew.getmCameraStatus());
                } else {
                    isNeedNotify = true;
                    cameraStatusOld.setOffline(true);
                }

                // A redraw only happens when a shown value or the registered flag has changed,
                // which keeps the three-second polling from redrawing rows that did not change.
                if (isNeedNotify) {
                    m_videoListRecycleAdapter.notifyItemChanged(pos);
                }
            }
        });
    }

    private void startRecord(String ip) {
        new LocalController().startRecord(ip, new LocalListener.OnCommonResListener() {
            @Override
            public void onCommonRes(boolean success) {
                Log.d(TAG, "kc test startRecord:success is " + success);
            }
        });
    }

    private void stopRecord(String ip) {
        new LocalController().stopRecord(ip, new LocalListener.OnCommonResListener() {
            @Override
            public void onCommonRes(boolean success) {
                Log.d(TAG, "kc test stopRecord:success is " + success);
            }
        });
    }


    /**
     * Opens the detail screen with the IP, the whole row state and its serial number as extras.
     */
    private void startPreviesActivity(String camIP, CamStatus cameraStatusNew) {
     Intent prvIntent = new Intent(getActivity(),LinkCamDetailActivity.class);
        prvIntent.putExtra("LINK_CAM_IP", camIP);
        prvIntent.putExtra("LINK_CAM_INFO", cameraStatusNew);
        prvIntent.putExtra("LINK_CAM_SERIAL_NUM", cameraStatusNew.getSerialNum());
        getActivity().startActivity(prvIntent);
        getActivity().overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
    }



    /**
     * Scales by scaledDensity, which includes the user's font-size setting, and adds 0.5 before
     * truncating to round. Example: 10 dp at scale 2.75 gives 27.5 + 0.5 = 28.0, so 28.
     */
    public  int dip2px( float dpValue) {
        final float scale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (dpValue * scale + 0.5f);

    }

    /**
     * Maps a heartbeat serial string to a display name by substring tests. The first match wins,
     * and a null input would throw.
     */
    private  String parseModelName(String szName) {

     String str =  "N2";
     // The order matters because of overlapping substrings: "XL Pro" is tested before "XL", or a
     // string containing "XL Pro" would be labelled GHOST XL.
     if(szName.contains("GX")){
         str = "GHOST X";
     }else if(szName.contains("XL Pro")){
         str = "GHOST XL Pro";
     }else if(szName.contains("XL")){
         str = "GHOST XL";
     }else if(szName.contains("X1")){
         str = "X1";
     }else if(szName.contains("X3")){
         str = "X3";
     }else if(szName.contains("X5")){
         str = "X5";
     }else if(szName.contains("N1")){
         str = "N1";
     }else if(!szName.contains("N2")){
         str = "GHOST 4K+";
     }

        return str;
    }



    // Reg cam operations
    private void getMyCamList(){
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"),
                "");
        // Callers must check the login info first, since the token is read from it without a null
        // check.
        String authorization = "Bearer "+ WelvirixApp.getInstance().getLoginInfo().getToken();
        OkGo.<String>get(String.format(Locale.getDefault(), Urls.URL_GETMYPAGELIST))     // 请求方式和请求url
                .headers("Authorization",authorization)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println(response.body());
                        String json = response.body();
                        JSONObject json_object = null;
                        try {
                            json_object = new JSONObject(json);
                            String msg = json_object.getString("msg");
                            // Success is judged only by the message text in either language. Any
                            // other message leaves regCamList unchanged.
                            if( msg.equals("操作成功") || msg.equals("Operation succeeded") ) {
                                json_object = json_object.getJSONObject("data");
                                JSONArray jsonArray = json_object.getJSONArray("records");
                                // The list is cleared before parsing. A JSON error partway through
                                // the records leaves only the entries parsed so far.
                                regCamList.clear();
                                for (int ii = 0; ii < jsonArray.length(); ii++) {
                                    json_object = jsonArray.getJSONObject(ii);
                                    RegCamInfo regCamInfo = new RegCamInfo(json_object);
                                    regCamList.add(regCamInfo);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        // if exception is UnknownHostException
                        // or any else, it will execute here
                        response.getException().printStackTrace();
                    }
                });

    }

    private void deleteDeviceAPI(String deviceid){

        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                "{\n" +
                        "\t\"deviceId\": \""+deviceid+"\"\n" +
                        "}");

        String authorization = "Bearer "+ WelvirixApp.getInstance().getLoginInfo().getToken();
        OkGo.<String>post(String.format(Locale.getDefault(), Urls.URL_DELETEDEVICE))     // 请求方式和请求url
                .headers("Authorization",authorization)
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println(response.body());
                        if (getActivity() == null) {
                            return;
                        }
                        String json = response.body();
                        JSONObject json_object = null;
                        try {
                            json_object = new JSONObject(json);
                            String msg = json_object.getString("msg");
                            if( msg.equals("操作成功") || msg.equals("Operation succeeded") ){
                                AlertDialogHelper.showWelvirixSuccessDialog(getActivity(), R.string.link_operate_successfully);
                            }else{
                                AlertDialogHelper.showWelvirixSuccessDialog(getActivity(), R.string.link_operate_failed);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        // if exception is UnknownHostException
                        // or any else, it will execute here
                        response.getException().printStackTrace();
                    }
                });

    }


    private void getConnectionInfoAPI(String deviceid, final String serverIp ){

        RequestBody body = RequestBody.create(MediaType.parse("text/plain"),
                "");

        String authorization = "Bearer "+ WelvirixApp.getInstance().getLoginInfo().getToken();
        // The device id is substituted into the URL pattern.
        String url =  String.format(Locale.getDefault(), Urls.URL_GETCONNECTIONINFO, deviceid);
        // Asks for Chinese or English server text to match the app's language.
        String language_code = WelvirixApp.isInChinesEnvir() ?"zh-CN":"en-US";
        OkGo.<String>get(url)     // 请求方式和请求url
                .headers("Authorization",authorization)
                .headers("lang", language_code)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println(response.body());
                        String json = response.body();
                        JSONObject json_object = null;
                        try {
                            json_object = new JSONObject(json);
                            String msg = json_object.getString("msg");
                            if( msg.equals("操作成功") || msg.equals("Operation succeeded") ){

                                json_object = json_object.getJSONObject("data");
                                String connectionUrl = json_object.getString("connectionUrl");
                                System.out.println("connectionUrl is "+connectionUrl);
                                // Only the text after the last '|' is sent. Example: "a|b|c" sends
                                // "c", and a URL without '|' is sent whole.
                                String temp[] = connectionUrl.split("\\|");
                                String urlToSend = temp[temp.length-1];
                                System.out.println("urlToSend is "+urlToSend);
                                // The camera IP passed in from getCamStatus is carried through the
                                // callback to reach the right camera.
                                sendUrlInfoToCam(serverIp, urlToSend );


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        // if exception is UnknownHostException
                        // or any else, it will execute here
                        response.getException().printStackTrace();
                    }
                });

    }


    private void sendUrlInfoToCam(final String camIp, String urlStr){

        // The result is only logged. If the push fails, the next status poll that still sees the
        // mismatch requests and sends the URL again.
        new LocalController().setCloudParameter(camIp, urlStr, new LocalListener.OnCommonResListener() {
            @Override
            public void onCommonRes(boolean success) {
                Log.e(TAG, "kc test: Success is" + success);
            }
        });

    }





    public void reloadView(){
        // The adapter exists only after onViewCreated, but events can arrive as soon as onCreate
        // registers with EventBus.
        if(m_videoListRecycleAdapter!=null){
            m_videoListRecycleAdapter.notifyDataSetChanged();
        }
    }


    // ----------------------event bus operations------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LinkMessageEvent event) {
        Log.i("Drift Test", event.message);

        // Login and logout both redraw the rows. The registered list is refetched only after a
        // login, so after a logout it stays as it was, but getCamStatus skips registration checks
        // while logged out.
        if ( event.message.equals("LINK_USER_LOGIN") || event.message.equals("LINK_USER_LOGOUT") ) {
            reloadView();
            if( WelvirixApp.getInstance().getLoginInfo()!=null) {
                getMyCamList();
            }
        } else if(event.message.equals("LINK_UPDATE_CAM_ACTIVE_INFO")){
            // Marks the remembered row registered at once instead of waiting for the next poll to
            // match it in regCamList.
            if(mCameraStatusSel!=null) {
                mCameraStatusSel.setRegistered(true);
                m_videoListRecycleAdapter.notifyDataSetChanged();
            }
        }
    }

    private void alertMessage(int strId) {
        AlertDialogHelper.showWelvirixFailDialog(getActivity(), strId);
    }

    /**
     * Linear scan that returns the device id of the first entry whose device number equals
     * serialNum. It returns null when nothing matches or the list is empty. serialNum must not be
     * null, because equals is called on it.
     */
    public String  getCamRegId(String serialNum){
        for(int i= 0; i<regCamList.size(); i++){
            RegCamInfo regCamInfo  = regCamList.get(i);
            if( serialNum.equals(regCamInfo.getDeviceNo()) ){
                return regCamInfo.getDeviceId();
            }
        }
        return null;
    }
}
