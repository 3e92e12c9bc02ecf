/*
 * Runs a user sign-up screen: it checks the username, email and password locally, then asks the
 * cloud controller whether the email and then the username are already taken before registering.
 * Each step runs in a listener callback that starts the next cloud call, while a non-cancellable
 * progress dialog stays up until a failure or the final result. After a successful registration,
 * confirming the dialog saves the credentials to shared preferences and logs in with them. A
 * successful login stores the session, records the credentials in a local SQLite login table and
 * opens the main screen.
 */
package com.welvirix.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.TitleBar;
import com.welvirix.loginsqlite.DBHelper;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.PreferenceUtil;
import com.welvirix.view.component.LoginAutoCompleteEdit;
import com.welvirix.view.component.LoginEditText;
import com.welvirix.view.component.PullToFlyLinearLayout;
import com.welvirix.view.component.PullToFlyListener;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.CloudDefine;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class RegisterUserActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "RegisterUserActivity";
	private ViewGroup rl_title_container;
	private LoginAutoCompleteEdit dt_email;
	private LoginEditText dt_username, dt_password;
	private RelativeLayout rlPwdVisiblity;
	private ImageView  iv_icon_user, iv_icon_email,
			iv_icon_pwd,iv_pwd_visiblity;

	private TextView tv_term_of_use;

	/**
	 * True while the password shows as plain text; starts false to match the masking
	 * transformation that initView applies.
	 */
	private boolean bPwdVisiable=false;

	private Button bt_register;
	private CloudController mCloud;

	/**
	 * Shown while the cloud checks run; each callback in the chain hides it on failure or
	 * completion.
	 */
	private ProgressDialog mDialog;

	/**
	 * Last link of the register chain: hides the progress dialog, then a result code of 1 leads to
	 * the success dialog and any other code to a generic failure alert.
	 */
	private CloudController.OnUserRegisterListener userRegListener = new CloudController.OnUserRegisterListener() {
		@Override
		public void onUserRegister(int resultCode, JSONObject result) {
			mDialog.dismiss();
			if (resultCode == 1) {
				registerSuccess();
			} else {
				registerFail();
			}
		}
	};

	/**
	 * Highlights the username icon while the field holds text and re-evaluates the register button
	 * after every edit; the email and password watchers below follow the same pattern for their
	 * own icons.
	 */
	TextWatcher onUserTextChange = new TextWatcher() {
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
			freshRegisterButton();
		}
	};

	TextWatcher onEmailTextChange = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.length() > 0) {
				iv_icon_email.setSelected(true);
			} else {
				iv_icon_email.setSelected(false);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			freshRegisterButton();
		}
	};

	TextWatcher onPwdTextChange = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.length() > 0) {
				iv_icon_pwd.setSelected(true);
			} else {
				iv_icon_pwd.setSelected(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			freshRegisterButton();
		}
	};

	/**
	 * Re-evaluates the register button whenever a compound button it is attached to changes state.
	 */
	CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			freshRegisterButton();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Inflates the root as a PullToFlyLinearLayout so the swipe listener at the end of
		// onCreate can be attached to it.
		PullToFlyLinearLayout ptf = (PullToFlyLinearLayout) LayoutInflater
				.from(this).inflate(R.layout.activity_register_user, null);
		setContentView(ptf);
		initView();
		// Must follow initView, which looks up rl_title_container.
		addTitleBar(R.string.register, rl_title_container);
		mCloud = WelvirixApp.getInstance().getCloudController();
		// Writes the stored network mode back unchanged, so the "network" key holds a value (0
		// when absent) from here on.
		setNetworkMode(getNetworkMode());

		mDialog = new ProgressDialog(this);
		// Non-cancellable, so the user cannot leave the dialog while a check or registration is
		// still pending.
		mDialog.setCancelable(false);
		
		// Sets the initial state: with all three fields empty the button starts disabled.
		freshRegisterButton();

		ptf.setOnPullToFlyListener(new PullToFlyListener() {

			@Override
			public boolean onPullToFlylistener(int gesture) {
				// 1: pulled to the right
				if (gesture == 1) {
					finish();
					overridePendingTransition(R.anim.stay,
							R.anim.trans_out_right);
					return true;
				}
				return false;
			}
		});
	}

	private void initView() {
		rl_title_container = (ViewGroup) findViewById(R.id.rl_title_container);
		dt_username = (LoginEditText) findViewById(R.id.dt_user_name);
		dt_email = (LoginAutoCompleteEdit) findViewById(R.id.dt_email);
		dt_password = (LoginEditText) findViewById(R.id.dt_password);
		bt_register = (Button) findViewById(R.id.bt_register);

		iv_icon_user = (ImageView) findViewById(R.id.iv_icon_user);
		iv_icon_pwd = (ImageView) findViewById(R.id.iv_icon_pwd);
		iv_icon_email = (ImageView) findViewById(R.id.iv_icon_email);
		tv_term_of_use = (TextView) findViewById(R.id.tv_drift_terms);
		iv_pwd_visiblity=(ImageView) findViewById(R.id.iv_pwd_visiblity);
		rlPwdVisiblity=(RelativeLayout) findViewById(R.id.rl_pwd_visiblity);


		ViewGroup iv_close = (ViewGroup) findViewById(R.id.rl_title_container);

		// The password starts masked; the visibility toggle in onClick switches between this and
		// plain display.
		dt_password.setTransformationMethod(PasswordTransformationMethod
				.getInstance());

		bt_register.setOnClickListener(this);
		tv_term_of_use.setOnClickListener(this);
		rlPwdVisiblity.setOnClickListener(this);

		dt_email.addTextChangedListener(onEmailTextChange);
		dt_username.addTextChangedListener(onUserTextChange);
		dt_password.addTextChangedListener(onPwdTextChange);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_close) {
			finish();
			overridePendingTransition(R.anim.stay, R.anim.trans_out_right);
		} else if (v.getId() == R.id.iv_portrait) {
			Intent intent2 = new Intent(this,
					SelectImageOfLocalFileActivity.class);
		} else if (v.getId() == rlPwdVisiblity.getId()) {
			// Flips between masked and plain text, swapping the eye icon to match, then inverts
			// the flag so the next tap reverses it.
			if (bPwdVisiable) {
				iv_pwd_visiblity.setImageResource(R.drawable.p_icon_pwd_hide);
				dt_password.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			} else {
				iv_pwd_visiblity.setImageResource(R.drawable.p_icon_pwd_visiable);
				dt_password.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
			}
			bPwdVisiable=!bPwdVisiable;
		}

		if (v.getId() == bt_register.getId()) {
			String username = dt_username.getText().toString();
			String email = dt_email.getText().toString();
			String password = dt_password.getText().toString();

			// Stays 0 if the encoding is not supported, which then fails the length check below
			// and shows the username hint.
			int unicodeCount = 0;
			try {
				// The "unicode" charset writes a 2-byte byte-order mark plus 2 bytes per
				// character, so "abc" gives 8 bytes; the 8 to 40 range thus allows 3 to 19 such
				// characters.
				unicodeCount = username.getBytes("unicode").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			if (unicodeCount < 8 || unicodeCount > 40 || username.contains(" ")) {
				alertMessage(R.string.username_format_hint);
				return;
			}
			if (!email.matches(".+@.+\\..+")) {
				alertMessage(R.string.email_format_hint);
				return;
			}

			// Counts UTF-16 characters, so 6 to 32 characters are accepted.
			if (password.length() < 6 || password.length() > 32) {
				alertMessage(R.string.password_len_hint);
				return;
			}

			// Starts the async chain with the email check; the dialog is shown right after issuing
			// the call, and the callbacks dismiss it.
			mCloud.userExist(email, emailExistLs);
			mDialog.setMessage(getResources().getString(R.string.register_new_user));
			mDialog.show();

		} else if (v.getId() == tv_term_of_use.getId()) {
			// Builds the terms page address from the cloud web host and a path held in string
			// resources, and opens it in an external viewer.
			Uri uri = Uri.parse("http://"
					+ CloudDefine.getWebSiteHost()
					+ getString(R.string.termsofuse_url));
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	private void alertMessage(int stringId) {

		AlertDialogHelper.showWelvirixFailDialog(this, stringId);
	}

	/**
	 * Writes the new email and password under "user_info" with autologin off; each edit is
	 * committed on its own.
	 */
	private void returnResultValue() {
		SharedPreferences preferences = getSharedPreferences("user_info",
				MODE_PRIVATE);
		preferences.edit().putBoolean("autologin", false).commit();
		preferences.edit().putString("user", dt_email.getText().toString())
				.commit();
		preferences.edit().putString("pw", dt_password.getText().toString())
				.commit();
		
		// Flags the account as newly registered for later screens that read this preference.
		PreferenceUtil.putBoolean("NEWLY_REGISTERED", true);

	
	}

	private void registerSuccess() {
		
		AlertDialogHelper.showWelvirixSuccessDialogWithConfirm(RegisterUserActivity.this, R.string.register_user_success, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Credentials are saved before logging in, so they are in place even if the login
				// fails.
				returnResultValue();
				mCloud.userLogin(dt_email.getText().toString(),
						dt_password.getText().toString(), userLoginListener);

			}
		});
		
	}

	private void registerFail() {
		alertMessage(R.string.register_fail);
	}

	/**
	 * Second step: a free email (isExist 0) moves on to the username check; a taken email shows a
	 * hint; any result code other than 1 just hides the dialog with no message.
	 */
	private CloudController.OnUserExistListener emailExistLs = new CloudController.OnUserExistListener() {
		@Override
		public void onUserExist(int resultCode, int isExist, int type) {
			if (resultCode == 1) {
				if (isExist == 0) {
					// 邮箱未被占用，检查用户名
					String username = dt_username.getText().toString();
					mCloud.userExist(username, userExistLs);
				} else {
					// 邮箱被占用
					mDialog.dismiss();
					alertMessage(R.string.email_exist_hint);
				}
			} else {
				mDialog.dismiss();
			}
		}
	};

	/**
	 * Third step: a free username triggers the actual registration with the current field values;
	 * a taken username or a non-1 result code ends the chain.
	 */
	private CloudController.OnUserExistListener userExistLs = new CloudController.OnUserExistListener() {
		@Override
		public void onUserExist(int resultCode, int isExist, int type) {
			if (resultCode == 1) {
				if (isExist == 0) {
					// 用户名未被占用，正式注册
					String username = dt_username.getText().toString();
					String email = dt_email.getText().toString();
					String password = dt_password.getText().toString();
					mCloud.userRegister(1, username, email, password,
							userRegListener);
				} else {
					mDialog.dismiss();
					// 用户名被占用
					alertMessage(R.string.username_exist_hint);
				}
			} else {
				mDialog.dismiss();
			}
		}
	};

	private int getNetworkMode() {
		SharedPreferences preferences = getSharedPreferences("user_info",
				MODE_PRIVATE);
		// Returns 0 when no mode has been saved yet.
		int mode = preferences.getInt("network", 0);
		return mode;
	}

	private void setNetworkMode(int mode) {
		SharedPreferences preferences = getSharedPreferences("user_info",
				MODE_PRIVATE);
		preferences.edit().putInt("network", mode).commit();
	}

	/**
	 * Keeps the server choice between the list callback and the confirm button callback.
	 */
	int sele_id = 0;

	/**
	 * Offers two server choices; index 0 is preselected and reset on every opening, and only the
	 * button labelled ok saves the chosen index as the network mode, while cancel leaves it
	 * unchanged.
	 */
	private void popupAreaServerDialog() {
		Resources res = getResources();
		String[] serverConfigs = new String[] {
				res.getString(R.string.china_server),
				res.getString(R.string.usa_server) };
		sele_id = 0;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.choose_server);
		builder.setSingleChoiceItems(serverConfigs, sele_id,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						sele_id = whichButton;
					}
				});
		builder.setNegativeButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						setNetworkMode(sele_id);
					}
				});
		builder.setPositiveButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});
		builder.create().show();
	}

	/**
	 * Title bar callback: option 0 closes the screen with the same slide-out animation as the
	 * swipe gesture.
	 */
	TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {

		@Override
		public void clickFunc(View v, int titleOption) {

			// 0: back
			if (titleOption == 0) {
				RegisterUserActivity.this.finish();
				overridePendingTransition(R.anim.stay, R.anim.trans_out_right);
			}
		}
	};

	/**
	 * Enables registration only when username, email and password are all non-empty; the format
	 * rules are checked later, on click.
	 */
	void freshRegisterButton() {
		String sUname = dt_username.getText().toString();
		String sEmail = dt_email.getText().toString();
		String sPwd = dt_password.getText().toString();

		boolean bRet = true;
		if (sUname.length() == 0)
			bRet = false;
		if (sEmail.length() == 0)
			bRet = false;
		if (sPwd.length() == 0)
			bRet = false;


		bt_register.setEnabled(bRet);
	}

	@SuppressWarnings("deprecation")
	public void SaveLoginInfoToDb() {
		String username = dt_email.getText().toString();
		DBHelper helper = new DBHelper(RegisterUserActivity.this,
				"user_data_db");
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.query("login", new String[] {
				"name", "pwd" }, null, null, null,
				null, null);
		while (c.moveToNext()) {
			if (c.getString(c.getColumnIndex("name")).compareTo(
					username) == 0) {
				if (dt_password
						.getText()
						.toString()
						.compareTo(
								c.getString(c.getColumnIndex("pwd"))
										.toString()) != 0) {
					// update
					helper = new DBHelper(RegisterUserActivity.this,
							"user_data_db");
					db = helper.getReadableDatabase();
					ContentValues values = new ContentValues();
					values.put("pwd", dt_password.getText()
							.toString());
					db.update("login", values, "name=?",
							new String[] { dt_email.getText().toString() });
					db.close();
				}
				db.close();
				return;
			}
		}
		db.close();

		// Reached only when no row matched the email.
		InsertData();

	}

	/**
	 * Adds a row keyed by the email with the current password to the "login" table.
	 */
	public void InsertData() {
		ContentValues values = new ContentValues();
		values.put("name", dt_email.getText().toString());
		values.put("pwd", dt_password.getText().toString());
		DBHelper helper = new DBHelper(RegisterUserActivity.this,
				"user_data_db");
		SQLiteDatabase db = helper.getWritableDatabase();
		db.insert("login", null, values);
		db.close();

	}

	/**
	 * Login after registration: on result 1 stores the session, enables autologin, saves the
	 * credentials to preferences and the local table, then opens the main screen.
	 */
	private CloudController.OnUserLoginListener userLoginListener = new CloudController.OnUserLoginListener() {
		@Override
		public void onUserLogin(int resultCode, String session) {
			mDialog.dismiss();
			if (resultCode == 1) {
				PreferenceUtil.getString("lastLoginId");
				PreferenceUtil.putString("LoginSesion", session);
				PreferenceUtil.putBoolean("autologin", true);
				PreferenceUtil.putString("user", dt_email
						.getText().toString());
				PreferenceUtil.putString("pw", dt_password
						.getText().toString());
				SaveLoginInfoToDb();
				startMainActivity();
			} else if (resultCode == -100000) {
				AlertDialogHelper.showWelvirixFailDialog(RegisterUserActivity.this,R.string.network_error);
			} else {
				AlertDialogHelper.showCloudError(RegisterUserActivity.this,resultCode);
			}
		}
	};

	/**
	 * Marks the net-disk file list for refresh, then finishes so Back from the main screen does
	 * not return to registration.
	 */
	private void startMainActivity() {
		WelvirixApp.getInstance().setNetDiskFileNeedRefresh(true);
		startActivity(new Intent(RegisterUserActivity.this, MainActivity.class));
		finish();

	}

}
