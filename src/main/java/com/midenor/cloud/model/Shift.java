/*
 * Describes a camera stream record parsed from JSON: the camera name and id, break and create
 * times, stream id, HLS playlist address, and a raw stream address derived from that playlist
 * address. Getters and setters expose each field; calling setM3u8 later does not recompute ts_url.
 */
package com.midenor.cloud.model;

import com.midenor.util.JSONObjectHelper;

import java.io.Serializable;

import org.json.JSONObject;

public class Shift extends JSONObjectHelper implements Serializable{

	private static final long serialVersionUID = -534587726848848578L;
	private String camera_name;
	private String camera_id;
	private String break_time;
	private String create_time;
	private String m3u8;
	private String stream_id;
	private String ts_url;

	public String getStream_id() {
		return stream_id;
	}

	public void setStream_id(String stream_id) {
		this.stream_id = stream_id;
	}

	public String getTs_url() {
		return ts_url;
	}

	public void setTs_url(String ts_url) {
		this.ts_url = ts_url;
	}

	public Shift() {
		super();
	}
	
	public Shift(JSONObject jsonObject) {
		super();
		// A null object leaves every field null.
		if (jsonObject == null)
			return;

		this.camera_name = getString(jsonObject, "camera_name");
		this.camera_id = getString(jsonObject, "camera_id");
		this.break_time = getString(jsonObject, "break_time");
		this.create_time = getString(jsonObject, "create_time");
		this.stream_id = getString(jsonObject, "stream_id");

		// the raw stream URL is derived from the HLS playlist URL
		this.m3u8 = getString(jsonObject, "m3u8");
		this.ts_url = m3u8.replace("/hls/", "/livestream/")
				.replace(".m3u8", ".ts");
	}


	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getCamera_id() {
		return camera_id;
	}

	public void setCamera_id(String camera_id) {
		this.camera_id = camera_id;
	}
	
	public String getCamera_name() {
		return camera_name;
	}

	public void setCamera_name(String camera_name) {
		this.camera_name = camera_name;
	}

	public String getBreak_time() {
		return break_time;
	}

	public void setBreak_time(String break_time) {
		this.break_time = break_time;
	}

	public String getM3u8() {
		return m3u8;
	}

	public void setM3u8(String m3u8) {
		this.m3u8 = m3u8;
	}
}
