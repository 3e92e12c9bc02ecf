/*
 * Registers a new account by phone number in two steps. The code button checks the number's format
 * and asks the cloud controller whether it is taken; if it is free, it sends an SMS code and
 * starts a countdown on the button. The next button checks the three fields, registers through the
 * netdisk controller, then logs in with the same phone and password. On login it saves the session
 * and credentials to preferences and to a local SQLite "login" table, broadcasts to close other
 * screens and opens WelcomeActivity. mDialog is shown before each network call and dismissed in
 * its callback.
 */
package com.welvirix.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.dialog.WelvirixLoadingDialog;
import com.welvirix.loginsqlite.DBHelper;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.PreferenceUtil;
import com.welvirix.view.component.LoginAutoCompleteEdit;
import com.welvirix.view.component.LoginEditText;
import com.welvirix.view.component.PullToFlyRelativeLayout;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.CloudDefine;
import com.midenor.netdisk.ctrl.NetDiskController;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberRegisterActivity extends BaseActivity implements
		View.OnClickListener {

	PullToFlyRelativeLayout contentView;
	private ViewGroup rl_title_container;
	ImageView iv_icon_user;
	ImageView iv_icon_code;
	ImageView iv_new_password;
	TextView bt_next;
	ImageView iv_pwd_visiblity;
	TextView tv_acquire_code;
	LoginEditText et_new_password;
	EditText et_code;

	LoginAutoCompleteEdit et_input;
	/**
	 * Selects the country code in phoneExistLs: while it is 1, countryCode is reset to "86" before
	 * the SMS is sent.
	 */
	int loc = 1;
	/**
	 * Dial code sent with the SMS request; registration itself always passes "86".
	 */
	String countryCode = "86";// 国家号码 ;
	private WelvirixLoadingDialog mDialog;
	private String userName;
	/**
	 * Countdown start in seconds; the first tick already shows 58 because runnable decrements
	 * before displaying.
	 */
	private static final int TIME_LENGTH = 59;
	/**
	 * Seconds left on the code button, shared by runnable and reset to TIME_LENGTH when the
	 * countdown ends.
	 */
	private int timeLen = TIME_LENGTH;
	private RelativeLayout rlPwdVisiblity;
	/**
	 * Tracks whether the password field shows plain text; flipped after each tap on
	 * rlPwdVisiblity.
	 */
	private boolean bPwdVisiable = false;
	private TextView tv_term_of_use;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = (PullToFlyRelativeLayout)LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_phone_register, null);
		setContentView(contentView);
		rl_title_container = (ViewGroup)findViewById(R.id.rl_title_container);
		addTitleBar(R.string.regist, rl_title_container);
		// Created before initView so every click path can show it before a network call.
		mDialog = new WelvirixLoadingDialog(this, R.string.loading);
		initView();
	}

	/**
	 * Countdown tick, first posted one second after a successful SMS send. Each run disables the
	 * button, shows the remaining seconds and schedules the next run. On the run where timeLen
	 * reaches 0, the button is re-enabled and its label restored. The pending run is then removed
	 * and the counter reset to 59, so a later send starts over. For example, it shows 58 s on the
	 * first run and re-enables on the 59th.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			timeLen--;
			tv_acquire_code.setClickable(false);
			tv_acquire_code.setEnabled(false);
			tv_acquire_code.setText(timeLen + " s");
			// The next tick is scheduled before the end check, so the removeCallbacks below is
			// what stops the loop.
			tv_acquire_code.postDelayed(runnable, 1000);
			if (timeLen <= 0) {
				tv_acquire_code.setClickable(true);
				tv_acquire_code.setEnabled(true);
				// Any language other than Chinese uses the "verification code" wording; Chinese
				// uses the auth code string.
				if (!Locale.CHINESE.getLanguage().equals(
						getResources().getConfiguration().locale.getLanguage())) {
					tv_acquire_code.setText(R.string.get_verificationcode);
				} else {
					tv_acquire_code.setText(R.string.acquire_authcode);
				}
				
				tv_acquire_code.removeCallbacks(runnable);
				timeLen = TIME_LENGTH;
			}
		}
	};

	private void initView() {

		iv_icon_user = (ImageView)findViewById(R.id.iv_icon_user);
		iv_icon_code = (ImageView)findViewById(R.id.iv_icon_code);
		iv_new_password = (ImageView)findViewById(R.id.iv_new_password);
		bt_next = (TextView)findViewById(R.id.bt_next);

		et_code = (EditText)findViewById(R.id.et_code);
		et_new_password = (LoginEditText)findViewById(R.id.dt_new_password);
		tv_acquire_code = (TextView)findViewById(R.id.tv_acquire_code);
		et_input = (LoginAutoCompleteEdit)findViewById(R.id.et_input);
		
		// Starts masked, matching bPwdVisiable being false.
		et_new_password.setTransformationMethod(PasswordTransformationMethod
				.getInstance());

		tv_acquire_code.setOnClickListener(this);
		bt_next.setOnClickListener(this);
		tv_term_of_use = (TextView)findViewById(R.id.tv_drift_terms);
		tv_term_of_use.setOnClickListener(this);
		
		iv_pwd_visiblity = (ImageView)findViewById(R.id.iv_pwd_visiblity);
		rlPwdVisiblity = (RelativeLayout)findViewById(R.id.rl_pwd_visiblity);
		rlPwdVisiblity.setOnClickListener(this);

		if (!Locale.CHINESE.getLanguage().equals(
				getResources().getConfiguration().locale.getLanguage())) {
			et_code.setHint(R.string.verificationcode);
			tv_acquire_code.setText(R.string.get_verificationcode);
		} else {
			tv_acquire_code.setText(R.string.acquire_authcode);
		}
		// The three watchers only mark each field's icon as selected while that field holds any
		// text.
		et_input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					iv_icon_user.setSelected(true);
				} else {
					iv_icon_user.setSelected(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					iv_icon_code.setSelected(true);
				} else {
					iv_icon_code.setSelected(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_new_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					iv_new_password.setSelected(true);
				} else {
					iv_new_password.setSelected(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Registration path: validate, register, then log in with the same credentials.
		if (id == R.id.bt_next) {
			// Only checks that the trimmed phone has at least 11 characters; the stricter
			// verifyPhone pattern is applied only on the code button.
			if (et_input.getText().toString().trim().length() < 11) {
				alertMessage(R.string.phone_format_err);
				return;
			}
			if (et_code.getText().toString().trim().equals("")) {
				alertMessage(R.string.invaild_verificationcode);
				return;
			}
			if (et_new_password.getText().toString().trim().equals("")) {
				alertMessage(R.string.phone_reg_input_password);
				return;
			}
			mDialog.show();
			
			// The fields are sent untrimmed, while the checks above trimmed them.
			WelvirixApp
					.getInstance()
					.getNetdiskController()
					.quickMobilePhoneRegisterByMob(
							"86",
							et_input.getText().toString(),
							et_new_password.getText().toString(),
							et_code.getText().toString(),
							new NetDiskController.quickMobilePhoneRegisterListener() {
								@Override
								public void onRegisterRes(final int errCode,
										String userId, String userName) {
									mDialog.dismiss();
									// errCode 1 means success; with an empty userId nothing
									// further happens, and the dialog is already dismissed.
									if (errCode == 1) {
										if (!TextUtils.isEmpty(userId)) {
											WelvirixApp.getInstance().getCloudController().userLogin(et_input.getText().toString(), et_new_password.getText().toString(), new CloudController.OnUserLoginListener() {
												
												@Override
												public void onUserLogin(int result, String sessionId) {
													// Login result 1 means success; any other result is
													// shown through showCloudError.
													if (result == 1) {
														// Credentials are saved for auto-login before the
														// local table is updated and the other activities
														// are closed.
														PreferenceUtil.putBoolean("first_login_to_show_personal_info", true);
														PreferenceUtil.putString("LoginSesion", sessionId);
														PreferenceUtil.putBoolean("autologin", true);
														PreferenceUtil.putString("user", et_input.getText().toString());
														PreferenceUtil.putString("pw", et_new_password.getText().toString());
														SaveLoginInfoToDb();
														sendBroadcast(new Intent(
																"action_finish_all_activity"));
														Intent i = new Intent(getActivity(),WelcomeActivity.class);
														startActivity(i);
														finish();	 
													} else {
														AlertDialogHelper.showCloudError(getActivity(), result);
													}
												}
											});
										}
									}else {
										AlertDialogHelper.showCloudError(getActivity(), errCode);
									}
								}
							});
			
		} else if (id == R.id.tv_acquire_code) {
			// Empty-field check comes first so an empty entry gets its own message before the
			// format check.
			if (et_input.getText().toString().equals("")) {// 手机号为空

				alertMessage(R.string.input_phone_number);
				return;
			}
			if (!verifyPhone(et_input.getText().toString())) {// 不合法的手机号
				alertMessage(R.string.invalid_phone);
				return;
			}

			// The trimmed number is checked for an existing account; phoneExistLs continues the
			// flow.
			mDialog.show();// 检测手机是否注册过
			WelvirixApp
					.getInstance()
					.getCloudController()
					.userPhoneExist(et_input.getText().toString().trim(),
							phoneExistLs);

		} else if (id == tv_term_of_use.getId()) {
			// Builds an http link from the configured site host plus the terms path resource and
			// opens it with ACTION_VIEW.
			Uri uri = Uri.parse("http://" + CloudDefine.getWebSiteHost()
					+ getString(R.string.termsofuse_url));
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
		} else if (id == rlPwdVisiblity.getId()) {
			// Switches between the masking and plain-text transformations, swapping the eye icon
			// to match the new state.
			if (bPwdVisiable) {
				iv_pwd_visiblity.setImageResource(R.drawable.p_icon_pwd_hide);
				et_new_password.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			} else {
				iv_pwd_visiblity
						.setImageResource(R.drawable.p_icon_pwd_visiable);
				et_new_password
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			}
			bPwdVisiable = !bPwdVisiable;
		}

	}

	/**
	 * 校验手机号格式
	 */
	private boolean verifyPhone(String str) {
		boolean b;
		Pattern pattern = Pattern.compile("1[0-9]{10}");
		Matcher matcher = pattern.matcher(str);
		b = matcher.matches();
		return b;
	}

	private void alertMessage(int strID) {
		AlertDialogHelper.showWelvirixFailDialog(PhoneNumberRegisterActivity.this, strID);
	}

	private void alertMessage(String msg) {
		AlertDialogHelper.showWelvirixFailDialog(PhoneNumberRegisterActivity.this, msg);
	}

	/**
	 * Handles the existence check. result 1 with exist 0 sends the SMS code. Any other result
	 * shows phone_exist_hint, including a failed request.
	 */
	private CloudController.OnUserExistListener phoneExistLs = new CloudController.OnUserExistListener() {
		@Override
		public void onUserExist(int result, int exist, int userId) {
			mDialog.dismiss();
			if (result == 1) {// 成功返回
				if (exist == 0) {// 手机没有注册过
					if (loc == 1) {
						countryCode = "86";
					}
			WelvirixApp
							.getInstance()
							.getNetdiskController()
							.sendMobVerifyCodeSMS(
									et_input.getText().toString(),
									countryCode,
									new NetDiskController.OnGetVerificationCodeResListener() {
										@Override
										public void onCodeRes(
												String VerificationCode,
												int errCode) {
											// Only errCode 1 starts the countdown; other codes
											// leave the button enabled and report sending too
											// often.
											if (errCode == 1) {
												// send verify sms succeed
												tv_acquire_code.postDelayed(
														runnable, 1000);
												AlertDialogHelper
														.showWelvirixHintDialog(
																getActivity(),
																getString(R.string.get_pwd_back_has_been_sent));
											} else {// try again
												alertMessage(R.string.get_pwd_back_too_frequently);
											}
										}
									});

				} else {// 手机已经注册过了
					alertMessage(
							R.string.phone_exist_hint);
				}
			} else {// 请求失败
				alertMessage(
						R.string.phone_exist_hint);
			}
		}
	};
	
	/**
	 * Stores the registered phone and password in the local "login" table. It scans every row for
	 * an exact name match. With no match it inserts a new row through InsertData. With a match it
	 * updates that row's pwd only if it differs from the current password.
	 */
	public void SaveLoginInfoToDb() {
		String name = et_input.getText().toString();
		String pwd = "";

		DBHelper helper = new DBHelper(getActivity(), "user_data_db");
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("login", new String[] { "name", "pwd" }, null,
				null, null, null, null);
		boolean findSame = false;
		while (cursor.moveToNext()) {
			String itemName = cursor.getString(cursor.getColumnIndex("name"));
			if (itemName.compareTo(name) == 0) {
				findSame = true;
				pwd = et_new_password.getText().toString();
				// Breaking here leaves the cursor on the matched row, so the pwd comparison below
				// reads that same row.
				break;
			}
		}
		if (!findSame) {// insert a new userInfo
			db.close();
			InsertData();
		} else {
			// Equal stored password means no write is needed; only the database is closed.
			if (pwd.compareTo(cursor.getString(cursor.getColumnIndex("pwd")).toString()) == 0) {
				db.close();
			} else {// update
				SQLiteDatabase Uddb = new DBHelper(getActivity(),
						"user_data_db").getReadableDatabase();

				ContentValues values = new ContentValues();
				values.put("pwd", pwd);
				Uddb.update("login", values, "name=?",
						new String[] { et_input.getText().toString() });
				Uddb.close();
			}
		}
	}
	/**
	 * Adds one row with the phone as name and the current password, using its own writable handle.
	 */
	public void InsertData() {
		ContentValues values = new ContentValues();
		values.put("name", et_input.getText().toString());

		values.put("pwd", et_new_password.getText().toString());

		SQLiteDatabase insertdb = new DBHelper(getActivity(),
				"user_data_db").getWritableDatabase();
		insertdb.insert("login", null, values);
		insertdb.close();
	}
}
