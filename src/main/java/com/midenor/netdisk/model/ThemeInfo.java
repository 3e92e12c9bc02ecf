/*
 * Carries the settings of one album style theme read from JSON: text, engine style, thumbnail and
 * preview video strings, plus a type mask, sort order and id.
 */
package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/**
 * 影集的不同style的主题信息
 */
public class ThemeInfo extends JSONObjectHelper {

	private String info_txt;
	private String engine_style;
	private String thumb;
	/**
	 * Stored as read; nothing here tests its bits.
	 */
	private int type_mask;
	private String large_thumb;
	private int order;
	private String video;
	private int id;
	private String name;

	public ThemeInfo(JSONObject object) {
		// A null object leaves every field at its Java default, so the ints are 0 here, whereas
		// the JSON path reads them with -1 as the default argument.
		if (object == null) {
			return;
		}
		info_txt = getString(object, "info_txt");
		engine_style = getString(object, "engine_style");
		thumb = getString(object, "thumb");
		type_mask = getInt(object, "type_mask", -1);
		large_thumb = getString(object, "large_thumb");
		order = getInt(object, "order", -1);
		video = getString(object, "video");
		id = getInt(object, "id", -1);
		name = getString(object, "name");
	}

	/**
	 * Builds an empty theme to be filled through setters; its ints start at 0, not -1.
	 */
	public ThemeInfo() {

	}

	public String getInfo_txt() {
		return info_txt;
	}

	public void setInfo_txt(String info_txt) {
		this.info_txt = info_txt;
	}

	public String getEngine_style() {
		return engine_style;
	}

	public void setEngine_style(String engine_style) {
		this.engine_style = engine_style;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public int getType_mask() {
		return type_mask;
	}

	public void setType_mask(int type_mask) {
		this.type_mask = type_mask;
	}

	public String getLarge_thumb() {
		return large_thumb;
	}

	public void setLarge_thumb(String large_thumb) {
		this.large_thumb = large_thumb;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
