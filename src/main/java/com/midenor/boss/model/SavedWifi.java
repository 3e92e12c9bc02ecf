package com.midenor.boss.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** A Wi-Fi network the user saved: its name and password ({"ssid":...,"password":...}). */
@SuppressWarnings("serial")
public class SavedWifi extends JSONObjectHelper {
	/**
	 * The fields are public so callers can set them. The JSON constructor fills both from their
	 * keys.
	 */
	public String ssid;
	public String password;

	public SavedWifi() {
	}

	public SavedWifi(JSONObject json) {
		ssid = getString(json, "ssid");
		password = getString(json, "password");
	}
}
