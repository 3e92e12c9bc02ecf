/*
 * Signs a user in with a username or email and a password, but only after the terms checkbox is
 * ticked. On success it stores the returned user info app-wide, saves the credentials for
 * auto-login, closes itself and posts a login event. onCreate wires every view: the back, login,
 * reset-password and register actions, the password visibility toggle, the checkbox, and a terms
 * text that differs when WelvirixApp.isInChinesEnvir() is true. The login click checks isChecked
 * before loginAPI runs; loginAPI then issues an asynchronous GET whose callback does the rest. A
 * separate method posts the push registration id using the logged-in token.
 */
package com.welvirix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drift.lib.R;
import com.engagelab.privates.core.api.MTCorePrivatesApi;
import com.welvirix.app.WelvirixApp;
import com.welvirix.model.LinkMessageEvent;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.PreferenceUtil;
import com.welvirix.util.Urls;
import com.welvirix.view.component.LoginEditText;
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

public class LinkLoginActivity extends AppCompatActivity {

    private RelativeLayout rlNav;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private ImageView ivLogo;
    private RelativeLayout rlUsername;
    private LoginEditText dtUsername;
    private RelativeLayout rlPassword;
    private LoginEditText dtPassword;
    private RelativeLayout rlLogin;
    private TextView tvForgetPwd;
    private TextView tvNoAccount;
    private TextView tvRegisterNow;
    private ImageView ivPwdVisiblity;
    /**
     * Whether the password shows as plain text; it starts false to match the masked field, and the
     * toggle flips it after swapping the icon and transformation.
     */
    private boolean bPwdVisible = false;

    private RelativeLayout rlCheckBoxBtn;
    private RelativeLayout rlUserTerm;
    private ImageView ivCheckBox;
    private TextView tvAgree;
    private TextView tvTerms;
    /**
     * Terms agreement state; it starts false, so a login tap shows the must-agree dialog until the
     * checkbox has been tapped once.
     */
    private boolean isChecked = false;

    /**
     * Filled from the inputs by loginAPI and read again in its asynchronous callback, which saves
     * these same values to preferences.
     */
    private String name;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_login);
        rlNav = findViewById(R.id.rl_nav);
        rlBack = findViewById(R.id.rl_back);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivBack = findViewById(R.id.iv_back);
        ivLogo = findViewById(R.id.iv_logo);
        rlUsername = findViewById(R.id.rl_username);
        dtUsername = findViewById(R.id.dt_username);
        // When WelvirixApp.isInChinesEnvir() is true, the username hint and one logo are used;
        // otherwise the field asks for an email and the other logo is shown.
        if(WelvirixApp.isInChinesEnvir()) {
            dtUsername.setHint(R.string.link_enter_username);
            ivLogo.setBackgroundResource(R.drawable.link_js_logo);
        }else{
            dtUsername.setHint(R.string.link_enter_email_login);
            ivLogo.setBackgroundResource(R.drawable.link_js_logo_en);
        }
        rlPassword = findViewById(R.id.rl_password);
        dtPassword = findViewById(R.id.dt_password);

        rlLogin = findViewById(R.id.rl_login);
        rlLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login stays blocked until the terms checkbox is ticked; until then only a
                // failure dialog with the agreement prompt appears.
                if(isChecked) {
                    loginAPI();
                } else {
                    alertMessage(R.string.link_terms_need_to_agree_before_login);
                }
            }
        });

        tvForgetPwd = findViewById(R.id.tv_forget_pwd);
        tvForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LinkLoginActivity.this, LinkResetPwdActivity.class);
                startActivity(intent);
            }
        });
        tvNoAccount = findViewById(R.id.tv_no_account);
        tvRegisterNow = findViewById(R.id.tv_register_now);
        tvRegisterNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LinkLoginActivity.this, LinkRegisterActivity.class);
                startActivity(intent);
            }
        });
        ivPwdVisiblity = findViewById(R.id.iv_pwd_visiblity);
        ivPwdVisiblity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Showing switches to HideReturnsTransformationMethod, which displays the
                // characters as typed; hiding restores PasswordTransformationMethod masking. The
                // flag is flipped last, so the branch reads the state from before the tap.
                if (bPwdVisible) {
                    ivPwdVisiblity.setBackgroundResource(R.drawable.link_pwd_invisible_icon);
                    dtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    ivPwdVisiblity.setBackgroundResource(R.drawable.link_pwd_visible_icon);
                    dtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                bPwdVisible = !bPwdVisible;
            }
        });

        rlCheckBoxBtn = findViewById(R.id.rl_checked_button);
        rlUserTerm = findViewById(R.id.rl_user_term);
        ivCheckBox = findViewById(R.id.iv_check_box);
        rlCheckBoxBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips isChecked and the checkbox image together, so the icon always matches the
                // flag the login button reads.
                if (isChecked) {
                    isChecked = false;
                    ivCheckBox.setBackgroundResource(R.drawable.link_uncheck_icon);
                } else {
                    isChecked = true;
                    ivCheckBox.setBackgroundResource(R.drawable.link_check_icon);
                }
            }
        });

        tvAgree = findViewById(R.id.tv_agree);
        // The trailing space keeps the agree text from running into the terms text beside it.
        tvAgree.setText(getText(R.string.read_and_agree) + " ");
        tvTerms = findViewById(R.id.tv_terms);

        // In that environment the two agreement titles inside the term_of_use string are replaced
        // with colored anchors and rendered as HTML; otherwise a plain click listener opens a
        // single terms page in a browser through ACTION_VIEW.
        if(WelvirixApp.isInChinesEnvir()) {
            String string = getResources().getString(R.string.term_of_use);
            string = string.replace("《服务协议》和《隐私政策》" ,"<font color='#639fe7'><a href='https://www.terms-portal.example/newsinfo/6517792.html'>《服务协议》</a></font>和<font color='#639fe7'><a href='https://www.terms-portal.example/newsinfo/6571624.html'>《隐私政策》</a></font>");
            Spanned spanned = Html.fromHtml(string);
            tvTerms.setText(spanned);
            tvTerms.setClickable(true);
            // LinkMovementMethod is what makes the anchors inside the Spanned text respond to taps
            // and open their links.
            tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            tvTerms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://us.vendor-site.example/pages/terms-conditions";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Reads both fields and sends the login only when neither is empty; if either is empty it
     * returns without any message.
     */
    private void loginAPI() {
        name = dtUsername.getText().toString();
        password = dtPassword.getText().toString();

        if(name.length() > 0 && password.length() > 0) {
            // call login
            RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), "");
            // The name and password are percent-encoded with Uri.encode before being formatted
            // into the login URL template, so an input like "a b&c" becomes "a%20b%26c" and stays
            // one query value.
            GetRequest loginRequest = OkGo.get(String.format(Locale.getDefault(), Urls.URL_LOGIN, Uri.encode(name), Uri.encode(password)))
                    .headers("Accept", "*/*").headers("Accept-Encoding", "gzip, deflate, br")
                    .headers("lang", "en-US");
            // The callback runs after the network reply arrives; a failure reaching onError is
            // only printed, and no dialog is shown.
            loginRequest.execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            System.out.println(response.body());
                            String json = response.body();
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // A non-empty "data" value counts as success: getString returns an
                                // object's JSON text, so any object passes. An empty string shows
                                // the wrong-password dialog, and a missing "data" key throws
                                // JSONException, which is only printed.
                                if(jsonObject.getString("data").length() > 0) {
                                    jsonObject = jsonObject.getJSONObject("data");
                                    LinkUserInfo linkUserInfo = new LinkUserInfo(jsonObject);
                                    // Stores the user info app-wide first, then saves the
                                    // autologin flag and the credentials used for later automatic
                                    // sign-in.
                                    WelvirixApp.getInstance().setLoginInfo(linkUserInfo);
                                    PreferenceUtil.putBoolean("autologin", true);
                                    PreferenceUtil.putString("user", name);
                                    PreferenceUtil.putString("pw", password);
                                    // finish only schedules the close, so the lines after it still
                                    // run and the login event still reaches EventBus subscribers.
                                    finish();
                                    System.out.println(linkUserInfo.getAccount());
                                    EventBus.getDefault().post(new LinkMessageEvent("LINK_USER_LOGIN"));
                                } else {
                                    alertMessage(R.string.wrong_password);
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
    }


    /**
     * Sends the push registration id with platform "android" as a JSON body, authorized by the
     * stored login token. Login info must already be set, because both the token and the company
     * id are read from it.
     */
    private void bindRegistrationIdAPI() {
        String registrationId = MTCorePrivatesApi.getRegistrationId(this);
        MediaType mediaType = MediaType.parse("application/json");
        String companyId = WelvirixApp.getInstance().getLoginInfo().getCompanyId();
        RequestBody requestBody = RequestBody.create(mediaType,"{\n\t\"registrationId\": \"" + registrationId + "\",\n\t\"platform\":\"android\"\n}");

        String auth = "Bearer " + WelvirixApp.getInstance().getLoginInfo().getToken();
        PostRequest postRequest = OkGo.post(String.format(Locale.getDefault(), Urls.URL_BINDREGISTRATIONID))
                .headers("Authorization", auth)
                .upRequestBody(requestBody);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println(response.body());
                String json = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Reads "msg" from the reply; a reply without that key throws JSONException,
                    // which is only printed.
                    String msg = jsonObject.getString("msg");
                    msg.equals("操作成功");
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
     * Shows a failure-styled dialog for the given string resource id; it is used for the terms
     * prompt and for a rejected login.
     */
    private void alertMessage(int strID) {
        AlertDialogHelper.showWelvirixFailDialog(LinkLoginActivity.this, strID);
    }
}
