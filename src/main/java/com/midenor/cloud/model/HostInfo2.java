/*
 * Holds the three server URL prefixes named in one cloud JSON reply. They are read once and
 * exposed only through getters.
 */
package com.midenor.cloud.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** The server hosts the cloud names: {"NETDISK_API","NETDISK_BASE","SHARE_HOST"}, each a URL prefix. */
@SuppressWarnings("serial")
public class HostInfo2 extends JSONObjectHelper {
	private String NETDISK_API;
	private String NETDISK_BASE;
	private String SHARE_HOST;

	/**
	 * The no-argument constructor leaves all three prefixes null.
	 */
	public HostInfo2() {
	}

	public HostInfo2(JSONObject json) {
		NETDISK_API = getString(json, "NETDISK_API");
		NETDISK_BASE = getString(json, "NETDISK_BASE");
		SHARE_HOST = getString(json, "SHARE_HOST");
	}

	public String getNETDISK_API() {
		return NETDISK_API;
	}

	public String getNETDISK_BASE() {
		return NETDISK_BASE;
	}

	public String getSHARE_HOST() {
		return SHARE_HOST;
	}
}
