/*
 * Reads the four upload parameters the server returns (target URL, session id, object key and
 * token) into fields. They are set once at construction and exposed read-only, and the token
 * string is passed on exactly as received.
 */
package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** Where and how to upload a file: {"uploadUrl","uploadSessionId","objectKey","uploadToken"}. */
@SuppressWarnings("serial")
public class QiniuUploadInfo extends JSONObjectHelper {
	private String uploadUrl;
	private String uploadSessionId;
	private String objectKey;
	private String uploadToken;

	public QiniuUploadInfo(JSONObject json) {
		uploadUrl = getString(json, "uploadUrl");
		uploadSessionId = getString(json, "uploadSessionId");
		objectKey = getString(json, "objectKey");
		uploadToken = getString(json, "uploadToken");
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public String getUploadSessionId() {
		return uploadSessionId;
	}

	public String getObjectKey() {
		return objectKey;
	}

	public String getUploadToken() {
		return uploadToken;
	}
}
