package com.midenor.cloud.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** A camera's live-stream address from the cloud. No caller reads a field of it. */
@SuppressWarnings("serial")
public class LiveAddr extends JSONObjectHelper {

	/**
	 * The json argument is ignored, so null or any shape is accepted.
	 */
	public LiveAddr(JSONObject json) {
	}
}
