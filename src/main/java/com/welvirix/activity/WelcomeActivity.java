/*
 * Shows a launch screen and then moves to LinkMainActivity, signing in from saved credentials in
 * the meantime when autologin is on. A deep-link URI's host is kept as a post id and handed to the
 * main screen. Delayed runnables posted on the content view drive the flow: login at 500 ms and
 * the main screen at 1500 ms, each skipped when isFinish is set. Login runs asynchronously through
 * OkGo and is not awaited, so its result can arrive after the main screen is up; success is
 * announced with an EventBus event.
 */
package com.welvirix.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.drift.lib.R;
import com.engagelab.privates.core.api.MTCorePrivatesApi;
import com.welvirix.app.WelvirixApp;
import com.welvirix.model.LinkMessageEvent;
import com.welvirix.util.PreferenceUtil;
import com.welvirix.util.Urls;
import com.midenor.cloud.model.LinkUserInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends Activity {
    private static final String TAG = "WelcomeActivity";

    private static final int MSG_SHOW_LOADING = 1;
    private View mContentView;
    private ImageView iv_background;
    private LinearLayout ll_progressbar;
    private ProgressBar progressbar;
    private String mPostId = null;
    private long beginTime = System.currentTimeMillis();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = LayoutInflater.from(this).inflate(
                R.layout.activity_welcome, null);
        setContentView(mContentView);
        iv_background = (ImageView) findViewById(R.id.iv_background);
        // The image depends on WelvirixApp.isInChinesEnvir. setBackGround below chooses instead by
        // the configuration locale's language, with different drawables.
        if (WelvirixApp.isInChinesEnvir()) {
            iv_background.setImageResource(R.drawable.bootup_bg);
        } else {
            iv_background.setImageResource(R.drawable.bootup_bg_en);
        }
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (null != uri) {
                mPostId = uri.getHost();
                // The finish-all action is broadcast only when the launch carries a URI.
                sendBroadcast(new Intent("action_finish_all_activity"));
            }
        }
        mContentView.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isFinish)
                    return;
                 // Login is started before the main screen opens but is not awaited; the 1500 ms
                 // runnable runs whatever state the request is in.
                 loginToServer();
            }
        },500);
        mContentView.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isFinish)
                    return;
                startupOnlineHome();
            }
        }, 1500);
        mContentView.postDelayed(
                new Runnable() {

                    @Override
                    public void run() {

                        boolean isAutoLogin = PreferenceUtil
                                .getBoolean("autologin",
                                        false);
                        boolean isAgreeForU = PreferenceUtil.getBoolean(
                                "PRAVICY_POPUP_FLAG", false);

                    }
                }, 5000);
        WelvirixApp.getInstance().checkCameraFirmwareVersion();
    }

    boolean isFinish = false;

    private void setBackGround() {
        // Locale.CHINESE has language "zh", so every zh locale gets the Chinese image, whatever
        // its country.
        if (!Locale.CHINESE.getLanguage().equals(
                getResources().getConfiguration().locale.getLanguage())) {
            iv_background.setImageDrawable(getResources().getDrawable(
                    R.drawable.link_startup_bg_en));
        } else {
            iv_background.setImageDrawable(getResources().getDrawable(
                    R.drawable.link_startup_bg_cn));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Does nothing unless autologin is true and the saved password is non-empty. The user name and
     * password are URL-encoded into the Urls.URL_LOGIN pattern and sent as a GET with Accept,
     * Accept-Encoding and a fixed lang header.
     */
    private void loginToServer() {
        Log.d(TAG,"Drift test: come to loginToServer");
        String userName = PreferenceUtil.getString("user");
        String password = PreferenceUtil.getString("pw");
        if(!PreferenceUtil.getBoolean("autologin", false) || TextUtils.isEmpty(password)){
            return;
        }
        MediaType MediumTypeText = MediaType.parse("text/plain");
        RequestBody emptyRequestBody= RequestBody.create(MediumTypeText, "");
        GetRequest getRequest = OkGo.get(String.format(Locale.getDefault(), Urls.URL_LOGIN, Uri.encode(userName), Uri.encode(password))).headers("Accept", "*/*");
        getRequest = (GetRequest) getRequest.headers("Accept-Encoding", "gzip, deflate, br");
        getRequest = (GetRequest) getRequest.headers("lang", "en-US");
        getRequest.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {

                System.out.println(response.body());
                String resultStr = response.body();
                JSONObject jsObj_data;
                try {
                    JSONObject jsObj = new JSONObject(resultStr);
                    // getString throws JSONException when data is absent, and the catch below
                    // absorbs it without touching preferences. A non-empty data value must parse
                    // as an object; it becomes the app-wide LinkUserInfo, and a LINK_USER_LOGIN
                    // event tells listeners to refresh.
                    if (jsObj.getString("data").length() > 0) {
                        jsObj_data = jsObj.getJSONObject("data");
                        LinkUserInfo linkUserInfo = new LinkUserInfo(jsObj_data);
                        WelvirixApp.getInstance().setLoginInfo(linkUserInfo);
                        System.out.println(linkUserInfo.getAccount());

                        //Notify to update login info.
                        EventBus.getDefault().post(new LinkMessageEvent("LINK_USER_LOGIN"));

                    } else {
                        // An empty data value turns autologin off, so later launches skip the
                        // request until it is set again.
                        PreferenceUtil.putBoolean("autologin",false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<String> response) {
                // Network errors are only printed, and autologin stays on.
                response.getException().printStackTrace();
            }
        });
    }

    private void unbindRegistrationIdAPI(){
        // Reads the push registration id, places it in a JSON body built by string concatenation,
        // and posts that body to the unbind URL.
        String registrationId = MTCorePrivatesApi.getRegistrationId(getActivity());
        Log.d(TAG,"Drift test: unbindRegistrationIdAPI registrationId is " + registrationId);
        MediaType MediumTypeJson = MediaType.parse("application/json");
        RequestBody registrationIdRequestBody= RequestBody.create(MediumTypeJson, "{\n" +
                "\t\"registrationId\": \"" + registrationId + "\"\n" +
                "}");
        PostRequest postRequest = OkGo.post(String.format(Locale.getDefault(), Urls.URL_PUBLIC_UNBINDREGISTRATIONID));
        postRequest = (PostRequest) postRequest.upRequestBody(registrationIdRequestBody);
        postRequest.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {

                System.out.println(response.body());
                String resultStr = response.body();
                try {
                    JSONObject jsObj = new JSONObject(resultStr);
                    boolean msg = jsObj.getString("msg").equals("操作成功");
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

    private void startupOnlineHome() {
        startMainActivity();
    }

    /**
     * Calling finish after startActivity removes the welcome screen from the back stack, so back
     * from the main screen does not return here.
     */
    private void startMainActivity() {
        Intent mainIntent = new Intent(this, LinkMainActivity.class);
        mainIntent.putExtra("EXTRA_POST_ID", mPostId);
        startActivity(mainIntent);
        finish();
        overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
    }

    /**
     * Hides the progress container if the layout has one; progressbar is only looked up.
     */
    private void initDialog() {
        ll_progressbar = (LinearLayout) findViewById(R.id.ll_progressbar);
        progressbar = (ProgressBar) findViewById(R.id.pb_status);
        if(ll_progressbar!=null){
            ll_progressbar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns this activity, which serves as the Context for the registration id lookup.
     */
    protected Activity getActivity() {
        return this;
    }

}
