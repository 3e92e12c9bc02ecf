package com.welvirix.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drift.lib.R;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.CloudDefine;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.PreferenceUtil;
import com.welvirix.standin.CameraTests;
import com.welvirix.standin.CloudTests;
import com.welvirix.standin.StandInCamera;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;

/** What the older camera screens' tests share beside LinkTests: the phone on a camera's Wi-Fi, the task list, views, the cloud. */
final class OldCamTests {
	/**
	 * Only static helpers, so the class is never made.
	 */
	private OldCamTests() {
	}

	/** A new account on the cloud stand-in, logged in as the app's cloud user; its user id. */
	static int cloudLogin() throws Exception {
		CloudTests.hostInfo();
		CloudController cloud = WelvirixApp.getInstance().getCloudController();
		String name = "oldcam" + System.nanoTime();
		// A one-element array, as the callbacks can change only what an effectively final local
		// points at. A code of 0 reads as no answer yet, so an answer of 0 would not end the wait.
		int[] result = { 0 };
		cloud.userRegister(name, name + "@example.com", "secret1", (code, info) -> result[0] = code);
		CameraTests.await(() -> result[0] != 0);
		// Cleared so that the wait below ends on the login's answer and not on the register's.
		result[0] = 0;
		cloud.userLogin(name, "secret1", (code, session) -> {
			// kept as the login screens keep it
			PreferenceUtil.putString("LoginSesion", session);
			PreferenceUtil.putBoolean("autologin", true);
			result[0] = code;
		});
		CameraTests.await(() -> result[0] != 0);
		return cloud.getLoginInfo().getUserId();
	}

	/** The logged-in account's cloud camera of this id as the cloud has it now, registered to it first if it is new. */
	static com.midenor.cloud.model.CloudCamListItem cloudCamera(String id) throws Exception {
		com.midenor.cloud.model.CloudCamListItem cam = listed(id);
		if (cam != null)
			return cam;
		int[] result = { 0 };
		WelvirixApp.getInstance().getCloudController().camRegister("key", id, StandInCamera.MODEL, (code, err) -> result[0] = code);
		CameraTests.await(() -> result[0] != 0);
		// Listed again after registering. This is still null if the cloud lists no camera for this
		// id.
		return listed(id);
	}

	private static com.midenor.cloud.model.CloudCamListItem listed(String id) throws Exception {
		CloudController cloud = WelvirixApp.getInstance().getCloudController();
		java.util.List<com.midenor.cloud.model.CloudCamListItem> cams = new java.util.ArrayList<>();
		int[] result = { 0 };
		cloud.removeCache(CloudDefine.CMD_CAM_LIST); // the list as the cloud has it now, not as cached
		cloud.camGetCameralist(id, (code, list) -> {
			if (list != null)
				cams.addAll(list);
			result[0] = code;
		});
		CameraTests.await(() -> result[0] != 0);
		// The first camera the cloud lists for this id, or null when it lists none.
		return cams.isEmpty() ? null : cams.get(0);
	}

	/** The first channel row of the popup list in front, or null. */
	static View popupChannel() {
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Null before any popup has been shown, and null when the popup has no such row.
		return popup == null ? null : popup.getContentView().findViewById(com.drift.lib.R.id.ll_bg);
	}

	/** The phone's Wi-Fi is on, joined to the network of this name, and its connected network. */
	static void onCameraWifi(String ssid) {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// Both the Wi-Fi connection and the active network are set, so a check through either
		// manager sees the phone on this network.
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(wifi).setConnectionInfo(info);
		android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
				android.net.NetworkInfo.State.CONNECTED));
	}


	/**
	 * The app's receiver of the camera's session (RemoteCamReceiver), made for this test's app: the
	 * static one an earlier test made holds that test's RemoteCam.
	 */
	static void cameraSession() {
		// Cleared first so that getInstance builds a new receiver and does not hand back the
		// earlier test's.
		com.welvirix.broadcastreceiver.RemoteCamReceiver.setmInstance(null);
		com.welvirix.broadcastreceiver.RemoteCamReceiver.getInstance();
	}

	/** The system's task list shows this activity on top, as BaseActivity reads it on resume. */
	static void top(Class<? extends Activity> activity) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), activity);
		// This replaces the whole task list with this one task.
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	/** Whether finish() was called (BaseActivity's isFinishing answers whether it is destroyed). */
	static boolean finished(Activity activity) {
		try {
			// Read by reflection, since isFinishing on these screens does not answer whether
			// finish() was called. A missing field becomes an IllegalStateException.
			java.lang.reflect.Field finished = Activity.class.getDeclaredField("mFinished");
			finished.setAccessible(true);
			return finished.getBoolean(activity);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The first view of this class in the tree, or null. */
	/** The settings row of the list whose label is this text, or null (also with no list yet). */
	static View row(ListView list, String label) {
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a new row for each index.
			View row = list.getAdapter().getView(i, null, list);
			TextView left = row.findViewById(R.id.tv_lefttext);
			if (left != null && left.getText().toString().equals(label))
				return row;
		}
		return null;
	}

	/**
	 * Depth first: the view itself, then each child's subtree in order. The first match wins.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}



	private static String filesCamera;

	/**
	 * A stand-in camera of the file tests' own, started once, whose files other tests do not change;
	 * the camera settings stay pointed at the shared one. Its address, "127.0.0.1:port".
	 */
	static synchronized String filesCamera() throws Exception {
		// Made once per run and kept by later tests. Synchronized so that two callers cannot start
		// two cameras.
		if (filesCamera == null) {
			filesCamera = CameraTests.another();
		}
		return filesCamera;
	}

}
