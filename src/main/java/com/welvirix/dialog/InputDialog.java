/*
 * Shows a full-screen dialog with a title bar and one text field for editing a single string. A
 * constructor stores the title, hint, default text and options. onCreate inflates the layout and
 * initView applies them to the views, and show then focuses the field and opens the soft keyboard.
 * Title bar clicks go to runner, which closes the dialog and, if the text differs from the
 * default, passes the new text to the OnChangeTextListener.
 */
package com.welvirix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.bar.TitleBar;
import com.welvirix.uihelper.OnChangeTextListener;

public class InputDialog extends Dialog {
	
	public static final int TYPE_HOW_TO_OPEN_HELP=0;
	private Context mContext;
	private TitleBar mTitleBar;
	private ViewGroup ll_title;
	private int mTitleRes;
	private EditText dt_input;
	private String mDefaultText;
	private int mInputHint;
	private int mTitleRightRes;
	private ImageView iv_close;
	private TextView tv_des;
	/**
	 * When true, the right-hand title action reports the text but leaves the dialog open.
	 */
	private boolean keepOpenOnDone;

	@Override
	public void show() {
		// super.show() must come first because it triggers onCreate on the first show, and
		// dt_input is only assigned there; calling requestFocus earlier would hit null.
		super.show();
		dt_input.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) dt_input
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(dt_input,
				InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Leaves keepOpenOnDone false and the right-hand title text 0, so Done closes the dialog and the
	 * title bar shows the default done label.
	 */
	public InputDialog(Context context, int titleRes, int inputHint,String default_text,OnChangeTextListener listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		WindowManager manager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// The window is sized to the whole display so the translucent theme covers the screen.
		int width = manager.getDefaultDisplay().getWidth();
		int height = manager.getDefaultDisplay().getHeight();
		getWindow().setLayout(width, height);
		mDefaultText=default_text;
		this.mTitleRes = titleRes;
		this.mDefaultText = default_text;
		this.mInputHint = inputHint;
		this.mOnChangeTextListener = listener;
		getWindow().setWindowAnimations(R.style.anim_poppush_from_right);
	}

	/**
	 * When keepOpenOnDone is true, a fixed hint is shown under the input.
	 */
	public InputDialog(Context context, int titleRes, int inputHint,String default_text,int title_right_text,boolean keepOpenOnDone,OnChangeTextListener listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		WindowManager manager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		int width = manager.getDefaultDisplay().getWidth();
		int height = manager.getDefaultDisplay().getHeight();
		getWindow().setLayout(width, height);
		this.keepOpenOnDone=keepOpenOnDone;
		mDefaultText=default_text;
		this.mTitleRes = titleRes;
		this.mDefaultText = default_text;
		this.mInputHint = inputHint;
		this.mTitleRightRes=title_right_text;
		this.mOnChangeTextListener = listener;
		getWindow().setWindowAnimations(R.style.anim_poppush_from_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View content = LayoutInflater.from(getContext())
				.inflate(R.layout.dialog_input, null);
		setContentView(content);
		initView();
	}

	/**
	 * Runs from onCreate, after the fields set in the constructor, because it reads the title,
	 * hint, default text and keepOpenOnDone.
	 */
	private void initView() {
		ll_title = (ViewGroup) findViewById(R.id.ll_title);
		dt_input = (EditText) findViewById(R.id.dt_input);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		tv_des=(TextView)findViewById(R.id.tv_des);
		if(keepOpenOnDone){
			tv_des.setText(mContext.getResources().getString(R.string.reset_wifi_pwd_to_use_hint));
		}else{
			tv_des.setText("");
		}
		mTitleBar = new TitleBar(getContext());
		mTitleBar.setTitle(mTitleRes, false);
		mTitleBar.setLeftIconRes(R.drawable.p_white_arrow_left);
		if(mTitleRightRes==0){
			mTitleBar.setRightText(R.string.done);
		}else{
			mTitleBar.setRightText(mTitleRightRes);
		}
		// runner is a field initializer, so it already exists when initView runs from onCreate.
		mTitleBar.setTitleBarRunner(runner);
		mTitleBar.attachTitleBar(ll_title);
		dt_input.setText(mDefaultText);
		// mInputHint goes to the int overload of setHint, so it must be a string resource id.
		dt_input.setHint(mInputHint);
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing only empties the field; it neither dismisses the dialog nor notifies
				// the listener.
				dt_input.setText("");
			}
		});
	}

	private OnChangeTextListener mOnChangeTextListener;
	TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {

		@Override
		public void clickFunc(View v, int titleOption) {
			// Option 0 closes without reporting. Option 2 closes unless keepOpenOnDone is set,
			// then reports the text. Any other option does nothing.
			switch (titleOption) {
			case 0:
				dismiss();
				break;
			case 2:
				if (!keepOpenOnDone) {
					dismiss();
				}
				if (mOnChangeTextListener != null) {
					String s = dt_input.getText().toString();
					// Only a changed value is reported. With default "abc", leaving "abc" sends
					// nothing, while typing "abd" calls onChangeText("abd"). A null default never
					// equals the text, so every press reports.
					if (!s.equals(mDefaultText)) {
						mOnChangeTextListener.onChangeText(s);
					}
				}
			}
		}
	};

}
