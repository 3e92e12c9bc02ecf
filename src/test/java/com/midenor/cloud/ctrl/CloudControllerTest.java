/*
 * Exercises CloudController's account, camera, feedback and credit calls against CloudServer, with
 * a fresh controller for each test and the replies queue from CloudTestBase. Each listener pushes
 * its result, or a [result, payload] array, and next() or nextAll() pops it after running the main
 * looper, so every call is checked before the next one is made. Refusals are compared with
 * constants that CloudServer defines.
 */
package com.midenor.cloud.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.midenor.cloud.model.CloudCamListItem;
import com.midenor.cloud.model.CloudDefine;
import com.midenor.netdisk.model.CreditPackageInfo;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import com.welvirix.standin.CloudServer;

/** The account jobs and the request rules of CloudController, against the cloud stand-in. */
public class CloudControllerTest extends CloudTestBase {

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		String name = unique("bob");
		registerAndLogIn(name, "right");
		// A new controller drops the session from registerAndLogIn, so the failed login starts
		// without a sid and must leave it empty.
		newController();
		cloud.userLogin(name, "wrong", (result, json) -> replies.add(result));
		assertEquals(CloudServer.WRONG_PASSWORD, next());
		assertEquals("", cloud.getLoginInfo().getSid());
	}

	@Test
	public void signedCallsNeedTheSessionAndItsToken() throws Exception {
		// Called before any login, so the server refuses it.
		cloud.camGetCameralist(null, (result, cams) -> replies.add(result));
		assertEquals(CloudServer.NOT_LOGGED_IN, next());

		registerAndLogIn(unique("cam"), "pw");
		String cameraId = unique("CAM");
		cloud.camRegister("key", cameraId, "X5", (result, info) -> replies.add(result));
		assertEquals(1, next());
		cloud.camGetCameralist(null, (result, cams) -> replies.add(new Object[] { result, cams }));
		// nextAll() casts the reply to Object[], with the result at 0 and the camera list at 1.
		Object[] list = nextAll();
		assertEquals(1, list[0]);
		@SuppressWarnings("unchecked")
		List<CloudCamListItem> cams = (List<CloudCamListItem>) list[1];
		assertEquals(1, cams.size());
		assertEquals(cameraId, cams.get(0).getCamera_id());

		cloud.camPublish(cameraId, result -> replies.add(result));
		assertEquals(1, next());
		// Changing only the token keeps the session, so the refusal comes from the signature check
		// and not from a missing login.
		cloud.getLoginInfo().setToken("not the token");
		cloud.camPublish(cameraId, result -> replies.add(result));
		assertEquals(CloudServer.BAD_SIGNATURE, next());
	}

	@Test
	public void feedbackReachesTheServer() throws Exception {
		String text = unique("the screen stays black");
		cloud.userFeedback("X5", "1.0", "me@example.com", text, result -> replies.add(result));
		assertEquals(1, next());
		boolean found = false;
		// The server is shared by the whole class, so every stored entry is scanned; the text is
		// unique to this run.
		for (JSONObject f : server.feedback())
			found |= f.getString("description").equals(text) && f.getString("cameraModel").equals("X5");
		assertTrue(found);
	}

	@Test
	public void serverDownIsANetworkError() throws Exception {
		// HOST is a static field, so it is set through reflection and restored in finally; without
		// that, later tests would reach the closed port.
		Field host = CloudDefine.class.getDeclaredField("HOST");
		host.setAccessible(true);
		Object was = host.get(null);
		// The socket is closed before the login, leaving a port with no listener.
		try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
			host.set(null, "127.0.0.1:" + closed.getLocalPort());
		}
		try {
			cloud.userLogin("nobody", "pw", (result, json) -> replies.add(result));
			assertEquals(-100000, next());
		} finally {
			host.set(null, was);
		}
	}

	@Test
	public void creditIsOfferedButNoPaymentIsVerified() throws Exception {
		registerAndLogIn(unique("pay"), "pw");
		server.addCreditPackage(new JSONObject().put("id", 7).put("credits", 10).put("price", "1.99"));
		server.addCreditPackage(new JSONObject().put("id", 8).put("credits", 50).put("price", "7.99"));
		cloud.creditPackages((result, packages) -> replies.add(new Object[] { result, packages }));
		Object[] offer = nextAll();
		assertEquals(1, offer[0]);
		@SuppressWarnings("unchecked")
		List<CreditPackageInfo> packages = (List<CreditPackageInfo>) offer[1];
		// The two packages just added are read from the end of the list: the last has 50 credits,
		// and the one before it costs 1.99.
		assertEquals(50, packages.get(packages.size() - 1).getCredits());
		assertEquals("1.99", packages.get(packages.size() - 2).getPrice());
		// signed as the client signs it, the payment reaches the answer that it is not verified
		cloud.paypalVerify(8, "PAY-1", "7.99", "sandbox", result -> replies.add(result));
		assertEquals(CloudServer.NO_CREDIT, next());
	}

	@Test
	public void aRefusedCameraStatusStillReachesItsListener() throws Exception {
		// No login happens in this test, so the refusal reaches the listener with a null item.
		cloud.camGetCameraStatus(unique("CAM"), (result, item) -> replies.add(new Object[] { result, item }));
		Object[] status = nextAll();
		assertEquals(CloudServer.NOT_LOGGED_IN, status[0]);
		assertNull(status[1]);
	}
}
