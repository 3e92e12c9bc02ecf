/*
 * Lists users waiting to join the current company, and lets the user accept or reject each one. On
 * create it sets up a RecyclerView whose adapter reads friendList, then loads the company's user
 * page. Only users who are not admins and whose member flag is 0 are kept. Accept posts the
 * company id and user id to the bind endpoint, and reject posts the same body to the delete
 * endpoint. Each reloads the list on success, which is recognised by msg equal to a fixed string
 * or "Operation succeeded"; other replies and errors are only printed.
 */
package com.welvirix.activity;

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
import com.welvirix.util.Urls;
import com.midenor.netdisk.model.FriendInfo;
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

public class LinkNotificationActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout rlNav;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private RecyclerView rvList;

    /**
     * The adapter holds this same instance: fetchFriendList clears and refills it in place and
     * then notifies the adapter, so the field is never reassigned.
     */
    private ArrayList<FriendInfo> friendList;
    private LinkNotificationListAdapter m_notificationListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_notification);

        rlNav = (RelativeLayout)findViewById(R.id.rl_nav);
        rlBack = (RelativeLayout)findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        ivBack = (ImageView)findViewById(R.id.iv_back);
        rvList = (RecyclerView)findViewById(R.id.rv_list);

        friendList = new ArrayList<FriendInfo>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(layoutManager);
        // Both tap listeners map the tapped row position back to an entry of friendList to get the
        // user id.
        m_notificationListAdapter = new LinkNotificationListAdapter(this, friendList);
        m_notificationListAdapter.setOnRejectClickListener(new LinkNotificationListAdapter.OnRejectClickListener() {
            @Override
            public void OnRejectClickListener(View v, int position) {
                // The position indexes friendList as it stood at the last notifyDataSetChanged.
                FriendInfo friendInfo = friendList.get(position);
                rejectFriend(friendInfo.getUserId());
            }
        });
        m_notificationListAdapter.setOnAgreeClickListener(new LinkNotificationListAdapter.OnAgreeClickListener() {
            @Override
            public void OnAgreeClickListener(View v, int position) {
                FriendInfo friendInfo = friendList.get(position);
                agreeFriend(friendInfo.getUserId());
            }
        });
        rvList.setAdapter(m_notificationListAdapter);

        // The only load on create; later reloads happen only after an accept or reject succeeds.
        fetchFriendList();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() ==  R.id.rl_back) {
            finish();
        }
    }

    /**
     * Posts {"companyId", "userId"} as JSON built by joining strings, with the company id taken
     * from login info and a Bearer token. On success the list is fetched again, so the accepted
     * user, now a member, drops out of the filter.
     */
    private void agreeFriend(String userId) {
        //params are passed as json in request body
        MediaType JSON = MediaType.parse("application/json");
        String reqJson = "{\n" +
                "	\"companyId\": \"" + WelvirixApp.getInstance().getLoginInfo().getCompanyId() + "\",\n" +
                "	\"userId\":\"" + userId + "\"\n" +
                "}";
        RequestBody requestBody = RequestBody.create(JSON, reqJson);
        String header = "Bearer "+WelvirixApp.getInstance().getLoginInfo().getToken();

        PostRequest request = OkGo.post(String.format(Locale.getDefault(), Urls.URL_BINDMEMBERUSER))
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
                    if (msg.equals("\u64cd\u4f5c\u6210\u529f") || msg.equals("Operation succeeded")) {
                        JSONObject joData = jo.getJSONObject("data");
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
     * Same body and header as agreeFriend, sent to the company-user delete endpoint; on success
     * the reload drops the rejected user from the list.
     */
    private void rejectFriend(String userId) {
        //params are passed as json in request body
        MediaType JSON = MediaType.parse("application/json");
        String reqJson = "{\n" +
                "	\"companyId\": \"" + WelvirixApp.getInstance().getLoginInfo().getCompanyId() + "\",\n" +
                "	\"userId\":\"" + userId + "\"\n" +
                "}";
        RequestBody requestBody = RequestBody.create(JSON, reqJson);
        String header = "Bearer "+WelvirixApp.getInstance().getLoginInfo().getToken();

        PostRequest request = OkGo.post(String.format(Locale.getDefault(), Urls.URL_DELETECOMPANYUSER))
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
                    if (msg.equals("\u64cd\u4f5c\u6210\u529f") || msg.equals("Operation succeeded")) {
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
     * Fetches the company's user page with the login token and rebuilds friendList from
     * data.records. On a non-success msg or a parse error the list keeps its earlier contents.
     */
    private void fetchFriendList() {
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), "");
        String header = "Bearer "+WelvirixApp.getInstance().getLoginInfo().getToken();
        GetRequest<String> request = (GetRequest) OkGo.get(String.format(Locale.getDefault(), Urls.URL_GETCOMPANYUSERPAGELIST))
                .headers("Authorization", header);
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                System.out.println(response.body());
                String strResponse = response.body();
                try {
                    JSONObject jo = new JSONObject(strResponse);

                    String msg = jo.getString("msg");
                    if (msg.equals("\u64cd\u4f5c\u6210\u529f") || msg.equals("Operation succeeded")) {
                        JSONObject joData = jo.getJSONObject("data");
                        JSONArray joRecords = joData.getJSONArray("records");
                        friendList.clear();
                        for (int i=0; i<joRecords.length(); i++) {
                            JSONObject objectInfo = joRecords.getJSONObject(i);
                            FriendInfo friendInfo = new FriendInfo(objectInfo);
                            // Keeps pending requests only: a record with admin false and member
                            // flag 0 is listed, while an admin or a record with any other member
                            // flag is skipped.
                            if (!friendInfo.isCompanyAdmin() && friendInfo.isMember() == 0)
                                friendList.add(friendInfo);
                        }
                        // Called after the loop even when no record passes the filter, so the list
                        // then shows empty.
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

}
