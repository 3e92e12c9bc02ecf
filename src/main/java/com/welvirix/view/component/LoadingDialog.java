/*
 * Wraps a Dialog that shows a circular-ring animation and a message. show() opens the dialog and
 * starts the animation, and close() stops both, then sets the dialog field to null. After close(),
 * isShowing() reports false, and show() or setCanceledOnTouchOutside() should not be called on
 * that instance; build a new LoadingDialog instead. Pressing Back closes the dialog and reports
 * cancel(true) to the DismissListener, if one is set.
 */
package com.welvirix.view.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drift.lib.R;

public class LoadingDialog {

    Dialog mLoadingDialog;
    LVCircularRing mLoadingView;
    TextView loadingText,loadingCancel;
    DismissListener listener;

    public void setDismissListener(DismissListener listener) {
        this.listener = listener;
    }


    public LoadingDialog(Context context,final String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog_view, null);// 得到加载view
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);// 加载布局
        mLoadingView = (LVCircularRing) view.findViewById(R.id.lv_circularring);

        loadingText = (TextView) view.findViewById(R.id.loading_text);
        loadingText.setText(text);


        // The custom style controls the dialog window's look. The inflated LinearLayout becomes
        // its full-size content.
        mLoadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        // By default, touches outside do not dismiss the dialog, so only Back or close() ends it.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局

        mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    listener = getListener();
                    // close() runs before the listener is called, so isShowing() already returns
                    // false inside cancel().
                    close();
                    if (listener != null) {
                        listener.cancel(true);
                    }
                }
                // Returning false leaves the key unconsumed, so the Dialog's own Back handling
                // still runs.
                return false;
            }

        });
    }

    public DismissListener getListener() {
        return listener;
    }

    public void show() {
        mLoadingDialog.show();
        mLoadingView.startAnim();
    }

    /**
     * The null check makes repeated calls harmless: only the first one stops the animation and
     * dismisses.
     */
    public void close() {
        if (mLoadingDialog != null) {
            mLoadingView.stopAnim();
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    public boolean isShowing() {
        // After close() the field is null, so this returns false rather than asking a discarded
        // dialog.
        return mLoadingDialog == null ? false : mLoadingDialog.isShowing();
    }

    public void setCanceledOnTouchOutside(boolean flag) {
        mLoadingDialog.setCanceledOnTouchOutside(flag);
    }

    public interface DismissListener {
        void cancel(boolean isCancel);
    }

}
