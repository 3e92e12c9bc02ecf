package com.zenlaren.GoProController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A media file on the camera as its listing shows it: the name without extension (the group key
 * the loaders use), the extension, the URLs of the file, its small copy and its thumbnail, and,
 * for a burst or time-lapse, the files of the run in list.
 */
public class HTMLFile {
	private String name;
	private String extendName;
	private String parentFolderName;
	private String bigFileUrl;
	private String samllFileUrl;
	private String thmUrl;
	private long size;
	private int type;
	private long createTime;
	private String createTimeStr;
	private long sortId;
	private String photoType;
	private int videoResolution;
	private int videoFps;
	/**
	 * Starts empty, so getList is non-null unless setList is given null.
	 */
	private List<HTMLFile> list = new ArrayList<HTMLFile>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setExtendName(String extendName) {
		this.extendName = extendName;
	}

	/** e.g. "GOPR0001.MP4". */
	public String getNameWithExtend() {
		// A null name or extension shows up as "null" in the result.
		return name + "." + extendName;
	}

	/** The key of this file in the camera's media table: its name with extension. */
	public String generateKeyValue() {
		return getNameWithExtend();
	}

	/** The name the file is saved under when downloaded: its name with extension. */
	public String generateSaveFileName() {
		return getNameWithExtend();
	}

	public String getParentFolderName() {
		return parentFolderName;
	}

	public void setParentFolderName(String parentFolderName) {
		this.parentFolderName = parentFolderName;
	}

	public String getBigFileUrl() {
		return bigFileUrl;
	}

	public void setBigFileUrl(String bigFileUrl) {
		this.bigFileUrl = bigFileUrl;
	}

	public String getSamllFileUrl() {
		return samllFileUrl;
	}

	public void setSamllFileUrl(String samllFileUrl) {
		this.samllFileUrl = samllFileUrl;
	}

	public String getThmUrl() {
		return thmUrl;
	}

	public void setThmUrl(String thmUrl) {
		this.thmUrl = thmUrl;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	/** 0 video, 1 photo, -1 other (e.g. a thumbnail). */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	/** The time as the listing gave it, or else the create time as "yyyy-MM-dd HH:mm:ss". */
	public String getCreateTimeStr() {
		// A stored string wins; the fallback reads createTime as epoch milliseconds and is built
		// on each call in the default time zone; with neither, null.
		if (createTimeStr == null && createTime > 0)
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(createTime));
		return createTimeStr;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

	public long getSortId() {
		return sortId;
	}

	public void setSortId(long sortId) {
		this.sortId = sortId;
	}

	/** "Photo", "Burst" or "Timelapse" for a camera that groups its photos; otherwise null. */
	public String getPhotoType() {
		return photoType;
	}

	public void setPhotoType(String photoType) {
		this.photoType = photoType;
	}

	/** The camera's video resolution code (0 1080P, 1 960P, 2 720P, 3 480P), -1 if unknown. */
	public int getVideoResolution() {
		return videoResolution;
	}

	public void setVideoResolution(int videoResolution) {
		this.videoResolution = videoResolution;
	}

	/**
	 * Codes outside 0..3, including -1, give an empty string.
	 */
	public String getVideoResolutionString() {
		switch (videoResolution) {
		case 0:
			return "1080P";
		case 1:
			return "960P";
		case 2:
			return "720P";
		case 3:
			return "480P";
		default:
			return "";
		}
	}

	public int getVideoFps() {
		return videoFps;
	}

	public void setVideoFps(int videoFps) {
		this.videoFps = videoFps;
	}

	public List<HTMLFile> getList() {
		return list;
	}

	/**
	 * Keeps the given list itself rather than a copy.
	 */
	public void setList(List<HTMLFile> list) {
		this.list = list;
	}
}
