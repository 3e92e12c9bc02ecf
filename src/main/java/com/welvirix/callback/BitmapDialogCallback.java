/*
 * Base for OkGo bitmap requests that shows a spinner dialog while a request runs: the constructor
 * builds the dialog, onStart shows it and onFinish dismisses it, leaving the decoded result to
 * subclasses.
 */
package com.welvirix.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.Window;

import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.request.base.Request;

public abstract class BitmapDialogCallback extends BitmapCallback {

	private ProgressDialog dialog;

	public BitmapDialogCallback(Activity activity) {
		// Passes 1000 and 1000 as BitmapCallback's maximum decode width and height.
		super(1000, 1000);
		dialog = new ProgressDialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("请求网络中...");
	}

	@Override
	public void onStart(Request<Bitmap, ? extends Request> request) {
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
