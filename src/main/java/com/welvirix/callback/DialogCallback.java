/*
 * Wraps JsonCallback requests in a spinner dialog: the dialog is built in the constructor from the
 * given Activity, shown in onStart if hidden and dismissed in onFinish if shown.
 */
package com.welvirix.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Window;

import com.lzy.okgo.request.base.Request;

public abstract class DialogCallback<T> extends JsonCallback<T> {
	private ProgressDialog dialog;

	/**
	 * Runs before any show, since a window feature can only be requested before the dialog sets
	 * its content.
	 */
	private void initDialog(Activity activity) {
		dialog = new ProgressDialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("请求网络中...");
	}

	public DialogCallback(Activity activity) {
		initDialog(activity);
	}


	@Override
	public void onStart(Request<T, ? extends Request> request) {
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
