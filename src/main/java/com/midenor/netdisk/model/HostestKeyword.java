package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** A hot search keyword. No caller reads a field of it. */
@SuppressWarnings("serial")
public class HostestKeyword extends JSONObjectHelper {

	/**
	 * The argument is ignored, so every instance is empty.
	 */
	public HostestKeyword(JSONObject json) {
	}
}
