/*
 * Shows a loading dialog without a background, with a message, an optional formatted title and a
 * loading area that can be hidden. Constructors resolve the message string right away, and one of
 * them also positions the window by gravity and a vertical offset. onCreate builds the views from
 * the stored fields. setMessage works before or after creation: it always stores the text and
 * updates the view once the view exists. getProgressBar returns null until onCreate has run.
 */
package com.welvirix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drift.lib.R;

import java.util.Locale;

public class WelvirixLoadingDialog extends Dialog {
    private String mMsg;
    private TextView tv_content = null;
    private TextView tv_title = null;
    private String mTItleMsg;
    private ProgressBar mProgressBar;
    private boolean isShowProgress = false;
    private ViewGroup ll_loading;
    private boolean isEnableLoading = true; 

    public WelvirixLoadingDialog(Context context, int msgId) {
        super(context, R.style.no_bg_dialog);
        mMsg = getContext().getString(msgId);
    }

    public WelvirixLoadingDialog(Context context, int msgId, boolean isShowProgress) {
        super(context, R.style.no_bg_dialog);
        mMsg = getContext().getString(msgId);
        this.isShowProgress = isShowProgress;
    }

    public WelvirixLoadingDialog(Context context, String mTItleMsg, int msgId) {
        super(context, R.style.no_bg_dialog);
        mMsg = getContext().getString(msgId);
        this.mTItleMsg = mTItleMsg;
    }
    
    /**
     * @param gravity 位置
     * @param y 坐标偏差值
     * @param isEnableLoading 是否显示loadingView
     */
    public WelvirixLoadingDialog(Context context, String titleMsg, int msgId, int gravity,
            int y, boolean isEnableLoading) {
        super(context, R.style.no_bg_dialog);
        mMsg = getContext().getString(msgId);
        mTItleMsg = titleMsg;
        // Window attributes are set in the constructor, before the dialog is shown. params.y is
        // the offset in pixels from the gravity edge; with Gravity.BOTTOM and y of 100, the window
        // sits 100 pixels above the bottom.
        WindowManager.LayoutParams params = getWindow().getAttributes(); 
        params.y = y;
        getWindow().setAttributes(params);
        getWindow().setGravity(gravity);
        this.isEnableLoading = isEnableLoading; 
    }

    public void setMessage(int id) {
        mMsg = getContext().getString(id);
        // tv_content exists only after onCreate. Earlier calls just store the text, and initView
        // applies it later.
        if (null != tv_content)
            tv_content.setText(mMsg);
    }

    public void setMessage(String msg) {
        mMsg = msg;
        if (null != tv_content)
            tv_content.setText(msg);
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_foreamloading);
        initView();
    }

    private void initView() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText(mMsg);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_loading = (ViewGroup) findViewById(R.id.ll_loading);
        if(mTItleMsg != null){
            tv_title.setVisibility(View.VISIBLE);
            // The loading_connect resource is used as a format string with mTItleMsg as its
            // argument; a null mTItleMsg keeps the title hidden.
            String title = String.format(Locale.getDefault(),getContext().getString(R.string.loading_connect),mTItleMsg);
            tv_title.setText(title);
        }else{
            tv_title.setVisibility(View.GONE);
        }
        mProgressBar = (ProgressBar) findViewById(R.id.pb_progress);
        // isEnableLoading starts out true, and only the six-argument constructor changes it, so
        // that constructor is the only way to hide the loading area.
        if(isEnableLoading){
            ll_loading.setVisibility(View.VISIBLE);
        }else{
            ll_loading.setVisibility(View.GONE);
        }
    }

}
