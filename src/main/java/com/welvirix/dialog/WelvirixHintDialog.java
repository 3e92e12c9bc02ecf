/*
 * Shows a short-lived hint with an optional message and icon, and can close itself after a delay.
 * setData must run before the first show, since onCreate builds the views once from the stored
 * fields. If the dialog is still up when the delay ends, it dismisses itself and reports true
 * through the DialogMessage callback.
 */
package com.welvirix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.util.DialogMessage;
import com.midenor.util.StringUtil;

public class WelvirixHintDialog extends Dialog {

    private Activity mContext = null;
    private int mSecondFade;
    private ImageView iv_title = null;
    private TextView tv_title = null;
    private String mText;
    private int mIconRes;
    private DialogMessage dialogMessage;
    private Boolean isFinnish = false;

    public WelvirixHintDialog(Activity context) {
        super(context, R.style.no_bg_dialog);
        mContext = context;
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
        if (!StringUtil.isNon(mText)) {
            tv_title.setText(mText);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        if (mIconRes != -1) {
            iv_title.setImageResource(mIconRes);
        } else {
            iv_title.setVisibility(View.GONE);
        }
    }

    /**
     * fadeout goes straight to postDelayed, so it is in milliseconds: 2000 closes the dialog after
     * two seconds, and 0 schedules no timer.
     */
    public void setData(int iconRes, String message, int fadeout, DialogMessage s) {
        mSecondFade = fadeout;
        mText = message;
        mIconRes = iconRes;
        this.dialogMessage = s;
    }

    @Override
    public void show() {
        // When the activity is finishing, the dialog is dismissed instead of shown, and no timer
        // is scheduled.
        if (mContext.isFinishing()) {
            this.dismiss();
            return;
        }

        super.show();
        if (mSecondFade != 0)
            iv_title.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // This guards against the activity finishing, or other code closing the
                    // dialog, during the delay. In either case nothing is dismissed and no message
                    // is sent.
                    if (!mContext.isFinishing() && isShowing()) {
                        dismiss();
                        if (dialogMessage != null) {
                            isFinnish = true;
                            dialogMessage.sendMessage(isFinnish);
                        }
                    }
                }
            }, mSecondFade);

    }

}
