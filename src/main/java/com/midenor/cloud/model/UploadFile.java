package com.midenor.cloud.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** A file a cloud camera uploaded. No caller reads a field of it. */
@SuppressWarnings("serial")
public class UploadFile extends JSONObjectHelper {

	/**
	 * This reads nothing from json, and a null argument is accepted.
	 */
	public UploadFile(JSONObject json) {
	}
}
