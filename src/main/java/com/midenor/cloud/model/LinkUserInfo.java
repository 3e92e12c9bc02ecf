/*
 * Holds one user's account, company and membership profile. It can be filled by Jackson through
 * the @JsonProperty field annotations, or by hand from an org.json JSONObject through the
 * inherited getString, getBoolean and getInt helpers. Both paths use the same 28 key names, one
 * per field. loadLinkUserInfo overwrites an existing instance with another's values, so a holder
 * can keep one reference while its contents change. Strings are shared by reference when copied,
 * which is harmless because String is immutable.
 */
package com.midenor.cloud.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

public class LinkUserInfo extends JSONObjectHelper implements Cloneable {

    /**
     * Leaves every field at its Java default (null, false, 0). Jackson needs a no-argument
     * constructor to create the object before setting its fields.
     */
    public LinkUserInfo() {

    }
    /**
     * A null json returns at once, giving the same state as the no-argument constructor. Otherwise
     * each key is read on its own, so one missing key does not stop the others.
     */
    public LinkUserInfo(JSONObject json) {
        if(json == null) return;

        // String keys go through getString with no default, so a missing key yields whatever that
        // helper returns. The int and boolean keys pass explicit defaults of 0 and false.
        account = getString(json, "account");
        avatarUrl = getString(json, "avatarUrl");
        bindWechat = getBoolean(json, "bindWechat", false);
        cloudSpace = getInt(json, "cloudSpace", 0);
        cloudSpaceId = getString(json, "cloudSpaceId");
        companyAdmin = getBoolean(json, "companyAdmin", false);
        companyId = getString(json, "companyId");
        companyName = getString(json, "companyName");
        companyUserId = getString(json, "companyUserId");
        email = getString(json, "email");
        initSet = getBoolean(json, "initSet", false);
        member = getBoolean(json, "member", false);
        memberCompanyId = getString(json, "memberCompanyId");
        memberLevel = getInt(json, "memberLevel", 0);
        memberName = getString(json, "memberName");
        memberTypeId = getString(json, "memberTypeId");
        memberUserId = getString(json, "memberUserId");
        memberVersion = getString(json, "memberVersion");
        name = getString(json, "name");
        noCloudSpace = getInt(json, "noCloudSpace", 0);
        openId = getString(json, "openId");
        phone = getString(json, "phone");
        sessionKey = getString(json, "sessionKey");
        token = getString(json, "token");
        usedCloudSpace = getInt(json, "usedCloudSpace", 0);
        userId = getString(json, "userId");
        validityDate = getString(json, "validityDate");
        wechatAuth = getBoolean(json, "wechatAuth", false);
    }

    /**
     * Copies all 28 fields one by one through the getters, replacing every current value including
     * null ones; a null argument throws NullPointerException on the first call. A new field must
     * be added here, in the JSON constructor and as an annotated field, or one of the three paths
     * will drop it.
     */
    public void loadLinkUserInfo(LinkUserInfo otherInfo) {
        account = otherInfo.getAccount();
        avatarUrl = otherInfo.getAvatarUrl();
        bindWechat = otherInfo.isBindWechat();
        cloudSpace = otherInfo.getCloudSpace();
        cloudSpaceId = otherInfo.getCloudSpaceId();
        companyAdmin = otherInfo.isCompanyAdmin();
        companyId = otherInfo.getCompanyId();
        companyName = otherInfo.getCompanyName();
        companyUserId = otherInfo.getCompanyUserId();
        email = otherInfo.getEmail();
        initSet = otherInfo.isInitSet();
        member = otherInfo.isMember();
        memberCompanyId = otherInfo.getMemberCompanyId();
        memberLevel = otherInfo.getMemberLevel();
        memberName = otherInfo.getMemberName();
        memberTypeId = otherInfo.getMemberTypeId();
        memberUserId = otherInfo.getMemberUserId();
        memberVersion = otherInfo.getMemberVersion();
        name = otherInfo.getName();
        noCloudSpace = otherInfo.getNoCloudSpace();
        openId = otherInfo.getOpenId();
        phone = otherInfo.getPhone();
        sessionKey = otherInfo.getSessionKey();
        token = otherInfo.getToken();
        usedCloudSpace = otherInfo.getUsedCloudSpace();
        userId = otherInfo.getUserId();
        validityDate = otherInfo.getValidityDate();
        wechatAuth = otherInfo.isWechatAuth();
    }

    public String getAccount() {
        return account;
    }

    /**
     * Like every setter here, this assigns with no check, so null or empty values are stored as
     * given.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean isBindWechat() {
        return bindWechat;
    }

    public void setBindWechat(boolean bindWechat) {
        this.bindWechat = bindWechat;
    }

    public int getCloudSpace() {
        return cloudSpace;
    }

    /**
     * cloudSpace, noCloudSpace and usedCloudSpace are independent ints; no relation between them
     * is enforced or computed in this class.
     */
    public void setCloudSpace(int cloudSpace) {
        this.cloudSpace = cloudSpace;
    }

    public String getCloudSpaceId() {
        return cloudSpaceId;
    }

    public void setCloudSpaceId(String cloudSpaceId) {
        this.cloudSpaceId = cloudSpaceId;
    }

    public boolean isCompanyAdmin() {
        return companyAdmin;
    }

    public void setCompanyAdmin(boolean companyAdmin) {
        this.companyAdmin = companyAdmin;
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

    public String getCompanyUserId() {
        return companyUserId;
    }

    public void setCompanyUserId(String companyUserId) {
        this.companyUserId = companyUserId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isInitSet() {
        return initSet;
    }

    public void setInitSet(boolean initSet) {
        this.initSet = initSet;
    }

    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }

    public String getMemberCompanyId() {
        return memberCompanyId;
    }

    public void setMemberCompanyId(String memberCompanyId) {
        this.memberCompanyId = memberCompanyId;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberTypeId() {
        return memberTypeId;
    }

    public void setMemberTypeId(String memberTypeId) {
        this.memberTypeId = memberTypeId;
    }

    public String getMemberUserId() {
        return memberUserId;
    }

    public void setMemberUserId(String memberUserId) {
        this.memberUserId = memberUserId;
    }

    public String getMemberVersion() {
        return memberVersion;
    }

    public void setMemberVersion(String memberVersion) {
        this.memberVersion = memberVersion;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNoCloudSpace() {
        return noCloudSpace;
    }

    public void setNoCloudSpace(int noCloudSpace) {
        this.noCloudSpace = noCloudSpace;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    /**
     * sessionKey and token are stored, copied by loadLinkUserInfo and parsed exactly like every
     * other string field.
     */
    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUsedCloudSpace() {
        return usedCloudSpace;
    }

    public void setUsedCloudSpace(int usedCloudSpace) {
        this.usedCloudSpace = usedCloudSpace;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getValidityDate() {
        return validityDate;
    }

    /**
     * validityDate stays the raw string from the source and is never parsed into a date here.
     */
    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }

    public boolean isWechatAuth() {
        return wechatAuth;
    }

    public void setWechatAuth(boolean wechatAuth) {
        this.wechatAuth = wechatAuth;
    }


    @JsonProperty("account")
    private String account;

    @JsonProperty("avatarUrl")
    private String avatarUrl;

    @JsonProperty("bindWechat")
    private boolean bindWechat;

    /**
     * Having no initializer, an int field stays 0 when Jackson finds no key for it, which matches
     * the default the JSON constructor passes.
     */
    @JsonProperty("cloudSpace")
    private int cloudSpace;

    @JsonProperty("cloudSpaceId")
    private String cloudSpaceId;

    @JsonProperty("companyAdmin")
    private boolean companyAdmin;

    @JsonProperty("companyId")
    private String companyId;

    @JsonProperty("companyName")
    private String companyName;

    @JsonProperty("companyUserId")
    private String companyUserId;

    @JsonProperty("email")
    private String email;

    /**
     * The boolean fields likewise stay false when their key is absent on the Jackson path.
     */
    @JsonProperty("initSet")
    private boolean initSet;

    @JsonProperty("member")
    private boolean member;

    @JsonProperty("memberCompanyId")
    private String memberCompanyId;

    @JsonProperty("memberLevel")
    private int memberLevel;

    @JsonProperty("memberName")
    private String memberName;

    @JsonProperty("memberTypeId")
    private String memberTypeId;

    @JsonProperty("memberUserId")
    private String memberUserId;

    @JsonProperty("memberVersion")
    private String memberVersion;

    @JsonProperty("name")
    private String name;

    @JsonProperty("noCloudSpace")
    private int noCloudSpace;

    @JsonProperty("openId")
    private String openId;

    @JsonProperty("phone")
    private String phone;

    @JsonProperty("sessionKey")
    private String sessionKey;

    @JsonProperty("token")
    private String token;

    @JsonProperty("usedCloudSpace")
    private int usedCloudSpace;

    @JsonProperty("userId")
    private String userId;

    @JsonProperty("validityDate")
    private String validityDate;

    /**
     * The last of the 28 fields; the constructor and loadLinkUserInfo list them alphabetically,
     * ending with this one.
     */
    @JsonProperty("wechatAuth")
    private boolean wechatAuth;
}
