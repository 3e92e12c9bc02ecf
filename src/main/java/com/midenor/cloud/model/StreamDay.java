package com.midenor.cloud.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** A day with recorded stream of a cloud camera. No caller reads a field of it. */
@SuppressWarnings("serial")
public class StreamDay extends JSONObjectHelper {

	/**
	 * Nothing is read from json, so null or any shape is accepted.
	 */
	public StreamDay(JSONObject json) {
	}
}
