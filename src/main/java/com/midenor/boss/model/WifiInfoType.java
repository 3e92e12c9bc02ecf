package com.midenor.boss.model;

import org.json.JSONObject;
import org.w3c.dom.Node;

/** The camera's own Wi-Fi, from the status reply's Wi-Fi element (child "wifi_ssid"). */
@SuppressWarnings("serial")
public class WifiInfoType extends NodeValues {

	public WifiInfoType() {
	}

	public WifiInfoType(Node node) {
		readChildren(node);
	}

	/**
	 * From JSON, nested objects are skipped and other values are kept as strings.
	 */
	public WifiInfoType(JSONObject json) {
		super(json);
	}

	public String getWifi_ssid() {
		return s("wifi_ssid");
	}

	public void setWifi_ssid(String ssid) {
		put("wifi_ssid", ssid);
	}
}
