package com.welvirix.standin;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the video call room server at Urls.WSS, which can't be had. A websocket server on
 * 127.0.0.1 (the protocol is Java-WebSocket's) that keeps rooms, one per camera registered in
 * RestServer, whose state it shares. A client joins room R at
 * /api/ws/v1/manyRoom/R/drift/MODE/TOKEN/LANG: the camera as MODE "webcam_control" with the secret
 * of RestServer's connectionUrl; the app ("app") and others with a login token, admitted only when
 * a bound member of the company the camera belongs to (the membership gate; others are refused
 * at the handshake). After each join and leave every client of the room gets
 * {"code":200,"msg":"操作成功","data":{"roomId":R,"online":[{"clientId","loginMode","userId","userName"},…]}};
 * any text a client sends is relayed to the others in its room. The call's media are not rebuilt.
 * start() points welvirix.wss at it; the app reads it once, so a later start takes the same port.
 */
public final class RoomServer {
	private static final Pattern PATH = Pattern.compile("/api/ws/v1/manyRoom/([^/]+)/drift/([^/]+)/([^/]+)(/.*)?");
	private static volatile Rooms server;

	private static final class Client {
		String roomId, loginMode, userId, userName, clientId;
	}

	/** Starts it and returns the wss base, the value of welvirix.wss. */
	public static synchronized String start() throws Exception {
		stop();
		Matcher old = Pattern.compile("ws://127\\.0\\.0\\.1:(\\d+)/api/").matcher(System.getProperty("welvirix.wss", ""));
		Rooms rooms = new Rooms(old.matches() ? Integer.parseInt(old.group(1)) : 0);
		rooms.start();
		rooms.started.await();
		if (rooms.failure != null)
			throw rooms.failure;
		server = rooms;
		String base = "ws://127.0.0.1:" + rooms.getPort() + "/api/";
		System.setProperty("welvirix.wss", base);
		return base;
	}

	public static synchronized void stop() throws InterruptedException {
		if (server != null) {
			server.stop(1000);
			server = null;
		}
	}

	/** Ends the calls in a room whose camera is gone. */
	static void closeRoom(String roomId) {
		Rooms rooms = server;
		if (rooms != null)
			for (WebSocket conn : rooms.inRoom(roomId))
				conn.close(CloseFrame.NORMAL, "room closed");
	}

	private static final class Rooms extends WebSocketServer {
		private final CountDownLatch started = new CountDownLatch(1);
		private volatile Exception failure;
		private int clients;

		Rooms(int port) {
			super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
			setReuseAddr(true);
		}

		@Override
		public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft,
				ClientHandshake request) throws InvalidDataException {
			Matcher m = PATH.matcher(request.getResourceDescriptor());
			String[] who = m.matches() ? RestServer.admit(m.group(1), m.group(2), m.group(3)) : null;
			if (who == null)
				throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "not admitted to this room");
			Client client = new Client();
			client.roomId = m.group(1);
			client.loginMode = m.group(2);
			client.userId = who[0];
			client.userName = who[1];
			synchronized (this) {
				client.clientId = "client" + (++clients);
			}
			conn.setAttachment(client);
			return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
		}

		@Override
		public void onOpen(WebSocket conn, ClientHandshake handshake) {
			sendOnline(((Client) conn.getAttachment()).roomId);
		}

		@Override
		public void onClose(WebSocket conn, int code, String reason, boolean remote) {
			Client client = conn.getAttachment();
			if (client != null)
				sendOnline(client.roomId);
		}

		@Override
		public void onMessage(WebSocket conn, String message) {
			for (WebSocket other : inRoom(((Client) conn.getAttachment()).roomId))
				if (other != conn)
					other.send(message);
		}

		@Override
		public void onError(WebSocket conn, Exception ex) {
			if (conn == null) {
				failure = ex;
				started.countDown();
			}
		}

		@Override
		public void onStart() {
			started.countDown();
		}

		private List<WebSocket> inRoom(String roomId) {
			List<WebSocket> room = new ArrayList<WebSocket>();
			for (WebSocket conn : getConnections()) {
				Client client = conn.getAttachment();
				if (conn.isOpen() && client != null && client.roomId.equals(roomId))
					room.add(conn);
			}
			return room;
		}

		private void sendOnline(String roomId) {
			List<WebSocket> room = inRoom(roomId);
			JSONArray online = new JSONArray();
			try {
				for (WebSocket conn : room) {
					Client c = conn.getAttachment();
					online.put(new JSONObject().put("clientId", c.clientId).put("loginMode", c.loginMode)
							.put("userId", c.userId).put("userName", c.userName));
				}
				String text = new JSONObject().put("code", 200).put("msg", RestServer.OK)
						.put("data", new JSONObject().put("roomId", roomId).put("online", online)).toString();
				for (WebSocket conn : room)
					conn.send(text);
			} catch (org.json.JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
