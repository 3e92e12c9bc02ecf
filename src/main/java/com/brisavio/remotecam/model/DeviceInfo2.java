/*
 * Reads a camera's device info from a JSON object into three strings and turns the version's
 * digits into one int.
 */
package com.brisavio.remotecam.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** A RemoteCam camera's device info reply: {"model_name":...,"serial_number":...,"version":...}. */
@SuppressWarnings("serial")
public class DeviceInfo2 extends JSONObjectHelper {
	private String model_name;
	private String serial_number;
	private String version;

	/**
	 * Leaves every field null, so getVersionInt gives 0.
	 */
	public DeviceInfo2() {
	}

	public DeviceInfo2(JSONObject json) {
		model_name = getString(json, "model_name");
		serial_number = getString(json, "serial_number");
		version = getString(json, "version");
	}

	public String getModelName() {
		return model_name;
	}

	public String getSerial_number() {
		return serial_number;
	}

	public String getVersion() {
		return version;
	}

	/** The version's digits as a number, e.g. "3.0.10" gives 3010; 0 with none. */
	public int getVersionInt() {
		// Every non-digit is dropped, e.g. "v1.2b" gives 12; a null version counts as no digits.
		String digits = version == null ? "" : version.replaceAll("\\D", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}
}
