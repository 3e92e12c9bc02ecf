/*
 * Holds one friend or member record filled from a JSONObject through the getString, getInt and
 * getBoolean helpers inherited from JSONObjectHelper. The JSONObject constructor fills every field
 * at once through getFriendInfo. The no-arg constructor leaves the Strings null, isMember at 0 and
 * companyAdmin false, for the setters to fill. Implementing Serializable lets instances go through
 * Java object serialization, with all twelve fields included.
 */
package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;

import java.io.Serializable;

import org.json.JSONObject;

public class FriendInfo extends JSONObjectHelper implements Serializable {
	/**
	 * Changing this value makes previously serialized FriendInfo data fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -7785239425620332102L;
	private String companyId;
	private String memberUserId;
	private String phone;
	private String avatarUrl;
	private String companyUserId;
	private String memberTypeId;
	private String memberName;
	/**
	 * Kept as an int rather than a boolean, so its accessor pair isMember() and setMember also
	 * take and return an int.
	 */
	private int isMember;
	private String userName;
	private String memberCompanyId;
	private boolean companyAdmin;
	private String userId;

	public FriendInfo() {

	}

	public FriendInfo(JSONObject obj) {
		getFriendInfo(obj);
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getMemberUserId() {
		return memberUserId;
	}

	public void setMemberUserId(String memberUserId) {
		this.memberUserId = memberUserId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getCompanyUserId() {
		return companyUserId;
	}

	public void setCompanyUserId(String companyUserId) {
		this.companyUserId = companyUserId;
	}

	public String getMemberTypeId() {
		return memberTypeId;
	}

	public void setMemberTypeId(String memberTypeId) {
		this.memberTypeId = memberTypeId;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public int isMember() {
		return isMember;
	}

	public void setMember(int isMember) {
		this.isMember = isMember;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMemberCompanyId() {
		return memberCompanyId;
	}

	public void setMemberCompanyId(String memberCompanyId) {
		this.memberCompanyId = memberCompanyId;
	}

	public boolean isCompanyAdmin() {
		return companyAdmin;
	}

	public void setCompanyAdmin(boolean companyAdmin) {
		this.companyAdmin = companyAdmin;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * 
	 * Description: 信息转FriendInfo
	 * 
	 */
	public void getFriendInfo(JSONObject obj) {
		// Assigns all twelve fields on each call, reading each from the JSON key with the same
		// name. Calling it again on an existing instance therefore overwrites every previous value
		// from the new object.
		this.companyId = getString(obj, "companyId");
		this.memberUserId = getString(obj, "memberUserId");
		this.phone = getString(obj, "phone");
		this.avatarUrl = getString(obj, "avatarUrl");
		this.companyUserId = getString(obj, "companyUserId");
		this.memberTypeId = getString(obj, "memberTypeId");
		this.memberName = getString(obj, "memberName");
		// Only isMember and companyAdmin pass an explicit third argument, 0 and false, which match
		// the defaults a no-arg instance starts with.
		this.isMember = getInt(obj, "isMember", 0);
		this.userName = getString(obj, "userName");
		this.memberCompanyId = getString(obj, "memberCompanyId");
		this.companyAdmin = getBoolean(obj, "companyAdmin", false);
		this.userId = getString(obj, "userId");
	}
}
