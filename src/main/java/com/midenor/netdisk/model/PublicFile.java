/*
 * Holds one publicly shared file as read from a server JSON object. The constructor copies each
 * field once through the JSONObjectHelper getters, and the rest of the class is plain accessors.
 * Two getters derive values instead of returning the field. getFileUrl builds a download path from
 * fileId when no URL was given, and getThumbnailURL builds a thumbnail address from the file URL
 * when no separate thumbnail was given.
 */
package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

public class PublicFile extends JSONObjectHelper {

	private String fileExt;
	private int categoryId;
	private int fileId;
	private String fullFileName;
	private String fileName;
	private long fileSize;
	private String fileUrl;
	private String description;
	private String humanReadableFileSize;
	/**
	 * Feedback, view and comment counts are snapshots taken from the JSON; only their setters
	 * change them afterwards.
	 */
	private int positiveFeedbackCount;
	private int negativeFeedbackCount;
	private int viewCount;
	private long createTimeStamp;
	private String createTimeString;
	private int ownerUserId;
	private String ownerNickName;
	private String ownerEmail;
	private String ownerUsername;
	private int commentCount;

	/**
	 * The constructor overwrites both initial values with its own reads; a null thumbnailURL is
	 * what makes getThumbnailURL fall back to the file URL.
	 */
	private String thumbnailURL = null;
	private int mediaDuration = 0;

	/**
	 * Ids and counts are read with 0 passed as the default argument. fileSize and createTimeStamp
	 * use the long reader, so sizes beyond int range fit.
	 */
	public PublicFile(JSONObject jObj) {
		fileExt = getString(jObj, "fileExt");
		categoryId = getInt(jObj, "categoryId", 0);
		fileName = getString(jObj, "fileName");
		fileSize = getLong(jObj, "fileSize", 0);
		fileUrl = getString(jObj, "fileUrl");
		description = getString(jObj, "description");
		humanReadableFileSize = getString(jObj, "humanReadableFileSize");
		positiveFeedbackCount = getInt(jObj, "positiveFeedbackCount", 0);
		negativeFeedbackCount = getInt(jObj, "negativeFeedbackCount", 0);
		viewCount = getInt(jObj, "viewCount", 0);
		createTimeStamp = getLong(jObj, "createTimeStamp", 0);
		ownerUserId = getInt(jObj, "ownerUserId", 0);
		ownerNickName = getString(jObj, "ownerNickName");
		ownerEmail = getString(jObj, "ownerEmail");
		ownerUsername = getString(jObj, "ownerUsername");
		fullFileName = getString(jObj, "fullFileName");
		fileId = getInt(jObj, "fileId", 0);
		createTimeString = getString(jObj, "createTimeString");
		commentCount = getInt(jObj, "commentCount", 0);

		// The thumbnail comes from the pic2Url key, not from a key named after the field.
		thumbnailURL = getString(jObj, "pic2Url");
		mediaDuration = getInt(jObj, "mediaDuration", 0);
	}

	public int getFileId() {
		return fileId;
	}

	public void setFileId(int fileId) {
		this.fileId = fileId;
	}

	public String getFullFileName() {
		return fullFileName;
	}

	public void setFullFileName(String fullFileName) {
		this.fullFileName = fullFileName;
	}

	public String getFileExt() {
		return fileExt;
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * The fallback uses the raw fileUrl field rather than getFileUrl and joins a thumbnailType
	 * parameter with '&' onto its existing query string. For example, a fileUrl ending in
	 * ?fileId=5 gives one ending in ?fileId=5&thumbnailType=1.
	 */
	public String getThumbnailURL() {
		if (thumbnailURL == null) {
			return fileUrl + "&thumbnailType=1";
		}
		return thumbnailURL;
	}

	/**
	 * Passing null brings back the fileUrl-based fallback in getThumbnailURL.
	 */
	public void setThumbnailUrl(String thumbnailURL) {
		this.thumbnailURL = thumbnailURL;
	}

	/**
	 * When no URL was supplied, a relative download path is built from fileId. For example, fileId
	 * 42 gives a path ending in downloadOpen?fileId=42, and a fileId left at 0 gives one ending in
	 * fileId=0.
	 */
	public String getFileUrl() {
		if (fileUrl != null) {
			return fileUrl;
		}

		return "/iface/downloadOpen?fileId=" + fileId;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getHumanReadableFileSize() {
		return humanReadableFileSize;
	}

	public void setHumanReadableFileSize(String humanReadableFileSize) {
		this.humanReadableFileSize = humanReadableFileSize;
	}

	public int getPositiveFeedbackCount() {
		return positiveFeedbackCount;
	}

	public void setPositiveFeedbackCount(int positiveFeedbackCount) {
		this.positiveFeedbackCount = positiveFeedbackCount;
	}

	public int getNegativeFeedbackCount() {
		return negativeFeedbackCount;
	}

	public void setNegativeFeedbackCount(int negativeFeedbackCount) {
		this.negativeFeedbackCount = negativeFeedbackCount;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public long getCreateTimeStamp() {
		return createTimeStamp;
	}

	public void setCreateTimeStamp(long createTimeStamp) {
		this.createTimeStamp = createTimeStamp;
	}

	public String getCreateTimeString() {
		return createTimeString;
	}

	public void setCreateTimeString(String createTimeString) {
		this.createTimeString = createTimeString;
	}

	public int getOwnerUserId() {
		return ownerUserId;
	}

	public void setOwnerUserId(int ownerUserId) {
		this.ownerUserId = ownerUserId;
	}

	public String getOwnerNickName() {
		return ownerNickName;
	}

	public void setOwnerNickName(String ownerNickName) {
		this.ownerNickName = ownerNickName;
	}

	public String getOwnerEmail() {
		return ownerEmail;
	}

	public void setOwnerEmail(String ownerEmail) {
		this.ownerEmail = ownerEmail;
	}

	public String getOwnerUsername() {
		return ownerUsername;
	}

	public void setOwnerUsername(String ownerUsername) {
		this.ownerUsername = ownerUsername;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getMediaDuration() {
		return mediaDuration;
	}

	public void setMediaDuration(int mediaDuration) {
		this.mediaDuration = mediaDuration;
	}
}
