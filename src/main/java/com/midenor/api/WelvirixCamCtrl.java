/*
 * A singleton that listens on one UDP socket with a background thread and reports cameras to a
 * listener. receive waits at most a second per datagram, so dropSilentCams runs at least once a
 * second even when the network is quiet. mCams is shared between that thread and the main thread,
 * and every access holds its lock. Listener calls are posted to the main thread and read mListener
 * only when they run. stopReceive closes the socket, which ends the loop; startReceive can then
 * open a new socket and thread.
 */
package com.midenor.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.collection.ArrayMap;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for the cameras that announce themselves on the local network. A camera sends a UDP
 * datagram every second or so to port welvirix.camera.announce.port (Java property, default 8484),
 * holding {"serial":…,"stream_id":…,"user_id":…,"device_no":…}; the sender's address is the
 * camera's. A camera unheard for OFFLINE_MS is offline. The listener is called on the main thread.
 */
public class WelvirixCamCtrl {
	private static final String TAG = "WelvirixCamCtrl";
	/**
	 * A camera is dropped once more than 10 000 ms have passed since its last announcement.
	 */
	private static final long OFFLINE_MS = 10 * 1000;

	public interface OnReceiveUDPMsgListener {
		void camIsOnline(String serialNum, String streamId, String camIp, String userId, String deviceNo);

		void camIsOffline(String serialNum);

		void numberOfCamsOnline(ArrayMap<String, CamInfo> cams);
	}

	private static WelvirixCamCtrl sInstance;
	private final ArrayMap<String, CamInfo> mCams = new ArrayMap<String, CamInfo>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Written by any caller and read in runnables on the main thread, so it is volatile.
	 */
	private volatile OnReceiveUDPMsgListener mListener;
	/**
	 * Non-null only while listening; guarded by this object's lock through startReceive and
	 * stopReceive.
	 */
	private DatagramSocket mSocket;

	public static synchronized WelvirixCamCtrl getInstance() {
		if (sInstance == null) {
			sInstance = new WelvirixCamCtrl();
		}
		return sInstance;
	}

	public void setOnReceiveUDPMsgListener(OnReceiveUDPMsgListener listener) {
		mListener = listener;
	}

	public synchronized void startReceive() {
		if (mSocket != null) {
			return;
		}
		try {
			// The socket is created unbound so that reuse of the address can be set before bind;
			// set after binding it would have no effect.
			mSocket = new DatagramSocket(null);
			mSocket.setReuseAddress(true);
			// Integer.getInteger falls back to 8484 when the property is missing or not a number.
			mSocket.bind(new InetSocketAddress(Integer.getInteger("welvirix.camera.announce.port", 8484)));
			mSocket.setSoTimeout(1000);
		} catch (SocketException e) {
			Log.e(TAG, "cannot listen: " + e);
			mSocket = null;
			return;
		}
		// The thread keeps its own reference, so after stopReceive and a new startReceive the old
		// thread still sees its own closed socket and exits.
		final DatagramSocket socket = mSocket;
		new Thread(new Runnable() {
			public void run() {
				receive(socket);
			}
		}, TAG).start();
	}

	public synchronized void stopReceive() {
		if (mSocket != null) {
			mSocket.close();
			mSocket = null;
		}
	}

	private void receive(DatagramSocket socket) {
		// Datagrams longer than 1024 bytes are cut to 1024; such a text usually fails to parse and
		// is logged as not an announcement.
		byte[] buffer = new byte[1024];
		while (!socket.isClosed()) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				socket.receive(packet);
				// getLength is the size of this datagram, not of the reused buffer, so bytes left
				// from an earlier longer datagram are not read.
				onAnnouncement(new JSONObject(new String(packet.getData(), 0, packet.getLength(), "UTF-8")),
						packet.getAddress().getHostAddress());
			} catch (SocketTimeoutException e) {
				// no announcement this second
			} catch (JSONException e) {
				Log.d(TAG, "not an announcement from " + packet.getAddress());
			} catch (IOException e) {
				// Closing the socket in stopReceive makes a blocked receive throw, which ends the
				// thread here.
				break;
			}
			// Runs after every datagram, timeout or parse failure.
			dropSilentCams();
		}
	}

	private void onAnnouncement(JSONObject json, String camIp) {
		final CamInfo cam = new CamInfo();
		// A missing serial gives "", so all such cameras share one entry; a camera with the same
		// serial replaces the earlier one.
		cam.serialNum = json.optString("serial");
		cam.streamId = json.optString("stream_id", "N");
		cam.userId = json.optString("user_id");
		cam.deviceNo = json.optString("device_no");
		cam.camIp = camIp;
		cam.lastSeen = System.currentTimeMillis();
		boolean isNew;
		synchronized (mCams) {
			// put returns the previous entry, so only a serial not yet in the map counts as new.
			// camIsOnline fires on every announcement, but the count only on a new serial.
			isNew = mCams.put(cam.serialNum, cam) == null;
		}
		final boolean changed = isNew;
		mHandler.post(new Runnable() {
			public void run() {
				OnReceiveUDPMsgListener listener = mListener;
				if (listener != null) {
					listener.camIsOnline(cam.serialNum, cam.streamId, cam.camIp, cam.userId, cam.deviceNo);
					if (changed) {
						listener.numberOfCamsOnline(copyOfCams());
					}
				}
			}
		});
	}

	private void dropSilentCams() {
		long now = System.currentTimeMillis();
		synchronized (mCams) {
			// Walking backwards keeps removeAt from shifting the entries not yet checked.
			for (int i = mCams.size() - 1; i >= 0; i--) {
				final CamInfo cam = mCams.valueAt(i);
				// Example: last seen at 1000 and now 11001 gives 10001 > 10000, so the camera is
				// removed; at exactly 10000 it stays.
				if (now - cam.lastSeen > OFFLINE_MS) {
					mCams.removeAt(i);
					mHandler.post(new Runnable() {
						public void run() {
							OnReceiveUDPMsgListener listener = mListener;
							if (listener != null) {
								listener.camIsOffline(cam.serialNum);
								listener.numberOfCamsOnline(copyOfCams());
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Listeners get a copy, so they never hold the live map the receive thread changes.
	 */
	private ArrayMap<String, CamInfo> copyOfCams() {
		synchronized (mCams) {
			return new ArrayMap<String, CamInfo>(mCams);
		}
	}
}
