/*
 * Holds one entry of a camera's connect history: a channel id and its title.
 */
package com.midenor.cloud.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** A channel a camera was connected to: {"channel_id","title"}. */
@SuppressWarnings("serial")
public class ConnectHistory extends JSONObjectHelper {
	private String channel_id;
	private String title;

	/**
	 * Both fields are read once here and have no setters afterwards.
	 */
	public ConnectHistory(JSONObject json) {
		channel_id = getString(json, "channel_id");
		title = getString(json, "title");
	}

	public String getChannel_id() {
		return channel_id;
	}

	public String getTitle() {
		return title;
	}
}
