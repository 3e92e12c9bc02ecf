/*
 * Camera model picker screen built on the activity_wifidirect_tutorial_step2 layout. Each of the
 * nine clickable rows stores a fixed model string, such as "X1-", on the app singleton through
 * setManualSSID, then opens the Wi-Fi direct activity through ActivityUtil. The rows share no
 * state besides that singleton value. Each tap overwrites it, so only the last chosen model's
 * string is held.
 */
package com.welvirix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.ActivityUtil;

/**
 * Each row is a RelativeLayout paired with an image and usually a title, all looked up by id in
 * onCreate.
 */
public class SelectCameraModelActivity extends AppCompatActivity {
    /**
     * Views of the layout's title area.
     */
    private RelativeLayout llTitleContainer;
    private TextView tvBack;
    private TextView tvTitle;
    private TextView tvClose;

    /**
     * Per-model views. The row containers are the ones given click handlers.
     */
    private TextView tvTitle0;
    private RelativeLayout llContent4KPlus;
    private ImageView ivImg4kPlus;
    private TextView tvTitle4kPlus;
    private RelativeLayout llContentDc;
    private ImageView ivImgDc;
    private RelativeLayout llContentX3;
    private ImageView ivImgX3;
    private TextView tvTitleDc;
    private RelativeLayout llContent4k;
    private ImageView ivImg4k;
    private TextView tvTitle4k;
    private ImageView imageView1;
    private RelativeLayout llContentX;
    private ImageView ivImgX;
    private TextView tvTitleX;
    private ImageView imageView3;
    private RelativeLayout llContent1;
    private ImageView ivImg1;
    private TextView tvTitle1;
    private RelativeLayout llContent2;
    private ImageView ivImg2;
    private TextView tvTitle2;
    private RelativeLayout llContent3;
    private ImageView ivImg3;
    private TextView tvTitle3;
    private RelativeLayout llContent4;
    private ImageView ivImg4;
    private TextView tvTitle4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        super.setContentView(R.layout.activity_wifidirect_tutorial_step2);

        llTitleContainer = (RelativeLayout) findViewById(R.id.ll_title_container);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvClose = (TextView) findViewById(R.id.tv_close);

        tvTitle0 = (TextView) findViewById(R.id.tv_title0);
        llContent4KPlus = (RelativeLayout) findViewById(R.id.ll_content_4K_plus);
        ivImg4kPlus = (ImageView) findViewById(R.id.iv_img_4k_plus);
        tvTitle4kPlus = (TextView) findViewById(R.id.tv_title_4k_plus);
        llContentDc = (RelativeLayout) findViewById(R.id.ll_content_dc);
        ivImgDc = (ImageView) findViewById(R.id.iv_img_dc);
        llContentX3 = (RelativeLayout) findViewById(R.id.ll_content_x3);
        ivImgX3 = (ImageView) findViewById(R.id.iv_img_x3);
        tvTitleDc = (TextView) findViewById(R.id.tv_title_dc);
        llContent4k = (RelativeLayout) findViewById(R.id.ll_content_4k);
        ivImg4k = (ImageView) findViewById(R.id.iv_img_4k);
        tvTitle4k = (TextView) findViewById(R.id.tv_title_4k);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        llContentX = (RelativeLayout) findViewById(R.id.ll_content_X);
        ivImgX = (ImageView) findViewById(R.id.iv_img_x);
        tvTitleX = (TextView) findViewById(R.id.tv_title_x);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        llContent1 = (RelativeLayout) findViewById(R.id.ll_content1);
        ivImg1 = (ImageView) findViewById(R.id.iv_img1);
        tvTitle1 = (TextView) findViewById(R.id.tv_title1);
        llContent2 = (RelativeLayout) findViewById(R.id.ll_content2);
        ivImg2 = (ImageView) findViewById(R.id.iv_img2);
        tvTitle2 = (TextView) findViewById(R.id.tv_title2);
        llContent3 = (RelativeLayout) findViewById(R.id.ll_content3);
        ivImg3 = (ImageView) findViewById(R.id.iv_img3);
        tvTitle3 = (TextView) findViewById(R.id.tv_title3);
        llContent4 = (RelativeLayout) findViewById(R.id.ll_content4);
        ivImg4 = (ImageView) findViewById(R.id.iv_img4);
        tvTitle4 = (TextView) findViewById(R.id.tv_title4);

        // Only row 3 is forced visible here. Every other row keeps the visibility set in the
        // layout.
        llContent3.setVisibility(View.VISIBLE);

        // Every handler follows the same order: the model string is stored on the singleton first,
        // then the activity is launched.
        llContent1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 1 stores "COMPASS-".
                WelvirixApp.getInstance().setManualSSID("COMPASS-");
                ActivityUtil.startWifiDirectActivity(SelectCameraModelActivity.this);
            }
        });
        llContent2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 2 stores "X1-", while the X3 row further down stores "X3-".
                WelvirixApp.getInstance().setManualSSID("X1-");
                ActivityUtil.startWifiDirectActivity(SelectCameraModelActivity.this);
            }
        });
        llContent3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 3, the one forced visible above, stores "GHOST S-".
                WelvirixApp.getInstance().setManualSSID("GHOST S-");
                ActivityUtil.startWifiDirectActivity(SelectCameraModelActivity.this);
            }
        });
        llContent4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 4's string ends in an underscore, "Stealth 2_", unlike the hyphen used by
                // the other eight rows.
                WelvirixApp.getInstance().setManualSSID("Stealth 2_");
                ActivityUtil.startWifiDirectActivity(SelectCameraModelActivity.this);
            }
        });

        // The 4k row stores "GHOST 4K-". The 4KPlus row stores "GHOST 4K+-", which differs by the
        // plus sign.
        llContent4k.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WelvirixApp.getInstance().setManualSSID("GHOST 4K-");
                ActivityUtil.startWifiDirectActivity(SelectCameraModelActivity.this);
            }
        });
        // The X row stores "GHOST X-". Mind the capital X in its layout id, ll_content_X.
        llContentX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WelvirixApp.getInstance().setManualSSID("GHOST X-");
                ActivityUtil.startWifiDirectActivity(SelectCameraModelActivity.this);
            }
        });
        // The row held in the Dc fields stores "GHOST XL-". The string does not follow the field
        // name.
        llContentDc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WelvirixApp.getInstance().setManualSSID("GHOST XL-");
                ActivityUtil.startWifiDirectActivity(SelectCameraModelActivity.this);
            }
        });
        // The X3 row stores "X3-".
        llContentX3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WelvirixApp.getInstance().setManualSSID("X3-");
                ActivityUtil.startWifiDirectActivity(SelectCameraModelActivity.this);
            }
        });
        // The 4KPlus row stores "GHOST 4K+-" and opens the same Wi-Fi direct activity as the other
        // rows.
        llContent4KPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WelvirixApp.getInstance().setManualSSID("GHOST 4K+-");
                ActivityUtil.startWifiDirectActivity(SelectCameraModelActivity.this);
            }
        });
    }
}
