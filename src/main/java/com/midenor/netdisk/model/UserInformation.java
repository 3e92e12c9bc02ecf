/*
 * Reads a user's profile from a server JSON object into mostly public fields whose names differ
 * from the JSON keys: for example, nick_name comes from nickname and profession from occupation.
 * Hobbies arrive as an array and are copied into a string array. The two avatar hashes stay
 * private, behind getters.
 */
package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/** The user's profile, under the keys the server reads it back under when it is saved. */
@SuppressWarnings("serial")
public class UserInformation extends JSONObjectHelper {
	public int user_id;
	public String email;
	public String mobile_number;
	public boolean activation;
	public String nick_name;
	public String real_name;
	public int gender;
	public String birth_date;
	public String city;
	public String country;
	public String strAddress;
	public int profession;
	public String strOccupation;
	public String description;
	public String mood;
	/**
	 * Stays null when the JSON has no hobby array, so callers must check for null before reading
	 * its length.
	 */
	public String[] hobby;
	private String avatarPic1Hash;
	private String avatarPic2Hash;

	public UserInformation(JSONObject json) {
		user_id = getInt(json, "userId", 0);
		email = getString(json, "email");
		mobile_number = getString(json, "mobileNumber");
		activation = getBoolean(json, "activation", false);
		nick_name = getString(json, "nickname");
		real_name = getString(json, "realName");
		gender = getInt(json, "gender", 0);
		birth_date = getString(json, "birthDate");
		city = getString(json, "city");
		country = getString(json, "country");
		strAddress = getString(json, "strAddress");
		profession = getInt(json, "occupation", 0);
		strOccupation = getString(json, "strOccupation");
		description = getString(json, "description");
		mood = getString(json, "mood");
		JSONArray array = getJSonArray(json, "hobby");
		if (array != null) {
			hobby = new String[array.length()];
			// The array is sized to the JSON array first, and optString turns a null entry into
			// its empty default instead of throwing, so there is one slot per JSON element.
			for (int i = 0; i < hobby.length; i++)
				hobby[i] = array.optString(i);
		}
		avatarPic1Hash = getString(json, "avatarPic1Hash");
		avatarPic2Hash = getString(json, "avatarPic2Hash");
	}

	public String getAvatarPic1Hash() {
		return avatarPic1Hash;
	}

	public String getAvatarPic2Hash() {
		return avatarPic2Hash;
	}
}
