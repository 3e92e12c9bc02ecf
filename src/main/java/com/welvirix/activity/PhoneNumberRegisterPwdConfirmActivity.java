/*
 * Final step of phone-number registration: the user enters a password twice, and after validation
 * the mobile number and verify code from the launching intent are sent with country code "86" to
 * the netdisk controller's register call. The callbacks are chained. A successful registration
 * triggers a cloud login, and a successful login stores the session and credentials in preferences
 * and in the local "login" table. It then broadcasts a finish-all action, opens WelcomeActivity
 * and closes this screen. Any failure code is shown through AlertDialogHelper.
 */
package com.welvirix.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.dialog.WelvirixLoadingDialog;
import com.welvirix.loginsqlite.DBHelper;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.PreferenceUtil;
import com.welvirix.view.component.PullToFlyRelativeLayout;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.netdisk.ctrl.NetDiskController;

public class PhoneNumberRegisterPwdConfirmActivity extends BaseActivity
		implements View.OnClickListener {
	PullToFlyRelativeLayout contentView;
	TextView bt_finish;
	EditText et_pwd;
	EditText et_pwd_comfirm;
	String mobileNumber;
	String verifyCode;
	/**
	 * Shown just before the register request and dismissed at the start of its callback, whatever
	 * the result.
	 */
	private WelvirixLoadingDialog mDialog;
	ImageView iv_close;
	/**
	 * Assigned from et_pwd just before the login call; the login callback, SaveLoginInfoToDb and
	 * InsertData all read it afterwards.
	 */
	String pwd;

	TextWatcher pwdTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = (PullToFlyRelativeLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.activity_phone_pwd_comfirm, null);
		setContentView(contentView);
		// Both extras come from the previous registration step; if they are absent the fields stay
		// null and are passed on as they are.
		if (getIntent() != null) {
			mobileNumber = getIntent().getStringExtra("mobileNumber");
			verifyCode = getIntent().getStringExtra("verifyCode");
		}
		bt_finish = (TextView) contentView.findViewById(R.id.bt_finish);
		et_pwd = (EditText) contentView.findViewById(R.id.et_pwd);
		et_pwd_comfirm = (EditText) contentView
				.findViewById(R.id.et_pwd_comfirm);
		iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
		mDialog = new WelvirixLoadingDialog(this, R.string.loading);
		bt_finish.setOnClickListener(this);
		iv_close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_finish) {
			// Validation runs before the loading dialog or any network call; on failure checkPwd
			// has already shown an alert.
			if (!checkPwd(et_pwd.getText().toString(), et_pwd_comfirm
					.getText().toString()))
				return;
			mDialog.show();
			WelvirixApp
				.getInstance()
				.getNetdiskController()
				.quickMobilePhoneRegisterByMob(
						"86",
						mobileNumber,
						et_pwd.getText().toString(),
						verifyCode,
						new NetDiskController.quickMobilePhoneRegisterListener() {
							@Override
							public void onRegisterRes(final int errCode,
									String userId, String userName) {
								mDialog.dismiss();
								// Only errCode 1 counts as success, and the login step runs only
								// when a non-empty userId comes back; with 1 and an empty userId
								// nothing further happens.
								if (errCode == 1) {
									if (!TextUtils.isEmpty(userId)) {
										Intent data = new Intent();
										data.putExtra("mobileNumber",
												mobileNumber);
										data.putExtra("password", et_pwd
												.getText().toString());
										pwd = et_pwd.getText().toString();
										WelvirixApp.getInstance().getCloudController().userLogin(mobileNumber, pwd, new CloudController.OnUserLoginListener() {
											
											@Override
											public void onUserLogin(int result, String sessionId) {
												// Result 1 means the login succeeded; preferences
												// are written before the database save and before
												// other activities are told to finish.
												if (result == 1) {
													PreferenceUtil.putBoolean("first_login_to_show_personal_info", true);
													PreferenceUtil.putString("LoginSesion", sessionId);
													PreferenceUtil.putBoolean("autologin", true);
													PreferenceUtil.putString("user", mobileNumber);
													PreferenceUtil.putString("pw", pwd);
													SaveLoginInfoToDb();
													// Any activity listening for this action is asked to
													// close, so WelcomeActivity starts afterwards as the
													// only screen left from this flow.
													sendBroadcast(new Intent(
															"action_finish_all_activity"));
													Intent i = new Intent(PhoneNumberRegisterPwdConfirmActivity.this,WelcomeActivity.class);
													startActivity(i);
													finish();	 
												} else {
													AlertDialogHelper.showCloudError(PhoneNumberRegisterPwdConfirmActivity.this, result);
												}
											}
										});
									
									}
								} else {
									AlertDialogHelper.showCloudError(PhoneNumberRegisterPwdConfirmActivity.this, errCode);
								}
							}
						});
		} else if (id == R.id.iv_close) {
			finish();
		}
	}

	/**
	 * 验证设置两次输入的密码是否一致
	 */
	private boolean checkPwd(String pwd1, String pwd2) {
		// The two entries are compared after trimming, so "abc123 " and "abc123" match. With a
		// match, a length under 6 (for example "12345", length 5) or over 32 shows
		// password_len_hint, and a mismatch shows password_not_same.
		String pswd = pwd1.trim();
		String pswdagain = pwd2.trim();
		if (pswd.equals(pswdagain)) {
			if (pswd.trim().length() < 6 || pswdagain.trim().length() > 32) {
				if (pswd.length() < 6 || pswdagain.length() > 32) {
					alertMessage(R.string.password_len_hint);
					return false;
				}
			}
		} else {
			// 引导用户输入相同密码
			alertMessage(
					R.string.password_not_same);
			return false;
		}
		return true;
	}

	private void alertMessage(int strID) {
		AlertDialogHelper.showWelvirixFailDialog(PhoneNumberRegisterPwdConfirmActivity.this, strID);
	}

	/**
	 * Scans every row of the "login" table for a name equal to mobileNumber. With no match it
	 * inserts a new row. With a match it writes pwd into that row only when the stored pwd
	 * differs.
	 */
	public void SaveLoginInfoToDb() {
		String name = mobileNumber;
		String pwd1 = "";

		DBHelper helper = new DBHelper(this, "user_data_db");
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("login", new String[] { "name", "pwd" }, null,
				null, null, null, null);
		boolean findSame = false;
		while (cursor.moveToNext()) {
			String itemName = cursor.getString(cursor.getColumnIndex("name"));
			// An exact match stops the loop, so the cursor stays on that row and its pwd column
			// can be read below.
			if (itemName.compareTo(name) == 0) {
				findSame = true;
				pwd1 = pwd;
				break;
			}
		}
		if (!findSame) {// insert a new userInfo
			db.close();
			InsertData();
		} else {
			if (pwd1.compareTo(cursor.getString(cursor.getColumnIndex("pwd")).toString()) == 0) {
				db.close();
			} else {// update

				// A second DBHelper on the same database name performs the update, limited to rows
				// whose name equals mobileNumber.
				SQLiteDatabase Uddb = new DBHelper(this,
						"user_data_db").getReadableDatabase();

				ContentValues values = new ContentValues();
				values.put("pwd", pwd1);
				Uddb.update("login", values, "name=?",
						new String[] { mobileNumber });
				Uddb.close();
			}
		}
	}

	/**
	 * Adds one row holding mobileNumber and the pwd field through a writable database, which is
	 * closed right after the insert.
	 */
	public void InsertData() {
		ContentValues values = new ContentValues();
		values.put("name", mobileNumber);

		values.put("pwd", pwd);

		SQLiteDatabase insertdb = new DBHelper(this,
				"user_data_db").getWritableDatabase();
		insertdb.insert("login", null, values);
		insertdb.close();
	}
}
