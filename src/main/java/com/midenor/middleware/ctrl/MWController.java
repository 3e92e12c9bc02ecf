/*
 * Turns each camera command into a path relative to the camera, sends it through
 * CloudController.camCtrl for the stored camera id, and routes the reply by a local command number
 * to the matching ReceiverAdapter call or, for the Wi-Fi switch, to the listener passed in. A
 * cloud result of 1 is success and any other value failure. Only the status reply is parsed, its
 * "response" text read as XML. Camera id and receiver are fixed at construction, so one instance
 * serves one camera.
 */
package com.midenor.middleware.ctrl;

import android.util.Log;

import com.midenor.boss.ctrl.BossListener;
import com.midenor.boss.model.BossDefine;
import com.midenor.boss.model.CameraStatus;
import com.midenor.cloud.ctrl.CloudController;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * Commands a cloud camera through the cloud (CloudController.camCtrl). Each command is the path of
 * the camera's own command (BossDefine, without the host); the cloud hands it to the camera and
 * answers with the camera's reply as {"response": "&lt;Response&gt;…"}. Results go to the
 * ReceiverAdapter.
 */
public class MWController {
	private static final String TAG = "MWController";
	/**
	 * Local numbers telling onReply which command a reply belongs to; they also go to camCtrl and
	 * must stay distinct for the switch to route correctly.
	 */
	private static final int CMD_GET_CAMERA_STATUS = 1;
	private static final int CMD_SET_CAMERA_SETTING_1 = 2;
	private static final int CMD_SWITCH_WIFI_TO_AP = 3;
	private static final int CMD_START_FW_DOWNLOAD = 4;
	private static final int CMD_RESTORE_DEFAULT_SETTING = 5;

	private final CloudController mCloud;
	private final ReceiverAdapter mReceiver;
	private final String mCameraId;

	public MWController(CloudController cloud, ReceiverAdapter receiver, String cameraId) {
		mCloud = cloud;
		mReceiver = receiver;
		mCameraId = cameraId;
	}

	public void getCameraStatus() {
		send(BossDefine.GET_CAMERA_STATUS_2, CMD_GET_CAMERA_STATUS, null);
	}

	public void setCameraSetting1(String[] keys, Integer[] values) {
		JSONObject json = new JSONObject();
		try {
			// Pairs keys and values up to the shorter array, so keys {a,b} with values {1} send
			// {"a":1}; the JSON text is then URL-encoded into the command.
			for (int i = 0; i < keys.length && i < values.length; i++) {
				json.put(keys[i], values[i]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		send(String.format(Locale.ENGLISH, BossDefine.SET_CAMERA_SETTING_1, encode(json.toString())), CMD_SET_CAMERA_SETTING_1, null);
	}

	/** Mode 0 is the camera's own access point (1, as RegisterCamActivity sends, is a router). */
	public void switchWifiToAp(BossListener.OnSwitchWifiModeListener listener) {
		send(String.format(Locale.ENGLISH, BossDefine.SWITCH_WIFI_MDOE, 0), CMD_SWITCH_WIFI_TO_AP, listener);
	}

	public void startFwDownload(String url, String filename, long filesize, long unzipsize) {
		send(String.format(Locale.ENGLISH, BossDefine.START_FW_DOWNLOAD, encode(url), encode(filename), filesize, unzipsize),
				CMD_START_FW_DOWNLOAD, null);
	}

	public void restoreCameraDefaultSetting() {
		send(BossDefine.RESTORE_DEFAULT_SETTINGS, CMD_RESTORE_DEFAULT_SETTING, null);
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private void send(String url, final int cmd, final BossListener.OnSwitchWifiModeListener listener) {
		String path = url.substring(("http://" + BossDefine.HOST).length());
		// The listener is held by this callback, so each reply reaches the listener of the call
		// that sent it.
		mCloud.camCtrl(mCameraId, path, cmd, 0, new CloudController.OnCamCtrlListener() {
			@Override
			public void onCamCtrl(int result, int p1, int p2, JSONObject body) {
				Log.d(TAG, "cmd " + cmd + " result " + result);
				onReply(cmd, result == 1, body, listener);
			}
		});
	}

	private void onReply(int cmd, boolean ok, JSONObject body, BossListener.OnSwitchWifiModeListener listener) {
		switch (cmd) {
		case CMD_GET_CAMERA_STATUS: {
			CameraStatus status = null;
			try {
				// The camera's XML reply sits inside the cloud's JSON; a null body, a missing
				// "response" or bad XML all land in the catch, clearing ok and leaving status
				// null.
				byte[] xml = body.getString("response").getBytes("UTF-8");
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new ByteArrayInputStream(xml)).getDocumentElement();
				// CameraStatus reads from the root's first child node, not the root itself.
				status = new CameraStatus(root.getFirstChild());
			} catch (Exception e) {
				ok = false;
			}
			// Wi-Fi info is null whenever status is.
			mReceiver.onGetCameraStatusCloud(ok, status, status == null ? null : status.getmWifiInfo());
			break;
		}
		case CMD_SET_CAMERA_SETTING_1:
			mReceiver.onSetCameraSetting1(ok);
			break;
		case CMD_SWITCH_WIFI_TO_AP:
			if (listener != null) {
				listener.onSwitchWifiMode(ok);
			}
			break;
		case CMD_START_FW_DOWNLOAD:
			// Maps the flag to 1 or -1 for a receiver that takes an int code.
			mReceiver.onStartFwDownload(ok ? 1 : -1);
			break;
		case CMD_RESTORE_DEFAULT_SETTING:
			mReceiver.onRestoreCameraDefaultSetting(ok ? 1 : -1);
			break;
		}
	}
}
