/*
 * Holds one live channel read from a cloud JSON object: five string fields, filled once by the
 * JSON constructor.
 */
package com.midenor.cloud.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** A live channel: {"id","title","content","create_time","post_id"}. */
@SuppressWarnings("serial")
public class Channel extends JSONObjectHelper {
	private String id;
	private String title;
	private String content;
	private String create_time;
	private String post_id;

	public Channel() {
	}

	/**
	 * Each field is read from the key of the same name through getString. Only id and title have
	 * setters, so the other three fields stay as they were read.
	 */
	public Channel(JSONObject json) {
		id = getString(json, "id");
		title = getString(json, "title");
		content = getString(json, "content");
		create_time = getString(json, "create_time");
		post_id = getString(json, "post_id");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getPost_id() {
		return post_id;
	}
}
