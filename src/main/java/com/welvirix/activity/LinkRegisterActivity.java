/*
 * One click handler serves all three buttons. Back closes the screen. The other two first check
 * the account field; the code button then requests a verification code, while the register button
 * also needs a non-empty code and password before posting the form. isInChinesEnvir decides, both
 * at setup and on each click, whether the field holds a phone number or an email. That choice
 * changes the hint, the logo, the checks, the endpoint and the JSON key. Server answers come back
 * as dialogs chosen by the msg text.
 */
package com.welvirix.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.Urls;
import com.welvirix.view.component.LoginEditText;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers an account on URL_REGISTER: a phone number (Chinese locale) or an email (others), the
 * code sent to it, and a password. Opened by LinkLoginActivity's "register now".
 */
public class LinkRegisterActivity extends AppCompatActivity implements View.OnClickListener {
    private LoginEditText dtPhone;
    private LoginEditText dtAuthCode;
    private LoginEditText dtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_register);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.btn_auth_code).setOnClickListener(this);
        findViewById(R.id.rl_register).setOnClickListener(this);
        dtPhone = findViewById(R.id.dt_phone);
        dtAuthCode = findViewById(R.id.dt_auth_code);
        dtPassword = findViewById(R.id.dt_password);
        if (WelvirixApp.isInChinesEnvir()) {
            dtPhone.setHint(R.string.link_enter_phone_number);
            findViewById(R.id.iv_logo).setBackgroundResource(R.drawable.link_js_logo);
        } else {
            dtPhone.setHint(R.string.link_enter_mail);
            findViewById(R.id.iv_logo).setBackgroundResource(R.drawable.link_js_logo_en);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
            return;
        }
        String phone = dtPhone.getText().toString();
        // Read again on each click, so the checks follow the same locale test as the hint set in
        // onCreate.
        boolean byPhone = WelvirixApp.isInChinesEnvir();
        if (phone.equals("")) {
            alertMessage(byPhone ? R.string.input_phone_number : R.string.please_input_email_address);
        } else if (byPhone ? !phone.matches("1[0-9]{10}") : !phone.contains("@")) {
            alertMessage(byPhone ? R.string.invalid_phone : R.string.invalid_mail);
        } else if (v.getId() == R.id.btn_auth_code) {
            getVerificationCodeAPI(phone, byPhone);
        } else if (dtAuthCode.getText().length() == 0) {
            alertMessage(R.string.get_pwd_back_code_not_null);
        } else if (dtPassword.getText().length() == 0) {
            alertMessage(R.string.phone_reg_input_password);
        } else {
            registerAPI(byPhone ? "phone" : "email", phone);
        }
    }

    private void getVerificationCodeAPI(String phone, boolean byPhone) {
        // Fills the chosen URL pattern with the account and then "register".
        String url = String.format(Locale.getDefault(), byPhone ? Urls.URL_GETSMSVERIFICATIONCODE
                : Urls.URL_GETEMAILVERIFICATIONCODE, phone, "register");
        OkGo.<String>get(url).headers("lang", "en-US").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Any HTTP success shows the "code sent" notice; the body is not examined.
                AlertDialogHelper.showWelvirixSuccessDialog(LinkRegisterActivity.this, R.string.verification_code_send);
            }

            @Override
            public void onError(Response<String> response) {
                response.getException().printStackTrace();
            }
        });
    }

    private void registerAPI(String strKey, String phone) {
        // Each value goes through JSONObject.quote, so quotes or backslashes typed by the user are
        // escaped and keep the JSON well formed; only the key and the fixed mode are written raw.
        // For example, phone 13800000000 becomes "phone": "13800000000".
        String strJson = "{\n" +
                "\t\"" + strKey + "\": " + JSONObject.quote(phone) + ",\n" +
                "\t\"code\": " + JSONObject.quote(dtAuthCode.getText().toString()) + ",\n" +
                "\t\"password\": " + JSONObject.quote(dtPassword.getText().toString()) + ",\n" +
                "\t\"mode\":\"drift\"\n" +
                "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), strJson);
        OkGo.<String>post(Urls.URL_REGISTER)
                .headers("Content-Type", "application/json")
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String msg = new JSONObject(response.body()).getString("msg");
                            // Three msg texts are recognised: success, a bad code, and an existing
                            // account, whose hint follows the locale. Any other msg shows the
                            // generic failure. Success only shows a dialog and leaves this screen
                            // open.
                            if (msg.equals("操作成功")) {
                                AlertDialogHelper.showWelvirixSuccessDialog(LinkRegisterActivity.this, R.string.link_operate_successfully);
                            } else if (msg.equals("无效验证码")) {
                                alertMessage(R.string.invaild_verificationcode);
                            } else if (msg.equals("账号已存在")) {
                                alertMessage(WelvirixApp.isInChinesEnvir() ? R.string.phone_exist_hint : R.string.email_exist_hint);
                            } else {
                                alertMessage(R.string.link_operate_failed);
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
     * Every input check and every server rejection uses this same failure dialog, with only the
     * string changing.
     */
    private void alertMessage(int strID) {
        AlertDialogHelper.showWelvirixFailDialog(this, strID);
    }
}
