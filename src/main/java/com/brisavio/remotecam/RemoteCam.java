/*
 * Runs the camera session through one queue: each public command goes to a single sender thread,
 * which opens the TCP session on demand, waits for the camera's token and writes the line, so
 * commands leave in the order they were called. Each TCP connection gets its own reader thread,
 * and Bluetooth notifications are joined back into lines. Both feed onMessage, which records the
 * token and passes every message to the listeners. Over Bluetooth there is no handshake, a latch
 * allows one GATT write at a time, and connectToRemote must have succeeded or every write fails.
 */
package com.brisavio.remotecam;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brisavio.remotecam.connectivity.IChannelListener;
import com.brisavio.remotecam.model.AllCurrentSettings;
import com.brisavio.remotecam.model.DeviceInfo2;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A command session with the camera, over TCP (Wi-Fi) or Bluetooth LE.
 * <p>
 * Every message is one JSON object on one line. A command is {"msg_id":id,"token":t,...} with its
 * argument in "param" (and the setting's name in "type"); the camera answers with the same msg_id
 * and "rval" (0 on success, negative on failure), and sends notifications of its own with msg_id
 * 4100 and the event in "type". Each answer and notification goes to the channel listener as
 * (rval, msg_id, payload), and its msg_id and the session token to every SendMsg listener. A file
 * is put on a second connection: the put_file line and then its bytes.
 * <p>
 * listDir and getFile1 take their path already escaped for JSON ("\\/tmp\\/SD0\\/DCIM\\/"), and
 * setSetting its name and value already quoted; the other arguments are plain text. A command
 * opens the session if none is open.
 */
public class RemoteCam {
	private static final String TAG = "RemoteCam";

	/** Bluetooth screens and other receivers of the camera's message ids. */
	public interface SendMsg {
		/**
		 * Called from notifySendMsg with every message id the camera sends, and also with the
		 * local Bluetooth results 136 and 132, together with the token held at that moment (0 with
		 * no session).
		 */
		void sendMsgId(int msgId, int token);
	}

	/**
	 * With this connectivity, openSession makes no socket or handshake and write sends lines to
	 * the GATT characteristic.
	 */
	private static final int ET_BLE = 2;

	/**
	 * Local event codes: never written to the camera, only passed to the channel listener by
	 * openUploadTCP and putFile.
	 */
	private static final int EVENT_UPLOAD_CHANNEL = 40;
	private static final int EVENT_PUT_PROGRESS = 516;
	private static final int MSG_GET_FILE = 1027;
	private static final int MSG_START_SESSION = 4097;
	private static final int MSG_STOP_SESSION = 4098;
	private static final int MSG_DELETE_FILE = 4099;
	private static final int MSG_NOTIFICATION = 4100;
	private static final int MSG_LIST_DIR = 4101;
	private static final int MSG_DEVICE_STATUS = 4102;
	private static final int MSG_RESET_SETTINGS = 4104;
	private static final int MSG_BURN_FW = 4105;
	private static final int MSG_ALL_SETTINGS = 4106;
	private static final int MSG_PUT_FILE = 4107;
	private static final int MSG_SET_SETTING = 4108;
	private static final int MSG_DEVICE_INFO = 4113;
	private static final int MSG_FORMAT_SD = 4114;
	/**
	 * Passed only to SendMsg listeners, in the same argument as a message id.
	 */
	private static final int BT_CONNECTED = 136;
	private static final int BT_CONNECT_FAILED = 132;

	/**
	 * Discovery looks up this service and characteristic; the one characteristic carries commands
	 * out and answers back.
	 */
	private static final UUID BLE_SERVICE = UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb");
	private static final UUID BLE_CHARACTERISTIC = UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb");
	/**
	 * onServicesDiscovered writes ENABLE_NOTIFICATION_VALUE here so that answers arrive through
	 * onCharacteristicChanged.
	 */
	private static final UUID BLE_NOTIFY_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/** Seconds to wait for a Bluetooth connection. */
	public int ble_connection_timeout = 20;
	/**
	 * Passed as autoConnect to connectGatt and read at each connectToRemote call, so a change
	 * affects only the next connection.
	 */
	public boolean gatt_autoConnect_flag = false;

	private final Context mContext;
	/**
	 * openSession, every socket write and putFile run here in submission order; a long putFile
	 * holds back the commands queued after it.
	 */
	private final ExecutorService mSender = Executors.newSingleThreadExecutor();
	/**
	 * Copy-on-write so listeners can be added or removed while a reader thread iterates in
	 * notifySendMsg.
	 */
	private final List<SendMsg> mSendMsgs = new CopyOnWriteArrayList<SendMsg>();
	private IChannelListener mChannelListener;
	private String mCamIp;
	private String mWifiSSID;
	private int mConnectivity;
	/**
	 * Written by onMessage on a reader thread and read on the sender thread; 0 means no session,
	 * and closeSockets sets it back to 0.
	 */
	private volatile int mToken;
	/**
	 * A fresh latch per handshake, counted down by onMessage when the start-session reply arrives.
	 */
	private CountDownLatch mSessionStarted;
	private Socket mSocket;
	/**
	 * A separate socket, so a file's bytes never mix with command lines; closeSockets drops both
	 * together.
	 */
	private Socket mUploadSocket;
	private String mBtDeviceAddr;
	private BluetoothGatt mGatt;
	private BluetoothGattCharacteristic mBleChannel;
	/**
	 * Latch of the pending GATT operation: write waits on it, and onDescriptorWrite,
	 * onCharacteristicWrite, a refused write or a disconnect count it down.
	 */
	private volatile CountDownLatch mBleBusy;
	/**
	 * Bytes of a line whose newline has not arrived yet, kept across notifications.
	 */
	private final ByteArrayOutputStream mBleLine = new ByteArrayOutputStream();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public RemoteCam(Context context, String camIp) {
		mContext = context;
		mCamIp = camIp;
	}

	public RemoteCam setChannelListener(IChannelListener listener) {
		mChannelListener = listener;
		return this;
	}

	/** 2 is Bluetooth LE; any other type (3 is TCP) talks over Wi-Fi. */
	public RemoteCam setConnectivity(int type) {
		mConnectivity = type;
		return this;
	}

	public RemoteCam setWifiSSID(String ssid) {
		mWifiSSID = ssid;
		return this;
	}

	public void setmCamIpRequested(String ip) {
		mCamIp = ip;
	}

	public void addListener(SendMsg listener) {
		mSendMsgs.add(listener);
	}

	public void unregistListener(SendMsg listener) {
		mSendMsgs.remove(listener);
	}

	/**
	 * When a session is already open this sends nothing; on failure the listener gets rval -1 with
	 * 4097.
	 */
	public void startSession() {
		mSender.execute(new Runnable() {
			public void run() {
				try {
					openSession();
				} catch (IOException e) {
					Log.e(TAG, "session: " + e);
					report(-1, MSG_START_SESSION, null);
				}
			}
		});
	}

	/**
	 * Only an open TCP session sends the stop line; the sockets close and the token clears even if
	 * that write fails.
	 */
	public void stopSession() {
		mSender.execute(new Runnable() {
			public void run() {
				try {
					if (mSocket != null) {
						write("{\"msg_id\":" + MSG_STOP_SESSION + ",\"token\":" + mToken + "}");
					}
				} catch (IOException e) {
					Log.d(TAG, "stop: " + e);
				}
				closeSockets();
			}
		});
	}

	public void getDevInfo() {
		send(MSG_DEVICE_INFO, null, null);
	}

	public void getAllSettings() {
		send(MSG_ALL_SETTINGS, null, null);
	}

	public void getDeviceStatus() {
		send(MSG_DEVICE_STATUS, null, null);
	}

	/** Both arguments are JSON strings, quotes included: setSetting("\"led\"", "\"1\""). */
	public void setSetting(String type, String value) {
		// The value becomes param and the name type, written type first: for "led" and "1" with
		// token 5 the line is {"msg_id":4108,"token":5,"type":"led","param":"1"}.
		send(MSG_SET_SETTING, value, type);
	}

	public void resetCamSetting() {
		send(MSG_RESET_SETTINGS, null, null);
	}

	public void formatSD(String drive) {
		// Here JSONObject.quote does the quoting and escaping, so plain text is passed in.
		send(MSG_FORMAT_SD, JSONObject.quote(drive), null);
	}

	public void listDir(String escapedPath) {
		// Only wraps the path in quotes; a quote or backslash the caller left unescaped lands raw
		// in the JSON line.
		send(MSG_LIST_DIR, "\"" + escapedPath + "\"", null);
	}

	public void getFile1(String escapedPath) {
		send(MSG_GET_FILE, "\"" + escapedPath + "\"", null);
	}

	/** The path is under /tmp/SD0, or else relative to its DCIM folder. */
	public void deleteFile(String path) {
		send(MSG_DELETE_FILE, JSONObject.quote(path), null);
	}

	public void burnFW(String path) {
		send(MSG_BURN_FW, JSONObject.quote(path), null);
	}

	/** Opens the connection that files are put on; answers with event 40. */
	public void openUploadTCP() {
		// Opens the command session first, then the upload socket unless one exists, so later
		// calls reuse it; event 40 carries rval 0 or -1.
		mSender.execute(new Runnable() {
			public void run() {
				int rval = 0;
				try {
					openSession();
					if (mUploadSocket == null) {
						mUploadSocket = connect();
					}
				} catch (IOException e) {
					Log.e(TAG, "upload channel: " + e);
					rval = -1;
				}
				report(rval, EVENT_UPLOAD_CHANNEL, null);
			}
		});
	}

	/**
	 * Puts a local file on the camera under the given name, reporting the percent sent (event
	 * 516); the camera then notifies put_file_complete or put_file_fail.
	 */
	public void putFile(final String srcPath, final String name) {
		mSender.execute(new Runnable() {
			public void run() {
				File file = new File(srcPath);
				try {
					// putFile opens no command session itself, so the put_file line carries mToken
					// as it stands, 0 without a session.
					if (mUploadSocket == null) {
						mUploadSocket = connect();
					}
					OutputStream out = mUploadSocket.getOutputStream();
					// The header names the file and its size, then the raw bytes follow on the
					// same socket; a missing file gives size 0 and FileInputStream then throws,
					// ending in put_file_fail after the header has gone out.
					out.write(("{\"msg_id\":" + MSG_PUT_FILE + ",\"token\":" + mToken + ",\"param\":" + JSONObject.quote(name)
							+ ",\"size\":" + file.length() + "}\n").getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					byte[] buffer = new byte[8192];
					long sent = 0;
					int len;
					int percent = -1;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						sent += len;
						// Whole percent, reported only on change: a 20000-byte file read in
						// 8192-byte chunks reports 40, 81 and 100; Math.max keeps the divisor at
						// least 1.
						int now = (int) (sent * 100 / Math.max(1, file.length()));
						if (now != percent) {
							percent = now;
							report(0, EVENT_PUT_PROGRESS, percent);
						}
					}
					in.close();
					out.flush();
				} catch (IOException e) {
					// The socket is dropped so the next putFile reconnects, and the failure is
					// reported in the same form as the camera's put_file_fail notification.
					Log.e(TAG, "put " + srcPath + ": " + e);
					closeQuietly(mUploadSocket);
					mUploadSocket = null;
					report(-1, MSG_NOTIFICATION, "put_file_fail");
				}
			}
		});
	}

	/** Ends the connections and forgets the session, as before a new connection. */
	public void reset() {
		// Bluetooth drops at once on the caller's thread; the sockets close only after the
		// commands already queued have run.
		disConnectBt();
		mSender.execute(new Runnable() {
			public void run() {
				closeSockets();
			}
		});
	}

	public void setBtDeviceAddr(String address) {
		mBtDeviceAddr = address;
	}

	/**
	 * Connects to the camera's Bluetooth address; SendMsg listeners get 136 once the camera's
	 * channel is ready, or 132 when it fails or ble_connection_timeout passes.
	 */
	public void connectToRemote() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null || mBtDeviceAddr == null) {
			notifySendMsg(BT_CONNECT_FAILED);
			return;
		}
		mGatt = adapter.getRemoteDevice(mBtDeviceAddr).connectGatt(mContext, gatt_autoConnect_flag, mGattCallback);
		// Cancelled by service discovery, by a disconnect before the channel is ready, or by
		// disConnectBt.
		mHandler.postDelayed(mBleTimeout, ble_connection_timeout * 1000L);
	}

	public void disConnectBt() {
		mHandler.removeCallbacks(mBleTimeout);
		if (mGatt != null) {
			mGatt.disconnect();
			mGatt.close();
			mGatt = null;
		}
		mBleChannel = null;
	}

	private final Runnable mBleTimeout = new Runnable() {
		public void run() {
			// A ready channel means the connection already succeeded, so nothing is reported.
			if (mBleChannel == null) {
				disConnectBt();
				notifySendMsg(BT_CONNECT_FAILED);
			}
		}
	};

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			// Readiness waits for onServicesDiscovered; a disconnect frees any waiting write and
			// counts as a failed connection only if the channel never became ready.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				boolean wasReady = mBleChannel != null;
				mBleChannel = null;
				releaseBle();
				if (!wasReady) {
					mHandler.removeCallbacks(mBleTimeout);
					notifySendMsg(BT_CONNECT_FAILED);
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			BluetoothGattService service = gatt.getService(BLE_SERVICE);
			BluetoothGattCharacteristic channel = service == null ? null : service.getCharacteristic(BLE_CHARACTERISTIC);
			// The timeout stops whatever discovery found; a missing service or characteristic is a
			// failed connection.
			mHandler.removeCallbacks(mBleTimeout);
			if (channel == null) {
				disConnectBt();
				notifySendMsg(BT_CONNECT_FAILED);
				return;
			}
			gatt.setCharacteristicNotification(channel, true);
			BluetoothGattDescriptor config = channel.getDescriptor(BLE_NOTIFY_CONFIG);
			if (config != null) {
				config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				// Set before the descriptor write so the first command waits for it to finish; a
				// refused write releases it at once.
				mBleBusy = new CountDownLatch(1);
				if (!gatt.writeDescriptor(config)) {
					releaseBle();
				}
			}
			// 136 goes out without waiting for the descriptor write; write's wait on mBleBusy
			// covers that gap.
			mBleChannel = channel;
			notifySendMsg(BT_CONNECTED);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			releaseBle();
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			releaseBle();
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// A line may span notifications, e.g. {"msg_id": then 4100,"type":"x"} with its
			// newline gives one message, and one notification may end several lines.
			for (byte b : characteristic.getValue()) {
				if (b == '\n') {
					onMessage(new String(mBleLine.toByteArray()));
					mBleLine.reset();
				} else {
					mBleLine.write(b);
				}
			}
		}
	};

	/**
	 * Type and param are added only when not null; any failure, including a session that cannot be
	 * opened, is reported as rval -1 under the command's own id.
	 */
	private void send(final int msgId, final String param, final String type) {
		mSender.execute(new Runnable() {
			public void run() {
				try {
					openSession();
					write("{\"msg_id\":" + msgId + ",\"token\":" + mToken + (type == null ? "" : ",\"type\":" + type)
							+ (param == null ? "" : ",\"param\":" + param) + "}");
				} catch (IOException e) {
					Log.e(TAG, "command " + msgId + ": " + e);
					report(-1, msgId, null);
				}
			}
		});
	}

	/** On the sender thread: connects and starts the session unless one is open. */
	private void openSession() throws IOException {
		// An open socket means the handshake already succeeded, since every failure closes it.
		if (mConnectivity == ET_BLE || mSocket != null) {
			return;
		}
		mSocket = connect();
		// Made before the start line is written, so an immediate reply still finds it.
		mSessionStarted = new CountDownLatch(1);
		write("{\"msg_id\":" + MSG_START_SESSION + ",\"token\":0"
				+ (mWifiSSID == null ? "" : ",\"param\":" + JSONObject.quote(mWifiSSID)) + "}");
		try {
			// On a timeout await just returns and the token check decides: the reply
			// {"msg_id":4097,"rval":0,"param":5} sets the token to 5, while rval -1 leaves 0 and
			// closes the sockets.
			mSessionStarted.await(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (mToken == 0) {
			closeSockets();
			throw new IOException("the camera started no session");
		}
	}

	private Socket connect() throws IOException {
		// A null or empty mCamIp falls back to a system property with a built-in default; anything
		// from a colon on is cut, so "cam:80" becomes "cam" and the port always comes from the
		// property below.
		String host = mCamIp != null && mCamIp.length() > 0 ? mCamIp : System.getProperty("welvirix.camera.host", "192.168.42.1");
		if (host.contains(":")) {
			host = host.substring(0, host.indexOf(':'));
		}
		final Socket socket = new Socket();
		socket.connect(new InetSocketAddress(host, Integer.getInteger("welvirix.camera.session.port", 7878)), 10 * 1000);
		// Every socket, the upload one included, gets a reader that passes each line to onMessage
		// until the stream ends or the socket closes, so listeners run on that thread.
		new Thread(new Runnable() {
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
					String line;
					while ((line = in.readLine()) != null) {
						onMessage(line);
					}
				} catch (IOException e) {
					Log.d(TAG, "connection closed: " + e);
				}
			}
		}, TAG).start();
		return socket;
	}

	/** On the sender thread; a connection that fails is closed. */
	private void write(String message) throws IOException {
		// The previous GATT operation is awaited up to ble_connection_timeout seconds, after which
		// the write goes ahead anyway.
		if (mConnectivity == ET_BLE) {
			if (mBleChannel == null) {
				throw new IOException("Bluetooth not connected");
			}
			CountDownLatch busy = mBleBusy;
			if (busy != null) {
				try {
					busy.await(ble_connection_timeout, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			mBleChannel.setValue((message + "\n").getBytes("UTF-8"));
			// A new latch before writeCharacteristic, so onCharacteristicWrite releases this write
			// and not an older one.
			mBleBusy = new CountDownLatch(1);
			if (!mGatt.writeCharacteristic(mBleChannel)) {
				releaseBle();
				throw new IOException("Bluetooth write refused");
			}
			return;
		}
		try {
			OutputStream out = mSocket.getOutputStream();
			out.write((message + "\n").getBytes("UTF-8"));
			out.flush();
		} catch (IOException e) {
			// Clearing the token and sockets makes the next command reconnect and start a fresh
			// session.
			closeSockets();
			throw e;
		}
	}

	private void releaseBle() {
		CountDownLatch busy = mBleBusy;
		if (busy != null) {
			busy.countDown();
		}
	}

	private void closeSockets() {
		closeQuietly(mSocket);
		closeQuietly(mUploadSocket);
		mSocket = null;
		mUploadSocket = null;
		mToken = 0;
	}

	private static void closeQuietly(Socket socket) {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			// already closed
		}
	}

	private void onMessage(String line) {
		JSONObject msg;
		try {
			msg = new JSONObject(line);
		} catch (JSONException e) {
			Log.e(TAG, "not a message: " + line);
			return;
		}
		// A missing msg_id or rval reads as 0.
		int msgId = msg.optInt("msg_id");
		int rval = msg.optInt("rval");
		if (msgId == MSG_START_SESSION) {
			// The token is stored before the countdown so openSession sees it once await returns;
			// a failed start leaves 0.
			mToken = rval == 0 ? msg.optInt("param") : 0;
			if (mSessionStarted != null) {
				mSessionStarted.countDown();
			}
		}
		// Every parsed message reaches the SendMsg listeners before the channel listener.
		notifySendMsg(msgId);
		switch (msgId) {
		case MSG_NOTIFICATION:
			report(rval, msgId, msg.optString("type"));
			break;
		case MSG_ALL_SETTINGS:
			report(rval, msgId, new AllCurrentSettings(msg.optJSONObject("param")));
			break;
		case MSG_DEVICE_INFO:
			report(rval, msgId, new DeviceInfo2(msg.optJSONObject("param")));
			break;
		case MSG_LIST_DIR: {
			// the listing's kind: 0 the DCIM folder, 2 the EVENT folder, 1 a folder in DCIM
			String path = msg.optString("param");
			// E.g. "/tmp/SD0/DCIM/" gives 0, "/tmp/SD0/EVENT/" gives 2, and "/tmp/SD0/DCIM/A/"
			// gives 1, as does a reply with no param.
			String kind = path.matches(".*/DCIM/*") ? "0" : path.contains("/EVENT") ? "2" : "1";
			report(rval, msgId, line, kind);
			break;
		}
		default:
			report(rval, msgId, line);
			break;
		}
	}

	/**
	 * Reads the listener once so it cannot turn null between check and call; with none set, events
	 * are dropped.
	 */
	private void report(int rval, int type, Object payload, String... args) {
		IChannelListener listener = mChannelListener;
		if (listener != null) {
			listener.onChannelEvent(rval, type, payload, args);
		}
	}

	private void notifySendMsg(int msgId) {
		for (SendMsg listener : mSendMsgs) {
			// Over Bluetooth the token stays 0 unless a start-session reply came in.
			listener.sendMsgId(msgId, mToken);
		}
	}
}
