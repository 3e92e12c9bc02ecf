/*
 * Shows the signed-in user's group and lets them invite others or leave it. Each resume fetches
 * the group by company id and fills in the invite code and a "bound/total" member count. The
 * member row opens the friend list screen, the add row copies an invite text to the clipboard, and
 * the delete row asks for confirmation before leaving. Leaving is a chain of asynchronous
 * requests: fetch the user's device list, post one delete per device, drop each confirmed device
 * from regCamList, and unbind from the group once that list is empty (or at once when it came back
 * empty). A reply counts as success only when its "msg" field equals one fixed string; any other
 * reply, parse error or network error is only printed, and the chain stops there.
 */
package com.welvirix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drift.lib.R;
import com.welvirix.adapter.LinkFriendListAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.Urls;
import com.midenor.netdisk.model.FriendInfo;
import com.midenor.netdisk.model.GroupInfo;
import com.midenor.netdisk.model.RegCamInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkMyGroupActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout rlNav;
    private RelativeLayout rlBack;
    private ImageView ivBack;

    private RelativeLayout rlGroupName;
    private TextView tvGroupNameTitle;
    private TextView tvGroupName;

    private RelativeLayout rlInviteCode;
    private TextView tvInviteCodeTitle;
    private TextView tvInviteCode;

    private RelativeLayout rlNumberInGroup;
    private TextView tvNumberInGroupTitle;
    private TextView tvNumberInGroup;

    private RelativeLayout rlAddFriend;
    private ImageView ivUserHead;
    private TextView tvUser;

    private RelativeLayout rlDeleteGroup;
    private TextView tvDeleteGroup;

    private ArrayList<FriendInfo> friendList;
    /**
     * Devices still to delete while leaving the group: getMyCamList fills it,
     * deleteDeviceFromArray shrinks it, and the removal that empties it starts quitGroup.
     */
    private ArrayList<RegCamInfo> regCamList;
    private LinkFriendListAdapter m_friendListAdapter;
    /**
     * Set from the login company name with a fixed marker string removed, each time getGroupInfo
     * runs.
     */
    private String inviteCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_my_group);

        rlNav = (RelativeLayout)findViewById(R.id.rl_nav);
        rlBack = (RelativeLayout)findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        ivBack = (ImageView)findViewById(R.id.iv_back);

        rlGroupName = (RelativeLayout)findViewById(R.id.rl_group_name);
        tvGroupNameTitle = (TextView)findViewById(R.id.tv_group_name_title);
        tvGroupName = (TextView)findViewById(R.id.tv_group_name);

        rlInviteCode = (RelativeLayout)findViewById(R.id.rl_invite_code);
        tvInviteCodeTitle = (TextView)findViewById(R.id.tv_invite_code_title);
        tvInviteCode = (TextView)findViewById(R.id.tv_invite_code);

        rlNumberInGroup = (RelativeLayout)findViewById(R.id.rl_number_in_group);
        rlNumberInGroup.setOnClickListener(this);
        tvNumberInGroupTitle = (TextView)findViewById(R.id.tv_number_in_group_title);
        tvNumberInGroup = (TextView)findViewById(R.id.tv_number_in_group);

        rlAddFriend = (RelativeLayout)findViewById(R.id.rl_add_friend);
        rlAddFriend.setOnClickListener(this);
        ivUserHead = (ImageView)findViewById(R.id.iv_user_head);
        tvUser = (TextView)findViewById(R.id.tv_user);

        rlDeleteGroup = (RelativeLayout)findViewById(R.id.rl_delete_group);
        rlDeleteGroup.setOnClickListener(this);
        tvDeleteGroup = (TextView)findViewById(R.id.tv_delete_group);

        // Created here, before onResume, so the network callbacks can clear and fill the list
        // without a null check.
        friendList = new ArrayList<FriendInfo>();
        regCamList = new ArrayList<RegCamInfo>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on create, so coming back from the friend list screen
        // shows the current member count.
        getGroupInfo();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() ==  R.id.rl_back) {
            finish();
        }
        else if (v.getId() ==  R.id.rl_number_in_group) {
            Intent intent = new Intent(this, LinkFriendListActivity.class);
            startActivity(intent);
            // The new screen slides in from the right while this one stays in place.
            overridePendingTransition(R.anim.trans_in_right,R.anim.stay);
        }
        else if (v.getId() ==  R.id.rl_add_friend) {
            inviteFriend();
        }
        else if (v.getId() ==  R.id.rl_delete_group) {
            // The listener runs quitGroupAction, which starts the leave chain; nothing is sent
            // until the dialog calls it.
            AlertDialogHelper.showConfirmDialog(LinkMyGroupActivity.this.getActivity(), R.string.title_hint, R.string.confirm_dismiss_group,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            quitGroupAction();
                        }
                    });
        }
    }

    /**
     * Needs login info; without it nothing is copied and no hint is shown. The text is the user's
     * name, the invite phrase and the company name with the same marker string removed as in
     * getGroupInfo, all joined by single spaces. It goes on the clipboard through the older
     * android.text.ClipboardManager, and then a success hint appears.
     */
    private void inviteFriend() {
        if (WelvirixApp.getInstance().getLoginInfo() != null) {
            String content = WelvirixApp.getInstance().getLoginInfo().getName() + " "
                    + getString(R.string.invite_to_join_group) + " "
                    + WelvirixApp.getInstance().getLoginInfo().getCompanyName().replace("\u9080\u8bf7\u7801", "");

            // 复制到粘贴板
            ClipboardManager clipboard = (ClipboardManager) WelvirixApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(content);

            AlertDialogHelper.showWelvirixHintDialog(LinkMyGroupActivity.this, R.drawable.p_icon_success, R.string.copyed_to_clipboard);
        }
    }

    /**
     * Needs login info: the company id fills the placeholder in Urls.URL_GETGROUPINFO, and the
     * token is sent as a Bearer Authorization header. The invite code and member count views
     * change only on a success msg; on any other reply or error they keep their earlier text.
     */
    private void getGroupInfo() {
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), "");
        String header = "Bearer "+WelvirixApp.getInstance().getLoginInfo().getToken();
        GetRequest<String> request = (GetRequest) OkGo.get(String.format(Locale.getDefault(), Urls.URL_GETGROUPINFO, WelvirixApp.getInstance().getLoginInfo().getCompanyId()))
                .headers("Authorization", header);
        inviteCode = WelvirixApp.getInstance().getLoginInfo().getCompanyName().replace("\u9080\u8bf7\u7801", "");
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                System.out.println(response.body());
                String strResponse = response.body();
                try {
                    JSONObject jo = new JSONObject(strResponse);
                    String msg = jo.getString("msg");
                    if (msg.equals("\u64cd\u4f5c\u6210\u529f")) {
                        JSONObject joData = jo.getJSONObject("data");
                        GroupInfo group = new GroupInfo(joData);
                        tvInviteCode.setText(group.getInvitationCode());
                        // Bound count over total, e.g. 3 bound users out of 10 shows "3/10".
                        tvNumberInGroup.setText(group.getBindUserNumber() + "/" + group.getUserNumber());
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
     * First step of leaving: fetches the user's device page and rebuilds regCamList from
     * data.records, then either deletes each device or, with none, unbinds at once.
     */
    private void getMyCamList() {
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), "");
        String header = "Bearer "+WelvirixApp.getInstance().getLoginInfo().getToken();
        GetRequest<String> request = (GetRequest) OkGo.get(String.format(Locale.getDefault(), Urls.URL_GETMYPAGELIST))
                .headers("Authorization", header);
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                System.out.println(response.body());
                String strResponse = response.body();
                try {
                    JSONObject jo = new JSONObject(strResponse);
                    String msg = jo.getString("msg");
                    if (msg.equals("\u64cd\u4f5c\u6210\u529f")) {
                        JSONObject joData = jo.getJSONObject("data");
                        JSONArray joRecords = joData.getJSONArray("records");
                        // Cleared first, so a second attempt to leave starts only from the devices
                        // in this response.
                        regCamList.clear();
                        for (int i=0; i<joRecords.length(); i++) {
                            JSONObject objectInfo = joRecords.getJSONObject(i);
                            RegCamInfo regCamInfo = new RegCamInfo(objectInfo);
                            regCamList.add(regCamInfo);
                        }
                        // When the list comes back empty no delete is needed, so the unbind
                        // starts directly.
                        if (regCamList.size() > 0) {
                            // Sends one delete per device without waiting for replies; each
                            // success removes its device. With devices A and B, quitGroup runs
                            // only after both deletes succeed. If either fails, the list never
                            // empties and the group is not left.
                            for (int i=0; i<regCamList.size(); i++) {
                                RegCamInfo regCamInfo = regCamList.get(i);
                                deleteRegCam(regCamInfo.getDeviceId());
                            }
                        } else {
                            quitGroup();
                        }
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
     * The request body is {"deviceId": ...}, built by joining strings. A success msg removes this
     * device from regCamList, and that removal can start quitGroup.
     */
    private void deleteRegCam(final String deviceId) {
        //params are passed as json in request body
        MediaType JSON = MediaType.parse("application/json");
        String reqJson = "{\n" +
                "	\"deviceId\": \"" + deviceId  + "\"\n" +
                "}";
        RequestBody requestBody = RequestBody.create(JSON, reqJson);
        String header = "Bearer "+WelvirixApp.getInstance().getLoginInfo().getToken();

        PostRequest request = OkGo.post(String.format(Locale.getDefault(), Urls.URL_DELETEDEVICE))
                .headers("Authorization", header)
                .upRequestBody(requestBody);
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                System.out.println(response.body());
                String strResponse = response.body();
                try {
                    JSONObject jo = new JSONObject(strResponse);
                    String msg = jo.getString("msg");
                    if (msg.equals("\u64cd\u4f5c\u6210\u529f")) {
                        deleteDeviceFromArray(deviceId);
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
     * Last step of leaving: unbinds the account from the group. On success it clears the company
     * name and id and sets the admin and member flags to false in the shared login info, so other
     * screens no longer see a group. Then it closes this screen.
     */
    private void quitGroup() {
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), "");
        String header = "Bearer "+WelvirixApp.getInstance().getLoginInfo().getToken();
        GetRequest<String> request = (GetRequest) OkGo.get(String.format(Locale.getDefault(), Urls.URL_UNBOUNDACCOUNT))
                .headers("Authorization", header);
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                System.out.println(response.body());
                String strResponse = response.body();
                try {
                    JSONObject jo = new JSONObject(strResponse);
                    String msg = jo.getString("msg");
                    if (msg.equals("\u64cd\u4f5c\u6210\u529f")) {
                        WelvirixApp.getInstance().getLoginInfo().setCompanyName("");
                        WelvirixApp.getInstance().getLoginInfo().setCompanyId("");
                        WelvirixApp.getInstance().getLoginInfo().setCompanyAdmin(false);
                        WelvirixApp.getInstance().getLoginInfo().setMember(false);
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
     * Removes the entry whose device id matches. When that removal leaves the list empty, it calls
     * quitGroup; with one device left, its removal brings the size to 0 and quitGroup runs.
     */
    private void deleteDeviceFromArray(String deviceId) {
        for (int i=0; i<regCamList.size(); i++) {
            RegCamInfo camInfo= regCamList.get(i);
            if (camInfo.getDeviceId().equals(deviceId)) {
                regCamList.remove(i);
                if (regCamList.size() == 0) {
                    quitGroup();
                }
            }
        }
    }

    /**
     * Entry point for the confirmed leave; it only hands off to getMyCamList, which drives the
     * rest of the chain.
     */
    private void quitGroupAction() {
        getMyCamList();
    }

    /**
     * Returns this activity for use as the context of the confirmation dialog.
     */
    protected Activity getActivity() {
        return this;
    }
}
