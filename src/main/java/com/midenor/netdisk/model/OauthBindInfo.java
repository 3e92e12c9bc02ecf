package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** A third-party account bound to the user. No caller reads a field of it. */
@SuppressWarnings("serial")
public class OauthBindInfo extends JSONObjectHelper {

	/**
	 * The argument is ignored, so every instance is empty.
	 */
	public OauthBindInfo(JSONObject json) {
	}
}
