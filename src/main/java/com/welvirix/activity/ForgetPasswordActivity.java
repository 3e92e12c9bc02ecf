/*
 * Runs a password recovery screen. The user enters a phone number or email address, requests a
 * verification code, and then submits the code with a new password. The activity hosts its steps
 * as fragments in one container. The flow's state lives in static fields because the static nested
 * fragments read and write those fields directly: the entered account, the user id returned for
 * email, the chosen channel, the countdown, the password, the loading dialog and the activity
 * itself. Email accounts go through the cloud controller's forgot-password and reset-by-email
 * calls, and phone numbers go through the net disk controller's SMS code and reset-by-SMS calls;
 * failures are shown through the static alertMessage helpers, which rely on onCreate having set
 * activity.
 */
package com.welvirix.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.dialog.WelvirixLoadingDialog;
import com.welvirix.loginsqlite.DBHelper;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.PreferenceUtil;
import com.welvirix.view.component.LoginAutoCompleteEdit;
import com.welvirix.view.component.LoginEditText;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.ctrl.CloudController.OnUserForgotPwdGetCodeAndUserIdListener;
import com.midenor.cloud.ctrl.CloudController.OnUserForgotPwdListener;
import com.midenor.cloud.ctrl.CloudController.OnUserLoginListener;
import com.midenor.netdisk.ctrl.NetDiskController.OnGetVerificationCodeResListener;
import com.midenor.netdisk.ctrl.NetDiskController.quickMobilePhoneRegisterListener;

import java.util.Locale;
import java.util.regex.Pattern;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Start value of the resend countdown in seconds; the countdown runnables count timeLen down
	 * from here and restore it to this value once the count reaches zero.
	 */
	private static final int TIME_LENGTH = 59;
	/**
	 * Set in onCreate and read by alertMessage and by the fallback in addFragment, so both work
	 * only after an instance has been created; each new instance overwrites it.
	 */
	static ForgetPasswordActivity activity;
	static FragmentManager mFragmentManager;
	/**
	 * Trimmed account text the user typed, phone number or email, stored when a code is requested
	 * and reused by the resend and reset calls.
	 */
	static String mMobile = "";
	/**
	 * Written by SecondFragment's Next button with the trimmed code the user entered.
	 */
	static String mStep2_VerifyCode = "";
	static String mStep2_content = "";
	String mStep3_PWD = "";
	Fragment f1;

	public static int type_modify = 1;
	public static int type_register = 2;
	/**
	 * User id returned by the email forgot-password call; resetPasswordByEmail sends it, so the
	 * email reset depends on an earlier successful code request in the same process.
	 */
	static String mUserId = "";

	ViewGroup f_container;
	private ViewGroup rl_title_container;
	private static View mContentView;
	/**
	 * One loading dialog shared by all fragments and built with the activity context in onCreate;
	 * each network request shows it and its callback dismisses it.
	 */
	private static WelvirixLoadingDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContentView = LayoutInflater.from(this).inflate(R.layout.activity_forget_password, null);
		setContentView(mContentView);
		f_container = (ViewGroup) findViewById(R.id.ll_frg_container);

		activity = (ForgetPasswordActivity) this.getActivity();
		mFragmentManager = this.getSupportFragmentManager();
		rl_title_container = (ViewGroup) findViewById(R.id.rl_title_container);
		mDialog = new WelvirixLoadingDialog(this, R.string.loading);

		f1 = new FirstFragment();
		FragmentManager fm = this.getSupportFragmentManager();
		mFragmentManager = fm;
		// On recreation the fragment manager restores the fragment that was showing, so adding
		// FirstFragment only on a fresh start keeps two fragments from stacking in the container.
		if (savedInstanceState == null) {
		FragmentTransaction ft = fm.beginTransaction();
		// The animations must be set before add, because a transaction applies them only to
		// operations queued after this call.
		ft.setCustomAnimations(R.anim.trans_in_right, R.anim.stay, R.anim.trans_in_right, R.anim.stay);
		ft.add(R.id.ll_frg_container, f1);
		ft.commit();
		}
		addTitleBar(R.string.get_your_pwd_back, rl_title_container);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_next) {

		}
	}

	/**
	 * Replaces whatever fragment sits in ll_frg_container, sliding the new one in from the right;
	 * no addToBackStack call is made. If the static manager is null, it is fetched again from the
	 * stored activity.
	 */
	private static void addFragment(Fragment fragment, int contentResId, int step) {

		if (ForgetPasswordActivity.mFragmentManager == null) {
			mFragmentManager = ForgetPasswordActivity.activity.getSupportFragmentManager();
		}
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.setCustomAnimations(R.anim.trans_in_right, R.anim.alpha0, R.anim.trans_in_left, R.anim.alpha0);
		ft.replace(R.id.ll_frg_container, fragment);
		ft.commit();
	}

	/**
	 * Seconds left before another code may be requested; it is static, so both fragments'
	 * countdowns decrement the same counter.
	 */
	private static int timeLen = TIME_LENGTH;

	/**
	 * Verification step that shows mMobile, lets the user request another code and type the code.
	 * Next saves the code to mStep2_VerifyCode and replaces this step with ThirdFragment, and a
	 * countdown begins one second after the view is created.
	 */
	public static class SecondFragment extends Fragment {
		TextView tv_GetCode;
		Runnable runnable;

		@Override
		public void onDestroy() {
			super.onDestroy();
		}

		@Override
		public void onStop() {
			super.onStop();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_forget_password_step2, container, false);
			final TextView btNext = (TextView) view.findViewById(R.id.bt_next);
			TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
			final EditText et_code = (EditText) view.findViewById(R.id.et_code);
			tvContent.setText(mMobile);
			// When the email channel is active, the code field switches to general text input
			// instead of the layout's input type.
			if (isEmail) {
				et_code.setInputType(InputType.TYPE_CLASS_TEXT);
			}
			tv_GetCode.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (isEmail) {

						WelvirixApp.getInstance().getCloudController()
								.forgotPwdByEmail(mMobile,
										new OnUserForgotPwdGetCodeAndUserIdListener() {

											@Override
											public void onUserForgotPwd(int res, String vCode, String userId) {
												// On success the user id is kept and this step is
												// replaced by a fresh SecondFragment, whose
												// onCreateView starts a new countdown.
												if (res == 1) {
													mUserId = userId;
													ForgetPasswordActivity.addFragment(new SecondFragment(),
															R.string.send_verification_code, 2);
												} else {
													ForgetPasswordActivity
															.alertMessage(R.string.title_email_not_register);
												}
											}
										});
					} else {
						// The phone branch starts the countdown one second later only when the SMS
						// call returns 1; any other result is reported as requesting too often.
						WelvirixApp.getInstance().getNetdiskController().sendMobVerifyCodeSMS(mMobile, "86",
								new OnGetVerificationCodeResListener() {

									@Override
									public void onCodeRes(String vc, int res) {
										if (res == 1) {
											tv_GetCode.postDelayed(runnable, 1000);
											alertMessage(R.string.get_pwd_back_has_been_sent);
										} else {
											alertMessage(R.string.get_pwd_back_too_frequently);
										}
									}
								});
					}
				}

			});
			btNext.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The code is trimmed before the empty check and before it is saved, so a code
					// made only of spaces counts as empty.
					if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
						alertMessage(R.string.get_pwd_back_code_not_null);
					} else {
						mStep2_VerifyCode = et_code.getText().toString().trim();
						ForgetPasswordActivity.addFragment(new ThirdFragment(), R.string.set_new_pwd, 3);
					}
				}
			});
			// Each tick decrements the shared timeLen, disables the button, shows the remaining
			// seconds (58 s on the first tick) and reposts itself for one second later. The tick
			// that brings the count to 0 re-enables the button, restores its label and resets
			// timeLen to 59.
			runnable = new Runnable() {

				@Override
				public void run() {

					timeLen--;
					tv_GetCode.setClickable(false);
					tv_GetCode.setEnabled(false);
					tv_GetCode.setText(timeLen + " s");
					tv_GetCode.postDelayed(runnable, 1000);
					if (timeLen <= 0) {
						tv_GetCode.setClickable(true);
						tv_GetCode.setEnabled(true);
						if (!Locale.CHINESE.getLanguage().equals(getResources().getConfiguration().locale.getLanguage())) {
							tv_GetCode.setText(R.string.acquire_authcode);
						} else {
							tv_GetCode.setText(R.string.acquire_authcode);
						}
						// removeCallbacks cancels the repost queued a few lines above; without it
						// the runnable would keep ticking and drive timeLen below zero.
						tv_GetCode.removeCallbacks(runnable);
						timeLen = TIME_LENGTH;
					}
				}
			};
			tv_GetCode.postDelayed(runnable, 1000);
			return view;
		}
	}

	/**
	 * Final step, whose finish button shows the shared loading dialog.
	 */
	public static class ThirdFragment extends Fragment {
		LoginEditText et_pwd_comfirm;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_forget_password_step3, container, false);
			TextView btFinish = (TextView) view.findViewById(R.id.bt_finish);
			btFinish.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					mDialog.show();
				}

			});
			return view;
		}
	}

	/**
	 * Static visibility flag for the new password field, so its value persists across fragment
	 * instances while the process lives.
	 */
	static boolean bPwdVisiable = false;
	/**
	 * Channel chosen when a code is requested: true for an address that passes isEmail, false on
	 * the phone path. Next in FirstFragment and both handlers in SecondFragment branch on it.
	 */
	static boolean isEmail = false;

	/**
	 * First step, which carries the whole flow on one screen: the account field, the code request
	 * with its countdown, the code field, the new password field with a visibility toggle, and
	 * Next, which resets the password through the matching channel.
	 */
	public static class FirstFragment extends Fragment {
		// Counts down on the "get code" button, once per second
		Runnable runnable;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_forget_password_via_phone, container, false);
			final ImageView iv_icon_user = (ImageView) view.findViewById(R.id.iv_icon_user);
			final ImageView iv_icon_code = (ImageView) view.findViewById(R.id.iv_icon_code);
			final ImageView iv_new_password = (ImageView) view.findViewById(R.id.iv_new_password);
			final TextView btNext = (TextView) view.findViewById(R.id.bt_next);
			final EditText et_code = (EditText) view.findViewById(R.id.et_code);
			final LoginAutoCompleteEdit dt_username = (LoginAutoCompleteEdit) view.findViewById(R.id.dt_username);
			final TextView tv_acquire_code = (TextView) view.findViewById(R.id.tv_acquire_code);
			final LoginEditText et_input = (LoginEditText) view.findViewById(R.id.et_input);
			final ImageView iv_pwd_visiblity = (ImageView) view.findViewById(R.id.iv_pwd_visiblity);
			RelativeLayout rlPwdVisiblity = (RelativeLayout) view.findViewById(R.id.rl_pwd_visiblity);
			// The password starts masked; the toggle below switches between masked and plain text.
			et_input.setTransformationMethod(PasswordTransformationMethod.getInstance());
			rlPwdVisiblity.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The icon and transformation are picked from the current flag before it is
					// flipped, so a tap while masked shows the text and a tap while visible masks
					// it again.
					if (bPwdVisiable) {
						iv_pwd_visiblity.setImageResource(R.drawable.p_icon_pwd_hide);
						et_input.setTransformationMethod(PasswordTransformationMethod.getInstance());
					} else {
						iv_pwd_visiblity.setImageResource(R.drawable.p_icon_pwd_visiable);
						et_input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					}
					bPwdVisiable = (!bPwdVisiable);
				}
			});
			// If the device language is not Chinese, the code hint and button label are set from
			// the Authcode and acquire_authcode resources.
			if (!Locale.CHINESE.getLanguage().equals(getResources().getConfiguration().locale.getLanguage())) {
				et_code.setHint(R.string.Authcode);
				tv_acquire_code.setText(R.string.acquire_authcode);
			}
			dt_username.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

					// Marks the user icon selected while the field holds text and clears it once
					// the field is empty; the code and password watchers below do the same for
					// their own icons.
					if (s.length() > 0) {
						iv_icon_user.setSelected(true);
					} else {
						iv_icon_user.setSelected(false);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			et_code.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

					if (s.length() > 0) {
						iv_icon_code.setSelected(true);
					} else {
						iv_icon_code.setSelected(false);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			et_input.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

					if (s.length() > 0) {
						iv_new_password.setSelected(true);
					} else {
						iv_new_password.setSelected(false);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			// Same countdown as in SecondFragment, but on tv_acquire_code. A successful send posts
			// it with no delay, so 58 s shows at once. After the tick that reaches 0, the label
			// returns to acquire_authcode and timeLen goes back to 59.
			runnable = new Runnable() {

				@Override
				public void run() {

					timeLen--;
					tv_acquire_code.setClickable(false);
					tv_acquire_code.setEnabled(false);
					tv_acquire_code.setText(timeLen + " s");
					tv_acquire_code.postDelayed(runnable, 1000);
					if (timeLen <= 0) {
						tv_acquire_code.setClickable(true);
						tv_acquire_code.setEnabled(true);

						if (!Locale.CHINESE.getLanguage().equals(getResources().getConfiguration().locale.getLanguage())) {
							tv_acquire_code.setText(R.string.acquire_authcode);
						} else {
							tv_acquire_code.setText(R.string.acquire_authcode);
						}
						// Removing the callbacks cancels the postDelayed above, which is what ends
						// the loop.
						tv_acquire_code.removeCallbacks(runnable);
						timeLen = TIME_LENGTH;
					}
				}
			};
			tv_acquire_code.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Stored in the static mMobile, and in userName below, so the reset calls and
					// the database helpers all use the same trimmed account.
					mMobile = dt_username.getText().toString().trim();
					if (TextUtils.isEmpty(mMobile)) {
						alertMessage(R.string.not_empty);
					} else {
						userName = mMobile;
						if (isEmail(mMobile)) {
							mDialog.show();
							isEmail = true;
							// The returned userId is kept because resetPasswordByEmail needs it
							// later; on failure the result code goes to showCloudError.
							WelvirixApp.getInstance().getCloudController()
									.forgotPwdByEmail(mMobile, new OnUserForgotPwdGetCodeAndUserIdListener() {

										@Override
										public void onUserForgotPwd(int res, String vCode, String userId) {
											mDialog.dismiss();
											if (res == 1) {

												mUserId = userId;
												tv_acquire_code.post(runnable);

												AlertDialogHelper.showWelvirixSuccessDialogWithConfirm(getActivity(),
														R.string.email_verification_code_has_been_sent_to_your_email,
														new android.content.DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog,
																	int which) {
																dialog.dismiss();
																return;
															}
														});
											} else {
												AlertDialogHelper.showCloudError(getActivity(), res);
											}
										}
									});

						} else {
							// The number must be exactly eleven digits beginning with 1:
							// 12345678901 passes, while 23456789012 or a ten-digit number shows
							// invalid_phone_or_email.
							if (!verifyPhone(mMobile)) {
								alertMessage(R.string.invalid_phone_or_email);
								return;
							}
							// 86 is China's dialing code
							if (!Locale.CHINESE.getLanguage().equals(getResources().getConfiguration().locale.getLanguage())) {
								// The phone route is offered only when the device language is
								// Chinese; otherwise the number is rejected with the same invalid
								// message.
								alertMessage(R.string.invalid_phone_or_email);

								return;
							}
							mDialog.show();
							// isEmail is set back to false here, so an earlier email attempt does
							// not send the next Next tap down the email path.
							isEmail = false;
							WelvirixApp.getInstance().getNetdiskController().sendMobVerifyCodeSMS(mMobile, "86",
									new OnGetVerificationCodeResListener() {

										@Override
										public void onCodeRes(String vc, int res) {

											mDialog.dismiss();
											// A result of 1 starts the countdown and confirms the
											// send. A result of -1 shows the unknown-error text
											// joined with the invalid phone or email text, and any
											// other value is shown as requesting too often.
											if (res == 1) {
												tv_acquire_code.post(runnable);

												AlertDialogHelper.showWelvirixSuccessDialogWithConfirm(getActivity(),
														R.string.phone_verification_code_has_been_sent_to_your_phone,
														new android.content.DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog,
																	int which) {
																dialog.dismiss();
																return;
															}
														});

											} else if (res == -1) {
												alertMessage(getResources().getString(R.string.get_pwd_unkonwn_err)
														+ " :" + getResources().getString(R.string.invalid_phone_or_email));
											} else {
												alertMessage(R.string.get_pwd_back_too_frequently);
											}
										}
									});
						}
					}
				}
			});

			btNext.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The password goes into the static pwd before the checks. An empty code shows
					// a message, but an empty password returns silently.
					pwd = et_input.getText().toString();
					if (et_code.getText().toString().equals("")) {

						alertMessage(R.string.invaild_verificationcode);
						return;
					} else {
						if (et_input.getText().toString().equals("")) {
							return;
						}
						mDialog.show();
						if (isEmail) {
							// The email reset sends the new password, the typed code and the
							// mUserId saved by the code request.
							WelvirixApp.getInstance().getCloudController()
									.resetPasswordByEmail(pwd, et_code.getText().toString(), mUserId,
											new OnUserForgotPwdListener() {

												@Override
												public void onUserForgotPwd(int res) {
													mDialog.dismiss();
													if (res == 1) {
														// On success the new password is stored under the pw
														// preference key, the same key that autoLogin
														// writes.
														PreferenceUtil.putString("pw", et_input.getText().toString());

														AlertDialogHelper.showWelvirixSuccessDialogWithConfirm(getActivity(),
																R.string.pwd_reset_successfully,
																new android.content.DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(DialogInterface dialog,
																			int which) {
																		dialog.dismiss();
																		getActivity().finish();

																		return;
																	}
																});

													} else {
														AlertDialogHelper.showCloudError(getActivity(), res);
													}
												}
											});

						} else {
							// 86 is China's dialing code
							WelvirixApp.getInstance().getNetdiskController().resetPasswordByMobSMS(mMobile, "86",
									et_code.getText().toString(), et_input.getText().toString(),
									new quickMobilePhoneRegisterListener() {

										@Override
										public void onRegisterRes(int res, String account, String pwd) {
											// Success shows a confirmation that finishes the
											// activity when dismissed; any other result code goes
											// to showCloudError.
											mDialog.dismiss();
											if (res == 1) {
												AlertDialogHelper.showWelvirixSuccessDialogWithConfirm(getActivity(),
														R.string.pwd_reset_successfully,
														new android.content.DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																dialog.dismiss();
																getActivity().finish();

																return;
															}
														});
											} else {
												AlertDialogHelper.showCloudError(getActivity(), res);
											}
										}
									});
						}
					}

				}
			});

			return view;
		}

	}

	/**
	 * matches() tests the whole string, so spaces or a prefix make it fail: 12345678901 passes,
	 * but +8612345678901 does not.
	 */
	private static boolean verifyPhone(String phone) {
		Pattern pattern = Pattern.compile("1[0-9]{10}");
		return pattern.matcher(phone).matches();
	}

	private static boolean isEmail(String account) {

		String emailRegex = ".+@.+\\..+";

		return account.matches(emailRegex);
	}

	/**
	 * Both overloads show a failure dialog on the static activity, so the fragments can report
	 * errors without their own context.
	 */
	private static void alertMessage(int msgId) {

		AlertDialogHelper.showWelvirixFailDialog(activity, msgId);
	}

	private static void alertMessage(String msg) {

		AlertDialogHelper.showWelvirixFailDialog(activity, msg);
	}

	/**
	 * pwd is set by FirstFragment's Next button and userName by its code request;
	 * SaveLoginInfoToDb and InsertData read both.
	 */
	static String pwd;
	static String userName;

	/**
	 * Logs in with the given credentials. On code 1 it stores the session, the auto-login flag,
	 * the user and the password in preferences, records the pair in the local table, broadcasts
	 * action_finish_all_activity, opens WelcomeActivity and finishes. Any other code shows the err
	 * text followed by the code, for example err:5.
	 */
	private void autoLogin(final String user, final String pw) {

		CloudController cloudCtrl = WelvirixApp.getInstance().getCloudController();
		cloudCtrl.userLogin(user, pw, new OnUserLoginListener() {
			public void onUserLogin(int code, String LoginSession) {
				if (code == 1) {

					PreferenceUtil.putString("LoginSesion", LoginSession);
					PreferenceUtil.putBoolean("autologin", true);
					PreferenceUtil.putString("user", user);
					PreferenceUtil.putString("pw", pw);
					SaveLoginInfoToDb();
					sendBroadcast(new Intent("action_finish_all_activity"));
					Intent intent = new Intent(ForgetPasswordActivity.this, WelcomeActivity.class);

					ForgetPasswordActivity.this.startActivity(intent);
					ForgetPasswordActivity.this.finish();

				} else {
					alertMessage(getResources().getString(R.string.err) + ":" + code);
				}
			}
		});

	}

	/**
	 * Scans every row of the login table in user_data_db for a name equal to userName. On the
	 * first match it returns unchanged if the stored password equals pwd, and otherwise updates
	 * the password; only when no row matches does it close the database and call InsertData.
	 */
	public void SaveLoginInfoToDb() {

		String mUser = userName;
		DBHelper dbHelper = new DBHelper(this, "user_data_db");

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("login", new String[] { "name", "pwd" }, null, null, null, null, null);

		while (cursor.moveToNext()) {

			String name = cursor.getString(cursor.getColumnIndex("name"));

			if (name.compareTo(mUser) == 0) {
				// mPwd must be read here, because the next line declares a local pwd that hides
				// the static field for the rest of the block.
				String mPwd = pwd;
				String pwd = cursor.getString(cursor.getColumnIndex("pwd")).toString();

				// For example, a stored abc123 with pwd abc123 closes and returns, while a stored
				// old with pwd new goes on to the update below.
				if (mPwd.compareTo(pwd) == 0) {
					db.close();
					return;
				}
				SQLiteDatabase db1 = new DBHelper(this, "user_data_db").getReadableDatabase();
				ContentValues values = new ContentValues();
				values.put("pwd", mPwd);
				// The update matches on name, so every row holding that name gets the new
				// password, not only the row found by the scan.
				db1.update("login", values, "name=?", new String[] { userName });
				db1.close();
				return;
			}

		}
		db.close();

		InsertData();

	}

	/**
	 * Adds one row with userName and pwd; SaveLoginInfoToDb calls it only after its scan found no
	 * row with that name.
	 */
	public void InsertData() {
		ContentValues values = new ContentValues();
		values.put("name", userName);
		values.put("pwd", pwd);
		SQLiteDatabase db = new DBHelper(this, "user_data_db").getWritableDatabase();
		db.insert("login", null, values);
		db.close();

	}

	/**
	 * Accepts the pair only if the two passwords are equal after trimming and the trimmed length
	 * is from 6 to 32. For example, abc twice fails the length test and shows password_len_hint,
	 * abcdef twice returns true, and unequal passwords show password_not_same.
	 */
	private static boolean checkPwd(String password1, String password2) {
		String newPassword = password1.trim();
		String password = password2.trim();
		if (!newPassword.equals(password)) {
			alertMessage(R.string.password_not_same);
			return false;
		}

		if (newPassword.trim().length() < 6 || password.trim().length() > 32) {
			if (newPassword.length() >= 6 && password.length() <= 32) {
				return true;
			}
			alertMessage(R.string.password_len_hint);
			return false;
		}
		return true;
	}
}
