/*
 * Builds a community post from a server JSON object in one pass. Scalar fields copy their keys
 * with 0 or false as the fallback, and three nested objects plus a category list are built from
 * sub-objects. The two-argument constructor delegates here, so every source list produces
 * identical posts. No field is reassigned after construction, and all of them are exposed through
 * getters.
 */
package com.midenor.netdisk.model;

import com.midenor.cloud.model.InnerChannel;
import com.midenor.util.JSONObjectHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A post of the community: its text, writer, counts and attached media. The attached object is
 * a file (type 2 video, 6 photo...) or a live channel (type 100, under "channel"); "coverImage",
 * "extraData" and "categories" are nested objects.
 */
@SuppressWarnings("serial")
public class Post extends JSONObjectHelper {
	private int id;
	private String title;
	private String content;
	private int status;
	private String strCreateTime;
	/**
	 * Says what the attached reference names. This class only stores the code and leaves its
	 * meaning to callers.
	 */
	private int attachedObjectType;
	private String attachedObjectReferenceId;
	/**
	 * A flat string read separately from the nested coverImage object; the two are not reconciled
	 * here.
	 */
	private String coverImageUrl;
	private int commentCount;
	private int favouriteCount;
	private int positiveVotes;
	private int viewCount;
	private int writerId;
	private String writerUsername;
	private String writerAvatarPicHash;
	private String writerAvatarPicUrl;
	private int writerFollowersCount;
	private int writerKol;
	private int writerRank;
	private int writerVip;
	private boolean writerMyFriend;
	private CoverImage coverImage;
	private PostExtraData extraData;
	private InnerChannel channel;
	private List<Tag> categories;

	/** The number says which list the post came from; every list reads a post the same way. */
	public Post(JSONObject json, int from) {
		this(json);
	}

	public Post(JSONObject json) {
		id = getInt(json, "id", 0);
		title = getString(json, "title");
		content = getString(json, "content");
		status = getInt(json, "status", 0);
		strCreateTime = getString(json, "strCreateTime");
		attachedObjectType = getInt(json, "attachedObjectType", 0);
		attachedObjectReferenceId = getString(json, "attachedObjectReferenceId");
		coverImageUrl = getString(json, "coverImageUrl");
		commentCount = getInt(json, "commentCount", 0);
		favouriteCount = getInt(json, "favouriteCount", 0);
		positiveVotes = getInt(json, "positiveVotes", 0);
		viewCount = getInt(json, "viewCount", 0);
		writerId = getInt(json, "writerId", 0);
		writerUsername = getString(json, "writerUsername");
		writerAvatarPicHash = getString(json, "writerAvatarPicHash");
		writerAvatarPicUrl = getString(json, "writerAvatarPicUrl");
		writerFollowersCount = getInt(json, "writerFollowersCount", 0);
		writerKol = getInt(json, "writerKol", 0);
		writerRank = getInt(json, "writerRank", 0);
		writerVip = getInt(json, "writerVip", 0);
		writerMyFriend = getBoolean(json, "isWriterMyFriend", false);
		// Each nested object is built even if its key is missing, so getCoverImage, getExtraData
		// and getChannel never return null. A caller has to check their contents, not the
		// reference.
		coverImage = new CoverImage(getJSonObject(json, "coverImage"));
		extraData = new PostExtraData(getJSonObject(json, "extraData"));
		// Built for every post, whatever attachedObjectType is, so a file post still carries a
		// channel object that was made from a missing key.
		channel = new InnerChannel(getJSonObject(json, "channel"));
		// Always a fresh list, empty when the categories key is missing, so callers can iterate
		// over it without a null check.
		categories = new ArrayList<Tag>();
		JSONArray array = getJSonArray(json, "categories");
		// The array != null test sits in the loop condition, so a missing array gives zero passes.
		// Entries that are not objects are skipped, which means the list can be shorter than the
		// array: for example [{id:1}, 5, {id:2}] gives two Tags.
		for (int i = 0; array != null && i < array.length(); i++)
			if (array.optJSONObject(i) != null)
				categories.add(new Tag(array.optJSONObject(i)));
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getStatus() {
		return status;
	}

	public String getStrCreateTime() {
		return strCreateTime;
	}

	public int getAttachedObjectType() {
		return attachedObjectType;
	}

	public String getAttachedObjectReferenceId() {
		return attachedObjectReferenceId;
	}

	public String getCoverImageUrl() {
		return coverImageUrl;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public int getFavouriteCount() {
		return favouriteCount;
	}

	public int getPositiveVotes() {
		return positiveVotes;
	}

	public int getViewCount() {
		return viewCount;
	}

	public int getWriterId() {
		return writerId;
	}

	public String getWriterUsername() {
		return writerUsername;
	}

	public String getWriterAvatarPicHash() {
		return writerAvatarPicHash;
	}

	public String getWriterAvatarPicUrl() {
		return writerAvatarPicUrl;
	}

	public int getWriterFollowersCount() {
		return writerFollowersCount;
	}

	public int getWriterKol() {
		return writerKol;
	}

	public int getWriterRank() {
		return writerRank;
	}

	public int getWriterVip() {
		return writerVip;
	}

	public boolean isWriterMyFriend() {
		return writerMyFriend;
	}

	public CoverImage getCoverImage() {
		return coverImage;
	}

	public PostExtraData getExtraData() {
		return extraData;
	}

	public InnerChannel getChannel() {
		return channel;
	}

	public List<Tag> getCategories() {
		return categories;
	}
}
