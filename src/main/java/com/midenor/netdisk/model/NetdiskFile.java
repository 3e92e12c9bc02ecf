/*
 * Holds one netdisk file entry as read from a server JSON object: names and extension, type and
 * status codes, size, media details, time strings, and download, thumbnail and local paths. The
 * constructor copies each key once, with 0 as the numeric fallback. The getters only read, so an
 * entry does not change after it is loaded.
 */
package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** A file in the user's netdisk. */
@SuppressWarnings("serial")
public class NetdiskFile extends JSONObjectHelper {
	private int id;
	private String name;
	private String fullName;
	private String ext;
	/**
	 * Type and status are raw integer codes; this class attaches no meaning to their values.
	 */
	private int type;
	private int status;
	/**
	 * A long, so file sizes beyond the int range of about 2 GB still fit.
	 */
	private long fullSize;
	private int mediaDuration;
	private String artist;
	/**
	 * Kept as a string next to createTimeStr. Neither is parsed here, so any formatting is left to
	 * the caller.
	 */
	private String createTime;
	private String createTimeStr;
	private String modifyTimeStr;
	private String downloadUrl;
	private String thumbnailUrl;
	private String localPath;

	public NetdiskFile(JSONObject json) {
		id = getInt(json, "id", 0);
		name = getString(json, "name");
		fullName = getString(json, "fullName");
		ext = getString(json, "ext");
		type = getInt(json, "type", 0);
		status = getInt(json, "status", 0);
		fullSize = getLong(json, "fullSize", 0);
		mediaDuration = getInt(json, "mediaDuration", 0);
		artist = getString(json, "artist");
		createTime = getString(json, "createTime");
		createTimeStr = getString(json, "createTimeStr");
		modifyTimeStr = getString(json, "modifyTimeStr");
		downloadUrl = getString(json, "downloadUrl");
		thumbnailUrl = getString(json, "thumbnailUrl");
		localPath = getString(json, "localPath");
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFullName() {
		return fullName;
	}

	public String getExt() {
		return ext;
	}

	public int getType() {
		return type;
	}

	public int getStatus() {
		return status;
	}

	public long getFullSize() {
		return fullSize;
	}

	public int getMediaDuration() {
		return mediaDuration;
	}

	public String getArtist() {
		return artist;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public String getModifyTimeStr() {
		return modifyTimeStr;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getLocalPath() {
		return localPath;
	}
}
