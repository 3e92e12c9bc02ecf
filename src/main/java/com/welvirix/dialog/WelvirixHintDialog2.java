/*
 * Shows a fixed hint taken from a string resource, with its last eight characters drawn in the
 * welvirix_orange colour. Tapping the icon closes it. show also uses the delay stored by setData
 * to close the dialog automatically; that delay is in milliseconds and 0 turns the timer off.
 * Nothing is shown while the owning activity is finishing.
 */
package com.welvirix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;

public class WelvirixHintDialog2 extends Dialog {

    private Activity mContext = null;
    private int mSecondFade;
    private ImageView iv_title = null;
    private TextView tv_title = null;
    private String mText;
    private int mIconRes;
    String content ;

    public WelvirixHintDialog2(Activity context) {
        super(context, R.style.no_bg_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_foreamhint2);
        initView();
        getWindow().setWindowAnimations(R.style.Animations_PopUpMenu_Appear);
    }

    private void initView() {
        iv_title = (ImageView) findViewById(R.id.iv_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        content = mContext.getResources().getString(R.string.reset_x1_wifi_pw);
        // Highlight the last 8 characters of the hint text
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        // The span runs from length-8 to length, so the resource string needs at least eight
        // characters; a 30-character string, for example, colours characters 22 to 29.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured.
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.welvirix_orange)), content.length()-8, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_title.setText(style);

        // Tapping the icon closes the dialog at any time, before the timer fires or with no timer
        // at all.
        iv_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setData(int iconRes, String message, int fadeout) {
        mSecondFade = fadeout;
        mText = message;
        mIconRes = iconRes;
    }

    @Override
    public void show() {
        // Unlike WelvirixHintDialog, a finishing activity makes this method return without calling
        // dismiss.
        if (mContext.isFinishing()) {
            return;
        }

        super.show();
        if (mSecondFade != 0)
            iv_title.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The timer may fire after the icon has already closed the dialog or after the
                    // activity has started finishing; this check skips the dismiss in both cases.
                    if (!mContext.isFinishing() && isShowing())
                        dismiss();
                }
            }, mSecondFade);

    }
}
