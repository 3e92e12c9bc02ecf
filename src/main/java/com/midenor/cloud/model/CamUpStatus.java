package com.midenor.cloud.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** A camera's upload status from the cloud. No caller reads a field of it. */
@SuppressWarnings("serial")
public class CamUpStatus extends JSONObjectHelper {

	/**
	 * The json argument is ignored, so null or any shape is accepted.
	 */
	public CamUpStatus(JSONObject json) {
	}
}
