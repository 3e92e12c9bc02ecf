/*
 * Shows a list of company users and lets the user approve or remove entries. onCreate wires a
 * RecyclerView adapter to friendList and fills it through fetchFriendList; the adapter's agree and
 * reject callbacks call agreeFriend or rejectFriend, which post JSON to the server with the stored
 * bearer token. Each of the three requests compares the reply's msg field with the server's
 * success text, and the two change requests reload the whole list on success so the rows match the
 * server. Network and parse errors are only printed, leaving the list as it was.
 */
package com.welvirix.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drift.lib.R;
import com.welvirix.adapter.LinkNotificationListAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.Urls;
import com.midenor.netdisk.model.FriendInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkFriendListActivity extends AppCompatActivity implements View.OnClickListener{
    private RelativeLayout rlNav, rlBack;
    private ImageView ivBack;
    private RecyclerView rvList;
    /**
     * Given to the adapter in onCreate and refreshed in place by fetchFriendList, which clears and
     * refills it and then notifies the adapter.
     */
    private ArrayList<FriendInfo> friendList;
    private LinkNotificationListAdapter m_notificationListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_friend_list);


        rlNav = this.findViewById(R.id.rl_nav);
        rlBack = this.findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        ivBack = this.findViewById(R.id.iv_back);
        rvList = this.findViewById(R.id.rv_list);



        friendList = new ArrayList<FriendInfo>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(linearLayoutManager);
        m_notificationListAdapter = new LinkNotificationListAdapter(this, friendList);

        // Removal needs confirmation; the position is looked up in friendList only when the user
        // confirms, and the entry's companyUserId is what the server receives.
        m_notificationListAdapter.setOnRejectClickListener(new LinkNotificationListAdapter.OnRejectClickListener() {
            @Override
            public void OnRejectClickListener(View view, int position) {
                AlertDialogHelper.showConfirmDialog(LinkFriendListActivity.this.getActivity(),
                        R.string.title_hint, R.string.confirm_delete_friend, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FriendInfo info = friendList.get(position);
                                rejectFriend(info.getCompanyUserId());
                            }
                        });
            }
        });

        m_notificationListAdapter.setOnAgreeClickListener(new LinkNotificationListAdapter.OnAgreeClickListener() {
            @Override
            public void OnAgreeClickListener(View view, int position) {
                FriendInfo info = friendList.get(position);
                // Approval is sent only for entries whose isMember() is 0; taps on other rows do
                // nothing. It sends userId, whereas removal sends companyUserId.
                if (info.isMember() == 0) {
                    agreeFriend(info.getUserId());
                }
            }
        });
        rvList.setAdapter(m_notificationListAdapter);

        fetchFriendList();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_back) {
            finish();
        }
    }

    /**
     * Builds the JSON body by string concatenation from the stored company id and the given
     * userId; for example "c1" and "u9" give {"companyId": "c1","userId":"u9"} spread over lines
     * with tabs.
     */
    private void agreeFriend(String userId) {
        MediaType mediaType = MediaType.parse("application/json");
        String companyID = WelvirixApp.getInstance().getLoginInfo().getCompanyId();
        RequestBody body = RequestBody.create(mediaType,
                "{\n" +
                        "\t\"companyId\": \"" + companyID +"\",\n" +
                        "\t\"userId\":\"" + userId + "\"\n" +
                        "}");

        // The login token is sent as a bearer Authorization header; the same pattern is used by
        // every request in this class.
        String token = "Bearer " + WelvirixApp.getInstance().getLoginInfo().getToken();

        // String.format with no arguments returns the URL text with only its format escapes
        // processed, so Urls.URL_BINDMEMBERUSER must not contain a bare placeholder.
        OkGo.<String>post(String.format(Locale.getDefault(), Urls.URL_BINDMEMBERUSER)).headers("Authorization", token).upRequestBody(body).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println(response.body());
                String string = response.body();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(string);
                    // getString throws JSONException when msg is missing, which is caught below;
                    // any other msg leaves the list unchanged.
                    if (obj.getString("msg").equals("操作成功")) {
                        JSONObject json = obj.getJSONObject("data");
                        // Reloads the full list instead of editing one row, so the approved entry
                        // shows its new state as returned by the server.
                        fetchFriendList();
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
     * Sends only companyUserId in the body; on the success text the list is reloaded from the
     * server rather than removing the row locally.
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
                        fetchFriendList();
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
     * Loads data.records from the list endpoint and rebuilds friendList from it.
     */
    private void fetchFriendList() {

        final MediaType MEDIA_TYPE_TEXT = MediaType.parse("text/plain");
        RequestBody body = RequestBody.create(MEDIA_TYPE_TEXT, "");
        String token = "Bearer " + WelvirixApp.getInstance().getLoginInfo().getToken();

        OkGo.<String>get(String.format(Locale.getDefault(), Urls.URL_GETCOMPANYUSERPAGELIST)).headers("Authorization", token).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println(response.body());
                String string = response.body();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(string);
                    if (obj.getString("msg").equals("操作成功")) {
                        JSONObject jsonObj = obj.getJSONObject("data");
                        JSONArray jsonArray = jsonObj.getJSONArray("records");
                        // Clearing happens only after data.records has been read, so a reply
                        // without it keeps the current rows on screen.
                        friendList.clear();
                        // Rows keep the server's order; for example three records become three
                        // FriendInfo entries at positions 0, 1 and 2, the positions the adapter
                        // callbacks later use.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            FriendInfo info = new FriendInfo(jsonArray.getJSONObject(i));
                            friendList.add(info);
                        }
                        // The adapter is notified once after the whole list is rebuilt, so the old
                        // rows stay visible until the new ones are ready.
                        m_notificationListAdapter.notifyDataSetChanged();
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

    protected Activity getActivity() {
        return this;
    }

}
