/*
 * Drives the account screens (register by mail or phone, password recovery, phone binding,
 * third-party sign-in and renaming) through their views against the local CloudServer. Each test
 * types into fields, clicks buttons and waits on dialogs or on the screen finishing, using
 * ScreenTestBase helpers. Success is then checked by signing in again with tryLogIn, which talks
 * to the cloud directly and not through a screen. The server's code() method reads back the
 * verification code it issued for a mail address or phone, so tests can enter the right code or
 * build one that is sure to be wrong.
 */
package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.drift.lib.R;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.welvirix.app.WelvirixApp;
import com.welvirix.standin.CloudServer;
import com.welvirix.util.PreferenceUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register, sign in, recover the password, bind a phone, sign in elsewhere, edit the profile. */
public class AccountScreensTest extends ScreenTestBase {

	/** Signs in through a new session of the app's cloud controller; returns the result code. */
	private static int tryLogIn(String loginName, String password) throws Exception {
		// A one-element array lets the lambda write the result. Because 0 stands for "no answer
		// yet", the wait below depends on every real result code being nonzero.
		final int[] result = { 0 };
		WelvirixApp.getInstance().getCloudController().userLogin(loginName, password, (r, json) -> result[0] = r);
		runUntil(() -> result[0] != 0);
		return result[0];
	}

	@Test
	public void registerByMailThenSignedInOnTheHome() throws Exception {
		RegisterUserActivity screen = start(RegisterUserActivity.class);
		String name = unique("reg");
		type(screen, R.id.dt_user_name, name);
		type(screen, R.id.dt_email, name + "@example.com");
		type(screen, R.id.dt_password, "secret1");
		screen.findViewById(R.id.bt_register).performClick();
		// The success dialog must be confirmed before the screen finishes and opens MainActivity.
		Dialog done = dialogSaying(screen.getString(R.string.register_user_success));
		done.findViewById(R.id.tv_comfirm_btn).performClick();
		runUntil(() -> finished(screen));
		assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		// The saved "user" preference is the mail address, not the user name, yet the check below
		// signs in by name.
		assertEquals(name + "@example.com", PreferenceUtil.getString("user"));
		assertEquals(1, tryLogIn(name, "secret1"));
	}

	@Test
	public void registerRefusesABadNameOrATakenMail() throws Exception {
		RegisterUserActivity screen = start(RegisterUserActivity.class);
		// "ab" fails the name format check, so the dialog appears before any account is made.
		type(screen, R.id.dt_user_name, "ab");
		type(screen, R.id.dt_email, "ab@example.com");
		type(screen, R.id.dt_password, "secret1");
		screen.findViewById(R.id.bt_register).performClick();
		dialogSaying(screen.getString(R.string.username_format_hint));

		String taken = unique("taken");
		signIn(taken, "pw1234");
		type(screen, R.id.dt_user_name, unique("other"));
		type(screen, R.id.dt_email, taken + "@example.com");
		screen.findViewById(R.id.bt_register).performClick();
		dialogSaying(screen.getString(R.string.email_exist_hint));
		// Neither refusal may start another screen.
		assertNull(nextStarted(screen));
	}

	@Test
	public void registerByPhoneWithTheTextedCodeSignsIn() throws Exception {
		PhoneNumberRegisterActivity screen = start(PhoneNumberRegisterActivity.class);
		// The phone flow starts with no one signed in.
		assertEquals("anonymous", WelvirixApp.getInstance().getCloudController().getLoginInfo().getUsername());
		// Builds an 11-digit number from "13" plus nine zero-padded digits of nanoTime mod 10^9
		// (for example, nanoTime ending 000123456 gives 13000123456), so runs do not reuse a
		// number.
		String phone = String.format("13%09d", System.nanoTime() % 1000000000L);
		type(screen, R.id.et_input, phone);
		screen.findViewById(R.id.tv_acquire_code).performClick();
		dialogSaying(screen.getString(R.string.get_pwd_back_has_been_sent));
		type(screen, R.id.et_code, server.code(phone));
		type(screen, R.id.dt_new_password, "phone12");
		screen.findViewById(R.id.bt_next).performClick();
		runUntil(() -> finished(screen));
		assertEquals(WelcomeActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		assertEquals(1, tryLogIn(phone, "phone12"));
	}

	@Test
	public void phonePasswordStepNeedsTheSamePasswordTwice() throws Exception {
		String phone = String.format("15%09d", System.nanoTime() % 1000000000L);
		final int[] sent = { 0 };
		// Requests the SMS code first so the server holds a code for this phone before the confirm
		// screen is opened directly.
		WelvirixApp.getInstance().getNetdiskController().sendMobVerifyCodeSMS(phone, "86", (code, r) -> sent[0] = r);
		runUntil(() -> sent[0] != 0);
		PhoneNumberRegisterPwdConfirmActivity wrong = start(PhoneNumberRegisterPwdConfirmActivity.class,
				new Intent().putExtra("mobileNumber", phone).putExtra("verifyCode", "0" + server.code(phone)));
		type(wrong, R.id.et_pwd, "abc123");
		type(wrong, R.id.et_pwd_comfirm, "abc123");
		wrong.findViewById(R.id.bt_finish).performClick();
		dialogSaying(wrong.getString(R.string.err) + ":" + CloudServer.WRONG_CODE);
		PhoneNumberRegisterPwdConfirmActivity screen = start(PhoneNumberRegisterPwdConfirmActivity.class,
				new Intent().putExtra("mobileNumber", phone).putExtra("verifyCode", server.code(phone)));
		type(screen, R.id.et_pwd, "abc123");
		// The two passwords differ in the last character, which the screen must catch with its own
		// dialog.
		type(screen, R.id.et_pwd_comfirm, "abc124");
		screen.findViewById(R.id.bt_finish).performClick();
		dialogSaying(screen.getString(R.string.password_not_same));
		type(screen, R.id.et_pwd_comfirm, "abc123");
		screen.findViewById(R.id.bt_finish).performClick();
		runUntil(() -> finished(screen));
		assertEquals(WelcomeActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		assertEquals(1, tryLogIn(phone, "abc123"));
	}

	@Test
	public void recoverThePasswordWithTheMailedCode() throws Exception {
		String name = unique("lost");
		signIn(name, "old123");
		ForgetPasswordViaMailActivity screen = start(ForgetPasswordViaMailActivity.class);
		type(screen, R.id.et_email, name + "@example.com");
		screen.findViewById(R.id.bt_next).performClick();
		// The code field exists only after the first step's request succeeds, so the test waits
		// for it.
		runUntil(() -> screen.findViewById(R.id.et_code) != null);
		type(screen, R.id.et_code, server.code(name + "@example.com"));
		screen.findViewById(R.id.bt_next).performClick();
		runUntil(() -> screen.findViewById(R.id.et_new_pwd) != null);
		type(screen, R.id.et_new_pwd, "new123");
		screen.findViewById(R.id.bt_next).performClick();
		dialogSaying(screen.getString(R.string.pwd_reset_successfully));
		// A successful reset also stores the new password in the "pw" preference.
		assertEquals("new123", PreferenceUtil.getString("pw"));
		assertEquals(CloudServer.WRONG_PASSWORD, tryLogIn(name, "old123"));
		assertEquals(1, tryLogIn(name, "new123"));
	}

	@Test
	public void recoverRefusesAWrongCodeOrAnEmptyAddress() throws Exception {
		String name = unique("keep");
		signIn(name, "keep12");
		ForgetPasswordActivity screen = start(ForgetPasswordActivity.class);
		screen.findViewById(R.id.tv_acquire_code).performClick();
		dialogSaying(screen.getString(R.string.not_empty));

		type(screen, R.id.dt_username, name + "@example.com");
		screen.findViewById(R.id.tv_acquire_code).performClick();
		dialogSaying(screen.getString(R.string.email_verification_code_has_been_sent_to_your_email));
		String code = server.code(name + "@example.com");
		// Chooses whichever of two fixed codes differs from the issued one, so the entry is wrong
		// whatever the server sent.
		type(screen, R.id.et_code, code.equals("111111") ? "222222" : "111111");
		type(screen, R.id.et_input, "new123");
		screen.findViewById(R.id.bt_next).performClick();
		dialogSaying(screen.getString(R.string.err) + ":" + CloudServer.WRONG_CODE);
		// The failed reset must leave the old password working.
		assertEquals(1, tryLogIn(name, "keep12"));
	}

	@Test
	@Config(qualifiers = "zh")
	public void recoverByPhoneAfterAMailAttemptOnTheSameScreen() throws Exception {
		String phone = String.format("18%09d", System.nanoTime() % 1000000000L);
		final int[] sent = { 0 }, made = { 0 };
		NetDiskController netdisk = WelvirixApp.getInstance().getNetdiskController();
		netdisk.sendMobVerifyCodeSMS(phone, "86", (code, r) -> sent[0] = r);
		runUntil(() -> sent[0] != 0);
		// The phone account gets the password old123 up front, so the later reset has something to
		// replace.
		netdisk.quickMobilePhoneRegisterByMob("86", phone, "old123", server.code(phone), (r, id, user) -> made[0] = r);
		runUntil(() -> made[0] != 0);
		String name = unique("mail");
		signIn(name, "mail12");
		ForgetPasswordActivity screen = start(ForgetPasswordActivity.class);
		type(screen, R.id.dt_username, name + "@example.com");
		screen.findViewById(R.id.tv_acquire_code).performClick();
		dialogSaying(screen.getString(R.string.email_verification_code_has_been_sent_to_your_email));
		// Advances the main looper by 60 s so delayed tasks queued by the mail request run before
		// the same button is used for the phone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		type(screen, R.id.dt_username, phone);
		screen.findViewById(R.id.tv_acquire_code).performClick();
		dialogSaying(screen.getString(R.string.phone_verification_code_has_been_sent_to_your_phone));
		type(screen, R.id.et_code, server.code(phone));
		type(screen, R.id.et_input, "new123");
		screen.findViewById(R.id.bt_next).performClick();
		dialogSaying(screen.getString(R.string.pwd_reset_successfully));
		assertEquals(1, tryLogIn(phone, "new123"));
	}

	@Test
	public void bindAPhoneWithTheTextedCode() throws Exception {
		String name = unique("bind");
		signIn(name, "bind12");
		BindPhoneActivity screen = start(BindPhoneActivity.class);
		String phone = String.format("17%09d", System.nanoTime() % 1000000000L);
		// "12345" is too short to pass the phone format check.
		type(screen, R.id.et_input, "12345");
		screen.findViewById(R.id.bt_next).performClick();
		dialogSaying(screen.getString(R.string.bind_phone_number_format_not_correct));

		type(screen, R.id.et_input, phone);
		screen.findViewById(R.id.bt_next).performClick();
		runUntil(() -> screen.findViewById(R.id.et_code) != null);
		// Picks a code that differs from the texted one to trigger the invalid-code dialog.
		type(screen, R.id.et_code, "000000".equals(server.code(phone)) ? "999999" : "000000");
		screen.findViewById(R.id.bt_next).performClick();
		dialogSaying(screen.getString(R.string.invaild_verificationcode));

		type(screen, R.id.et_code, server.code(phone));
		screen.findViewById(R.id.bt_next).performClick();
		runUntil(() -> finished(screen));
		assertEquals(screen.getString(R.string.bind_phone_number_success), ShadowToast.getTextOfLatestToast());
		// After binding, the phone number signs in with the account's existing password.
		assertEquals(1, tryLogIn(phone, "bind12"));
	}

	@Test
	public void thirdPartySignInIsRefusedByTheCloud() throws Exception {
		ThirdPartyLoginActivity screen = start(ThirdPartyLoginActivity.class,
				new Intent().putExtra("TPurl", "http://" + server.address() + "/oauth/authorize"));
		WebView page = screen.findViewById(R.id.wv_login);
		// Simulates the WebView reaching the callback URL with a code and state, as the provider's
		// redirect would.
		shadowOf(page).getWebViewClient().onPageFinished(page,
				"http://" + server.address() + "/oauth/back?code=abc&state=xyz#/");
		runUntil(() -> finished(screen));
		// The cloud refuses the exchange, so the screen must finish with any result code other
		// than 9.
		assertTrue(shadowOf(screen).getResultCode() != 9);
	}

	@Test
	public void renameTheAccountFromTheProfile() throws Exception {
		String name = unique("old");
		signIn(name, "ren123");
		FragmentActivty screen = start(FragmentActivty.class,
				new Intent().putExtra("fragmenttype", FragmentActivty.TYPE_USERINFO));
		// Tapping the name row opens an input dialog; its title-right button submits the new name.
		screen.findViewById(R.id.li_username).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		String newName = unique("new");
		((android.widget.TextView) input.findViewById(R.id.dt_input)).setText(newName);
		input.findViewById(R.id.rl_title_right).performClick();
		// Waits until the row shows the new name, then checks that the server accepts it for
		// sign-in.
		runUntil(() -> hasText(screen.findViewById(R.id.li_username), newName));
		assertEquals(1, tryLogIn(newName, "ren123"));
	}
}
