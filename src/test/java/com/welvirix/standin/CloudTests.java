package com.welvirix.standin;

import com.midenor.cloud.ctrl.CloudController;
import com.welvirix.app.WelvirixApp;

/** What the cloud's tests share: the cloud stand-in, and the app's cloud controller holding its host info. */
public final class CloudTests {
	private CloudTests() {
	}

	/**
	 * Starts the cloud stand-in (once) and waits until the app's cloud controller holds its host
	 * info. The test JVM shares one controller, which asks for it once, when it is made: an earlier
	 * test may have made it before a stand-in listened, or ended before the reply came in.
	 */
	public static CloudServer hostInfo() throws Exception {
		CloudServer server = CloudServer.start();
		CloudController cloud = WelvirixApp.getInstance().getCloudController();
		if (cloud.getHostInfo() == null)
			cloud.getServerHost(null);
		CameraTests.await(() -> cloud.getHostInfo() != null);
		return server;
	}
}
