/*
 * Holds one group record filled from a JSONObject through the getString helper inherited from
 * JSONObjectHelper. Constructing with a JSONObject fills all eleven fields through getGroupInfo,
 * while the no-arg constructor leaves them null for the setters. Every field is a String read with
 * getString, so no value is converted to a number here. Instances are Serializable, with every
 * field included.
 */
package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;

import java.io.Serializable;

import org.json.JSONObject;

public class GroupInfo extends JSONObjectHelper implements Serializable {
	/**
	 * This value differs from FriendInfo's. Changing it makes earlier serialized GroupInfo data
	 * fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -7785239425620332103L;
	private String companyId;
	private String companyName;
	private String contactNumber;
	private String details;
	private String bindUserNumber;
	private String cloudSpace;
	private String noUserNumber;
	private String usedCloudSpace;
	private String userNumber;
	private String invitationCode;
	private String noCloudSpace;

	/**
	 * Leaves every field null until the setters or getGroupInfo assign it.
	 */
	public GroupInfo() {

	}

	public GroupInfo(JSONObject obj) {
		getGroupInfo(obj);
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getBindUserNumber() {
		return bindUserNumber;
	}

	public void setBindUserNumber(String bindUserNumber) {
		this.bindUserNumber = bindUserNumber;
	}

	public String getCloudSpace() {
		return cloudSpace;
	}

	public void setCloudSpace(String cloudSpace) {
		this.cloudSpace = cloudSpace;
	}

	public String getNoUserNumber() {
		return noUserNumber;
	}

	public void setNoUserNumber(String noUserNumber) {
		this.noUserNumber = noUserNumber;
	}

	public String getUsedCloudSpace() {
		return usedCloudSpace;
	}

	public void setUsedCloudSpace(String usedCloudSpace) {
		this.usedCloudSpace = usedCloudSpace;
	}

	public String getUserNumber() {
		return userNumber;
	}

	public void setUserNumber(String userNumber) {
		this.userNumber = userNumber;
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	public String getNoCloudSpace() {
		return noCloudSpace;
	}

	public void setNoCloudSpace(String noCloudSpace) {
		this.noCloudSpace = noCloudSpace;
	}

	/**
	 * 
	 * Description: 信息转GroupInfo
	 * 
	 */
	public void getGroupInfo(JSONObject obj) {
		// Overwrites all eleven fields on every call, each from the JSON key of the same name.
		// Reusing an instance with a new object therefore replaces all of its previous values.
		this.companyId = getString(obj, "companyId");
		this.companyName = getString(obj, "companyName");
		this.contactNumber = getString(obj, "contactNumber");
		this.details = getString(obj, "details");
		this.bindUserNumber = getString(obj, "bindUserNumber");
		this.cloudSpace = getString(obj, "cloudSpace");
		this.noUserNumber = getString(obj, "noUserNumber");
		this.usedCloudSpace = getString(obj, "usedCloudSpace");
		this.userNumber = getString(obj, "userNumber");
		this.invitationCode = getString(obj, "invitationCode");
		this.noCloudSpace = getString(obj, "noCloudSpace");
	}
}
