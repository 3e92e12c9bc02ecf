package com.midenor.cloud.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** A relay server the cloud offers a camera. No caller reads a field of it. */
@SuppressWarnings("serial")
public class Relay extends JSONObjectHelper {

	/**
	 * This reads nothing from json, and a null argument is accepted.
	 */
	public Relay(JSONObject json) {
	}
}
