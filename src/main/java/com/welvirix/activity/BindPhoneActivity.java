/*
 * Runs a two-step phone-binding flow inside one activity, swapping the fragment in a single
 * container as each step succeeds. The first fragment checks the entered number and asks the cloud
 * controller whether that phone is already registered. If the number is free, it requests a
 * binding code, and the listener then swaps in the second fragment. The second fragment sends and
 * verifies the SMS code through the net-disk controller and closes the activity on success.
 * Because the nested fragments are static, the number, code, dialog and current activity live in
 * static fields that onCreate sets and the fragments read later.
 */
package com.welvirix.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.dialog.WelvirixLoadingDialog;
import com.welvirix.loginsqlite.DBHelper;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.PreferenceUtil;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.ctrl.CloudController.OnUserExistListener;
import com.midenor.cloud.ctrl.CloudController.OnUserForgotPwdListener;
import com.midenor.cloud.ctrl.CloudController.OnUserLoginListener;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.ctrl.NetDiskController.quickMobilePhoneRegisterListener;
import com.midenor.netdisk.ctrl.NetDiskController.verifyMobileNumberListener;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The step labels tv_1 and tv_2 are toggled with setSelected to show which step is current;
 * onCreate starts with the first one selected.
 */
public class BindPhoneActivity extends FragmentActivity implements OnClickListener {
	TextView tv_title, tv_1, tv_2;
	ImageView iv_close;
	Fragment f1;
	ViewGroup f_container;
	/**
	 * Static so the static fragment classes can reach the root view and the loading dialog; both
	 * are replaced each time onCreate runs.
	 */
	private static View mContentView;
	private static WelvirixLoadingDialog mDialog;
	FragmentManager mFragmentManager;
	/**
	 * Entered phone number, written by the first fragment and read by the second and third, so it
	 * must be set before those fragments are shown.
	 */
	static String mMobile = "";
	String mStep2_content = "";
	static String mStep2_VerifyCode = "";
	String mStep3_PWD = "";
	static String mUserId = "";
	static boolean isEmail = false;
	private String lang;
	/**
	 * Current instance, set first in onCreate; the static alertMessage helpers and the fragments
	 * use it as the dialog context and to reach phoneExistLs.
	 */
	static BindPhoneActivity activity;
	static String userName;
	static String pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		mContentView = LayoutInflater.from(this).inflate(R.layout.activity_bind_phone, null);
		setContentView(mContentView);
		f_container = (ViewGroup) this.findViewById(R.id.ll_frg_container);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_title.setText(R.string.bind_phone_number);

		iv_close = (ImageView) findViewById(R.id.iv_close);

		tv_1 = (TextView) this.findViewById(R.id.tv_1);
		tv_2 = (TextView) this.findViewById(R.id.tv_2);

		tv_1.setSelected(true);

		mDialog = new WelvirixLoadingDialog(this, R.string.loading);
		f1 = new FirstFragment();
		mFragmentManager = this.getSupportFragmentManager();
		// Only adds the first fragment on a fresh start; after recreation the fragment manager
		// restores whichever step fragment was showing, and adding again would put a second copy
		// in the container.
		if (savedInstanceState == null) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.anim.trans_in_right, R.anim.stay, R.anim.trans_in_right, R.anim.stay);
		transaction.add(R.id.ll_frg_container, f1);
		transaction.commit();
		}
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_next) {
		}
	}

	/**
	 * Result of the phone-existence query started by FirstFragment, which already showed mDialog.
	 * errCode 1 with isExist 0 means the number is free, so a binding code is requested and the
	 * dialog stays up until that reply; every other path dismisses the dialog and shows a failure
	 * dialog.
	 */
	private OnUserExistListener phoneExistLs = new OnUserExistListener() {
		@Override
		public void onUserExist(int errCode, int isExist, int userId) {
			if (errCode == 1) {
				if (isExist == 0) {
					mStep2_content = getResources().getString(R.string.phone_verification_code_has_been_sent_to_your_phone);
					// Picks the language tag sent with the bind request: "CN" when the device
					// language is Chinese, "EN" for any other language.
					if (Locale.CHINESE.getLanguage().equals(getResources().getConfiguration().locale.getLanguage())) {
						lang = "CN";
					} else {
						lang = "EN";
					}
					WelvirixApp.getInstance().getCloudController().bindMobile(mMobile, lang, new CloudController.OnCommonResListener() {
						@Override
						public void onCommonRes(int errCode) {
							mDialog.dismiss();
							// Code 1 advances to step 2 and highlights the second step label; -1
							// reports an invalid number, and any other code is shown as a
							// too-frequent request.
							if (errCode == 1) {
								addFragment(new SecondFragment(), R.string.send_verification_code, 2);
							} else if (errCode == -1) {
								alertMessage(getResources().getString(R.string.get_pwd_unkonwn_err) + " :" + getResources().getString(R.string.invalid_phone_or_email));
							} else {
								alertMessage(R.string.get_pwd_back_too_frequently);
							}
						}
					});
				} else {
					mDialog.dismiss();
					alertMessage(R.string.bind_phone_number_phone_has_bound);
				}
			} else {
				mDialog.dismiss();
				alertMessage(getResources().getString(R.string.get_pwd_unkonwn_err));
			}
		}
	};

	/**
	 * Step 1: reads the number, rejects empty or badly formatted input locally, and only then
	 * shows the loading dialog and starts the remote check.
	 */
	public static class FirstFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.fragment_forget_password_step1, container, false);
			final TextView view = (TextView) v.findViewById(R.id.bt_next);
			final EditText et_input = (EditText) v.findViewById(R.id.et_input);
			et_input.setHint(R.string.bind_phone_number_phone_hint);
			view.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Trimmed so leading or trailing spaces do not fail the format check; the
					// value goes into static fields so later steps and the listener see it.
					mMobile = et_input.getText().toString().trim();
					if (TextUtils.isEmpty(mMobile)) {
						alertMessage(R.string.not_empty);
						return;
					}
					userName = mMobile;
					// 加入手机号验证
					if (verifyPhone(mMobile)) {
						mDialog.show();
						// The listener is taken from the activity instance because these fragments
						// are static and hold no outer reference.
						WelvirixApp.getInstance().getCloudController().userPhoneExist(mMobile, activity.phoneExistLs);
					} else {
						alertMessage(R.string.bind_phone_number_format_not_correct);
					}
				}
			});
			return v;
		}
	}

	/**
	 * Whole-string match of a 1 followed by exactly ten digits, eleven in all: "13812345678"
	 * passes, while "1381234567" (ten digits) or "+8613812345678" fails because matches requires
	 * the entire input to fit.
	 */
	private static boolean verifyPhone(String phone) {
		Pattern p = Pattern.compile("1[0-9]{10}");
		Matcher m = p.matcher(phone);
		return m.matches();
	}

	private boolean isEmail(String email) {
		return email.matches(".+@.+\\..+");
	}

	/**
	 * Step 2: shows the number, lets the user request the SMS code again with a countdown on the
	 * resend label, and submits the typed code for verification.
	 */
	public static class SecondFragment extends Fragment {
		TextView tv_GetCode;
		Runnable runnable;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.fragment_forget_password_step2, container, false);
			TextView view = (TextView) v.findViewById(R.id.bt_next);
			TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
			tv_GetCode = (TextView) v.findViewById(R.id.tv_acquire_code);
			view.setText(R.string.confirm);
			final EditText et_code = (EditText) v.findViewById(R.id.et_code);
			tv_content.setText(mMobile);
			// When isEmail is set, the code field accepts general text instead of the layout's
			// input type.
			if (isEmail) {
				et_code.setInputType(InputType.TYPE_CLASS_TEXT);
			}

			tv_GetCode.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The country code is sent as the fixed string "86"; on success the countdown
					// runnable is queued again one second later.
					WelvirixApp.getInstance().getNetdiskController().sendMobVerifyCodeSMS(mMobile, "86", new NetDiskController.OnGetVerificationCodeResListener() {
						@Override
						public void onCodeRes(String VerificationCode, int errCode) {
							if (1 == errCode) {
								tv_GetCode.postDelayed(runnable, 1000);
								alertMessage(R.string.get_pwd_back_has_been_sent);
							} else {
								alertMessage(R.string.get_pwd_back_too_frequently);
							}
						}
					});
				}
			});

			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
						alertMessage(R.string.get_pwd_back_code_not_null);
						return;
					}
					mStep2_VerifyCode = et_code.getText().toString().trim();
					// errCode 1 with a true result means the code was accepted: a toast confirms
					// the binding and the activity closes. The listed negative codes map to
					// invalid code, expired code or phone already in use; any other code shows
					// nothing.
					WelvirixApp.getInstance().getNetdiskController().verifyMobileNumberByMob("86", mMobile, mStep2_VerifyCode, new verifyMobileNumberListener() {
						@Override
						public void isVerified(int errCode, boolean verifyResult) {
							if (errCode == 1) {
								if (verifyResult) {
									Toast.makeText(getActivity().getApplicationContext(), R.string.bind_phone_number_success, Toast.LENGTH_SHORT).show();
									getActivity().finish();
								} else {
									alertMessage(R.string.invaild_verificationcode);
								}
							} else if (errCode == -10000052) {
								alertMessage(R.string.invaild_verificationcode);
							} else if (errCode == -10000050) {
								alertMessage(R.string.expire_verificationcode);
							} else if (errCode == -10000002) {
								alertMessage(R.string.phone_exist);
							}

						}
					});

				}
			});
			// Countdown tick run on the UI thread through the label's message queue, first queued
			// when this view is created, so counting begins as soon as step 2 appears. Each run
			// lowers the shared timeLen, disables the resend label, shows the seconds left and
			// queues itself again. Starting from 59, the first tick shows 58, and the label
			// becomes usable again on the tick where timeLen reaches 0, about 59 seconds later.
			runnable = new Runnable() {
				@Override
				public void run() {
					// 大于0时每隔1秒百年和一次状态
					timeLen--;
					tv_GetCode.setClickable(false);
					tv_GetCode.setEnabled(false);
					tv_GetCode.setText(timeLen + "s" + activity.getResources().getString(R.string.second_to) + activity.getResources().getString(R.string.get_verificationcode));
					tv_GetCode.postDelayed(runnable, 1000);// 每隔1秒执行本线程
					// The next tick is queued before this check, so removeCallbacks here is what
					// cancels it; resetting timeLen to TIME_LENGTH readies the next countdown.
					if (timeLen <= 0) {
						tv_GetCode.setClickable(true);
						tv_GetCode.setEnabled(true);
						tv_GetCode.setText("" + activity.getResources().getString(R.string.get_verificationcode));
						tv_GetCode.removeCallbacks(runnable);
						timeLen = TIME_LENGTH;
					}
				}
			};
			// 每隔1秒执行线程
			tv_GetCode.postDelayed(runnable, 1000);
			return v;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}

		@Override
		public void onStop() {
			super.onStop();
		}

	}

	/**
	 * Sets the title and marks the step label that matches step: 1 or 2 select that label, 3
	 * clears both, and other values leave them as they are. It then replaces the container's
	 * fragment with f. The transaction is not added to the back stack, so Back leaves the activity
	 * rather than returning to the previous step.
	 */
	private void addFragment(Fragment f, int destTitle, int step) {
		tv_title.setText(getResources().getString(destTitle));
		switch (step) {
		case 1:
			tv_1.setSelected(true);
			tv_2.setSelected(false);
			break;
		case 2:
			tv_2.setSelected(true);
			tv_1.setSelected(false);
			break;
		case 3:
			tv_1.setSelected(false);
			tv_2.setSelected(false);
			break;

		default:
			break;
		}

		// Falls back to the activity's support fragment manager if the field was never set.
		if (mFragmentManager == null) {
			mFragmentManager = this.getSupportFragmentManager();
		}
		FragmentTransaction transaction2 = mFragmentManager.beginTransaction();
		transaction2.setCustomAnimations(R.anim.trans_in_right, R.anim.alpha0, R.anim.trans_in_left, R.anim.alpha0);
		transaction2.replace(R.id.ll_frg_container, f);
		transaction2.commit();
	}

	/**
	 * Password step: validates the two entries with checkPwd, shows the dialog, then resets the
	 * password by email or by SMS code depending on isEmail. It uses the code, number and user id
	 * saved by earlier steps.
	 */
	public static class ThirdFragment extends Fragment {
		EditText et_pwd_comfirm;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.fragment_forget_password_step3, container, false);
			final EditText et_pwd = (EditText) v.findViewById(R.id.et_pwd);
			et_pwd_comfirm = (EditText) v.findViewById(R.id.et_pwd_comfirm);
			final TextView bt_finish = (TextView) v.findViewById(R.id.bt_finish);
			bt_finish.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 检查密码
					pwd = et_pwd.getText().toString();

					// The untrimmed entry is kept in the static pwd, which the database helpers
					// read; checkPwd compares trimmed copies and shows its own dialog when it
					// returns false.
					if (!checkPwd(et_pwd.getText().toString(), et_pwd_comfirm.getText().toString())) {
						return;
					}
					mDialog.show();
					if (isEmail) {
						WelvirixApp.getInstance().getCloudController().resetPasswordByEmail(et_pwd.getText().toString(), mStep2_VerifyCode, mUserId, new OnUserForgotPwdListener() {
							@Override
							public void onUserForgotPwd(int errCode) {
								mDialog.dismiss();
								if (errCode == 1) {
									alertMessage(R.string.success);
									mContentView.postDelayed(new Runnable() {

										@Override
										public void run() {
											getActivity().finish();
										}
									}, 1000);
									getActivity().finish();
								} else if (errCode == -10000052) {
									alertMessage(R.string.invaild_verificationcode);
								} else {
									alertMessage(getResources().getString(R.string.err) + ":" + errCode);
								}
							}
						});
					} else {
						// On success a message is shown and the activity finishes one second later
						// through a runnable posted on the shared root view. The listed negative
						// codes map to invalid code, unknown user or too-frequent messages, and
						// any other code is shown as a number.
						WelvirixApp.getInstance().getNetdiskController().resetPasswordByMobSMS(mMobile, "86", mStep2_VerifyCode, et_pwd.getText().toString(), new quickMobilePhoneRegisterListener() {
							@Override
							public void onRegisterRes(int errCode, String regToken, String userId) {
								if (errCode == 1) {
									alertMessage(R.string.success);
									mContentView.postDelayed(new Runnable() {

										@Override
										public void run() {
											getActivity().finish();
										}
									}, 1000);

								} else if (errCode == -10000052) {
									alertMessage(R.string.invaild_verificationcode);
								} else if (errCode == -10000021) {
									alertMessage(R.string.get_pwd_back_user_not_exist);
								} else if (errCode == -10000070) {
									alertMessage(R.string.get_pwd_back_too_frequently);
								} else {
									alertMessage(getResources().getString(R.string.err) + ":" + errCode);
								}
							}
						});
					}
				}
			});

			return v;
		}
	}

	/**
	 * Both entries are trimmed before comparing, so "secret1 " and "secret1" match. A mismatch
	 * shows its dialog and returns false first. Equal entries then pass when the trimmed length is
	 * 6 to 32: "abc123" (6) passes, and "abc" (3) fails with the length hint.
	 */
	private static boolean checkPwd(String pwd, String pwd2) {
		String trimmedPwd = pwd.trim();
		String trimmedPwd2 = pwd2.trim();
		if (!trimmedPwd.equals(trimmedPwd2)) {
			alertMessage(R.string.password_not_same);
			return false;
		} else if (trimmedPwd.trim().length() >= 6 && trimmedPwd2.trim().length() <= 32 || trimmedPwd.length() >= 6 && trimmedPwd2.length() <= 32) {
			return true;
		} else {
			alertMessage(R.string.password_len_hint);
			return false;
		}
	}

	/**
	 * timeLen is static, so the countdown value is shared by every SecondFragment instance and
	 * outlives any one of them; TIME_LENGTH is the value it returns to.
	 */
	private static final int TIME_LENGTH = 59;
	private static int timeLen = TIME_LENGTH;

	/**
	 * Both overloads show the failure dialog on the static activity, so onCreate must have run
	 * first.
	 */
	private static void alertMessage(int strID) {
		AlertDialogHelper.showWelvirixFailDialog(activity, strID);
	}

	private static void alertMessage(String message) {
		AlertDialogHelper.showWelvirixFailDialog(activity, message);
	}

	/**
	 * Logs in with the given credentials. On code 1 it stores the session, the auto-login flag and
	 * the credentials in preferences and writes the login table. It then broadcasts a finish
	 * action so listening activities close, opens the welcome screen and finishes this one.
	 */
	private void autoLogin(final String name, final String pwd) {
		CloudController cloudController = WelvirixApp.getInstance().getCloudController();
		cloudController.userLogin(name, pwd, new OnUserLoginListener() {
			@Override
			public void onUserLogin(int errCode, String loginSession) {
				if (errCode == 1) {
					PreferenceUtil.putString("LoginSesion", loginSession);
					PreferenceUtil.putBoolean("autologin", true);
					PreferenceUtil.putString("user", name);
					PreferenceUtil.putString("pw", pwd);
					SaveLoginInfoToDb();// 把密码保存到本地
					sendBroadcast(new Intent("action_finish_all_activity"));
					Intent i = new Intent(BindPhoneActivity.this, WelcomeActivity.class);
					startActivity(i);
					finish();
				} else {
					alertMessage(getResources().getString(R.string.err) + ":" + errCode);
				}
			}
		});
	}

	/**
	 * Scans every row of the login table for a name equal to the static userName. A match with the
	 * same password returns without writing, and a match with a different password updates that
	 * row's pwd. No match falls through to InsertData, which adds a row.
	 */
	public void SaveLoginInfoToDb() {
		String username = this.userName;
		SQLiteDatabase mSQLiteDatabase = new DBHelper(this, "user_data_db").getReadableDatabase();
		Cursor mCursor = mSQLiteDatabase.query("login", new String[] { "name", "pwd" }, null, null, null, null, null);
		while (mCursor.moveToNext()) {
			if (mCursor.getString(mCursor.getColumnIndex("name")).compareTo(username) == 0) {
				String newPwd = this.pwd;
				String oldPwd = mCursor.getString(mCursor.getColumnIndex("pwd")).toString();
				if (newPwd.compareTo(oldPwd) == 0) {
					mSQLiteDatabase.close();
					return;
				} else {
					SQLiteDatabase mSQLiteDatabase2 = new DBHelper(this, "user_data_db").getReadableDatabase();
					ContentValues cv = new ContentValues();
					cv.put("pwd", newPwd);
					mSQLiteDatabase2.update("login", cv, "name=?", new String[] { this.userName });
					mSQLiteDatabase2.close();
					return;
				}
			}
		}
		mSQLiteDatabase.close();
		// The read handle is closed before InsertData opens its own writable database.
		InsertData();
	}

	/**
	 * Inserts the static userName and pwd as a new row in the login table of the "user_data_db"
	 * database.
	 */
	public void InsertData() {
		ContentValues cv = new ContentValues();
		cv.put("name", this.userName);
		cv.put("pwd", this.pwd);
		SQLiteDatabase mSQLiteDatabase = new DBHelper(this, "user_data_db").getWritableDatabase();
		mSQLiteDatabase.insert("login", null, cv);
		mSQLiteDatabase.close();
	}
}
