/*
 * Tests the video call. Before each test, LinkTests.standIns() and RoomServer.start() run, and any
 * WebSocket a test opens as the camera is kept in camera so that hangUp closes it. The first test
 * registers a camera, joins its room, and reads the room's online list as the Home tab logs in
 * again and then out. The others check a user with no camera, and an incoming push that rings,
 * opens the call page and saves a snapshot through the page's bridge.
 */
package com.welvirix.activity;

import static com.welvirix.activity.LinkTests.call;
import static com.welvirix.activity.LinkTests.dialogText;
import static com.welvirix.standin.CameraTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.engagelab.privates.push.api.MTPushPrivatesApi;
import com.midenor.cloud.model.LinkUserInfo;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.welvirix.Fragment.LinkHomeFragment;
import com.welvirix.app.WelvirixApp;
import com.welvirix.model.LinkMessageEvent;
import com.welvirix.standin.RoomServer;
import com.welvirix.util.FileUtil;
import com.welvirix.util.Urls;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The video call: the Home tab's camera in its room, the call page, and an incoming call by push. */
@RunWith(RobolectricTestRunner.class)
public class LinkCallTest {
	/**
	 * Only the first test opens the socket; otherwise it stays null, hence the check in hangUp.
	 */
	private WebSocket camera;

	@Before
	public void standIns() throws Exception {
		LinkTests.standIns();
		RoomServer.start();
	}

	@After
	public void hangUp() {
		if (camera != null)
			camera.disconnect();
	}

	@Test
	public void aMemberCallsTheCameraOnlineInItsRoom() throws Exception {
		LinkUserInfo user = LinkTests.login("member@mail.example");
		String deviceId = LinkTests.registerCamera(user, "Front door");
		user = LinkTests.refresh(user);
		String url = call("GET", String.format(Urls.URL_GETCONNECTIONINFO, deviceId), user.getToken(), null)
				.getJSONObject("data").getString("connectionUrl");
		String[] inRoom = { "" };
		camera = new WebSocketFactory().createSocket(url.substring(url.indexOf('|') + 1)).addListener(new WebSocketAdapter() {
			@Override
			public void onTextMessage(WebSocket websocket, String text) {
				inRoom[0] = text;
			}
		}).connect();
		String roomId = url.substring(0, url.indexOf('|'));

		LinkMainActivity home = homeTab();
		await(() -> "Front door".equals(((TextView) home.findViewById(R.id.tv_name)).getText().toString()));
		ImageView online = home.findViewById(R.id.iv_call);
		// The call icon switches to the online drawable once the camera's socket is in the room.
		await(() -> shadowOf(online.getDrawable()).getCreatedFromResId() == R.drawable.link_is_online);
		home.findViewById(R.id.rl_call).performClick();
		Intent chat = shadowOf(home).getNextStartedActivity();
		assertEquals(LinkDualChatActivity.class.getName(), chat.getComponent().getClassName());
		// The page URL carries the token, room id and camera name, with roomNumber left empty.
		assertEquals(Urls.WEBVIEW_SERVER + "wx#/webviewApp?loginMode=app&appId=drift&lang=en&token=" + user.getToken()
				+ "&roomId=" + roomId + "&roomNumber=&roomType=manyRoom&roomName=Front door&accessMode=drift",
				chat.getStringExtra("LINK_CHAT_URL"));

		// a second login's reload takes the app's place in the room, and a logout leaves it; the
		// events go to this home alone, as earlier tests' screens still listen on the bus
		LinkHomeFragment tab = null;
		// The Home tab's fragment is taken from the activity, so its events are delivered to this
		// home alone.
		for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments())
			if (f instanceof LinkHomeFragment)
				tab = (LinkHomeFragment) f;
		LinkTests.settle();
		// Exactly one app client in the room before the second login.
		await(() -> apps(inRoom[0]).size() == 1);
		List<String> first = apps(inRoom[0]);
		tab.onMessageEvent(new LinkMessageEvent("LINK_USER_LOGIN"));
		// Still one client, but under a new id: the reload replaced the old one.
		await(() -> apps(inRoom[0]).size() == 1 && !apps(inRoom[0]).equals(first));
		// The login info is cleared before the logout event, so the tab finds no user.
		WelvirixApp.getInstance().setLoginInfo(null);
		tab.onMessageEvent(new LinkMessageEvent("LINK_USER_LOGOUT"));
		await(() -> apps(inRoom[0]).isEmpty());
		assertEquals("", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
		home.findViewById(R.id.rl_call).performClick();
		assertEquals(home.getString(R.string.cam_is_offline), dialogText());
	}

	/** The app's clients in the room, as its last list of who is online names them. */
	private static List<String> apps(String message) {
		List<String> apps = new ArrayList<String>();
		try {
			// An empty message means nobody is online; only clients whose loginMode is "app" are
			// counted, so the camera's own client is ignored.
			JSONArray clients = message.isEmpty() ? new JSONArray() : new JSONObject(message).getJSONObject("data").getJSONArray("online");
			for (int i = 0; i < clients.length(); i++)
				if (clients.getJSONObject(i).getString("loginMode").equals("app"))
					apps.add(clients.getJSONObject(i).getString("clientId"));
		} catch (org.json.JSONException e) {
			// A malformed message fails the test.
			throw new AssertionError(e);
		}
		return apps;
	}

	@Test
	public void aUserWhoIsNoMemberSeesNoCamera() throws Exception {
		LinkTests.login("guest@mail.example");
		LinkMainActivity home = homeTab();
		LinkTests.settle();
		assertEquals("", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
		home.findViewById(R.id.rl_call).performClick();
		assertEquals(home.getString(R.string.cam_is_offline), dialogText());
		// Nothing was started; the offline dialog was the only result.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void anIncomingCallRingsAndAnsweringOpensTheCallPage() throws Exception {
		LinkUserInfo user = LinkTests.login("callee@mail.example");
		Bundle extras = new Bundle();
		for (String key : new String[] { "roomId", "roomNumber", "roomType", "roomName", "userName" })
			extras.putString(key, key.equals("userName") ? "Bob" : key.equals("roomType") ? "manyRoom" : key + "7");
		// Gives every data source media info, so the ringtone player can be prepared.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the phone's ringtone
		MTPushPrivatesApi.deliverMessage(WelvirixApp.getInstance(), 7, extras);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The ring screen is started from the application context, so that is where the intent is
		// read from.
		Intent ring = shadowOf(WelvirixApp.getInstance()).getNextStartedActivity();
		assertEquals(LinkChatInitActivity.class.getName(), ring.getComponent().getClassName());

		LinkChatInitActivity incoming = Robolectric.buildActivity(LinkChatInitActivity.class, ring).setup().get();
		assertEquals("Bob", ((TextView) incoming.findViewById(R.id.tv_username)).getText().toString());
		incoming.findViewById(R.id.iv_hand_on).performClick();
		Intent chat = shadowOf(incoming).getNextStartedActivity();
		// The page carries roomId7 and roomName7 from the push, while roomNumber stays empty.
		String page = Urls.WEBVIEW_SERVER + "wx#/webviewApp?loginMode=app&appId=drift&lang=en&token=" + user.getToken()
				+ "&roomId=roomId7&roomNumber=&roomType=manyRoom&roomName=roomName7&accessMode=drift";
		assertEquals(page, chat.getStringExtra("LINK_CHAT_URL"));
		LinkDualChatActivity dual = Robolectric.buildActivity(LinkDualChatActivity.class, chat).setup().get();
		assertEquals(page, shadowOf((WebView) dual.findViewById(R.id.wv_main)).getLastLoadedUrl());

		// Port 0 takes any free port, bound to loopback only.
		HttpServer snapshots = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		snapshots.createContext("/", exchange -> {
			// The length of 4 matches the four bytes written.
			exchange.sendResponseHeaders(200, 4);
			exchange.getResponseBody().write(new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 });
			exchange.close();
		});
		snapshots.start();
		// the call page's snapshot, through the JavaScript bridge
		dual.getDataFormVue("http://127.0.0.1:" + snapshots.getAddress().getPort() + "/screen/1.jpg");
		LinkSinglePhotoViewActivity snapshot = Robolectric.buildActivity(LinkSinglePhotoViewActivity.class,
				shadowOf(dual).getNextStartedActivity()).setup().get();
		snapshot.findViewById(R.id.rl_download).performClick();
		await(() -> snapshot.getString(R.string.save_success).equals(dialogText()));
		snapshots.stop(0);
		// The download directory must hold a file named from "screenshot".
		assertTrue(new File(FileUtil.getDownloadPath()).list((dir, name) -> name.startsWith("screenshot")).length > 0);
	}

	private static LinkMainActivity homeTab() {
		LinkMainActivity home = Robolectric.buildActivity(LinkMainActivity.class).setup().get();
		((ViewGroup) ((ViewGroup) home.findViewById(R.id.tab)).getChildAt(0)).getChildAt(0).performClick();
		return home;
	}
}
