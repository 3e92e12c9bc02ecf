/*
 * The click listener may be supplied before or after the view exists: it is kept in mOnClick for
 * onCreate to attach, and it is attached at once if the view is already inflated.
 */
package com.welvirix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drift.lib.R;

/**
 * 仅有黑色遮罩的Dialog,点击所添加的view时回调设置的监听
 */
public class SimpleTextDialog extends Dialog {
	private TextView tv_text;
	private int strResId;
	private View mContentView;
	private View.OnClickListener mOnClick = null;
	
	public SimpleTextDialog(Context context,int resId) {
		super(context, R.style.shadow_bg_dialog);
		strResId = resId;
	
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_simpletext, null);
		setContentView(mContentView);
		// A null listener is skipped, leaving the content view without a click handler.
		if(mOnClick != null)mContentView.setOnClickListener(mOnClick);
	}
	
	public void onOnClickTextListener(View.OnClickListener ls){
		mOnClick = ls;
		if(mContentView != null)mContentView.setOnClickListener(ls);
	}
}
