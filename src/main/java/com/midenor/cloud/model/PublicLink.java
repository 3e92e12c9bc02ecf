package com.midenor.cloud.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** A public share link of a cloud item. No caller reads a field of it. */
@SuppressWarnings("serial")
public class PublicLink extends JSONObjectHelper {

	/**
	 * The json argument is ignored, so null or any shape is accepted.
	 */
	public PublicLink(JSONObject json) {
	}
}
