package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** A video snapshot: {"downloadUrl"}, a path the controller prefixes with the netdisk base. */
@SuppressWarnings("serial")
public class SnapshotInfo extends JSONObjectHelper {
	private String downloadUrl;

	public SnapshotInfo(JSONObject json) {
		downloadUrl = getString(json, "downloadUrl");
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * Lets the prefixed URL replace the path; the getter returns whichever was set last.
	 */
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
