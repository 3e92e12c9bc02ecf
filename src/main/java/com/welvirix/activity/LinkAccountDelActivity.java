/*
 * Deleting takes two taps: rl_delete opens a confirmation, and only its positive button calls
 * deleteAccountAPI. That method posts an empty JSON body with the stored login token as a bearer
 * header. A reply whose msg equals the expected success text clears the login info, turns off
 * auto-login, posts LINK_USER_LOGOUT on the EventBus and closes the screen. Any other msg shows a
 * failure dialog instead.
 */
package com.welvirix.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.model.LinkMessageEvent;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.PreferenceUtil;
import com.welvirix.util.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes the logged-in account on URL_DELETEUSERINFO after a confirmation, then logs out as
 * LinkMyFragment does. Opened by LinkMyFragment's li_account_delete row.
 */
public class LinkAccountDelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_account_del);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.rl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogHelper.showConfirmDialog(LinkAccountDelActivity.this, R.string.title_hint, R.string.link_account_delete_hint,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteAccountAPI();
                            }
                        });
            }
        });
    }

    private void deleteAccountAPI() {
        // Assumes a logged-in session; a null login info throws here, before any request is sent.
        String token = "Bearer " + WelvirixApp.getInstance().getLoginInfo().getToken();
        OkGo.<String>post(Urls.URL_DELETEUSERINFO)
                .headers("Authorization", token)
                .upRequestBody(RequestBody.create(MediaType.parse("application/json"), ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // The whole body must be JSON with a string msg field; otherwise the
                            // JSONException is only logged, and the screen stays open with no
                            // dialog.
                            if (new JSONObject(response.body()).getString("msg").equals("操作成功")) {
                                WelvirixApp.getInstance().setLoginInfo(null);
                                PreferenceUtil.putBoolean("autologin", false);
                                // The logged-out state is stored before the event is posted, so
                                // subscribers that react to it already see no login info.
                                EventBus.getDefault().post(new LinkMessageEvent("LINK_USER_LOGOUT"));
                                finish();
                            } else {
                                AlertDialogHelper.showWelvirixFailDialog(LinkAccountDelActivity.this, R.string.link_operate_failed);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network failures are only logged; the user sees no message and can tap
                        // delete again.
                        response.getException().printStackTrace();
                    }
                });
    }
}
