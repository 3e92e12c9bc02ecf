/*
 * Shows a home page for the signed-in member's first registered camera, with a call button whose
 * icon tracks whether that camera is online, plus a banner and three cells that open web pages.
 * When the page becomes visible with login info, getMyCamList fetches the camera list over HTTP,
 * shows the first camera's name and starts openWebSocket on a new thread. Text messages on that
 * socket set isCamOnline and the call icon. Hiding the page closes the socket, and so do login
 * events with no login info and any other event. The call button opens the chat screen for the
 * first camera once isCamOnline is true. regCamList, isCamOnline and ws are shared between the
 * main thread, the HTTP callback, the background threads and the socket's reader thread.
 */
package com.welvirix.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drift.lib.R;
import com.welvirix.activity.LinkDualChatActivity;
import com.welvirix.app.WelvirixApp;
import com.welvirix.model.LinkMessageEvent;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.Urls;
import com.midenor.netdisk.model.ClientInfo;
import com.midenor.netdisk.model.RegCamInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkHomeFragment extends Fragment implements View.OnClickListener {
    private static String TAG = "LinkHomeFragment";

    private RelativeLayout rlNav;
    private TextView tvTitle;

    private RelativeLayout rlMain;
    private TextView tvName;
    private ImageView ivPortrait;
    private ImageView ivLine;
    private RelativeLayout rlCall;
    private ImageView ivCall;

    private RelativeLayout rlMain1;
    private ImageView ivBanner;

    private RelativeLayout rlCell1;
    private ImageView ivPortrait1;
    private TextView tvName1;

    private RelativeLayout rlCell2;
    private ImageView ivPortrait2;
    private TextView tvName2;

    private RelativeLayout rlCell3;
    private ImageView ivPortrait3;
    private TextView tvName3;


    /**
     * Argument keys that newInstance writes and onCreate reads back, so the two values come back
     * when the system recreates the fragment.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Holds the records from the last successful list request in server order. Index 0 is the only
     * camera used for the name, the socket and the chat screen. It is created in onViewCreated, so
     * it is null until the view exists.
     */
    private ArrayList<RegCamInfo> regCamList;
    /**
     * Rebuilt on each socket message and holds only the clients whose login mode is
     * webcam_control.
     */
    private ArrayList<ClientInfo> onlineClientList;
    /**
     * Boxed flag set to false in onViewCreated before any click can unbox it. It is written on the
     * socket's reader thread and read on the main thread.
     */
    private Boolean isCamOnline;
    /**
     * The most recently created socket. It is null until the first open and stays set after a
     * disconnect.
     */
    public WebSocket ws;


    public LinkHomeFragment() {
        // Required empty public constructor
    }

    /**
     * Packs both strings into the argument bundle, which the fragment keeps across recreation,
     * unlike constructor arguments.
     */
    public static LinkHomeFragment newInstance(String param1, String param2) {
        LinkHomeFragment fragment = new LinkHomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate and unregistered in onDestroy, so events arrive for the whole
        // fragment lifetime and not only while it is visible.
        EventBus.getDefault().register(this);

        // Arguments are null when the fragment is built with the empty constructor instead of
        // newInstance, and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A pager calls this as the page's visibility changes. Getting visible with login info
     * triggers a reload, which still returns early for non-members. Getting hidden runs
     * closeWebSocket on a new thread, off the calling thread.
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.d(TAG, "drift test: it is visible");
            if (WelvirixApp.getInstance().getLoginInfo() != null) {
                getMyCamList();
            }
        } else {
            Log.d(TAG, "drift test: it is invisible");
            new Thread() {
                public void run() {
                    super.run();
                    closeWebSocket();
                }
            }.start();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_link_home, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //region Action Bar
        rlNav = (RelativeLayout) view.findViewById(R.id.rl_nav);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);

        View ibNotification = view.findViewById(R.id.ib_notification);
        ibNotification.setOnClickListener(this);
        //endregion

        rlMain = view.findViewById(R.id.rl_main);
        ivPortrait = view.findViewById(R.id.iv_portrait);
        tvName = view.findViewById(R.id.tv_name);
        // The name stays blank until a successful list request fills it from the first camera.
        tvName.setText("");
        ivLine = view.findViewById(R.id.iv_line);

        rlCall = view.findViewById(R.id.rl_call);
        rlCall.setOnClickListener(this);
        ivCall = view.findViewById(R.id.iv_call);
        // The icon starts as offline and changes only when a socket message arrives.
        ivCall.setImageResource(R.drawable.link_is_offline);

        rlMain1 = view.findViewById(R.id.rl_main1);
        rlMain1.setOnClickListener(this);
        ivBanner = view.findViewById(R.id.iv_banner);

        rlCell1 = view.findViewById(R.id.rl_cell1);
        rlCell1.setOnClickListener(this);
        ivPortrait1 = view.findViewById(R.id.iv_portrait1);
        tvName1 = view.findViewById(R.id.tv_name1);

        rlCell2 = view.findViewById(R.id.rl_cell2);
        rlCell2.setOnClickListener(this);
        ivPortrait2 = view.findViewById(R.id.iv_portrait2);
        tvName2 = view.findViewById(R.id.tv_name2);

        rlCell3 = view.findViewById(R.id.rl_cell3);
        rlCell3.setOnClickListener(this);
        ivPortrait3 = view.findViewById(R.id.iv_portrait3);
        tvName3 = view.findViewById(R.id.tv_name3);

        // Created here, so each recreated view starts with empty lists and the camera treated as
        // offline.
        regCamList = new ArrayList<RegCamInfo>();
        onlineClientList = new ArrayList<ClientInfo>();
        isCamOnline = false;
    }


    @Override
    public void onClick(View view) {
        // The notification button only logs.
        if (view.getId() == R.id.ib_notification) {
            Log.d(TAG, "drift test: come to open websocket.");
        } else if (view.getId() == R.id.rl_call) {
            // isCamOnline turns true only after a socket message that was opened for regCamList's
            // first entry, so startChatActivity normally finds an element at index 0.
            if (isCamOnline) {
                startChatActivity();
            } else {
                alertMessage(R.string.cam_is_offline);
            }
        } else if (view.getId() == R.id.rl_main1) {
            // Each of the four tiles picks one of two fixed pages through
            // WelvirixApp.isInChinesEnvir(). ACTION_VIEW hands the link to whichever installed app
            // handles it.
            if (WelvirixApp.isInChinesEnvir()) {
                Uri uri = Uri.parse("https://mp.weixin.qq.com/s/-Uw19CuXAqN0PhPzL2SX9g");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                Uri uri = Uri.parse("https://www.youtube.com/watch?v=kKH-brfmbpQ");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        } else if (view.getId() == R.id.rl_cell1) {
            if (WelvirixApp.isInChinesEnvir()) {
                Uri uri = Uri.parse("https://mp.weixin.qq.com/s?__biz=Mzg2Mzg5OTU3Ng==&mid=2247483915&idx=2&sn=28a4cca11bf1bc65cf4c4825db4c6f11&chksm=ce70d8dcf90751caa2db336f847070338c1a397e5c25ac6f72a941c2d33a77ba0ce716af83f6&token=1257884918&lang=zh_CN#rd");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                Uri uri = Uri.parse("https://www.dropbox.com/s/amjl6dghjnyu82s/Drift%20X5%20Quick%20Guide%20-%20v1.2.pdf?dl=0");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        } else if (view.getId() == R.id.rl_cell2) {
            if (WelvirixApp.isInChinesEnvir()) {
                Uri uri = Uri.parse("https://mp.weixin.qq.com/s/No_9DEs8D0kQlr6VsvDhvQ");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                Uri uri = Uri.parse("https://us.camera-vendor.example/blogs/news/x5");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        } else if (view.getId() == R.id.rl_cell3) {
            if (WelvirixApp.isInChinesEnvir()) {
                Uri uri = Uri.parse("https://mp.weixin.qq.com/s/4sYlOlvlGT23UdzOk1OI2g");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                Uri uri = Uri.parse("https://us.camera-vendor.example/blogs/news/how-to-integrate-a-camera-into-your-own-application");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }

        }
    }


    /**
     * Opens the room web socket of the first registered camera and tracks whether it is online.
     * Two reloads that overlap open one after the other, so each closes the socket before it.
     */
    public synchronized void openWebSocket() {
        final String wssURL;
        // With no login info there is no token for the URL, so no socket is opened.
        if (WelvirixApp.getInstance().getLoginInfo() == null)
            return;
        try {
            WebSocketFactory factory = new WebSocketFactory();
            // getMyCamList starts this only after regCamList has at least one entry, so index 0
            // exists at that point.
            String roomID = regCamList.get(0).getRoomId();
            // For example, roomID r1 and token t give Urls.WSS +
            // "ws/v1/manyRoom/r1/drift/app/t/zh-CN". The locale segment is fixed to zh-CN whatever
            // the app environment.
            wssURL = Urls.WSS + "ws/v1/manyRoom/" + roomID + "/drift/app/"
                    + WelvirixApp.getInstance().getLoginInfo().getToken() + "/zh-CN";
            Log.d(TAG, "drift test: wssUrl is " + wssURL);
            // The connect blocks for up to 5000 ms, which is why callers run this on a background
            // thread rather than the main thread. A socket left open by an earlier load is closed
            // first.
            closeWebSocket();
            ws = factory.createSocket(wssURL, 5000);
            ws.addListener(new WebSocketAdapter() {
                @Override
                public void onTextMessage(WebSocket websocket, String text) throws Exception {
                    // Expects text shaped like {"data":{"online":[...]}}. Text missing those keys
                    // throws JSONException out of the handler before isCamOnline is assigned.
                    JSONObject jsonObject = new JSONObject(text);
                    JSONObject objectData = jsonObject.getJSONObject("data");
                    JSONArray array = objectData.getJSONArray("online");
                    // The camera counts as online while a webcam_control client is in the room
                    boolean isOnline = false;
                    onlineClientList.clear();
                    // The result builds up in a local, so isCamOnline changes only after the whole
                    // array has been read. Example: clients with modes app and webcam_control give
                    // isOnline true and one list entry.
                    for (int i = 0; i < array.length(); i++) {
                        ClientInfo clientInfo = new ClientInfo(array.getJSONObject(i));
                        if (clientInfo.getLoginMode().equals("webcam_control")) {
                            onlineClientList.add(clientInfo);
                            isOnline = true;
                        }
                    }

                    isCamOnline = isOnline;
                    // This runs on the socket's reader thread, so the icon is changed on the view's
                    // own thread.
                    ivCall.post(new Runnable() {
                        @Override
                        public void run() {
                            // The runnable reads isCamOnline when it runs, so it shows the latest
                            // value, which may come from a later message than the one that posted
                            // it.
                            if (isCamOnline)
                                ivCall.setImageResource(R.drawable.link_is_online);
                            else
                                ivCall.setImageResource(R.drawable.link_is_offline);
                        }
                    });
                }

                @Override
                public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
                    Log.e(TAG, "kc test: web socket connected");
                }
            });
            // connect is synchronous. A WebSocketException is caught here, so the method returns
            // normally, ws keeps the socket that did not connect, and the icon keeps its last
            // state.
            try {
                ws.connect();
            } catch (WebSocketException e) {
                WebSocketException wsException = e;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Disconnecting leaves ws set, so a later call disconnects the same socket again;
     * openWebSocket calls this before it replaces ws.
     */
    public void closeWebSocket() {
        // Does nothing before the first openWebSocket.
        if (ws != null) {
            ws.disconnect();
        }
    }

    private void startChatActivity() {
        // The chat always opens for the first camera in the list.
        RegCamInfo camInfo = regCamList.get(0);
        final String roomID = camInfo.getRoomId();
        final String roomNumber = camInfo.getRoomNumber();
        final String roomType = camInfo.getRoomType();
        final String deviceName = camInfo.getDeviceName();
        String lang;
        // Maps the environment to the two-letter lang parameter of the chat page.
        if (WelvirixApp.isInChinesEnvir()) {
            lang = "zh";
        } else {
            lang = "en";
        }
        // Values are concatenated as they are. For example, with lang en, token t, roomId r1,
        // roomType 2 and deviceName Cam, the query ends
        // &lang=en&token=t&roomId=r1&roomNumber=&roomType=2&roomName=Cam&accessMode=drift.
        String chatURL = Urls.WEBVIEW_SERVER + "wx#/webviewApp?loginMode=app&appId=drift" + "&lang=" + lang + "&token="
                + WelvirixApp.getInstance().getLoginInfo().getToken() + "&roomId=" + roomID
                + "&roomNumber=" + "" + "&roomType=" + roomType + "&roomName=" + deviceName + "&accessMode=drift";
        // LinkDualChatActivity gets the page address under the LINK_CHAT_URL extra.
        Intent intent = new Intent(getActivity(), LinkDualChatActivity.class);
        intent.putExtra("LINK_CHAT_URL", chatURL);

        getActivity().startActivity(intent);
        // The chat slides in from the right while this screen stays in place.
        getActivity().overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
    }

    private void getMyCamList() {
        // Callers check that login info is non-null first. For non-members nothing is requested,
        // and the list, name and socket stay as they were.
        if (!WelvirixApp.getInstance().getLoginInfo().isMember()) {
            return;
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), "");
        // The token goes in a Bearer Authorization header, whereas the socket carries it in the
        // URL path.
        String token = "Bearer " + WelvirixApp.getInstance().getLoginInfo().getToken();
        GetRequest request = OkGo.get(String.format(Locale.getDefault(), Urls.URL_GETCOMPANYPAGELIST))
                .headers("Authorization", token);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println(response.body());
                final String body = response.body();

                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // Success is recognized only by this exact msg text. Any other msg leaves the
                    // list, name and socket untouched.
                    if (jsonObject.getString("msg").equals("操作成功")) {
                        JSONObject objData = jsonObject.getJSONObject("data");
                        JSONArray records = objData.getJSONArray("records");
                        // Cleared before refilling so that repeated reloads don't pile up entries.
                        // An empty records array leaves the list empty, opens no socket and keeps
                        // the old name.
                        regCamList.clear();
                        for (int i = 0; i < records.length(); i++) {
                            RegCamInfo regCamInfo = new RegCamInfo(records.getJSONObject(i));
                            regCamList.add(regCamInfo);

                        }
                        if (regCamList.size() > 0) {
                            RegCamInfo regInfo = regCamList.get(0);
                            tvName.setText(regInfo.getDeviceName());

                            // openWebSocket blocks on connect, so it runs on its own thread.
                            // Because the method is synchronized, reloads that overlap wait for
                            // each other.
                            new Thread() {
                                public void run() {
                                    super.run();
                                    openWebSocket();
                                }
                            }.start();

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On a failed request only the stack trace is printed, and all state is kept.
            @Override
            public void onError(Response<String> response) {
                response.getException().printStackTrace();
            }
        });
    }


    /**
     * MAIN delivery runs this on the main thread, so views are changed directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LinkMessageEvent event) {
        Log.i("Drift Test", event.message);
        // Both login and logout trigger a reload while there is login info. A logout normally
        // leaves none, and then the old name, socket and online state are dropped.
        if (event.message.equals("LINK_USER_LOGIN") || event.message.equals("LINK_USER_LOGOUT")) {
            // Both login and logout reload when login info exists. Without it, the name, socket,
            // flag and icon are all reset.
            if (WelvirixApp.getInstance().getLoginInfo() != null) {
                getMyCamList();
            } else {
                tvName.setText("");
                closeWebSocket();
                isCamOnline = false;
                ivCall.setImageResource(R.drawable.link_is_offline);
            }
        } else {
            // Any other message clears the name and closes the socket, but it leaves isCamOnline
            // and the icon as they were.
            tvName.setText("");
            closeWebSocket();
        }
    }


    /**
     * Shows the app's failure dialog with the given string resource, which the call button uses
     * for an offline camera.
     */
    private void alertMessage(int strID) {
        AlertDialogHelper.showWelvirixFailDialog(getActivity(), strID);
    }
}
