/*
 * Holds one user's profile and monthly activity figures as read from a server JSON object. The
 * JSON constructor copies each key into a field once, passing 0 or false as the helper's fallback
 * for numbers and flags. The no-argument constructor leaves every field at its Java default. After
 * loading, only the special mark and the friendship flag can change, through their setters, so a
 * shown user can be updated without being rebuilt.
 */
package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** A user as the social lists show them. */
@SuppressWarnings("serial")
public class Friend extends JSONObjectHelper {
	private int id;
	private String userName;
	private String avatarPicHash;
	private long createTimeInTimeStamp;
	private int followersCount;
	private int friendsCount;
	private int isSpecial;
	private boolean myFriend;
	private int kol;
	private int vip;
	private int rank;
	private int position;
	private int totalRating;
	private int monthlyRating;
	private String lastPostContent;
	private int monthlyPostCount;
	private int monthlyGotFollowedCount;
	private int monthlyPostGotViewedCount;
	private int monthlyPostGotCommentedCount;
	private int monthlyPostGotFavouredCount;
	private int monthlyPostGotPositiveVotedCount;

	/**
	 * Builds a blank user: numbers are 0, flags are false and strings are null until something
	 * else fills them.
	 */
	public Friend() {
	}

	public Friend(JSONObject json) {
		id = getInt(json, "id", 0);
		userName = getString(json, "userName");
		avatarPicHash = getString(json, "avatarPicHash");
		// Read as a long rather than an int, because a time stamp can exceed the int range.
		createTimeInTimeStamp = getLong(json, "createTimeInTimeStamp", 0);
		followersCount = getInt(json, "followersCount", 0);
		friendsCount = getInt(json, "friendsCount", 0);
		// Kept as an int, unlike the boolean friendship flag, and written back as an int by
		// setIsSpecial.
		isSpecial = getInt(json, "isSpecial", 0);
		// The JSON key is isMyFriend while the field drops the is prefix; the setter setIsMyFriend
		// takes its name from the key.
		myFriend = getBoolean(json, "isMyFriend", false);
		kol = getInt(json, "kol", 0);
		vip = getInt(json, "vip", 0);
		rank = getInt(json, "rank", 0);
		position = getInt(json, "position", 0);
		totalRating = getInt(json, "totalRating", 0);
		monthlyRating = getInt(json, "monthlyRating", 0);
		lastPostContent = getString(json, "lastPostContent");
		monthlyPostCount = getInt(json, "monthlyPostCount", 0);
		monthlyGotFollowedCount = getInt(json, "monthlyGotFollowedCount", 0);
		monthlyPostGotViewedCount = getInt(json, "monthlyPostGotViewedCount", 0);
		monthlyPostGotCommentedCount = getInt(json, "monthlyPostGotCommentedCount", 0);
		monthlyPostGotFavouredCount = getInt(json, "monthlyPostGotFavouredCount", 0);
		monthlyPostGotPositiveVotedCount = getInt(json, "monthlyPostGotPositiveVotedCount", 0);
	}

	public int getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getAvatarPicHash() {
		return avatarPicHash;
	}

	public long getCreateTimeInTimeStamp() {
		return createTimeInTimeStamp;
	}

	public int getFollowersCount() {
		return followersCount;
	}

	public int getFriendsCount() {
		return friendsCount;
	}

	public int getIsSpecial() {
		return isSpecial;
	}

	/**
	 * Lets the special mark change after construction; getIsSpecial then returns the new value.
	 */
	public void setIsSpecial(int isSpecial) {
		this.isSpecial = isSpecial;
	}

	public boolean isMyFriend() {
		return myFriend;
	}

	/**
	 * Changes the friendship flag after construction; isMyFriend then returns the new value.
	 */
	public void setIsMyFriend(boolean myFriend) {
		this.myFriend = myFriend;
	}

	public int getKol() {
		return kol;
	}

	public int getVip() {
		return vip;
	}

	public int getRank() {
		return rank;
	}

	public int getPosition() {
		return position;
	}

	public int getTotalRating() {
		return totalRating;
	}

	public int getMonthlyRating() {
		return monthlyRating;
	}

	public String getLastPostContent() {
		return lastPostContent;
	}

	public int getMonthlyPostCount() {
		return monthlyPostCount;
	}

	public int getMonthlyGotFollowedCount() {
		return monthlyGotFollowedCount;
	}

	public int getMonthlyPostGotViewedCount() {
		return monthlyPostGotViewedCount;
	}

	public int getMonthlyPostGotCommentedCount() {
		return monthlyPostGotCommentedCount;
	}

	public int getMonthlyPostGotFavouredCount() {
		return monthlyPostGotFavouredCount;
	}

	public int getMonthlyPostGotPositiveVotedCount() {
		return monthlyPostGotPositiveVotedCount;
	}
}
