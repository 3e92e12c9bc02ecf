/*
 * Lists the cameras registered to the signed-in account and lets the user remove them. onResume
 * reloads the list from the server whenever login info exists, refilling regCamList in place and
 * calling notifyDataSetChanged to refresh the rows. A delete tap asks for confirmation, posts the
 * device id, and on success removes the entry locally. If that leaves the list empty, quitGroup
 * unbinds the account, clears the company fields in the stored login info and closes the screen.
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
import com.welvirix.adapter.LinkMyCamListAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.Urls;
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

public class LinkMyCamListActivity extends AppCompatActivity implements View.OnClickListener{
    private RelativeLayout rlNav;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private RecyclerView rvList;

    private LinkMyCamListAdapter m_myCamListAdapter;

    /**
     * Handed to the adapter at creation and never reassigned, only changed in place; each change
     * is followed by notifyDataSetChanged.
     */
    private ArrayList<RegCamInfo> regCamList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_my_cam_list);
        rlNav = findViewById(R.id.rl_nav);
        rlBack = findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        ivBack = findViewById(R.id.iv_back);
        rvList = findViewById(R.id.rv_list);

        regCamList = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(layoutManager);
        m_myCamListAdapter = new LinkMyCamListAdapter(LinkMyCamListActivity.this, regCamList);
        m_myCamListAdapter.setOnDeleteClickListener(new LinkMyCamListAdapter.OnDeleteClickListener() {
            @Override
            public void OnDeleteClickListener(View view, final int position) {

                AlertDialogHelper.showConfirmDialog(getActivity(), R.string.title_hint,
                        R.string.confirm_Remove,
                        new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialogInterface,int id){

                                RegCamInfo regCamInfo = regCamList.get(position);
                                deleteRegCam(regCamInfo.getDeviceId());
                            }
                        } );
            }
        });
        rvList.setAdapter(m_myCamListAdapter);
    }

    @Override
    public void onResume(){
        super.onResume();

        // Reloads on every resume, including returns from other screens, but only when login info
        // exists, because the request needs its token.
        if(WelvirixApp.getInstance().getLoginInfo() != null){
            getMyCamList();
        }
    }

    /**
     * Only the back area is registered with this listener, so this id check is the sole action.
     */
    @Override
    public void onClick(View v) {
        if ( v.getId() == R.id.rl_back) {
            finish();
        }
    }

    /**
     * Fetches the registered cameras with the bearer token and rebuilds the list from
     * data.records.
     */
    private void getMyCamList(){
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), "");
        String auth = "Bearer " + WelvirixApp.getInstance().getLoginInfo().getToken();
        GetRequest getRequest = OkGo.get(String.format(Locale.getDefault(), Urls.URL_GETMYPAGELIST))
                .headers("Authorization", auth);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println(response.body());
                String json = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String msg = jsonObject.getString("msg");
                    // Only a reply whose msg equals the fixed success text replaces the list; any
                    // other reply leaves the previous rows on screen.
                    if(msg.equals("操作成功")) {
                        jsonObject = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = jsonObject.getJSONArray("records");
                        // Clearing right before the loop makes each reload replace the rows rather
                        // than append to them.
                        regCamList.clear();
                        for(int i = 0; i < jsonArray.length(); i ++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            RegCamInfo info = new RegCamInfo(jsonObject);
                            regCamList.add(info);
                        }
                        m_myCamListAdapter.notifyDataSetChanged();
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
     * Asks the server to delete one device, sending its id in a JSON body; deviceId is final so
     * the callback can use it to drop the local entry.
     */
    private void deleteRegCam(final String deviceId){
        MediaType mediaType = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(mediaType,"{\n\t\"deviceId\": \"" + deviceId + "\"\n}");

        String auth = "Bearer " + WelvirixApp.getInstance().getLoginInfo().getToken();
        PostRequest postRequest = OkGo.post(String.format(Locale.getDefault(), Urls.URL_DELETEDEVICE))
                .headers("Authorization", auth)
                .upRequestBody(requestBody);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println(response.body());
                String json = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String msg = jsonObject.getString("msg");
                    // On success the dialog appears before the local removal; any other msg shows
                    // the failed-operation text and keeps the row.
                    if(msg.equals("操作成功")) {
                        AlertDialogHelper.showWelvirixSuccessDialog(LinkMyCamListActivity.this, R.string.link_operate_successfully);
                        deleteDeviceFromArray( deviceId);
                    } else {
                        AlertDialogHelper.showWelvirixSuccessDialog(LinkMyCamListActivity.this, R.string.link_operate_failed);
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
     * Unbinds the account via a GET with the token. On success it blanks the company name and id,
     * clears both role flags in the shared login info, and closes the screen.
     */
    private void quitGroup() {
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), "");
        String auth = "Bearer " + WelvirixApp.getInstance().getLoginInfo().getToken();
        GetRequest getRequest = OkGo.get(String.format(Locale.getDefault(), Urls.URL_UNBOUNDACCOUNT))
                .headers("Authorization", auth);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println(response.body());
                String json = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String msg = jsonObject.getString("msg");
                    if(msg.equals("操作成功")) {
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
     * Removes entries whose device id matches and then refreshes. Example: with [A, B], deleting A
     * leaves [B] and no unbind; deleting B then empties the list, so quitGroup runs and the screen
     * closes once its reply arrives.
     */
    private void deleteDeviceFromArray(String deviceId) {
        for (int i=0; i<regCamList.size(); i++){
            if (regCamList.get(i).getDeviceId().equals(deviceId)){
                regCamList.remove(i);
                if(regCamList.size() == 0) {
                    quitGroup();
                }
                m_myCamListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Supplies this activity to the confirm dialog inside the adapter listener, where this would
     * refer to the anonymous class.
     */
    protected Activity getActivity() { return this; }
}
