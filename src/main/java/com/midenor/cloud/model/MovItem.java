package com.midenor.cloud.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** A motion-detection clip of a cloud camera. No caller reads a field of it. */
@SuppressWarnings("serial")
public class MovItem extends JSONObjectHelper {

	/**
	 * Nothing is read from json, so null or any shape is accepted.
	 */
	public MovItem(JSONObject json) {
	}
}
