/*
 * Lets the user join a company with an invite code, or leave or withdraw from one. onCreate reads
 * companyStatus, inviteCode and companyUserId from the intent and shows the quit section with a
 * tip when the logged-in user is already in a company or has a pending application (status APPLY).
 * Confirming the input runs joinGroup; on success the login info takes the new company, the status
 * becomes APPLY and getCompanyInfoAPI fetches the companyUserId that a later withdrawal needs. The
 * quit button withdraws a pending application through rejectFriend or leaves through quitGroup,
 * and both clear the stored company fields and close the screen on success.
 */
package com.welvirix.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.Urls;
import com.midenor.netdisk.model.GroupInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkGuestGroupActivity extends AppCompatActivity implements View.OnClickListener{

    private RelativeLayout rlNav, rlBack;
    private ImageView ivBack;
    private TextView tvConfirm;
    private RelativeLayout rlInput, rlConfirm;
    private RelativeLayout rlQuitGroup, rlTips, rlConfirmQuit;
    private TextView tvTips, tvConfirmQuit;
    /**
     * Starts from the intent for the joining tip and is replaced with the typed code when
     * joinGroup runs.
     */
    private String inviteCode;
    /**
     * Taken from the intent and later overwritten by getCompanyInfoAPI; it is sent only when a
     * pending application is withdrawn.
     */
    private String companyUserId;
    private GroupInfo groupInfo;
    /**
     * Only the value "APPLY" is checked; joinGroup sets it after a successful bind so the quit
     * button then withdraws the application.
     */
    private String companyStatus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_guest_group);

        Intent intent = getIntent();

        // getStringExtra returns null for a missing extra, and the non-member branch below and the
        // quit confirmation call equals on this value, so callers must supply it.
        companyStatus = intent.getStringExtra("companyStatus");
        inviteCode = intent.getStringExtra("inviteCode");
        companyUserId = intent.getStringExtra("companyUserId");
        rlNav = this.findViewById(R.id.rl_nav);
        rlBack = this.findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        ivBack = this.findViewById(R.id.iv_back);
        rlInput = this.findViewById(R.id.rl_input);
        rlConfirm = this.findViewById(R.id.rl_confirm);
        rlConfirm.setOnClickListener(this);
        tvConfirm = this.findViewById(R.id.tv_confirm);

        rlQuitGroup = this.findViewById(R.id.rl_quit_group);
        rlTips = this.findViewById(R.id.rl_tips);
        tvTips = this.findViewById(R.id.tv_tips);
        rlConfirmQuit = this.findViewById(R.id.rl_confirm_quit);
        rlConfirmQuit.setOnClickListener(this);
        tvConfirmQuit = this.findViewById(R.id.tv_confirm_quit);

        // Membership needs both the member flag and a non-empty company id; quitGroup and
        // rejectFriend set the id to an empty string, so after either this branch is skipped.
        if (WelvirixApp.getInstance().getLoginInfo().isMember() && WelvirixApp.getInstance().getLoginInfo().getCompanyId().length() != 0) {
            rlQuitGroup.setVisibility(View.VISIBLE);

            String company = WelvirixApp.getInstance().getLoginInfo().getCompanyName();
            // Strips a fixed literal from the stored company name before it is placed in the tip.
            company = company.replace("邀请码","");

            new String();
            // The string resource is a format with one placeholder, filled with the cleaned
            // company name.
            String message = String.format(getString(R.string.In_Group_Tips), company);
            tvTips.setText(message);
        } else {
            // Non-members with a pending application see the quit section with the invite code in
            // the joining tip; anyone else sees it hidden and can only enter a code.
            if (companyStatus.equals("APPLY")) {
                rlQuitGroup.setVisibility(View.VISIBLE);
                inviteCode = inviteCode.replace("邀请码","");

                new String();
                String message = String.format(getString(R.string.Joining_Group_Tips), inviteCode);
                tvTips.setText( message );
            } else {
                rlQuitGroup.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_back) {
            finish();
        } else if (view.getId() == R.id.rl_confirm) {
            // Only an exactly empty field is rejected; text of spaces passes, and joinGroup reads
            // the field again itself.
            String input = getEditTextInput().getText().toString();
            if (input.equals("")) {
                alertMessage(R.string.Please_Input_Invite_Code);
            } else {
                joinGroup();
            }
        } else if (view.getId() == R.id.rl_confirm_quit) {
            AlertDialogHelper.showConfirmDialog(this.getActivity(), R.string.title_hint,
                    R.string.confirm_quit_group, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The branch is chosen by companyStatus at confirm time, so after a
                            // successful join on this screen the withdrawal uses the companyUserId
                            // fetched by getCompanyInfoAPI.
                            if (companyStatus.equals("APPLY")) {
                                rejectFriend(companyUserId);
                            } else {
                                quitGroup();
                            }
                        }
                    });
        }
    }

    /**
     * Looks the field up on each call instead of keeping it in a field.
     */
    private EditText getEditTextInput() {
        return (EditText) this.findViewById(R.id.et_input);

    }

    private void joinGroup() {
        final MediaType MEDIA_TYPE_TEXT = MediaType.parse("text/plain");
        RequestBody body = RequestBody.create(MEDIA_TYPE_TEXT, "");
        String token = "Bearer " + WelvirixApp.getInstance().getLoginInfo().getToken();
        // The typed code fills the single placeholder of URL_BINDACCOUNT, formatted with the
        // default locale.
        String url = String.format(Locale.getDefault(), Urls.URL_BINDACCOUNT, getEditTextInput().getText().toString());

        // inviteCode is updated before the reply arrives, so it holds the typed code even when the
        // bind fails.
        inviteCode = getEditTextInput().getText().toString();
        OkGo.<String>get(url).headers("Authorization", token).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println(response.body());
                String string = response.body();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(string);
                    // Only the server's bind success text counts as success; any other msg shows
                    // the invalid-code alert, and a missing msg throws and is caught below.
                    if (obj.getString("msg").equals("公司绑定成功")) {
                        JSONObject json = obj.getJSONObject("data");
                        GroupInfo info = new GroupInfo(json);
                        WelvirixApp.getInstance().getLoginInfo().setCompanyName(info.getCompanyName());
                        WelvirixApp.getInstance().getLoginInfo().setCompanyId(info.getCompanyId());
                        String company = WelvirixApp.getInstance().getLoginInfo().getCompanyName();
                        company = company.replace("邀请码","");
                        // The status changes at once, but getCompanyInfoAPI is asynchronous, so
                        // companyUserId is updated only when its reply arrives.
                        companyStatus = "APPLY";
                        getCompanyInfoAPI();

                        new String();
                        // The tip shows the company name from the server reply, not the typed
                        // code.
                        String message = String.format(getString(R.string.Joining_Group_Tips), company);
                        tvTips.setText( message );
                        rlQuitGroup.setVisibility(View.VISIBLE);
                    } else {
                        alertMessage(R.string.invalid_invite_code);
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
     * Leaves the current company with an unbind call; on success the company name and id are set
     * to empty strings, which the membership check in onCreate treats as no company.
     */
    private void quitGroup() {
        final MediaType MEDIA_TYPE_TEXT = MediaType.parse("text/plain");
        RequestBody body = RequestBody.create(MEDIA_TYPE_TEXT, "");
        String token = "Bearer " + WelvirixApp.getInstance().getLoginInfo().getToken();
        String url = String.format(Locale.getDefault(), Urls.URL_UNBOUNDACCOUNT);
        OkGo.<String>get(url).headers("Authorization", token).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println(response.body());
                String string = response.body();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(string);
                    if (obj.getString("msg").equals("操作成功")) {

                        WelvirixApp.getInstance().getLoginInfo().setCompanyName("");
                        WelvirixApp.getInstance().getLoginInfo().setCompanyId("");
                        finish();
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
     * Withdraws a pending application by deleting the company user record named by companyUserId,
     * then clears the stored company fields and closes the screen just as quitGroup does.
     */
    private void rejectFriend(String companyUserId) {
        MediaType mediaType = MediaType.parse("application/json");
        String companyID = WelvirixApp.getInstance().getLoginInfo().getCompanyId();
        RequestBody body = RequestBody.create(mediaType,
                "{\n" +
                "\t\"companyUserId\":\"" + companyUserId + "\"\n" +
                "}");

        String token = "Bearer " + WelvirixApp.getInstance().getLoginInfo().getToken();

        OkGo.<String>post(String.format(Locale.getDefault(), Urls.URL_DELETECOMPANYUSER)).headers("Authorization", token).upRequestBody(body).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println(response.body());
                String string = response.body();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(string);
                    if (obj.getString("msg").equals("操作成功")) {

                        WelvirixApp.getInstance().getLoginInfo().setCompanyName("");
                        WelvirixApp.getInstance().getLoginInfo().setCompanyId("");
                        finish();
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
     * Fetches the user's company status and keeps the companyUserId from its data object for a
     * later withdrawal.
     */
    private void getCompanyInfoAPI() {
        MediaType JSON
                = MediaType.parse("application/json");
        String token = "Bearer " + WelvirixApp.getInstance().getLoginInfo().getToken();
        OkGo.<String>get(Urls.URL_GETCOMPANYUSERSTATUS).headers("Authorization", token).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println(response.body());
                String string = response.body();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(string);
                    // An empty data string skips the update; a JSON null in data reads as
                    // non-empty text, then getJSONObject throws and the caught exception leaves
                    // companyUserId unchanged.
                    if (obj.getString("data").length() > 0) {
                        JSONObject json = obj.getJSONObject("data");
                        companyUserId = json.getString("companyUserId");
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
     * Shows the app's failure dialog with the given string resource id.
     */
    private void alertMessage(int str) {
        AlertDialogHelper.showWelvirixFailDialog(this, str);
    }

    protected Activity getActivity() {
        return this;
    }
}
