/*
 * Centered confirm dialog with a title, a message, up to two text buttons and a close icon. Each
 * button reports its click to one DialogInterface.OnClickListener, with which 0 for left and 1 for
 * right. By default any click also dismisses the dialog; setAutuoDismiss(false) keeps it open
 * after a button click.
 */
package com.welvirix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.font.FontManager;

public class ConfirmDialog2 extends Dialog {

    private Context mContext;
    private TextView tv_content;
    private TextView tv_left_button;
    private TextView tv_right_button = null;
    private String content, lBtnStr, rBtnStr, title;
    private TextView tv_title; // 标题，名字
    private ViewGroup rl_left_button = null, rl_right_button = null;
    private ViewGroup rl_close;
    private ImageView iv_close;
    private boolean isAutuoDismiss = true;
    private DialogInterface.OnClickListener mOnClickBtnListener = null;

    /**
     * One listener serves all four clickable views, told apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.rl_left_button) {
                if (mOnClickBtnListener != null) {
                    mOnClickBtnListener.onClick(ConfirmDialog2.this, 0);
                }
            } else if (id == R.id.rl_right_button) {
                if (mOnClickBtnListener != null) {
                    mOnClickBtnListener.onClick(ConfirmDialog2.this, 1);
                }
            } else if (id == R.id.iv_close) {
                dismiss();

            }
            // Runs after any branch, including a click on rl_close, which matches no id above and
            // so closes the dialog only through this line.
            if (isAutuoDismiss) {
                dismiss();
            }

        }
    };

    public ConfirmDialog2(Context context, String title, String content, String leftBtnStr,
                          String rightBtnStr, DialogInterface.OnClickListener listener) {
        super(context);
        this.mContext = context;
        this.mOnClickBtnListener = listener;
        this.title = title;
        this.content = content;
        this.lBtnStr = leftBtnStr;
        this.rBtnStr = rightBtnStr;

    }

    /**
     * 若不设置，默认会自动消失
     */
    public ConfirmDialog2 setAutuoDismiss(boolean isAutuoDismiss) {
        // Returns this so it can be chained, e.g. new
        // ConfirmDialog2(...).setAutuoDismiss(false).show().
        this.isAutuoDismiss = isAutuoDismiss;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm_new);
        initView();
        getWindow().setWindowAnimations(R.style.Animations_PopUpMenu_Appear);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Applies the large font type to the title only.
        FontManager.changeFonts(tv_title, FontManager.TYPE_LARGE);
        tv_title.setText(title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText(content);

        tv_left_button = (TextView) findViewById(R.id.tv_left_button);
        tv_left_button.setText(lBtnStr);
        tv_right_button = (TextView) findViewById(R.id.tv_right_button);
        tv_right_button.setText(rBtnStr);

        rl_left_button = (ViewGroup) findViewById(R.id.rl_left_button);
        rl_right_button = (ViewGroup) findViewById(R.id.rl_right_button);

        rl_close=(ViewGroup)findViewById(R.id.rl_close);
        iv_close=(ImageView)findViewById(R.id.iv_close);
        iv_close.setOnClickListener(clickListener);
        rl_left_button.setOnClickListener(clickListener);
        rl_right_button.setOnClickListener(clickListener);
        rl_close.setOnClickListener(clickListener);
        // An empty button text hides that whole button area, which gives a one-button dialog.
        if(lBtnStr.length()==0) rl_left_button.setVisibility(View.GONE);
        if(rBtnStr.length()==0) rl_right_button.setVisibility(View.GONE);

    }
}
