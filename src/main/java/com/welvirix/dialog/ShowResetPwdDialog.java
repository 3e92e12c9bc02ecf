/*
 * The constructor sizes the translucent window to the display and stores the title, the prompt
 * argument and both listeners; onCreate then inflates the layout and initView fills it. The prompt
 * string resource is formatted with the caller's text, and a tap on the Wi-Fi line is forwarded to
 * the caller's click listener. The back arrow and every other call to this dismiss run the dismiss
 * listener first.
 */
package com.welvirix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.bar.TitleBar;

import java.util.Locale;

/**
 * Dialog that shows a formatted restart prompt and a tappable Wi-Fi line; closing is reported to the
 * caller through OnDialogDiss.
 */
public class ShowResetPwdDialog extends Dialog {
	public static final int TYPE_HOW_TO_OPEN_HELP = 0;
	private View.OnClickListener mOnClickListener;

	private Context mContext;
	private TextView tv_pwd,tv_wifi;
	private TitleBar mTitleBar;
	private ViewGroup ll_title;
	private String mDefaultText;
	private int mInputHint;
	private int mTitleRes;
	public interface OnDialogDiss{
		void onDismiss();
	}
	private OnDialogDiss mOnDialogDiss;

	public void show() {
		super.show();
	}

	public ShowResetPwdDialog(Context context,int titleRes,int inputHint,String default_text,View.OnClickListener ls,OnDialogDiss ld) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;

		WindowManager wm = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// Width and height are the display's pixel size, read before the window has any content,
		// so the translucent window covers the whole screen.
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		this.getWindow().setLayout(width, height);

		mDefaultText = default_text;
		mTitleRes = titleRes;
		mDefaultText = default_text;
		mInputHint = inputHint;
		mOnDialogDiss = ld;
		mOnClickListener = ls;
		
		getWindow().setWindowAnimations(R.style.anim_poppush_from_right);
	}

	// Notifies the listener, then closes the dialog
	@Override
	public void dismiss() {
		// The listener runs before super.dismiss, while the dialog is still on screen, and it runs
		// on every call, so a second dismiss notifies it again.
		if(mOnDialogDiss != null)mOnDialogDiss.onDismiss();
		super.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View mContentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_reset_pwd_hint, null);
		setContentView(mContentView);
		initView();
	}
	
	TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {
		@Override
		public void clickFunc(View view, int whatPos) {
			// 0: left title button
			if(whatPos == 0){
				// Goes through the overridden dismiss, so the back arrow notifies the
				// listener and closes the window.
				dismiss();
			}
		}
	};
	
	private void initView() {
		ll_title = (ViewGroup) findViewById(R.id.ll_title);
		tv_pwd = (TextView) findViewById(R.id.tv_pwd);
		tv_wifi = (TextView) findViewById(R.id.tv_wifi);
		
		mTitleBar = new TitleBar(getContext());
		mTitleBar.setTitle(mTitleRes, false);
		mTitleBar.setLeftIconRes(R.drawable.p_white_arrow_left);
		mTitleBar.setRightText(R.string.no_comment);
		mTitleBar.setTitleBarRunner(runner);
		mTitleBar.attachTitleBar(ll_title);
		String prompt  = mContext.getResources().getString(R.string.settings_updated_restart_to_take_effect);
		// Formats with the default locale; the caller's text fills the prompt's placeholder, and
		// an argument the format string has no slot for is ignored.
		tv_pwd.setText(String.format(Locale.getDefault(), prompt, mDefaultText));
		
		tv_wifi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a caller listener the tap does nothing.
				if(mOnClickListener != null){
					mOnClickListener.onClick(v);
				}
			}
		});
	}
}
