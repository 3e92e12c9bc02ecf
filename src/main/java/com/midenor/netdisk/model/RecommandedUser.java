/*
 * Reads a recommended user's id, name and avatar hash from a server JSON object. The selected flag
 * is not part of the JSON: it starts false, and it is the only field that a setter changes.
 */
package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** A user the server recommends to follow: {"id","username","avatarPicHash"}; selected is the UI's tick. */
@SuppressWarnings("serial")
public class RecommandedUser extends JSONObjectHelper {
	private int id;
	private String username;
	private String avatarPicHash;
	private boolean selected;

	public RecommandedUser(JSONObject json) {
		id = getInt(json, "id", 0);
		username = getString(json, "username");
		avatarPicHash = getString(json, "avatarPicHash");
	}

	public int getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatarPicHash() {
		return avatarPicHash;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
