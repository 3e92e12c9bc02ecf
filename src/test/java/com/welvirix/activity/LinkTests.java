package com.welvirix.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drift.lib.R;
import com.midenor.cloud.model.LinkUserInfo;
import com.welvirix.app.WelvirixApp;
import com.welvirix.standin.CameraTests;
import com.welvirix.standin.RestServer;
import com.welvirix.standin.StandInCamera;
import com.welvirix.util.Urls;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What the link screens' tests share: the stand-ins, a logged-in account, REST calls, dialogs and views. */
final class LinkTests {
	static final String PASSWORD = "pw123456";

	private LinkTests() {
	}

	/** The stand-in camera (the REST server knows its serial) and a fresh REST server. */
	static void standIns() throws Exception {
		// The server starts fresh, so the camera's serial is added only after the start.
		CameraTests.camera();
		RestServer.start();
		RestServer.addCamera(StandInCamera.SERIAL);
	}

	/** Runs the main looper for a second and a half, time for replies that change nothing. */
	static void settle() throws InterruptedException {
		// Idle the main looper every 20 ms for 1500 ms, so replies arriving on other threads get
		// their main-thread work run.
		for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Makes the account and logs it in as the login screen does; the app keeps the login. */
	static LinkUserInfo login(String account) throws Exception {
		// The account must exist on the server before the login call.
		RestServer.addUser(account, PASSWORD);
		LinkUserInfo user = new LinkUserInfo(
				call("GET", String.format(Urls.URL_LOGIN, account, PASSWORD), null, null).getJSONObject("data"));
		// Screens built after this see this account as logged in.
		WelvirixApp.getInstance().setLoginInfo(user);
		return user;
	}

	/** The user's account as the server has it now (membership, company); the app keeps it as its login. */
	static LinkUserInfo refresh(LinkUserInfo user) throws Exception {
		LinkUserInfo now = new LinkUserInfo(call("GET", Urls.URL_GETLOGINUSERINFO, user.getToken(), null).getJSONObject("data"));
		WelvirixApp.getInstance().setLoginInfo(now);
		return now;
	}

	/** The camera registered to the user as the register screen does it (membership, then the device); its deviceId. */
	static String registerCamera(LinkUserInfo user, String name) throws Exception {
		// Membership is made without a token. The URL carries the user id and the serial.
		call("GET", String.format(Urls.URL_ACTIVE, user.getUserId(), StandInCamera.SERIAL), null, null);
		return call("POST", Urls.URL_GETRTMPINFO, user.getToken(),
				new JSONObject().put("deviceName", name).put("deviceNo", StandInCamera.SERIAL).toString())
				.getJSONObject("data").getJSONObject("device").getString("deviceId");
	}

	/** A REST call, with the token when one is given. */
	static JSONObject call(String method, String url, String token, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			if (token != null)
				conn.setRequestProperty("Authorization", "Bearer " + token);
			if (body != null) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			// HttpURLConnection throws here on an error status. The wrap makes any failed call
			// fail the test.
			return new JSONObject(read(conn.getInputStream()));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String ownCamera;

	/**
	 * A second stand-in camera, started once, for changes that other tests must not see (format,
	 * reset); the camera settings stay pointed at the shared one. Its address, "127.0.0.1:port".
	 */
	static synchronized String ownCamera() throws Exception {
		// Static and synchronized, so the second camera is started at most once for the whole run.
		if (ownCamera == null) {
			ownCamera = CameraTests.another();
		}
		return ownCamera;
	}

	/** A call to a camera's HTTP side (/api/…) at this address; its JSON reply. */
	static JSONObject camera(String address, String call) {
		try {
			return new JSONObject(page(address, "/api/" + call));
		} catch (org.json.JSONException e) {
			// An unreachable camera gives an empty page, which is not JSON, so callers get an
			// empty object and never an exception.
			return new JSONObject();
		}
	}

	/** A page of a camera's HTTP side; empty when it has none. */
	static String page(String address, String path) {
		try {
			return read(new URL("http://" + address + path).openStream());
		} catch (Exception e) {
			// Any failure, refusal or missing page alike, reads as empty.
			return "";
		}
	}

	static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int len; (len = in.read(buffer)) != -1;)
			out.write(buffer, 0, len);
		in.close();
		// Decode only after the stream is fully read, so a multi-byte character split across
		// buffers stays whole.
		return out.toString("UTF-8");
	}

	/** The text of the dialog in front (a confirm or a hint shows it in its title view). */
	static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Null only when no dialog has been shown.
		return dialog == null ? null : ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString();
	}

	/** Presses the confirm button of the dialog in front. */
	static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm_btn).performClick();
	}

	/** The row at this position of a list, laid out. */
	static View row(RecyclerView list, int position) {
		// Lay out at 480 by 800 so the list creates its rows. A row that does not fit in that
		// height comes back null.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list.getLayoutManager().findViewByPosition(position);
	}

	/** The view in the tree whose text is this, or null. */
	static View withText(View view, CharSequence text) {
		// The whole text must match exactly. The search goes depth-first and returns the first
		// match.
		if (view instanceof TextView && text.toString().equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
