/*
 * Tests BlueToothConnectActivity against Robolectric's Bluetooth shadows. setUp enables the
 * adapter and starts the camera session before building the screen. pick() then fakes a scan
 * result and chooses it from the dialog, which makes the app open a GATT connection. One test
 * offers the camera's GATT service and relays a command the app writes out to the session socket,
 * then feeds the reply back as a characteristic notification. Another lets the connection go
 * unanswered and expects a toast and a disabled adapter.
 */
package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Looper;

import com.brisavio.remotecam.connectivity.IChannelListener;
import com.brisavio.remotecam.model.DeviceInfo2;
import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.broadcastreceiver.RemoteCamReceiver;
import com.welvirix.standin.CameraTests;
import com.welvirix.standin.StandInCamera;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Connecting to the camera over Bluetooth: found by a scan, picked, connected with its session behind; or not answering. */
@RunWith(RobolectricTestRunner.class)
public class BlueToothConnectActivityTest {
	/**
	 * The same address serves both the faked scan result and the later lookup of the GATT
	 * connections opened to it.
	 */
	private static final String ADDRESS = "00:11:22:33:44:55";
	private BlueToothConnectActivity activity;
	private BluetoothAdapter adapter;

	@Before
	public void setUp() throws Exception {
		CameraTests.camera();
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		OldCamTests.top(BlueToothConnectActivity.class);
		OldCamTests.cameraSession();
		activity = Robolectric.buildActivity(BlueToothConnectActivity.class).setup().get();
		// Idles 2 s so the screen's delayed start-up tasks run before a test clicks anything.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Searches, lets the scan find the camera and picks it: the camera's Bluetooth link is asked for. */
	private BluetoothGatt pick() throws Exception {
		// tv_title4 starts the search.
		activity.findViewById(R.id.tv_title4).performClick();
		BluetoothDevice found = adapter.getRemoteDevice(ADDRESS);
		shadowOf(found).setName("GHOST_4K_STANDIN");
		// The ACTION_FOUND broadcast stands for what a real scan would report.
		activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
		shadowOf(Looper.getMainLooper()).idle();
		// Chooses the first entry of the device list dialog, which is the only device found.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Waits until the app has called connectGatt on the chosen device.
		CameraTests.await(() -> !shadowOf(adapter.getRemoteDevice(ADDRESS)).getBluetoothGatts().isEmpty());
		return shadowOf(adapter.getRemoteDevice(ADDRESS)).getBluetoothGatts().get(0);
	}

	@Test
	public void connectsToTheCameraFound() throws Exception {
		BluetoothGatt gatt = pick();
		// the camera's command channel, as the camera offers it
		BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb"),
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		// The characteristic can be written and can notify. Descriptor 0x2902 is the standard
		// Client Characteristic Configuration descriptor, which the app needs to turn on
		// notifications.
		BluetoothGattCharacteristic channel = new BluetoothGattCharacteristic(UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb"),
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		channel.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
		service.addCharacteristic(channel);
		shadowOf(gatt).addDiscoverableService(service);
		shadowOf(gatt).notifyConnection(ADDRESS);
		// Idles 60 s so any connection timeout would fire; the adapter must stay on and no toast
		// may appear.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(adapter.isEnabled());
		assertEquals(null, ShadowToast.getTextOfLatestToast());

		// the camera's session behind the link: a command the app sends over Bluetooth reaches
		// the stand-in camera, and its reply comes back the same way
		List<Object> replies = new ArrayList<>();
		IChannelListener listener = (rval, type, payload, args) -> replies.add(payload);
		RemoteCamReceiver.getInstance().setChannelListenerr(listener);
		// The session port comes from a system property set when the camera session starts.
		try (Socket session = new Socket("127.0.0.1", Integer.getInteger("welvirix.camera.session.port"))) {
			BufferedReader in = new BufferedReader(new InputStreamReader(session.getInputStream(), StandardCharsets.UTF_8));
			Writer out = new OutputStreamWriter(session.getOutputStream(), StandardCharsets.UTF_8);
			// Opens a session on the socket; the reply's param is the token that later commands
			// must carry.
			out.write("{\"msg_id\":4097,\"token\":0}\n");
			out.flush();
			int token = new JSONObject(in.readLine()).getInt("param");
			WelvirixApp.getInstance().getRemoteCam().getDevInfo();
			// Waits for the app's device-info request to reach the GATT link as JSON bytes.
			CameraTests.await(() -> shadowOf(gatt).getLatestWrittenBytes() != null
					&& new String(shadowOf(gatt).getLatestWrittenBytes(), StandardCharsets.UTF_8).contains("msg_id"));
			JSONObject command = new JSONObject(new String(shadowOf(gatt).getLatestWrittenBytes(), StandardCharsets.UTF_8).trim());
			// The command the app wrote is forwarded with the session token put in its place.
			out.write(command.put("token", token) + "\n");
			out.flush();
			// The camera's reply is fed back to the app as a characteristic change on the notify
			// channel.
			channel.setValue((in.readLine() + "\n").getBytes(StandardCharsets.UTF_8));
			shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, channel);
		}
		CameraTests.await(() -> !replies.isEmpty());
		assertEquals(StandInCamera.MODEL, ((DeviceInfo2) replies.get(0)).getModelName());
	}

	@Test
	public void aCameraThatDoesNotAnswerIsReported() throws Exception {
		pick();
		// Nothing answers the connection, so after 60 s the screen must report it and turn the
		// adapter off.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(activity.getString(R.string.no_connect_ghost_bt), ShadowToast.getTextOfLatestToast());
		assertFalse(adapter.isEnabled());
	}

	@Test
	public void leavingTheScreenBrieflyStillEnablesTheSearch() {
		org.robolectric.android.controller.ActivityController<BlueToothConnectActivity> screen =
				Robolectric.buildActivity(BlueToothConnectActivity.class).setup();
		// A pause followed by a resume must leave the search control enabled.
		screen.pause().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(screen.get().findViewById(R.id.tv_title4).isEnabled());
	}
}
