package com.midenor.cloud.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.midenor.cloud.model.CloudCamListItem;
import com.midenor.cloud.model.CloudDefine;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import com.welvirix.standin.CloudServer;

/** The account jobs and the request rules of CloudController, against the cloud stand-in. */
public class CloudControllerTest extends CloudTestBase {

	@Test
	public void registerThenLogIn() throws Exception {
		String name = unique("ann");
		cloud.userRegister(name, name + "@example.com", "secret1", (result, info) -> replies.add(result));
		assertEquals(1, next());
		cloud.userExist(name + "@example.com", (result, exists, userId) -> replies.add(new Object[] { result, exists, userId }));
		Object[] exists = nextAll();
		assertEquals(1, exists[0]);
		assertEquals(1, exists[1]);

		cloud.userLogin(name + "@example.com", "secret1", (result, json) -> replies.add(new Object[] { result, json }));
		Object[] login = nextAll();
		assertEquals(1, login[0]);
		assertEquals(exists[2], cloud.getLoginInfo().getUserId());
		assertEquals(name, cloud.getLoginInfo().getUsername());
		assertFalse(cloud.getLoginInfo().getSid().isEmpty());
		assertEquals(cloud.getLoginInfo().getSid(), new JSONObject((String) login[1]).getString("sid"));

		cloud.userRegister(name, name + "@example.com", "other", (result, info) -> replies.add(result));
		assertNotEquals(1, next());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		String name = unique("bob");
		registerAndLogIn(name, "right");
		newController();
		cloud.userLogin(name, "wrong", (result, json) -> replies.add(result));
		assertEquals(CloudServer.WRONG_PASSWORD, next());
		assertEquals("", cloud.getLoginInfo().getSid());
	}

	@Test
	public void signedCallsNeedTheSessionAndItsToken() throws Exception {
		cloud.camGetCameralist(null, (result, cams) -> replies.add(result));
		assertEquals(CloudServer.NOT_LOGGED_IN, next());

		registerAndLogIn(unique("cam"), "pw");
		String cameraId = unique("CAM");
		cloud.camRegister("key", cameraId, "X5", (result, info) -> replies.add(result));
		assertEquals(1, next());
		cloud.camGetCameralist(null, (result, cams) -> replies.add(new Object[] { result, cams }));
		Object[] list = nextAll();
		assertEquals(1, list[0]);
		@SuppressWarnings("unchecked")
		List<CloudCamListItem> cams = (List<CloudCamListItem>) list[1];
		assertEquals(1, cams.size());
		assertEquals(cameraId, cams.get(0).getCamera_id());

		cloud.camPublish(cameraId, result -> replies.add(result));
		assertEquals(1, next());
		cloud.getLoginInfo().setToken("not the token");
		cloud.camPublish(cameraId, result -> replies.add(result));
		assertEquals(CloudServer.BAD_SIGNATURE, next());
	}

	@Test
	public void resetPasswordWithTheMailedCode() throws Exception {
		String name = unique("cid");
		String email = name + "@example.com";
		registerAndLogIn(name, "old");
		newController();

		cloud.forgotPwdByEmail(email, (result, code, userId) -> replies.add(new Object[] { result, userId }));
		Object[] forgot = nextAll();
		assertEquals(1, forgot[0]);
		String userId = (String) forgot[1];
		String code = server.code(email);

		cloud.verifyEmailVerifyCode(userId, "0" + code, false, (result, ok) -> replies.add(ok));
		assertEquals(false, next());
		cloud.verifyEmailVerifyCode(userId, code, false, (result, ok) -> replies.add(ok));
		assertEquals(true, next());
		cloud.resetPasswordByEmail("new", code, userId, result -> replies.add(result));
		assertEquals(1, next());

		cloud.userLogin(email, "old", (result, json) -> replies.add(result));
		assertNotEquals(1, next());
		logIn(email, "new");
	}

	@Test
	public void feedbackReachesTheServer() throws Exception {
		String text = unique("the screen stays black");
		cloud.userFeedback("X5", "1.0", "me@example.com", text, result -> replies.add(result));
		assertEquals(1, next());
		boolean found = false;
		for (JSONObject f : server.feedback())
			found |= f.getString("description").equals(text) && f.getString("cameraModel").equals("X5");
		assertTrue(found);
	}

	@Test
	public void serverDownIsANetworkError() throws Exception {
		Field host = CloudDefine.class.getDeclaredField("HOST");
		host.setAccessible(true);
		Object was = host.get(null);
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
}
