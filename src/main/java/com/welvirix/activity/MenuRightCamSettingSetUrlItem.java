/*
 * Shows one web page inside the app under a title bar. The page address and title come from the
 * launching intent. The page loads with JavaScript on and without the cache, and the title bar's
 * progress bar runs until the page finishes. Certificate errors are put to the user in a dialog.
 * The title bar's back button and the hardware back key both close the screen with the same
 * slide-out animation.
 */
package com.welvirix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.drift.lib.R;
import com.welvirix.bar.TitleBar;
import com.midenor.util.FileUtil;

public class MenuRightCamSettingSetUrlItem extends BaseActivity {
	TitleBar mTitleBar;
	private RelativeLayout rl_title_container;
	private WebView mWebView;
	/**
	 * Empty until onCreate reads the "URL" extra; a missing extra gives null, which
	 * TextUtils.isEmpty treats like empty, so nothing loads and no page client is set.
	 */
	private String mURL = "";
	/**
	 * Set true only in onPageFinished; a new instance starts with false, so the check in onCreate
	 * lets the load run.
	 */
	private boolean loadUriFinished = false;
	private int bgColor;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_menu_right_cam_setting);
		mWebView = (WebView) findViewById(R.id.wv_main);
		rl_title_container = (RelativeLayout) findViewById(R.id.rl_title_container);
		mURL = getIntent().getStringExtra("URL");
		title = getIntent().getStringExtra("TITLE");
		bgColor = getIntent().getIntExtra("bgColor", 0);
		// Any nonzero "bgColor" extra makes the WebView fully transparent (0x00000000) rather than
		// painting that color; 0, also the default when the extra is missing, keeps the normal
		// background.
		if (bgColor != 0) {
			mWebView.setBackgroundColor(0x00000000);
		}
		mTitleBar = new TitleBar(MenuRightCamSettingSetUrlItem.this);
		mTitleBar.attachTitleBar(rl_title_container);
		mTitleBar.setTitle(title, false);
		mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
		mTitleBar.setRightIconRes(R.color.trans0);
		mTitleBar.setTitleBarRunner(runner);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Applied only to pages that do not declare their own charset.
		webSettings.setDefaultTextEncodingName("gbk");
		webSettings.setAppCachePath(FileUtil.getCacheDir(getActivity()));
		webSettings.setAppCacheEnabled(true);
		// LOAD_NO_CACHE makes every load fetch from the network rather than from any cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		try {
			if (!TextUtils.isEmpty(mURL)) {
				if (!loadUriFinished) {
					// The spinner stays up until onPageFinished hides it, so a page that never
					// finishes leaves it running.
					mTitleBar.showProgressBar();
					mWebView.loadUrl(mURL);
				}
				mWebView.setWebViewClient(new WebViewClient() {

					@Override
					public void onPageFinished(WebView view, String url) {
						loadUriFinished = true;
						mTitleBar.hideProgressBar();
					}

					// let the user decide whether to continue on a certificate error
					public void onReceivedSslError(WebView view,
							final SslErrorHandler mHandler, SslError error) {
						// Continue calls proceed and the load goes on; Cancel or the back key
						// calls cancel and the load stops, so each way out of the dialog answers
						// the handler.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								activity);
						builder.setMessage(R.string.SSL_certificate_authentication_failure);
						builder.setPositiveButton(R.string.Continue,
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										mHandler.proceed();
									}
								});
						builder.setNegativeButton(R.string.cancel_diolog,
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										mHandler.cancel();
									}
								});
						builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								// Acting only on ACTION_UP handles one back press once, not on
								// both its down and up events.
								if (event.getAction() == KeyEvent.ACTION_UP
										&& keyCode == KeyEvent.KEYCODE_BACK) {
									mHandler.cancel();
									dialog.dismiss();
									return true;
								}
								return false;
							}
						});
						AlertDialog dialog = builder.create();
						dialog.show();
					}
				});
			}
		} catch (Exception e) {
		}

	}

	TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {
		// Option 0 is the left back icon; any other option value is ignored.
		public void clickFunc(View v, int titleOption) {
			// back button
			if (titleOption == 0) {
				finish();
				MenuRightCamSettingSetUrlItem.this.overridePendingTransition(
						R.anim.stay, R.anim.trans_out_right);
			}
		}

	};

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returning true keeps the default back handling from also running; the slide-out matches
		// the title bar's back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			MenuRightCamSettingSetUrlItem.this.overridePendingTransition(
					R.anim.stay, R.anim.trans_out_right);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
