/*
 * Shows an incoming chat call screen: it loops the default ringtone, fills the caller and room
 * details from the launching intent, and lets the user answer or decline. Room data arrives either
 * as a JSON string extra "message_json" holding an "extras" object, or as a Bundle extra named
 * "extras"; only the Bundle path also clears a pending push notification. Answering builds a web
 * chat URL from the room fields and the login token and opens LinkDualChatActivity with it. Each
 * button handler and onPause stop the ringtone.
 */
package com.welvirix.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.downloadmanager.util.Log;
import com.drift.lib.R;
import com.engagelab.privates.push.api.MTPushPrivatesApi;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.Urls;

import org.json.JSONObject;

public class LinkChatInitActivity extends AppCompatActivity implements View.OnClickListener {
    private static String TAG = "LinkChatInitActivity";
    private RelativeLayout rlBack;
    private ImageView ivUserHead, ivHandOn, ivHandDown;
    private TextView tvUserName;
    /**
     * Filled by onIntent; roomId, roomType and roomName are later placed into the chat URL.
     */
    private String userName, roomId, roomNumber, roomType, roomName;
    private int notificationId;
    /**
     * Created in startPlayRingtone; stopPlayRingtone checks it for null before stopping.
     */
    private Ringtone mRingtone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_init);

        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        ivUserHead = (ImageView) findViewById(R.id.iv_user_head);
        ivHandOn = (ImageView) findViewById(R.id.iv_hand_on);
        ivHandOn.setOnClickListener(this);
        ivHandDown = (ImageView) findViewById(R.id.iv_hand_down);
        ivHandDown.setOnClickListener(this);
        tvUserName = (TextView) findViewById(R.id.tv_username);

        // The ringtone starts before the intent is read, so it rings even if reading the room data
        // fails.
        startPlayRingtone();

        onIntent(getIntent());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops ringing whenever the screen leaves the foreground, including when the chat
        // activity opens on top.
        stopPlayRingtone();
    }

    @Override
    public void onClick(View v) {
        // Back and decline both stop ringing and close; answer opens the chat without finishing
        // this activity.
        if (v.getId() == R.id.rl_back) {
            stopPlayRingtone();
            finish();
        } else if (v.getId() == R.id.iv_hand_on) {
            stopPlayRingtone();
            startChatActivity();
        } else if (v.getId() == R.id.iv_hand_down) {
            stopPlayRingtone();
            finish();
        }
    }

    //开始播放电话铃声
    private void startPlayRingtone() {
        Uri ringtoneUri = android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_RINGTONE);
        mRingtone = android.media.RingtoneManager.getRingtone(getApplicationContext(), ringtoneUri);
        // Looping keeps it ringing until stopPlayRingtone is called.
        mRingtone.setLooping(true);
        mRingtone.play();
    }

    //停止播放铃声
    private void stopPlayRingtone() {
        if (mRingtone != null) {
            mRingtone.stop();
        }
    }

    protected Activity getActivity() {
        return this;
    }

    private void startChatActivity() {
        // The lang parameter is "zh" when the app reports a Chinese environment, otherwise "en".
        String lang = WelvirixApp.isInChinesEnvir() ? "zh" : "en";
        String appId = "drift";
        String accessMode = "drift";
        // The query carries the login token and the room fields; for example roomId 42 and
        // roomType 1 give "...&roomId=42&roomNumber=&roomType=1&...".
        String url = Urls.WEBVIEW_SERVER + "wx#/webviewApp?loginMode=app&appId=" + appId + "&lang="
                + lang + "&token=" + WelvirixApp.getInstance().getLoginInfo().getToken()
                + "&roomId=" + roomId + "&roomNumber=" + "" + "&roomType="
                + roomType + "&roomName=" + roomName + "&accessMode=" + accessMode;
        Intent intent = new Intent(getActivity(), LinkDualChatActivity.class);
        intent.putExtra("LINK_CHAT_URL", url);
        getActivity().startActivity(intent);
        // Slides the chat screen in from the right while this screen stays in place.
        getActivity().overridePendingTransition(com.drift.lib.R.anim.trans_in_right, com.drift.lib.R.anim.stay);
    }

    private void onIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        try {
            String messageJson = intent.getStringExtra("message_json");

            // The Bundle path is taken when the intent has no "message_json" extra.
            if (messageJson == null) {
                Bundle bundle = intent.getBundleExtra("extras");
                roomId = bundle.getString("roomId");
                roomNumber = bundle.getString("roomNumber");
                roomType = bundle.getString("roomType");
                roomName = bundle.getString("roomName");
                userName = bundle.getString("userName");
                tvUserName.setText(userName);

                // -1 is the default when the extra is absent and means there is no notification to
                // clear.
                notificationId = intent.getIntExtra("nofificationId", -1);
                if (notificationId != -1) {
                    MTPushPrivatesApi.clearNotification(getActivity(), notificationId);
                }
                return;
            } else {
                // JSONObject.getString throws when a key is missing; the catch below then leaves
                // the later fields unset.
                JSONObject json = new JSONObject(messageJson);
                JSONObject extras = json.getJSONObject("extras");
                roomId = extras.getString("roomId");
                roomNumber = extras.getString("roomNumber");
                roomType = extras.getString("roomType");
                roomName = extras.getString("roomName");
                userName = extras.getString("userName");
                tvUserName.setText(userName);
                Log.e(TAG, "Drift Test: messageJson is " + json);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
