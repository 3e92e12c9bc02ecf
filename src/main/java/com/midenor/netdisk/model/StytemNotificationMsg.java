/*
 * Wraps one system notification by copying its content text from a server JSON object at
 * construction and returning it unchanged.
 */
package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** A system notification: {"content"}. */
@SuppressWarnings("serial")
public class StytemNotificationMsg extends JSONObjectHelper {
	private String content;

	public StytemNotificationMsg(JSONObject json) {
		content = getString(json, "content");
	}

	public String getContent() {
		return content;
	}
}
