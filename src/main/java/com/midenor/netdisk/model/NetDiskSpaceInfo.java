/*
 * Reads total and used upload space as longs, so byte counts past about 2 GB still fit. The values
 * go into public fields that callers read, and may change, directly.
 */
package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** The user's upload space in bytes: {"totalUploadSpace","usedUploadSpace"}. */
@SuppressWarnings("serial")
public class NetDiskSpaceInfo extends JSONObjectHelper {
	public long totalUploadSpace;
	public long usedUploadSpace;

	public NetDiskSpaceInfo(JSONObject json) {
		totalUploadSpace = getLong(json, "totalUploadSpace", 0);
		usedUploadSpace = getLong(json, "usedUploadSpace", 0);
	}
}
