package com.midenor.cloud.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** A cloud camera's stream info. No caller reads a field of it. */
@SuppressWarnings("serial")
public class StreamInfo extends JSONObjectHelper {

	/**
	 * The json argument is ignored, so null or any shape is accepted.
	 */
	public StreamInfo(JSONObject json) {
	}
}
