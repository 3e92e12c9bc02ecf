/*
 * Resets a password with a verification code sent by SMS or by email. The isInChinesEnvir flag
 * chooses the phone or email input hint, the logo, the input checks, the code endpoint and the
 * JSON key for the reset request. Tapping the code button checks the input, starts a countdown
 * that disables the button and requests a code. The reset button re-reads all three inputs and
 * POSTs them, then shows a success or failure dialog from the response msg. phone, code and
 * password are re-read from the inputs each time a method uses them.
 */
package com.welvirix.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.callback.JsonCallback;
import com.welvirix.dialog.WelvirixConfirmDialog;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.Urls;
import com.welvirix.view.component.LoginEditText;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkResetPwdActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout rlNav;

    private RelativeLayout rlBack;
    private ImageView ivBack;

    private ImageView ivLogo;

    private RelativeLayout rlPhone;
    private LoginEditText dtPhone;

    private RelativeLayout rlAuthCode;
    private LoginEditText dtAuthCode;

    private Button btnAuthCode;

    private RelativeLayout rlPassword;
    private LoginEditText dtPassword;

    private RelativeLayout rlReset;

    /**
     * Countdown length in seconds. timeLen counts down from it and is reset to it when it reaches
     * zero, so the next countdown starts full.
     */
    private static final int TIME_LENGTH = 59;
    private int timeLen = TIME_LENGTH;

    private WelvirixConfirmDialog mErrorDialog;
    private String phone;
    private String code;
    private String password;
    // countdown on the auth code button, one tick per second
    Runnable runnable=new Runnable() {
        // The first tick runs one second after posting and shows "58 s". When timeLen reaches 0
        // the button is re-enabled and relabelled, and removeCallbacks cancels the repost queued
        // just above. Without that removal the countdown would go negative.
        public void run() {
            timeLen--;
            btnAuthCode.setClickable(false);
            btnAuthCode.setEnabled(false);
            btnAuthCode.setText(timeLen + " s");
            btnAuthCode.postDelayed(this, 1000);
            if (timeLen <= 0) {
                btnAuthCode.setClickable(true);
                btnAuthCode.setEnabled(true);
                btnAuthCode.setText(R.string.acquire_authcode);
                btnAuthCode.removeCallbacks(this);
                timeLen = TIME_LENGTH;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_link_reset_pwd);

        // Built once and reused for the email "code sent" notice. It has one button and ignores
        // touches outside it.
        mErrorDialog = new WelvirixConfirmDialog(getActivity(), WelvirixConfirmDialog.STYLE_ONE_BUTTON);
        mErrorDialog.setCanceledOnTouchOutside(false);

        rlNav = (RelativeLayout) findViewById(R.id.rl_nav);

        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivBack = (ImageView) findViewById(R.id.iv_back);

        ivLogo = (ImageView) findViewById(R.id.iv_logo);


        rlPhone = (RelativeLayout) findViewById(R.id.rl_phone);
        dtPhone = (LoginEditText) findViewById(R.id.dt_phone);
        // The same flag decides the checks in onClick and retrievePasswordAPI, so hint, validation
        // and request key always agree.
        if (WelvirixApp.isInChinesEnvir()) {
            dtPhone.setHint(R.string.link_enter_phone_number);
            ivLogo.setBackgroundResource(R.drawable.link_js_logo);
        } else {
            dtPhone.setHint(R.string.link_enter_mail);
            ivLogo.setBackgroundResource(R.drawable.link_js_logo_en);
        }

        rlAuthCode = (RelativeLayout) findViewById(R.id.rl_auth_code);
        dtAuthCode = (LoginEditText) findViewById(R.id.dt_auth_code);

        btnAuthCode = (Button) findViewById(R.id.btn_auth_code);

        // Only the code button is routed to this activity's onClick. Back and reset use their own
        // listeners.
        findViewById(R.id.btn_auth_code).setOnClickListener(this);

        rlPassword = (RelativeLayout) findViewById(R.id.rl_password);
        dtPassword = (LoginEditText) findViewById(R.id.dt_password);


        rlReset = (RelativeLayout) findViewById(R.id.rl_reset);
        rlReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits without checking that a code was requested first. retrievePasswordAPI
                // does its own emptiness checks.
                retrievePasswordAPI();
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_auth_code) {
            phone = dtPhone.getText().toString();
            // Phone mode needs a non-empty value that passes verifyPhone. Email mode needs a
            // non-empty value that contains '@'. Each failure shows its own message and starts
            // nothing.
            if (WelvirixApp.isInChinesEnvir()) {
                if (phone.equals("")) {
                    alertMessage(R.string.input_phone_number);
                    return;
                }

                if (!verifyPhone(phone)) {
                    alertMessage(R.string.invalid_phone);
                    return;
                }
                // The countdown starts one second later and the request goes out at once. The
                // button stays disabled for the full countdown whatever the request returns.
                btnAuthCode.postDelayed(runnable,1000);
                getSMSVerificationCodeAPI("retrievePassword");
            } else {
                if (phone.equals("")) {
                    alertMessage(R.string.please_input_email_address);
                    return;
                }
                if (!phone.contains("@")) {
                    alertMessage(R.string.invalid_mail);
                    return;
                }
                btnAuthCode.postDelayed(runnable,1000);
                getEmailVerificationCodeAPI("retrievePassword");
            }


        }
    }



    /**
     * Re-reads the input and returns silently if it is shorter than 11 characters. onClick has
     * already required exactly 11 digits. The response is only logged and the user sees nothing.
     */
    private void getSMSVerificationCodeAPI(String scmTypeStr) {
        phone = dtPhone.getText().toString();
        if (phone.length()  < 11) {
            return;
        }

        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), "");
        // The URL template is filled with the phone first and then the request type.
        String url = String.format(Locale.getDefault(), Urls.URL_GETSMSVERIFICATIONCODE, phone, scmTypeStr);
        OkGo.<JSONObject>get(url)
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        System.out.println(response.body());
                        JSONObject json = response.body();
                        try {
                            String msg = json.getString("msg");
                            System.out.println(response.body());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        response.getException().printStackTrace();
                    }
                });
    }



    /**
     * Returns silently if the input has no '@'. The "code sent" dialog is shown before the request
     * is sent, so it appears whatever the request returns.
     */
    private void getEmailVerificationCodeAPI(String scmTypeStr) {
        phone = dtPhone.getText().toString();
        if (!phone.contains("@")) {
            return;
        }

        mErrorDialog.setData(-1, getString(R.string.verification_code_send), null);
        mErrorDialog.show();
        mErrorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), "");
        String url = String.format(Locale.getDefault(), Urls.URL_GETEMAILVERIFICATIONCODE, phone, scmTypeStr);
        OkGo.<JSONObject>get(url)
                .headers("lang", "en-US")
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        System.out.println(response.body());
                        JSONObject json = response.body();
                        try {
                            String msg = json.getString("msg");
                            System.out.println(response.body());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        response.getException().printStackTrace();
                    }
                });
    }


    /**
     * Returns without a message when any field is empty. In phone mode it also returns when the
     * phone is shorter than 11 characters. Otherwise it POSTs the reset with a fixed mode value.
     */
    private void retrievePasswordAPI() {
        password = dtPassword.getText().toString();
        phone = dtPhone.getText().toString();
        code = dtAuthCode.getText().toString();
        // The 11-character minimum applies only to phone numbers; an email must not be empty.
        // Empty fields return without any message.
        if ((WelvirixApp.isInChinesEnvir() ? phone.length() < 11 : phone.length() <= 0)
                || password.length() <=0 || code.length() <= 0) {
            return;
        }
        String strKey = WelvirixApp.isInChinesEnvir() ? "phone" : "email";
        String strJson = "{\n" +
                "\t\"" + strKey + "\": " + JSONObject.quote(phone) + ",\n" +
                "\t\"code\": " + JSONObject.quote(code) + ",\n" +
                "\t\"password\": " + JSONObject.quote(password) + ",\n" +
                "\t\"mode\":\"drift\"\n" +
                "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), strJson);
        OkGo.<String>post(Urls.URL_RETRIEVEPASSWORD)
                .headers("Content-Type", "application/json")
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println(response.body());
                        String strResponse = response.body();
                        try {
                            JSONObject json = new JSONObject(strResponse);
                            String msg = json.getString("msg");
                            // Both the first msg value and any unrecognised msg show the
                            // invalid-code alert. Only the success value shows the success dialog,
                            // and the activity stays open either way.
                            if (msg.equals("无效验证码")) {
                                alertMessage(R.string.invaild_verificationcode);
                            } else if (msg.equals("操作成功")) {
                                AlertDialogHelper.showWelvirixSuccessDialog(LinkResetPwdActivity.this, R.string.modi_sucess);
                            } else {
                                alertMessage(R.string.invaild_verificationcode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network failures are only printed and show no dialog.
                        response.getException().printStackTrace();
                    }
                });
    }


    /**
     * matches() tests the whole string: exactly 11 digits with a leading 1. "13812345678" passes,
     * while "1381234567" (10 digits) and "+8613812345678" fail.
     */
    private boolean verifyPhone(String phoneNumber) {
        Pattern p = Pattern.compile("1[0-9]{10}");
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    private void alertMessage(int strID) {
        AlertDialogHelper.showWelvirixFailDialog(this, strID);
    }

    /**
     * Returns this activity, used as the context when the dialog is built.
     */
    protected Activity getActivity() {
        return this;
    }
}
