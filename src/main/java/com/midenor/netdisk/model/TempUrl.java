package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** A temporary download link of a file. No caller reads a field of it. */
@SuppressWarnings("serial")
public class TempUrl extends JSONObjectHelper {

	/**
	 * The argument is ignored, so every instance is empty.
	 */
	public TempUrl(JSONObject json) {
	}
}
