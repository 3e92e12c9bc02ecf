/*
 * Holds a camera's identity and the four parsed parts of its status reply. The JSON constructor
 * fills serial, model, device id and registered from top-level keys, and builds each part only
 * when its key yields an object; a missing part stays null, so callers must check before use. The
 * camera's address and the offline and init flags are never read from JSON and change only through
 * setters. Video and stream settings reuse CameraSettingNew, so they are read by the same key
 * names as the main settings.
 */
package com.midenor.boss.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/**
 * A link camera as the device list shows it: where it is and whether it is registered, plus its
 * last status reply, {"status":{...},"setting":{...},"video":{...},"stream":{...}} (the first as
 * CameraStatus reads it, the others as CameraSettingNew does).
 */
@SuppressWarnings("serial")
public class CamStatus extends JSONObjectHelper {
	/**
	 * Not part of the JSON; whoever builds the entry sets it, typically from where the camera was
	 * found.
	 */
	private String camIP;
	private String serialNum;
	private String modelName;
	private String deviceId;
	private boolean registered;
	/**
	 * Set only through setOffline; a new entry starts online.
	 */
	private boolean offline;
	private boolean init;
	private CameraStatus mCameraStatus;
	private CameraSettingNew mCameraSettingNew;
	private CameraSettingNew mVideoSetting;
	private CameraSettingNew mStreamSetting;

	public CamStatus() {
	}

	public CamStatus(JSONObject json) {
		serialNum = getString(json, "serial_num");
		modelName = getString(json, "model_name");
		deviceId = getString(json, "device_id");
		// Reads false when the key is absent.
		registered = getBoolean(json, "registered", false);
		JSONObject o = getJSonObject(json, "status");
		// A null from the helper leaves the part null rather than an empty object, so
		// getmCameraStatus can return null.
		mCameraStatus = o == null ? null : new CameraStatus(o);
		o = getJSonObject(json, "setting");
		mCameraSettingNew = o == null ? null : new CameraSettingNew(o);
		o = getJSonObject(json, "video");
		// Read with the same keys as the main settings, e.g. video_bitrate through
		// getVideo_bitrate.
		mVideoSetting = o == null ? null : new CameraSettingNew(o);
		o = getJSonObject(json, "stream");
		mStreamSetting = o == null ? null : new CameraSettingNew(o);
	}

	public String getCamIP() {
		return camIP;
	}

	public void setCamIP(String camIP) {
		this.camIP = camIP;
	}

	public String getSerialNum() {
		return serialNum;
	}

	public void setSerialNum(String serialNum) {
		this.serialNum = serialNum;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public boolean getRegistered() {
		return registered;
	}

	public void setRegistered(boolean registered) {
		this.registered = registered;
	}

	public boolean isOffline() {
		return offline;
	}

	public void setOffline(boolean offline) {
		this.offline = offline;
	}

	public boolean isInit() {
		return init;
	}

	public void setInit(boolean init) {
		this.init = init;
	}

	public CameraStatus getmCameraStatus() {
		return mCameraStatus;
	}

	public void setmCameraStatus(CameraStatus cameraStatus) {
		mCameraStatus = cameraStatus;
	}

	public CameraSettingNew getmCameraSettingNew() {
		return mCameraSettingNew;
	}

	public void setmCameraSettingNew(CameraSettingNew cameraSettingNew) {
		mCameraSettingNew = cameraSettingNew;
	}

	public CameraSettingNew getmVideoSetting() {
		return mVideoSetting;
	}

	public void setmVideoSetting(CameraSettingNew videoSetting) {
		mVideoSetting = videoSetting;
	}

	public CameraSettingNew getmStreamSetting() {
		return mStreamSetting;
	}

	public void setmStreamSetting(CameraSettingNew streamSetting) {
		mStreamSetting = streamSetting;
	}
}
