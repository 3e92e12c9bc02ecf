package com.midenor.cloud.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** The cloud's API host reply. No caller reads a field of it. */
@SuppressWarnings("serial")
public class HostInfo extends JSONObjectHelper {

	/**
	 * This reads nothing from json, and a null argument is accepted.
	 */
	public HostInfo(JSONObject json) {
	}
}
