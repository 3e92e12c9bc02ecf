/*
 * Wraps one camera file as the cloud lists it. The constructor reads every field from the
 * same-named JSON key, and only the type can be changed after parsing.
 */
package com.midenor.cloud.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** A file on a cloud camera, as the cloud lists it. */
@SuppressWarnings("serial")
public class OnLineCamFile extends JSONObjectHelper {
	private String id;
	private String fileId;
	private String path;
	/**
	 * Size is a long, so a 3000000000-byte file keeps its length. That value is beyond the int
	 * maximum of 2147483647.
	 */
	private long size;
	private String createTime;
	private String last_modify;
	private String thumbnail_url;
	private int file_uploaded;
	private int thumbnail_uploaded;
	private int upload_status;
	private int type;

	/**
	 * Strings come from getString, and numbers from getLong or getInt with 0 passed as the
	 * default.
	 */
	public OnLineCamFile(JSONObject json) {
		id = getString(json, "id");
		fileId = getString(json, "fileId");
		path = getString(json, "path");
		size = getLong(json, "size", 0);
		createTime = getString(json, "createTime");
		last_modify = getString(json, "last_modify");
		thumbnail_url = getString(json, "thumbnail_url");
		file_uploaded = getInt(json, "file_uploaded", 0);
		thumbnail_uploaded = getInt(json, "thumbnail_uploaded", 0);
		upload_status = getInt(json, "upload_status", 0);
		type = getInt(json, "type", 0);
	}

	public String getId() {
		return id;
	}

	public String getFileId() {
		return fileId;
	}

	public String getPath() {
		return path;
	}

	public long getSize() {
		return size;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getLast_modify() {
		return last_modify;
	}

	public String getThumbnail_url() {
		return thumbnail_url;
	}

	public int getFile_uploaded() {
		return file_uploaded;
	}

	public int getThumbnail_uploaded() {
		return thumbnail_uploaded;
	}

	public int getUpload_status() {
		return upload_status;
	}

	public int getType() {
		return type;
	}

	/**
	 * Type is the only field with a setter, so a caller can override the listed type while every
	 * other field stays as parsed.
	 */
	public void setType(int type) {
		this.type = type;
	}
}
