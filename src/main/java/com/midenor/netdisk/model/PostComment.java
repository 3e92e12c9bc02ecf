/*
 * Copies one comment on a post from a server JSON object into read-only fields: its id, text,
 * creation time string, writer and the name it replies to.
 */
package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** A comment on a post. */
@SuppressWarnings("serial")
public class PostComment extends JSONObjectHelper {
	/**
	 * A long while writerId stays an int, so comment ids past the int range still fit.
	 */
	private long id;
	private String content;
	private String strCreateTime;
	private int writerId;
	private String writerName;
	private String writerAvatarPicUrl;
	/**
	 * Holds the name of the user being replied to, as received. This class does not check whether
	 * it is present.
	 */
	private String usernameToReplyTo;

	public PostComment(JSONObject json) {
		id = getLong(json, "id", 0);
		content = getString(json, "content");
		strCreateTime = getString(json, "strCreateTime");
		writerId = getInt(json, "writerId", 0);
		writerName = getString(json, "writerName");
		writerAvatarPicUrl = getString(json, "writerAvatarPicUrl");
		usernameToReplyTo = getString(json, "usernameToReplyTo");
	}

	public long getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getStrCreateTime() {
		return strCreateTime;
	}

	public int getWriterId() {
		return writerId;
	}

	public String getWriterName() {
		return writerName;
	}

	public String getWriterAvatarPicUrl() {
		return writerAvatarPicUrl;
	}

	public String getUsernameToReplyTo() {
		return usernameToReplyTo;
	}
}
