/*
 * Copies a registered camera's six identifiers and names from a server JSON object into string
 * fields, which are set once and exposed by getters.
 */
package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** A registered link camera: {"deviceId","deviceNo","deviceName","roomId","roomNumber","roomType"}. */
@SuppressWarnings("serial")
public class RegCamInfo extends JSONObjectHelper {
	private String deviceId;
	private String deviceNo;
	private String deviceName;
	/**
	 * Room id, number and type are all kept as strings, whether or not they look numeric, so no
	 * parsing or range checks happen here.
	 */
	private String roomId;
	private String roomNumber;
	private String roomType;

	public RegCamInfo(JSONObject json) {
		deviceId = getString(json, "deviceId");
		deviceNo = getString(json, "deviceNo");
		deviceName = getString(json, "deviceName");
		roomId = getString(json, "roomId");
		roomNumber = getString(json, "roomNumber");
		roomType = getString(json, "roomType");
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceNo() {
		return deviceNo;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getRoomNumber() {
		return roomNumber;
	}

	public String getRoomType() {
		return roomType;
	}
}
