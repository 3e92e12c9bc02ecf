package com.welvirix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;

import com.drift.lib.R;
import com.midenor.api.CamInfo;
import com.midenor.api.WelvirixCamCtrl;

import java.util.ArrayList;

/**
 * Adds a camera to the device list: it tells how to put the camera on this phone's network and
 * listens for the cameras that announce themselves there (WelvirixCamCtrl). A camera heard at an
 * address that is not among the extra "camsOnline" (the addresses the list shows already) is the
 * new one; Confirm goes back to the list, which shows it.
 */
public class LinkAddCameraActivity extends AppCompatActivity implements View.OnClickListener {
    private ArrayList<String> camsOnline;
    private TextView tvFound;
    private RelativeLayout rlConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_add_camera);
        // A missing extra is treated as no cameras known, so every camera that announces itself
        // counts as new.
        camsOnline = (ArrayList<String>) getIntent().getSerializableExtra("camsOnline");
        if (camsOnline == null) {
            camsOnline = new ArrayList<String>();
        }
        findViewById(R.id.rl_back).setOnClickListener(this);
        tvFound = (TextView) findViewById(R.id.tv_found);
        rlConfirm = (RelativeLayout) findViewById(R.id.rl_confirm);
        rlConfirm.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Receiving starts on every resume, and announcements go to the listener below.
        WelvirixCamCtrl.getInstance().setOnReceiveUDPMsgListener(mOnReceiveUDPMsgListener);
        WelvirixCamCtrl.getInstance().startReceive();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the listener keeps announcements from touching this screen's views while it is
        // paused. Receiving itself is not stopped here.
        WelvirixCamCtrl.getInstance().setOnReceiveUDPMsgListener(null);
    }

    @Override
    public void onClick(View v) {
        // Both back and Confirm just close the screen; the list shows the new camera on its own.
        finish();
    }

    private final WelvirixCamCtrl.OnReceiveUDPMsgListener mOnReceiveUDPMsgListener = new WelvirixCamCtrl.OnReceiveUDPMsgListener() {
        @Override
        public void camIsOnline(String serialNum, String streamId, String camIp, String userId, String deviceNo) {
            // Cameras are told apart by IP only. Each new one replaces the text shown, so the last
            // one heard wins.
            if (!camsOnline.contains(camIp)) {
                tvFound.setText(deviceNo + "  " + camIp);
                rlConfirm.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void camIsOffline(String serialNum) {
        }

        @Override
        public void numberOfCamsOnline(ArrayMap<String, CamInfo> cams) {
        }
    };
}
