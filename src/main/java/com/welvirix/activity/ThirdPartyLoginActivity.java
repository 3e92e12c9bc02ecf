/*
 * Runs a third-party OAuth login in a WebView loaded from the "TPurl" extra. After each page
 * finishes, check pulls the code and state parameters from its URL. The first match is sent to the
 * net-disk controller's OAuth bind, and the bind result becomes this activity's result. Page
 * script can also call showSource through the "local_obj" bridge; it parses a login JSON, saves
 * the session to preferences, restarts at WelcomeActivity and hides the WebView through mHandler.
 * onDestroy clears cookies and the WebView cache.
 */
package com.welvirix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.uihelper.HandlerInWeakRef;
import com.welvirix.util.PreferenceUtil;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.UserInfo;
import com.midenor.netdisk.ctrl.NetDiskController;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ThirdPartyLoginActivity extends BaseActivity implements HandlerInWeakRef.HandleMessageListener {

	private PackageManager pm;
	private WebView wv_login;
	private Intent mIntent;
	private String mUrl;
	private String code = "";
	private String state = "";
	private boolean isBind;
	private boolean isLogin = false;
	private UserInfo mLoginInfo = new UserInfo();
	private CloudController mCloud;

	private final MyHandler mHandler = new MyHandler(this);

	/**
	 * Message 1 is posted from showSource, which WebView calls off the main thread, so hiding the
	 * view is routed through this handler.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			wv_login.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_third_party_login);
		this.mCloud = WelvirixApp.getInstance().getCloudController();
		Intent i = getIntent();
		mUrl = i.getStringExtra("TPurl");
		pm = getPackageManager();
		wv_login = (WebView) findViewById(R.id.wv_login);
		// The bridge is registered before the first load; page script reaches showSource under the
		// name "local_obj".
		wv_login.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
		text = (TextView) findViewById(R.id.text);
		text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		WebSettings settings = wv_login.getSettings();
		settings.setJavaScriptEnabled(true);
		// Pages without a declared charset are read as GBK, and nothing is served from cache.
		settings.setDefaultTextEncodingName("gbk");
		settings.setAppCacheEnabled(false);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv_login.loadUrl(mUrl);
		wv_login.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Every link is loaded inside this WebView, so the login redirect still reaches
				// onPageFinished and check.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				// On a certificate error the user chooses: Continue proceeds with the load, while
				// Cancel or Back cancels it.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(R.string.SSL_certificate_authentication_failure);
				builder.setPositiveButton(R.string.Continue, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.proceed();
					}
				});
				builder.setNegativeButton(R.string.cancel_diolog, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						handler.cancel();
					}
				});
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Reacting only on key release keeps the press and the release from both
						// cancelling.
						if (event.getAction() == KeyEvent.ACTION_UP) {
							switch (keyCode) {
							case KeyEvent.KEYCODE_BACK:
								handler.cancel();
								dialog.dismiss();
								return true;
							default:
								return false;
							}
						}
						return false;
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				System.out.println(url);
				check(url);
			}
		});
	}

	/**
	 * 缓存在本地，需要清理
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		clearWebViewCache();
	}

	/**
	 * 清除WebView缓存
	 */
	public void clearWebViewCache() {

		// 清理登陆账号的cookie
		CookieSyncManager.createInstance(this);
		// This removes every cookie in the app's WebView store, not just those of the login site.
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		wv_login.clearCache(true);
	}

	private boolean isSuccess(String params) {
		// A "code=" found at index 0 is not counted; it must follow other text such as the path.
		return params.indexOf("code=") > 0;
	}

	private TextView text;

	private void check(String url) {
		String code1 = "";
		String state1 = "";
		try {
			if (isSuccess(url)) {
				// For "cb?code=ab12&state=xy#top", code is read up to the next '&' as "ab12".
				// State has no '&' after it but a '#' follows, so it becomes "xy".
				if (url.indexOf("&", url.indexOf("code=")) > -1) {
					code1 = url.substring(url.indexOf("code=") + 5, url.indexOf("&", url.indexOf("code=")));
				} else {
					code1 = url.substring(url.indexOf("code=") + 5);
				}
				if (url.indexOf("&", url.indexOf("state=")) > -1) {
					state1 = url.substring(url.indexOf("state=") + 6, url.indexOf("&", url.indexOf("state=")));
				} else {
					state1 = url.indexOf("#") > -1 ? url.substring(url.indexOf("state=") + 6, url.indexOf("#")) : url.substring(url.indexOf("state=") + 6);
				}
				// Both strings start non-null, so isBind is the real guard: only the first
				// matching page starts a bind.
				if (code1 != null && state1 != null && !isBind) {
					System.out.println(code1 + "|" + state1);
					WelvirixApp.getInstance().getNetdiskController().bindToUserByOAuth(code1, state1, bindListener);
					wv_login.setVisibility(View.INVISIBLE);
					isBind = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	NetDiskController.bindToUserByOauthListener bindListener = new NetDiskController.bindToUserByOauthListener() {

		@Override
		public void OnBindToUserByOauthRes(int code, String URL) {
			if (code == 1) {
				// A successful bind returns result 9; otherwise the controller's code itself is
				// the result.
				setResult(9);
			} else {
				setResult(code);
			}
			finish();
		}
	};

	/**
	 * 将特殊标识替换为空字符串
	 */
	private String replaceString(String s) {
		Pattern CRLF = Pattern.compile("{");
		Matcher m = CRLF.matcher(s);
		String strNoBlank = m.replaceAll("");
		return strNoBlank;
	}

	final class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showSource(String html) {
			String code1 = "";
			String state1 = "";
			String loginJson = "";
			try {
				if (isSuccess(html)) {
					// The code and state slices are only printed; the login data comes from the
					// text between the first '{' and the last '}', read as JSON with a "data"
					// object.
					code1 = html.substring(html.indexOf("code="), html.lastIndexOf("&") + 1);
					state1 = html.substring(html.indexOf("state="));
					System.out.println(code1 + "|" + state1);

					loginJson = html.substring(html.indexOf("{"), html.lastIndexOf("}") + 1);
					JSONObject jsonObject = new JSONObject(loginJson);
					JSONObject jobj = jsonObject.getJSONObject("data");
					mLoginInfo.loadUserInfo(new UserInfo(jobj));
					// mLoginInfo is created with the activity, so this branch runs whenever
					// parsing succeeded; a parse error is caught and printed, and the screen stays
					// as it was.
					if (mLoginInfo != null) {
						mHandler.obtainMessage(1).sendToTarget();
						PreferenceUtil.putString("LoginSesion", loginJson);
						PreferenceUtil.putBoolean("autologin", true);
						PreferenceUtil.putString("user", mLoginInfo.getUsername());
						PreferenceUtil.putInt("", mLoginInfo.getExpire());
						PreferenceUtil.putString("cert", mLoginInfo.getCertificate());
						PreferenceUtil.putString("pw", null);
						// Other activities are told to close before WelcomeActivity starts, and
						// then this one finishes.
						ThirdPartyLoginActivity.this.sendBroadcast(new Intent("action_finish_all_activity"));
						Intent mIntent = new Intent(ThirdPartyLoginActivity.this, WelcomeActivity.class);
						startActivity(mIntent);
						finish();

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	static class MyHandler extends HandlerInWeakRef {

		public MyHandler(HandlerInWeakRef.HandleMessageListener listener) {
			super(listener);
		}

	}

}
