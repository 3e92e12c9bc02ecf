/*
 * Reads a media thumbnail's pixel width and height from a JSON object, leaving either one at 0
 * when its key is missing or unreadable.
 */
package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** One thumbnail of a post's media: {"width","height"}. */
@SuppressWarnings("serial")
public class thumbnail extends JSONObjectHelper {
	private int width;
	private int height;

	public thumbnail(JSONObject json) {
		width = getInt(json, "width", 0);
		height = getInt(json, "height", 0);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
