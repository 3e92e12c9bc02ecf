/*
 * Builds the camera info bar from a layout and binds its views: name, battery and SD card labels,
 * three mode tabs, expand and shot buttons, a hidden broadcast icon and a settings container. It
 * forwards all of their clicks to one OnClickFunc callback. getView must run before addSettingView
 * or setDirectCamInfo, because getView is what looks up the views those methods touch. The mode
 * tabs keep a single selection: clicking one marks it selected and clears the previous one before
 * the callback runs.
 */
package com.welvirix.bar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.font.FontManager;
import com.welvirix.util.CommonAnimation;

/**
 * 直连相机控制界面成像模式选择条(All ,Video,Photo),隐藏/显示设置界面按钮，拍照/摄像按钮，直连相机设置界面;
 */
public class CamInfoBar implements View.OnClickListener {
    /**
     * Receives every click from the bar; it may be null, in which case clicks only update the tab
     * selection.
     */
    private OnClickFunc mOnClickFunc;
    private Context mContext;
    // Cam basic info UI
    private ImageView iv_expand, iv_shot, iv_broasting_icon;
    // all video photo info view
    private TextView tv_name, tv_battery, tv_sdcard, tv_all, tv_video, tv_photo;
    private ViewGroup rl_setting_container;
    private ViewGroup fl_baseinfo_bg;

    /**
     * The mode tab now drawn as selected, kept so the next selection can clear it; it starts on
     * the All tab once the views are bound.
     */
    private View mCurSelectedView;


    public void setOnClickFunc(OnClickFunc onclickFunc) {
        this.mOnClickFunc = onclickFunc;
    }

    public CamInfoBar(Context context) {
        mContext = context;
    }

    /**
     * Passing null inflates a fresh bar and applies the app fonts to it; passing an existing view
     * reuses it as is. In both cases every field and listener is rebound to that view.
     */
    public View getView(View mTitle) {
        if (mTitle == null) {
            mTitle = LayoutInflater.from(mContext).inflate(R.layout.bar_cam_info, null);
            FontManager.changeFonts(mTitle);
        }

        initDirectCamInfoView(mTitle);
        return mTitle;
    }

    /**
     * Holds at most one settings view: any earlier one is removed before the new one is added.
     */
    public void addSettingView(View settingView) {
        rl_setting_container.removeAllViews();
        rl_setting_container.addView(settingView);
    }

    private void initDirectCamInfoView(View mTitle) {
        // cam info
        tv_name = (TextView) mTitle.findViewById(R.id.tv_name);
        tv_battery = (TextView) mTitle.findViewById(R.id.tv_battery);
        tv_sdcard = (TextView) mTitle.findViewById(R.id.tv_sdcard);
        iv_expand = (ImageView) mTitle.findViewById(R.id.iv_expand);
        iv_shot = (ImageView) mTitle.findViewById(R.id.iv_shot);
        fl_baseinfo_bg = (ViewGroup) mTitle.findViewById(R.id.fl_baseinfo_bg);

        tv_all = (TextView) mTitle.findViewById(R.id.tv_all);
        tv_video = (TextView) mTitle.findViewById(R.id.tv_video);
        tv_photo = (TextView) mTitle.findViewById(R.id.tv_photo);
        rl_setting_container = (ViewGroup) mTitle.findViewById(R.id.rl_setting_container);

        // broast
        iv_broasting_icon = (ImageView) mTitle.findViewById(R.id.iv_broasting_icon);
        iv_broasting_icon.setVisibility(View.INVISIBLE);

        // Resets the selection to All each time views are bound, so a reused bar does not keep its
        // old tab.
        setSelectedView(tv_all);

        iv_expand.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_video.setOnClickListener(this);
        tv_photo.setOnClickListener(this);

        iv_shot.setOnClickListener(this);
        iv_broasting_icon.setOnClickListener(this);
    }

    public void setDirectCamInfo(int resId, String camName, String batteryLevel, String sdCard, boolean isStartBroadcast) {
        tv_sdcard.setText(sdCard);
        tv_battery.setText(batteryLevel);
        tv_name.setText(camName);

        // Animates the info background in each time new info is set, then swaps the shot button
        // image to resId.
        CommonAnimation.popPushLeftView(fl_baseinfo_bg, true);
        iv_shot.setImageResource(resId);
    }


    @Override
    public void onClick(View v) {
        // Mode tabs update the selection before calling back, so the listener sees the new tab
        // already selected; the other buttons only call back.
        int vId = v.getId();
        if (vId == R.id.iv_expand) {
            if (mOnClickFunc != null) {
                mOnClickFunc.onClickExpand();
            }
        } else if (vId == R.id.tv_all) {
            setSelectedView(v);
            if (mOnClickFunc != null) {
                mOnClickFunc.onClickAll(v);
            }
        } else if (vId == R.id.tv_video) {
            setSelectedView(v);
            if (mOnClickFunc != null) {
                mOnClickFunc.onClickVideo(v);
            }
        } else if (vId == R.id.tv_photo) {
            setSelectedView(v);
            if (mOnClickFunc != null) {
                mOnClickFunc.onClickPhoto(v);
            }
        } else if (vId == R.id.iv_shot) {
            if (mOnClickFunc != null) {
                mOnClickFunc.onClickShot(v);
            }
        } else if (vId == R.id.iv_broasting_icon) {
            if (mOnClickFunc != null) {
                mOnClickFunc.onClickBroadcast(v);
            }
        }
    }

    private void setSelectedView(View view) {
        if (mCurSelectedView != null) {
            mCurSelectedView.setSelected(false);
        }
        view.setSelected(true);
        mCurSelectedView = view;
    }

    public interface OnClickFunc {
        void onClickExpand();

        void onClickAll(View v);

        void onClickVideo(View v);

        void onClickPhoto(View v);

        void onClickShot(View v);

        void onClickBroadcast(View v);
    }

}
