/*
 * Shows the privacy notice as an activity. The two plain agreement titles in the resource text
 * become coloured, tappable HTML links. Either button records the popup flag and closes the
 * screen.
 */
package com.welvirix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.util.ActivityHook;
import com.welvirix.util.PreferenceUtil;

public class PrivacyDialog extends Activity implements View.OnClickListener {

	private static final String TAG = "PrivacyDialog";
	
	private TextView showContent;
	
	private Button btnCancel;
	private Button btnOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, ahead of the layout being set.
		ActivityHook.hookOrientation(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_dialog);
		initView();
	}

	private void initView() {
		btnOk = (Button) findViewById(R.id.ok);
		btnOk.setOnClickListener(this);
		btnCancel = (Button) findViewById(R.id.cancel);
		btnCancel.setOnClickListener(this);
		showContent = (TextView)findViewById(R.id.show_content);
		queryPrivacy();
	}
	
	private void queryPrivacy() {
		String privacyTxt = getResources().getString(R.string.privacy_content);
		String addColor = "<font color='#639fe7'><a href='https://www.vendor.example/newsinfo/6517792.html'>《服务协议》</a></font>和<font color='#639fe7'><a href='https://www.vendor.example/newsinfo/6571624.html'>《隐私政策》</a></font>"; 
		// The replace only happens if the resource holds that exact phrase; otherwise the text is
		// shown without links.
		String newPrivacyText = privacyTxt.replace("《服务协议》和《隐私政策》", addColor); 
		showContent.setText(Html.fromHtml(newPrivacyText));
		showContent.setClickable(true);
        // LinkMovementMethod makes the anchors from Html.fromHtml respond to taps.
        showContent.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Both buttons store the same true flag and finish, so cancel and OK end the same way.
		if (id == R.id.ok) {
			PreferenceUtil.putBoolean("PRAVICY_POPUP_FLAG",true);
			finish();
		} else if (id == R.id.cancel) {
			PreferenceUtil.putBoolean("PRAVICY_POPUP_FLAG",true);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected Activity getActivity() {
		return PrivacyDialog.this;
	}
}
