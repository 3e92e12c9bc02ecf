/*
 * Shows a dialog without a background after a camera connection fails, with an optional message,
 * an optional icon and one or two action buttons. The button style is fixed in the constructor;
 * the icon, text and OnBtnClick callbacks come from setData. setData must run before the first
 * show, because onCreate reads these fields once to build the views. The settings button reports
 * onSettings and leaves the dialog open, while the password button closes it and then reports
 * onPwdBtn. show does nothing while the owning activity is finishing.
 */
package com.welvirix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.midenor.util.StringUtil;

public class WelvirixConnectCamFailedDialog extends Dialog {

    private Activity mContext = null;
    private int mSecondFade;
    private ImageView iv_title = null;
    private TextView tv_title = null;
    private String mText;
    private int mIconRes;
    private int btn_style = BTN_STYLE_TWO;
    private TextView tv_enter_pwd = null;
    private TextView tv_wifi_setting;
    public static final int BTN_STYLE_ONE = 0;
    public static final int BTN_STYLE_TWO = 1;

    public WelvirixConnectCamFailedDialog(Activity context, int btn_style) {
        super(context, R.style.no_bg_dialog);
        mContext = context;
        this.btn_style = btn_style;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_foreamhint);
        initView();
        getWindow().setWindowAnimations(R.style.Animations_PopUpMenu_Appear);
    }

    private void initView() {
        iv_title = (ImageView) findViewById(R.id.iv_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_wifi_setting = (TextView) findViewById(R.id.tv_wifi_setting);
        tv_enter_pwd = (TextView) findViewById(R.id.tv_enter_pwd);
        // BTN_STYLE_ONE shows only the settings button and BTN_STYLE_TWO shows both. Any other
        // value leaves each button as the layout sets it.
        switch (btn_style) {
            case BTN_STYLE_ONE:
                tv_wifi_setting.setVisibility(View.VISIBLE);
                tv_enter_pwd.setVisibility(View.GONE);
                break;
            case BTN_STYLE_TWO:
                tv_enter_pwd.setVisibility(View.VISIBLE);
                tv_wifi_setting.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        if (!StringUtil.isNon(mText)) {
            tv_title.setText(mText);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        // Only -1 hides the icon; any other value is passed to setImageResource as a drawable id.
        if (mIconRes != -1) {
            iv_title.setImageResource(mIconRes);
        } else {
            iv_title.setVisibility(View.GONE);
        }

        tv_wifi_setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the password button, this one does not dismiss, so the dialog is still
                // there when the user comes back from the settings action.
                if (mOnBtnClick != null) {
                    mOnBtnClick.onSettings();
                }
            }
        });

        tv_enter_pwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WelvirixConnectCamFailedDialog.this.dismiss();
                if (mOnBtnClick != null) {
                    mOnBtnClick.onPwdBtn();
                }
            }
        });

    }

    public void setData(int iconRes, String message, OnBtnClick mOnBtnClick) {
        mText = message;
        mIconRes = iconRes;
        this.mOnBtnClick = mOnBtnClick;
    }

    private OnBtnClick mOnBtnClick;

    public interface OnBtnClick {
        public void onSettings();

        public void onPwdBtn();
    }

    @Override
    public void show() {
        // Showing a dialog over a finishing activity can fail with a bad window token error, so
        // the call is dropped.
        if (mContext.isFinishing()) {
            return;
        }
        super.show();
    }
}
