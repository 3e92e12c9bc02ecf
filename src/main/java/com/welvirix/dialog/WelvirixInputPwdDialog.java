/*
 * Shows a password prompt with an optional formatted title, an optional hint, a confirm button and
 * a forgot-password link that opens WelvirixHintDialog2. Constructors and setters only store
 * values. onCreate inflates the layout, and initView applies the stored values and then calls the
 * InitedLS callback, so code that needs the views should wait for that callback. Confirm rejects
 * blank input by swapping the hint. Otherwise it puts the typed text in the clicked view's tag,
 * calls the caller's listener and closes. SetPwd fills the field and runs confirm directly.
 */
package com.welvirix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drift.lib.R;
import com.midenor.util.StringUtil;

import java.util.Locale;

public class WelvirixInputPwdDialog extends Dialog {
    public static final int STYLE_ONE_BUTTON = 1;
    public static final int STYLE_THREE_BUTTONS = 3;
    public static final int STYLE_TWO_BUTTONS = 2;

    private Activity mContext = null;
    private EditText tv_title = null;
    private String hint;
    private String mOneButtonText = null;
    private String mRightButtonText = null;
    private String mText;
    private TextView tv_one_button;
    private TextView tv_forget_pwd;
    private int mIconRes;
    private int mSecondFade;
    private View view;
    private InitedLS mInitedLS;
    private TextView tv_main_title;
    private String mTitleStr;
    public WelvirixInputPwdDialog(Activity context) {
        super(context, R.style.no_bg_dialog);
        mContext = context;
    }
    public WelvirixInputPwdDialog(Activity context,String mTitleStr, int tag) {
        super(context, R.style.no_bg_dialog);
        mContext = context;
        this.mTitleStr =mTitleStr;
    }
    public WelvirixInputPwdDialog(Activity context,String mTitleStr, String hint) {
        super(context, R.style.no_bg_dialog);
        mContext = context;
        this.mTitleStr =mTitleStr;
        this.hint = hint;
    }

    public WelvirixInputPwdDialog(Activity context, String hint) {
        super(context, R.style.no_bg_dialog);
        mContext = context;
        this.hint = hint;
    }

    /**
     * SetPwd uses tv_title and tv_one_button, which are assigned only in initView, so it must run
     * after onCreate, for example from InitedLS.inited. It then takes the same confirm path as a
     * tap, including the blank check.
     */
    public void SetPwd(String pwd){
        tv_title.setText(pwd);
        tv_one_button.performClick();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_welvirix_input, null);
        setContentView(view);
        initView();
        getWindow().setWindowAnimations(R.style.Animations_PopUpMenu_Appear);
    }

    public void SetInitedLS(InitedLS initedLS){
        mInitedLS = initedLS;
    }

    /**
     * view is assigned in onCreate, so setAlp and setViewVisibility only work once the dialog has
     * been created.
     */
    public void setAlp(float c) {
        view.setAlpha(c);
    }

    public void setViewVisibility(int goneOneShow) {
        view.setVisibility(goneOneShow);
    }

    private void initView() {
        tv_title = (EditText) findViewById(R.id.tv_title);
        tv_main_title = (TextView) findViewById(R.id.tv_main_title);
        tv_one_button = (TextView) findViewById(R.id.tv_one_button);
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
        // The button text and the hint replace the layout's own values only when they were set
        // before onCreate, through setOneButtonText, setData or a constructor.
        if (!StringUtil.isNon(mOneButtonText)) {
            tv_one_button.setText(mOneButtonText);
        }
        if (!StringUtil.isNon(hint)) {
            tv_title.setHint(hint);
        }
        if(mTitleStr != null){
            tv_main_title.setVisibility(View.VISIBLE);
            // The cam_connect_fail_title resource is used as a format string with mTitleStr as its
            // argument; a null mTitleStr hides the title row.
            String title = String.format(Locale.getDefault(),getContext().getString(R.string.cam_connect_fail_title),mTitleStr);
            tv_main_title.setText(title);
        }else{
            tv_main_title.setVisibility(View.GONE);
        }
        tv_one_button.setOnClickListener(clickConfirmListener);
        tv_forget_pwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new WelvirixHintDialog2(mContext).show();
            }
        });

        // This runs last, after every view is bound and filled, so the callback can call SetPwd.
        // SetInitedLS therefore has to be called before onCreate.
        if(mInitedLS != null)
            mInitedLS.inited();
    }

    /**
     * 设置确认按钮文字内容
     *
     * @param strRes
     */
    public void setOneButtonText(int strRes) {
        setOneButtonText(getContext().getString(strRes));
    }

    /**
     * 设置确认按钮文字内容
     *
     * @param str
     */
    public void setOneButtonText(String str) {
        mOneButtonText = str;
    }

    /**
     * A btnMsg of -1 keeps the current button text. The message is written into the input field
     * immediately only if the views already exist.
     */
    public void setData(int iconRes, String message, int btnMsg, View.OnClickListener ls) {
        if (btnMsg != -1)
            mOneButtonText = getContext().getString(btnMsg);
        mText = message;
        if(tv_title != null){
            tv_title.setText(message);
        }

        mIconRes = iconRes;
        mOnClickConfirmListener = ls;
    }

    public void setData(View.OnClickListener ls) {

        mOnClickConfirmListener = ls;
    }

    private View.OnClickListener mOnClickConfirmListener = null;
    private View.OnClickListener clickConfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Input of only whitespace counts as empty: the field's hint changes to the pwd_null
            // string and the dialog stays open.
            if(tv_title.getText().toString().trim().length() == 0){
                tv_title.setHint(mContext.getResources().getString(R.string.pwd_null));
                return;
            }
            if (mOnClickConfirmListener != null){
                // The text travels untrimmed as the view's tag, so the listener reads it with
                // v.getTag(); " ab " arrives with its spaces.
                v.setTag(tv_title.getText().toString());
                mOnClickConfirmListener.onClick(v);
            }

            WelvirixInputPwdDialog.this.dismiss();
        }
    };

    public interface InitedLS {
        void inited();
    }

    @Override
    public void show() {
        // A finishing activity cannot host a new window, so the call is dropped and the dialog is
        // not shown.
        if (mContext.isFinishing()) {
            return;
        }
        super.show();

    }

    private OnClick onclick ;
    public interface OnClick{
        public void onclick(int which);
    }

}
