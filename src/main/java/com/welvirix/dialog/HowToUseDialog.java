/*
 * Full-screen translucent overlay that shows a help hint image for a type index and points at a
 * view on the screen beneath it. isFirstUse reads the stored per-index first-use flag, which
 * defaults to true, and show clears it, so callers can show the hint only once. Touching anywhere
 * closes the overlay, and touching the highlight area also clicks the pointed view.
 */
package com.welvirix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.drift.lib.R;
import com.welvirix.util.PreferenceUtil;

import java.util.Locale;

public class HowToUseDialog extends Dialog implements View.OnClickListener {
	// 0 = Chinese, 1 = any other language
	private int language;

	public static boolean isFirstUse(int index) {
		return PreferenceUtil.getBoolean(PreferenceUtil.FirstUse(index), true);
	}

	@Override
	public void show() {
		super.show();
		PreferenceUtil.putBoolean(PreferenceUtil.FirstUse(mTypeIndex), false);
	}

	private Context mContext;
	private View mPointView;
	private int mTypeIndex;

	private ImageView iv_text_hint;
	public static final int TYPE_HOW_TO_OPEN_HELP = 0;

	/**
	 * typeStringResId is used as the type index, both to pick the hint image and as the first-use
	 * preference key; the window is sized to the display's full width and height.
	 */
	public HowToUseDialog(Context context, int typeStringResId, View pointView) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mTypeIndex = typeStringResId;
		mContext = context;
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		getWindow().setLayout(width, height);
		mPointView = pointView;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View dialogTemplate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_howtouse, null);
		setContentView(dialogTemplate);

		findViewById(R.id.iv_highline_area).setOnClickListener(this);
		dialogTemplate.setOnClickListener(this);
		initView();
	}
	private void initView() {
		// Only a Chinese locale selects the _cn image. For any type other than
		// TYPE_HOW_TO_OPEN_HELP, no image is set here.
		if (Locale.CHINESE.getLanguage().equals(mContext.getResources().getConfiguration().locale.getLanguage())) {
			language = 0;
		} else {
			language = 1;
		}
		iv_text_hint = (ImageView) findViewById(R.id.iv_text_hint);

		switch (mTypeIndex) {
		case TYPE_HOW_TO_OPEN_HELP:
			if (language == 0) {
				iv_text_hint.setImageResource(R.drawable.p_open_help_hint_cn);
			} else {
				iv_text_hint.setImageResource(R.drawable.p_open_help_hint_en);
			}
			break;
		}
	}
	@Override
	public void onClick(View v) {
		// The overlay is dismissed first; only the highlight area then forwards the click to
		// mPointView.
		dismiss();
		if (v.getId() == R.id.iv_highline_area) {
			mPointView.performClick();
		}
	}

}
