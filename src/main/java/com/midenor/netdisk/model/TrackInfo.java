/*
 * Represents a music track. The JSON constructor fills the five track fields and marks the track
 * as not empty, while the no-argument constructor leaves those fields at their defaults and sets
 * empty.
 */
package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** A music track for an edit: {"id","name","artist","thumb","url"}. One made empty stands for "no music". */
@SuppressWarnings("serial")
public class TrackInfo extends JSONObjectHelper {
	private int id;
	private String name;
	private String artist;
	private String thumb;
	private String url;
	/**
	 * Final and set by each constructor, so isEmpty tells a chosen no-music option apart from a
	 * real track, even when a JSON track lacks an id or url.
	 */
	private final boolean empty;

	public TrackInfo() {
		empty = true;
	}

	public TrackInfo(JSONObject json) {
		id = getInt(json, "id", 0);
		name = getString(json, "name");
		artist = getString(json, "artist");
		thumb = getString(json, "thumb");
		url = getString(json, "url");
		empty = false;
	}

	public boolean isEmpty() {
		return empty;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getArtist() {
		return artist;
	}

	public String getThumb() {
		return thumb;
	}

	public String getUrl() {
		return url;
	}
}
