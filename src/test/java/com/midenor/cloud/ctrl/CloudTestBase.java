/*
 * Shared setup for CloudController tests. One CloudServer runs for the whole class, and before
 * each test the controller's static mInstance is cleared through reflection, so getInstance builds
 * a new controller with no login. Listeners in subclasses push into replies, and next() runs the
 * main looper until something arrives, which keeps calls and their checks strictly in order.
 */
package com.midenor.cloud.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.welvirix.standin.CloudServer;

/** Runs CloudController against the cloud stand-in; each test starts with a new controller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class CloudTestBase {

	protected static CloudServer server;
	protected CloudController cloud;
	/** What the listeners were called with, in order. */
	protected final LinkedBlockingQueue<Object> replies = new LinkedBlockingQueue<Object>();

	@BeforeClass
	public static void startServer() throws Exception {
		server = CloudServer.start();
	}

	@Before
	public void newController() throws Exception {
		Field instance = CloudController.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		// Without clearing the singleton, a session or token changed by one test would carry into
		// the next.
		instance.set(null, null);
		cloud = CloudController.getInstance(RuntimeEnvironment.getApplication());
	}

	/** The next listener call: runs the main looper until one comes. */
	protected Object next() throws InterruptedException {
		// Waits up to 20 s, idling the looper every 5 ms; on timeout poll returns null and the
		// assertion fails with "no reply".
		long end = System.currentTimeMillis() + 20000;
		while (replies.isEmpty() && System.currentTimeMillis() < end) {
			org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		Object reply = replies.poll();
		assertNotNull("no reply", reply);
		return reply;
	}

	protected Object[] nextAll() throws InterruptedException {
		return (Object[]) next();
	}

	protected static String unique(String name) {
		// nanoTime keeps names distinct across tests that share one server, so a registration does
		// not collide with an existing account.
		return name + System.nanoTime();
	}

	/** Registers an account and logs it in; returns its user id. */
	protected int registerAndLogIn(String name, String password) throws InterruptedException {
		// Registration must return 1, and logIn checks the login the same way.
		cloud.userRegister(name, name + "@example.com", password, (result, info) -> replies.add(result));
		assertEquals(1, next());
		logIn(name, password);
		return cloud.getLoginInfo().getUserId();
	}

	protected void logIn(String loginName, String password) throws InterruptedException {
		cloud.userLogin(loginName, password, (result, json) -> replies.add(result));
		assertEquals(1, next());
	}
}
