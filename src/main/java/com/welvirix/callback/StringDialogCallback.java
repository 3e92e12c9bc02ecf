/*
 * String-response version of the spinner callbacks: the constructor configures a ProgressDialog on
 * the given Activity, onStart shows it if hidden and onFinish dismisses it if still showing.
 */
package com.welvirix.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Window;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.base.Request;

public abstract class StringDialogCallback extends StringCallback {
  private ProgressDialog dialog;

    public StringDialogCallback(Activity activity) {
        dialog = new ProgressDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside taps do not close the dialog, so it stays up until onFinish unless the user
        // cancels it another way, such as Back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("请求网络中...");
    }

  @Override
  public void onStart(Request<String, ? extends Request> request) {
    if (dialog != null && !dialog.isShowing()) {
      dialog.show();
    }
  }


  @Override
  public void onFinish() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

}
