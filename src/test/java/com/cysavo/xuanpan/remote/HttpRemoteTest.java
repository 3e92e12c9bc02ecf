/*
 * Starts an HttpServer on a free loopback port before each test. Its one handler records the
 * method, the path and every form pair from the raw query and the body in got, then answers 200
 * with whatever reply holds. Each test points an HttpRemote at the server and checks what arrived,
 * and how the replies turn into results or an HttpRemoteException. got is cleared on each request,
 * so it holds only the latest call.
 */
package com.cysavo.xuanpan.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HttpRemote's two request forms against a loopback server that records what it got. */
@RunWith(RobolectricTestRunner.class)
public class HttpRemoteTest {
	private HttpServer server;
	private final Map<String, String> got = new HashMap<>();
	/**
	 * Has to be set before each request, since the handler encodes it unconditionally.
	 */
	private String reply;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system choose a free port; tests read it back through
		// getAddress().getPort().
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			got.clear();
			got.put("method", ex.getRequestMethod());
			got.put("path", ex.getRequestURI().getPath());
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// The query is read before the body, so a body pair replaces a query pair with the
			// same key.
			for (String form : new String[] { ex.getRequestURI().getRawQuery(), body })
				if (form != null && !form.isEmpty())
					for (String pair : form.split("&")) {
						// The limit of 2 keeps any '=' inside a value, such as base64 padding, as
						// part of that value.
						String[] kv = pair.split("=", 2);
						got.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
					}
			byte[] out = reply.getBytes(StandardCharsets.UTF_8);
			// The reply is sent with its exact byte length as the content length.
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/**
	 * MD5 gives 32 hex digits, and this keeps digits 8 to 23, the middle 16.
	 */
	private static String md5Middle16(String s) throws Exception {
		StringBuilder hex = new StringBuilder();
		// Masking with 0xff makes a negative byte print as two digits: -1 gives "ff".
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
			hex.append(String.format("%02x", b & 0xff));
		return hex.substring(8, 24);
	}

	@Test
	public void signedRequestCarriesJsonTimeAndHashOverBase64OfJsonKeyAndTime() throws Exception {
		reply = "{\"returnCode\":1,\"data\":{\"id\":7}}";
		HttpRemote remote = new HttpRemote();
		remote.setHost("127.0.0.1");
		remote.setPort(server.getAddress().getPort());
		remote.setDataKey("k3y");
		// The non-ASCII name checks that the form value and the hash input both use UTF-8.
		JSONObject request = new JSONObject().put("name", "Ünï");

		JSONObject data = remote.getJSONObjectResult("/netdisk/iface/createDirectory", request);

		assertEquals(7, data.getInt("id"));
		assertEquals("/netdisk/iface/createDirectory", got.get("path"));
		assertEquals("POST", got.get("method"));
		// The request parameter must be the JSON text itself, not its base64 form.
		assertEquals(request.toString(), got.get("request"));
		String base64 = Base64.getEncoder().encodeToString(request.toString().getBytes(StandardCharsets.UTF_8));
		// The hash covers the base64 of the JSON, then the data key, then the t value the request
		// carried.
		assertEquals(md5Middle16(base64 + "k3y" + got.get("t")), got.get("hash"));
	}

	@Test
	public void refusedSignedRequestThrowsItsCodeAndMessage() throws Exception {
		// A negative returnCode with string data must become an exception carrying that code and
		// the data as its message.
		reply = "{\"returnCode\":-101,\"data\":\"expired\"}";
		HttpRemote remote = new HttpRemote();
		remote.setHost("127.0.0.1");
		remote.setPort(server.getAddress().getPort());
		try {
			remote.getJSONResult("/x", new JSONObject());
			fail();
		} catch (HttpRemoteException e) {
			assertEquals(-101, e.getReturnCode());
			assertEquals("expired", e.getErrorMessage());
		}
	}

	@Test
	public void formCallToAHostWithPortSendsBothMapsAndFallsBackToTipsOnRefusal() throws Exception {
		HttpRemote remote = new HttpRemote();
		// The port is put in the host string while setPort gets 80, and the request still reaches
		// the server, so the host's port decides.
		remote.setHost("127.0.0.1:" + server.getAddress().getPort());
		remote.setPort(80);
		Map<String, String> get = new HashMap<>();
		get.put("mod", "user");
		get.put("do", "login");
		Map<String, String> post = new HashMap<>();
		post.put("username", "ann");

		reply = "{\"status\":1,\"data\":[1,2]}";
		assertEquals("[1,2]", remote.getJSONResult("/", get, post).toString());
		// The keys from both the get map and the post map must arrive at the handler, which merges
		// the query and the body.
		assertEquals("user", got.get("mod"));
		assertEquals("login", got.get("do"));
		assertEquals("ann", got.get("username"));

		// A refused form call uses status rather than returnCode, and its message is taken from
		// tips because data is null.
		reply = "{\"status\":-3,\"data\":null,\"tips\":\"no such user\"}";
		try {
			remote.getJSONResult("/", get, post);
			fail();
		} catch (HttpRemoteException e) {
			assertEquals(-3, e.getReturnCode());
			assertEquals("no such user", e.getErrorMessage());
		}
	}

	@Test
	public void unreachableServerIsANetworkError() {
		HttpRemote remote = new HttpRemote();
		remote.setHost("127.0.0.1");
		remote.setPort(server.getAddress().getPort());
		// The server is stopped before the call, so the connection fails and the exception carries
		// code -100000.
		server.stop(0);
		try {
			remote.getJSONResult("/", new HashMap<>(), new HashMap<>());
			fail();
		} catch (HttpRemoteException e) {
			assertEquals(-100000, e.getReturnCode());
		}
	}
}
