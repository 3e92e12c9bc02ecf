package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** The client settings the server hands out: {"loginMode"}. */
@SuppressWarnings("serial")
public class ClientInfo extends JSONObjectHelper {
	private String loginMode;

	public ClientInfo(JSONObject json) {
		// Only loginMode is read; any other setting in the object is dropped.
		loginMode = getString(json, "loginMode");
	}

	public String getLoginMode() {
		return loginMode;
	}
}
