/*
 * Registers a camera to the signed-in account and hands the camera its cloud connection address.
 * The camera comes from the "camStatus" intent extra. Confirming with a non-empty device name
 * starts a chain of asynchronous HTTP calls: non-members first call the activation endpoint. Then
 * the device is registered to get a deviceId, the connection info for that id is fetched, and the
 * last '|' segment of its URL is sent to the camera's IP through a LocalController. Only a
 * successful camera reply posts an EventBus event and closes the screen. The app-wide login info
 * is refreshed on creation and after activation, and every request reads its token from it.
 */
package com.welvirix.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.model.LinkMessageEvent;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.Urls;
import com.midenor.boss.model.CamStatus;
import com.midenor.cloud.model.LinkUserInfo;
import com.midenor.local.ctrl.LocalController;
import com.midenor.local.ctrl.LocalListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkRegisterCamActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Read from the intent in onCreate. Its serial number, IP and model name feed every request in
     * the chain, so it must be set before any click or callback runs.
     */
    private CamStatus camStatus;
    /**
     * Assigned from the input box on each confirm tap and read later by getRtmpInfoAPI when it
     * builds the registration body, so it must be set before that call.
     */
    private String deviceName;



    /**
     * Looks the view up on every call instead of keeping it in a field.
     */
    private EditText getEtInput(){
        return (EditText)findViewById(R.id.et_input);
    }
    private static String TAG =  LinkRegisterCamActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_register_cam);

        camStatus = (CamStatus) getIntent().getSerializableExtra("camStatus");


        rlNav = (RelativeLayout) findViewById(R.id.rl_nav);

        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);

        ivBack = (ImageView) findViewById(R.id.iv_back);


        rlInput = (RelativeLayout)findViewById(R.id.rl_input);

        tvNotesTitle= (TextView)findViewById(R.id.tv_notes_title);
        tvNotesContent = (TextView)findViewById(R.id.tv_notes_content);

        rlButtonRect = (LinearLayout)findViewById(R.id.rl_button_rect);
        rlConfirm = (RelativeLayout)findViewById(R.id.rl_confirm);
        rlConfirm.setOnClickListener(this);
        tvConfirm = (TextView)findViewById(R.id.tv_confirm);

        rlCancel = (RelativeLayout)findViewById(R.id.rl_cancel);
        rlCancel.setOnClickListener(this);

        tvCancel = (TextView)findViewById(R.id.tv_cancel);

        // Refreshes the shared login info so the isMember check in onClick sees current state. The
        // request is asynchronous, so a confirm tapped before it returns uses the older info.
        getLoginUserInfoAPI();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        } else if (v.getId() == R.id.rl_cancel) {
            finish();
        } else if (v.getId() == R.id.rl_confirm) {
            deviceName = getEtInput().getText().toString();
            // An empty name does nothing and shows no message. A name made only of spaces passes
            // this check.
            if (!deviceName.equals("")) {
                // Non-members go through activation, whose callback continues to registration.
                // Members go straight to registration.
                if (!WelvirixApp.getInstance().getLoginInfo().isMember()) {
                    activeMembershipAPI(camStatus.getSerialNum());
                } else {
                    getRtmpInfoAPI(camStatus.getSerialNum(), camStatus.getCamIP());
                }
            }
        }
    }

    /**
     * Sends a GET to the activation URL, filled with the current user id and then the serial
     * number. The follow-up calls read the serial and IP from camStatus again, not from this
     * parameter.
     */
    private void activeMembershipAPI(final String serialNo) {
        String userID = WelvirixApp.getInstance().getLoginInfo().getUserId();

        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), "");
        String url = String.format(Locale.getDefault(), Urls.URL_ACTIVE, userID, serialNo);
        OkGo.<String>get(url)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println(response.body());
                        String strResponse = response.body();
                        try {
                            JSONObject json = new JSONObject(strResponse);
                            String msg = json.getString("msg");
                            // On the first matched msg the login info is refreshed and
                            // registration starts at the same time, without waiting for the
                            // refresh. The second matched msg goes to registration without a
                            // refresh. Any other msg ends the flow with nothing shown.
                            if (msg.equals("操作成功")) {
                                getLoginUserInfoAPI();
                                getRtmpInfoAPI(camStatus.getSerialNum(), camStatus.getCamIP());
                            } else if (msg.equals("激活码已使用")) {
                                getRtmpInfoAPI(camStatus.getSerialNum(), camStatus.getCamIP());
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON, or has no msg, stops the chain here with
                            // only a stack trace.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A network or HTTP failure only prints the exception. The screen stays
                        // open and the user sees nothing.
                        response.getException().printStackTrace();
                    }
                });
    }

    /**
     * Registers the device with a JSON POST carrying the bearer token. On success it reads
     * data.device.deviceId and passes it, together with camIp, to the connection-info request.
     */
    private void getRtmpInfoAPI(String serialNo, final String camIp) {
        String strJson;
        RequestBody body;

        MediaType mediaType = MediaType.parse("application/json");
        String deviceType = "";
        // The model name picks the type string. "X3" maps to a longer prefixed type, one other
        // name is sent unchanged, and every other model, including an unknown one, falls back to
        // the default type.
        if (camStatus.getModelName().equals("X3")) {
            deviceType = "GHOST X3";
        } else if (camStatus.getModelName().equals("GHOST XL Pro")) {
            deviceType = "GHOST XL Pro";
        } else {
            deviceType = "GHOST X5";
        }

        // deviceName goes through JSONObject.quote, so quotes or backslashes the user types are
        // escaped. serialNo and deviceType are inserted as they are. The other fields are fixed
        // for every registration.
        strJson = "{\n" +
                "\"deviceName\": " + JSONObject.quote(deviceName) + ",\n" +
                "\"deviceNo\": \"" + serialNo + "\",\n" +
                "\"deviceTypeId\": \"1\", \n" +
                "\"deviceType\": \"" + deviceType + "\", \n" +
                "\"saveWifi\": false, \n" +
                "\"streamBitrate\": \"2000000\",\n" +
                "\"streamResolution\": \"720P\", \n" +
                "\"noQr\": false, \n" +
                "\"sceneId\": \"8\", \n" +
                "\"joinType\": \"control\", \n" +
                "\"joinAutoPublish\": false, \n" +
                "\"twoWay\": true\n" +
                "}";
        body = RequestBody.create(mediaType, strJson);

        // The token comes from the shared login info, which getLoginUserInfoAPI may replace while
        // requests are pending.
        String strToken = "Bearer " + WelvirixApp.getInstance().getLoginInfo().getToken();
        String url = String.format(Locale.getDefault(), Urls.URL_GETRTMPINFO);
        OkGo.<String>post(url)
                .headers("Authorization", strToken)
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println(response.body());

                        String strResponse = response.body();
                        try {
                            JSONObject json = new JSONObject(strResponse);
                            String msg = json.getString("msg");
                            // Only this msg continues the chain. A missing data, device or
                            // deviceId key throws JSONException, which is caught below.
                            if (msg.equals("操作成功")) {
                                String deviceID = json.getJSONObject("data").getJSONObject("device").getString("deviceId");
                                System.out.println("deviceId is " + deviceID);
                                getConnectionInfoAPI(deviceID, camIp);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        response.getException().printStackTrace();
                    }
                });
    }

    /**
     * POSTs an empty JSON body with the bearer token. When the response has data, it replaces the
     * app-wide login info with a LinkUserInfo built from that object.
     */
    private void getLoginUserInfoAPI() {
        RequestBody body;

        MediaType mediaType = MediaType.parse("application/json");
        body = RequestBody.create(mediaType, "");
        String strToken = "Bearer " + WelvirixApp.getInstance().getLoginInfo().getToken();

        String url = Urls.URL_GETLOGINUSERINFO;
        OkGo.<String>post(url)
                .headers("Authorization", strToken)
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println(response.body());

                        String strResponse = response.body();
                        try {
                            JSONObject json = new JSONObject(strResponse);
                            // data is first read as text so its length can be checked. An empty
                            // value skips the update. A value that is not an object makes
                            // getJSONObject throw, and that is caught below.
                            String data = json.getString("data");
                            if (data.length() > 0) {
                                JSONObject dataObject = json.getJSONObject("data");
                                LinkUserInfo userInfo = new LinkUserInfo(dataObject);
                                // Later isMember checks and token reads, in this screen and
                                // elsewhere, use this new object.
                                WelvirixApp.getInstance().setLoginInfo(userInfo);
                                System.out.println(userInfo.getAccount());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        response.getException().printStackTrace();
                    }
                });
    }


    /**
     * GETs the connection info for deviceId, using the bearer token. Either of the two msg values
     * counts as success, and then connectionUrl is sent on to the camera.
     */
    private void getConnectionInfoAPI(final String deviceId, final String camIp) {
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), "");
        String strToken = "Bearer " + WelvirixApp.getInstance().getLoginInfo().getToken();

        String url = String.format(Locale.getDefault(), Urls.URL_GETCONNECTIONINFO, deviceId);
        OkGo.<String>get(url)
                .headers("Authorization", strToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println(response.body());

                        String strResponse = response.body();
                        try {
                            JSONObject json = new JSONObject(strResponse);
                            String msg = json.getString("msg");
                            if (msg.equals("操作成功") || msg.equals("Operation succeeded")) {
                                String connectionURL = json.getJSONObject("data").getString("connectionUrl");
                                System.out.println("connectionUrl is " + connectionURL);

                                // the camera only needs the last '|'-separated part
                                String[] array = connectionURL.split("\\|");
                                // For "a|b|c" this sends "c". A URL with no '|' is sent whole.
                                // Because split drops trailing empty strings, "a|b|" sends "b".
                                String urlToSend = array[array.length - 1];
                                System.out.println("urlToSend is " + urlToSend);

                                sendUrlInfoToCam(camIp, urlToSend);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        response.getException().printStackTrace();
                    }
                });
    }

    /**
     * Creates a fresh LocalController for each send and pushes the URL to the camera at cameraIP.
     * The screen closes only when the camera reports success; a failure is only logged and the
     * screen stays open.
     */
    private void sendUrlInfoToCam(String cameraIP, String urlString) {
        LocalController controller = new LocalController();
        controller.setCloudParameter(cameraIP, urlString, new LocalListener.OnCommonResListener() {
            @Override
            public void onCommonRes(boolean success) {
                Log.e(TAG, "kc test: Success is" + success);
                if (!success) {
                    return;
                }
                // Subscribers receive this string tag and can refresh camera info before this
                // screen finishes.
                EventBus.getDefault().post(new LinkMessageEvent("LINK_UPDATE_CAM_ACTIVE_INFO"));
                finish();
            }
        });
    }

    // BEGIN: UI
    private RelativeLayout rlNav;

    private RelativeLayout rlBack;
    private ImageView ivBack;


    private RelativeLayout rlInput;
    private TextView tvNotesTitle;
    private TextView tvNotesContent;

    private LinearLayout rlButtonRect;

    private RelativeLayout rlConfirm;
    private TextView tvConfirm;


    private RelativeLayout rlCancel;
    private TextView tvCancel;
    // END: UI
    private void alertMessage(int strID) {
        AlertDialogHelper.showWelvirixFailDialog(this, strID);
    }

}
