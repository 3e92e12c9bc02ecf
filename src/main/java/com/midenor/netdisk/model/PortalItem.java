/*
 * Holds one discover-page item read from a server JSON object. Four of its five fields are public
 * and writable, while objectType is private and read only through its getter. The no-argument
 * constructor leaves every field at its default so that callers can fill them in directly.
 */
package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** An item the discover page shows (a banner, user or post). */
@SuppressWarnings("serial")
public class PortalItem extends JSONObjectHelper {
	public String name;
	public int objectId;
	private int objectType;
	public String thumbnailUrl;
	public long modifyTimeInTimeStamp;

	public PortalItem() {
	}

	public PortalItem(JSONObject json) {
		name = getString(json, "name");
		objectId = getInt(json, "objectId", 0);
		objectType = getInt(json, "objectType", 0);
		thumbnailUrl = getString(json, "thumbnailUrl");
		modifyTimeInTimeStamp = getLong(json, "modifyTimeInTimeStamp", 0);
	}

	public String getName() {
		return name;
	}

	public int getObjectId() {
		return objectId;
	}

	public int getObjectType() {
		return objectType;
	}
}
