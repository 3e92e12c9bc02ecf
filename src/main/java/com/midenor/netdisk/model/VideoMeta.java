package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** One quality a video is offered in: {"quality"}. */
@SuppressWarnings("serial")
public class VideoMeta extends JSONObjectHelper {
	private int quality;

	public VideoMeta(JSONObject json) {
		// A missing or non-integer quality gives 0.
		quality = getInt(json, "quality", 0);
	}

	public int getQuality() {
		return quality;
	}
}
