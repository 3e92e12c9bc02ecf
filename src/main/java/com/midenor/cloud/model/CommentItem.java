package com.midenor.cloud.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** A comment on a cloud item. No caller reads a field of it. */
@SuppressWarnings("serial")
public class CommentItem extends JSONObjectHelper {

	/**
	 * Nothing is read from json, so null or any shape is accepted.
	 */
	public CommentItem(JSONObject json) {
	}
}
