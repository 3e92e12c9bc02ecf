package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** A post's cover image: {"width","height"}; a height of 0 means none. */
@SuppressWarnings("serial")
public class CoverImage extends JSONObjectHelper {
	private int width;
	private int height;

	public CoverImage(JSONObject json) {
		width = getInt(json, "width", 0);
		// Defaults to 0, the value the class comment reads as no cover image.
		height = getInt(json, "height", 0);
	}

	public int getHeight() {
		return height;
	}
}
