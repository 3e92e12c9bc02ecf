/*
 * Holds a camera's status as key-value pairs in NodeValues: each getter reads a key with i or s,
 * and each setter writes it with put. The wifi_info part is kept apart as a WifiInfoType. When
 * built from XML, NodeValues' onChild hook catches that element, and the Node constructor adds an
 * empty one if none came. The JSON constructor builds it from the wifi_info object in the reply.
 * The key names match the camera's element names, so a value set here reads back through its
 * getter under the same key.
 */
package com.midenor.boss.model;

import org.json.JSONObject;
import org.w3c.dom.Node;

/**
 * The camera's status and settings as its status reply gives them: each child element (or JSON
 * key) is named like the getter, e.g. &lt;video_res&gt;1&lt;/video_res&gt;. A child element
 * "wifi_info" holding elements is the Wi-Fi part (see WifiInfoType).
 */
@SuppressWarnings("serial")
public class CameraStatus extends NodeValues {
	/**
	 * Not stored under a key; kept apart so that its nested elements are not read as plain values.
	 */
	private WifiInfoType mWifiInfo;

	public CameraStatus() {
		// The empty status starts with an empty Wi-Fi part instead of null.
		mWifiInfo = new WifiInfoType();
	}

	public CameraStatus(Node node) {
		readChildren(node);
		// Without a wifi_info child nothing sets the field during readChildren, so an empty one
		// keeps getmWifiInfo from returning null.
		if (mWifiInfo == null)
			mWifiInfo = new WifiInfoType();
	}

	public CameraStatus(JSONObject json) {
		super(json);
		// Built from the wifi_info object of the reply, which the helper may give as null when the
		// key is missing.
		mWifiInfo = new WifiInfoType(getJSonObject(json, "wifi_info"));
	}

	@Override
	protected void onChild(Node child) {
		// Only the wifi_info element is taken here; the other children are left to NodeValues as
		// plain values.
		if (child.getNodeName().equals("wifi_info"))
			mWifiInfo = new WifiInfoType(child);
	}

	public WifiInfoType getmWifiInfo() {
		return mWifiInfo;
	}

	public void setmWifiInfo(WifiInfoType wifiInfo) {
		mWifiInfo = wifiInfo;
	}

	public String getAvailable() {
		return s("available");
	}

	public void setAvailable(String available) {
		put("available", available);
	}

	public String getCapacity() {
		return s("capacity");
	}

	public void setCapacity(String capacity) {
		put("capacity", capacity);
	}

	public int getBattery() {
		return i("battery");
	}

	public void setBattery(int battery) {
		put("battery", battery);
	}

	public int getCapture_mode() {
		return i("capture_mode");
	}

	/** The app's mode is the camera's capture mode. */
	public void setApp_type(int appType) {
		// Writes capture_mode, so getCapture_mode reads back the value set here.
		put("capture_mode", appType);
	}

	public int getDzoom_step() {
		return i("dzoom_step");
	}

	public void setDzoom_step(int dzoomStep) {
		put("dzoom_step", dzoomStep);
	}

	public int getNTC() {
		return i("ntc");
	}

	public void setNTC(int ntc) {
		put("ntc", ntc);
	}

	public int getRec_status() {
		return i("rec_status");
	}

	public void setRec_status(int recStatus) {
		put("rec_status", recStatus);
	}

	public int getVideo_res() {
		return i("video_res");
	}

	public void setVideo_res(int videoRes) {
		put("video_res", videoRes);
	}

	public int getPhoto_res() {
		return i("photo_res");
	}

	public void setPhoto_res(int photoRes) {
		put("photo_res", photoRes);
	}

	public int getSd_free() {
		return i("sd_free");
	}

	public int getRec_time() {
		return i("rec_time");
	}

	public String getModel_name() {
		return s("model_name");
	}

	public String getFw_ver() {
		return s("fw_ver");
	}

	public String getVersion() {
		return s("version");
	}

	/** The version's digits as a number, e.g. "V2.0.40" gives 2040; 0 with none. */
	public int getVersionInt() {
		// Uses the same digit rule as DeviceInfo, so versions from either reply compare the same
		// way.
		return DeviceInfo.versionInt(getVersion());
	}

	public String getTime() {
		return s("time");
	}

	public void setTime(String time) {
		put("time", time);
	}

	public int getStream_resolution() {
		return i("stream_resolution");
	}

	public int getStream_bitrate() {
		return i("stream_bitrate");
	}

	public int getVideoBitrate() {
		// Same key as CameraSettingNew.getVideo_bitrate, which reads it in bits per second.
		return i("video_bitrate");
	}

	public int getVideo_framerate() {
		return i("video_framerate");
	}

	public int getVideo_fov() {
		return i("video_fov");
	}

	public int getVideo_rotation() {
		return i("video_rotation");
	}

	public int getFlicker() {
		return i("flicker");
	}

	public int getMeter_mode() {
		return i("meter_mode");
	}

	public int getContrast() {
		return i("contrast");
	}

	public int getWhite_balance() {
		return i("white_balance");
	}

	public int getMic_sensitivity() {
		return i("mic_sensitivity");
	}

	public int getSpeaker() {
		return i("speaker");
	}

	public int getAuto_shutdown_threshold() {
		return i("auto_shutdown_threshold");
	}

	public int getLed_indicator() {
		return i("led_indicator");
	}

	public int getBeep_indicator() {
		return i("beep_indicator");
	}

	public int getTime_stamp() {
		return i("time_stamp");
	}

	public int getContinue_shooting() {
		return i("continue_shooting");
	}

	public void setContinue_shooting(int continueShooting) {
		put("continue_shooting", continueShooting);
	}

	public int getDirect_streaming() {
		return i("direct_streaming");
	}

	public int getDirect_cloud() {
		return i("direct_cloud");
	}

	public int getCardv_enable() {
		return i("cardv_enable");
	}

	public int getCardv_interval() {
		return i("cardv_interval");
	}
}
