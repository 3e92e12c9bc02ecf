package com.welvirix.activity;

import static com.welvirix.activity.LinkTests.PASSWORD;
import static com.welvirix.activity.LinkTests.call;
import static com.welvirix.activity.LinkTests.dialogText;
import static com.welvirix.standin.CameraTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drift.lib.R;
import com.midenor.cloud.model.LinkUserInfo;
import com.welvirix.StartApp;
import com.welvirix.app.WelvirixApp;
import com.welvirix.standin.RestServer;
import com.welvirix.util.PreferenceUtil;
import com.welvirix.util.Urls;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The account jobs on the Link screens, against the REST stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LinkAccountTest {
	/**
	 * Set by myTab; text reads from it, so text works only after myTab has run.
	 */
	private ActivityController<LinkMainActivity> main;

	@Before
	public void standIns() throws Exception {
		LinkTests.standIns();
	}

	/** Replies still on their way (the tabs of earlier tests still hear the events) land in this test. */
	@After
	public void settle() throws InterruptedException {
		LinkTests.settle();
	}

	@Test
	public void logInOnTheMyTabAndOut() throws Exception {
		RestServer.addUser("ann@mail.example", PASSWORD);
		LinkLoginActivity login = start(myTab(R.id.rl_login), LinkLoginActivity.class);
		type(login, R.id.dt_username, "ann@mail.example");
		type(login, R.id.dt_password, "wrong");
		login.findViewById(R.id.rl_login).performClick();
		// With the terms box unticked, the terms warning comes before any password check.
		assertEquals(login.getString(R.string.link_terms_need_to_agree_before_login), dialogText());
		login.findViewById(R.id.rl_checked_button).performClick();
		login.findViewById(R.id.rl_login).performClick();
		// Once the box is ticked, the server is asked and rejects the wrong password.
		await(() -> login.getString(R.string.wrong_password).equals(dialogText()));
		type(login, R.id.dt_password, PASSWORD);
		login.findViewById(R.id.rl_login).performClick();
		await(login::isFinishing);
		// Pausing and resuming makes the My tab reread the new login.
		main.pause().resume();
		assertEquals("ann@mail.example", text(R.id.tv_name));
		assertEquals(login.getString(R.string.switch_user), text(R.id.tv_login));
		assertEquals(login.getString(R.string.VIP_Services), text(R.id.tv_VIP));

		// Once logged in, the same view logs out, which clears the login and the autologin flag.
		main.get().findViewById(R.id.rl_login).performClick();
		assertNull(WelvirixApp.getInstance().getLoginInfo());
		assertEquals(login.getString(R.string.Log_in), text(R.id.tv_name));
		// The default here is true, so false shows that logout wrote the flag.
		assertFalse(PreferenceUtil.getBoolean("autologin", true));
	}

	@Test
	public void theWelcomeScreenLogsInWithTheKeptAccount() {
		RestServer.addUser("kept@mail.example", PASSWORD);
		PreferenceUtil.putBoolean("autologin", true);
		PreferenceUtil.putString("user", "kept@mail.example");
		// StartApp.launch reads these three keys to log in without a screen, and returns the
		// activity it ended on.
		PreferenceUtil.putString("pw", PASSWORD);
		assertEquals(LinkMainActivity.class, StartApp.launch().getClass());
		assertEquals("kept@mail.example", WelvirixApp.getInstance().getLoginInfo().getAccount());
	}

	@Test
	public void theWelcomeScreenLogsInWithAKeptPasswordHoldingAnAmpersandAndAHash() {
		// The password holds '&', which separates query parameters, and '#', which starts a
		// fragment, so login succeeds only if both reach the server intact.
		RestServer.addUser("amp@mail.example", "p&w#1");
		PreferenceUtil.putBoolean("autologin", true);
		PreferenceUtil.putString("user", "amp@mail.example");
		PreferenceUtil.putString("pw", "p&w#1");
		assertEquals(LinkMainActivity.class, StartApp.launch().getClass());
		assertTrue(PreferenceUtil.getBoolean("autologin", false));
		assertEquals("amp@mail.example", WelvirixApp.getInstance().getLoginInfo().getAccount());
	}

	@Test
	@Config(qualifiers = "zh")
	public void theHomeScreenAsksForThePrivacyConsentOnce() {
		Activity privacy = StartApp.launch();
		assertEquals(PrivacyDialog.class, privacy.getClass());
		privacy.findViewById(R.id.ok).performClick();
		assertTrue(privacy.isFinishing());
		assertEquals(LinkMainActivity.class, StartApp.launch().getClass());
	}

	@Test
	public void resetThePasswordWithTheMailedCode() throws Exception {
		RestServer.addUser("reset@mail.example", PASSWORD);
		LinkResetPwdActivity reset = Robolectric.setupActivity(LinkResetPwdActivity.class);
		type(reset, R.id.dt_phone, "reset@mail.example");
		reset.findViewById(R.id.btn_auth_code).performClick();
		await(() -> RestServer.issuedCode("reset@mail.example") != null);
		type(reset, R.id.dt_password, "new-secret");
		// A wrong code is tried first and must be refused before the issued code is used.
		type(reset, R.id.dt_auth_code, "wrong");
		reset.findViewById(R.id.rl_reset).performClick();
		await(() -> reset.getString(R.string.invaild_verificationcode).equals(dialogText()));
		type(reset, R.id.dt_auth_code, RestServer.issuedCode("reset@mail.example"));
		reset.findViewById(R.id.rl_reset).performClick();
		await(() -> reset.getString(R.string.modi_sucess).equals(dialogText()));
		assertTrue(loginWorks("reset@mail.example", "new-secret"));
	}

	@Test
	public void resetThePasswordOfAShortMailAddress() throws Exception {
		RestServer.addUser("r@mail.io", PASSWORD);
		LinkResetPwdActivity reset = Robolectric.setupActivity(LinkResetPwdActivity.class);
		type(reset, R.id.dt_phone, "r@mail.io");
		reset.findViewById(R.id.btn_auth_code).performClick();
		await(() -> RestServer.issuedCode("r@mail.io") != null);
		type(reset, R.id.dt_password, "new-secret");
		type(reset, R.id.dt_auth_code, RestServer.issuedCode("r@mail.io"));
		reset.findViewById(R.id.rl_reset).performClick();
		await(() -> reset.getString(R.string.modi_sucess).equals(dialogText()));
		assertTrue(loginWorks("r@mail.io", "new-secret"));
	}

	@Test
	public void registerAnAccountWithTheMailedCode() throws Exception {
		LinkLoginActivity login = Robolectric.setupActivity(LinkLoginActivity.class);
		login.findViewById(R.id.tv_register_now).performClick();
		LinkRegisterActivity register = start(shadowOf(login).getNextStartedActivity(), LinkRegisterActivity.class);
		register.findViewById(R.id.btn_auth_code).performClick();
		// With no address typed, the screen asks for one and no code is sent.
		assertEquals(register.getString(R.string.please_input_email_address), dialogText());
		type(register, R.id.dt_phone, "new@mail.example");
		register.findViewById(R.id.btn_auth_code).performClick();
		await(() -> RestServer.issuedCode("new@mail.example") != null);
		type(register, R.id.dt_password, PASSWORD);
		register.findViewById(R.id.rl_register).performClick();
		// An empty code is rejected on the screen without asking the server.
		assertEquals(register.getString(R.string.get_pwd_back_code_not_null), dialogText());
		type(register, R.id.dt_auth_code, "x");
		register.findViewById(R.id.rl_register).performClick();
		await(() -> register.getString(R.string.invaild_verificationcode).equals(dialogText()));
		type(register, R.id.dt_auth_code, RestServer.issuedCode("new@mail.example"));
		register.findViewById(R.id.rl_register).performClick();
		await(() -> register.getString(R.string.link_operate_successfully).equals(dialogText()));
		assertTrue(loginWorks("new@mail.example", PASSWORD));
	}

	@Test
	public void renameOnTheMyTab() throws Exception {
		LinkUserInfo user = LinkTests.login("name@mail.example");
		myTab(R.id.rl_name);
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.dt_input)).setText("Ann");
		input.findViewById(R.id.rl_title_right).performClick();
		await(() -> "Ann".equals(text(R.id.tv_name)));
		// refresh reads the user again from the server, so the new name is checked where it is
		// stored.
		assertEquals("Ann", LinkTests.refresh(user).getName());
	}

	@Test
	public void aNewAvatarFromTheCameraIsUploaded() throws Exception {
		LinkTests.login("face@mail.example");
		// The permissions are granted ahead of time, so the portrait click starts the capture
		// instead of a permission request.
		shadowOf(WelvirixApp.getInstance()).grantPermissions(android.Manifest.permission.CAMERA,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Intent shoot = myTab(R.id.iv_portrait);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
		// The file is written under the name the app put in the capture intent, in the image
		// folder of the external cache, as a 40 by 30 JPEG.
		String name = ((Uri) shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
		File photo = new File(main.get().getExternalCacheDir(), "image/" + name);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The camera's result is delivered by hand, which opens the crop dialog.
		shadowOf(main.get()).receiveResult(shoot, Activity.RESULT_OK, null);
		Dialog cut = ShadowDialog.getLatestDialog();
		cut.findViewById(R.id.btn_enter).performClick();
		await(() -> !cut.isShowing());
		// After the upload, the login's avatar URL points at the server's files.
		await(() -> WelvirixApp.getInstance().getLoginInfo().getAvatarUrl().contains("/files/")); // the portrait reloads
	}

	@Test
	public void deleteTheAccount() throws Exception {
		LinkTests.login("gone@mail.example");
		LinkAccountDelActivity delete = start(myTab(R.id.li_account_delete), LinkAccountDelActivity.class);
		delete.findViewById(R.id.rl_delete).performClick();
		// Confirms the deletion dialog.
		LinkTests.confirm();
		await(delete::isFinishing);
		assertNull(WelvirixApp.getInstance().getLoginInfo());
		// The server no longer accepts the deleted account's login.
		assertFalse(loginWorks("gone@mail.example", PASSWORD));
	}

	/** The home screen on its My tab, with this view clicked; the activity that the click starts. */
	private Intent myTab(int view) {
		main = Robolectric.buildActivity(LinkMainActivity.class).setup();
		// The first child of the tab bar holds the tab views; index 2 is the My tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.get().findViewById(R.id.tab)).getChildAt(0);
		tabs.getChildAt(2).performClick();
		// Idling lets the tab switch finish, so the clicked view exists.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		main.get().findViewById(view).performClick();
		// Null when the click started nothing.
		return shadowOf(main.get()).getNextStartedActivity();
	}

	private static <T extends Activity> T start(Intent intent, Class<T> screen) {
		// Fails early if the click opened a different screen than expected.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private String text(int view) {
		return ((TextView) main.get().findViewById(view)).getText().toString();
	}

	private static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	private static boolean loginWorks(String account, String password) {
		// URL_LOGIN takes the account and then the password; a "data" object in the reply means
		// the login was accepted.
		return call("GET", String.format(Urls.URL_LOGIN, account, password), null, null).optJSONObject("data") != null;
	}
}
