/*
 * Keeps the signed-in user's account data: identity, contact details, session tokens, a netdisk
 * host, membership levels and an avatar hash. Fields are filled from a server JSON object, copied
 * from another instance with loadUserInfo, or set one by one. Defaults are empty strings and a
 * userId of -1. Two getters substitute fallback values, so what callers read can differ from what
 * was stored.
 */
package com.midenor.cloud.model;

import com.midenor.netdisk.ctrl.NetdiskURLMaker;
import com.midenor.util.JSONObjectHelper;
import com.midenor.util.StringUtil;

import org.json.JSONObject;

public class UserInfo extends JSONObjectHelper implements Cloneable {
    public static final String ANONYMOUS = "anonymous";
    private static final String CACHEID_HEAD_PORTRAIT = "head_portrait";
    private String sid = "";
    private String token = "";
    private String netdisk;
    private String certificate = "";
    private String email = "";
    /**
     * -1 marks an unset id, both here and as the default when the JSON is read.
     */
    private int userId = -1;
    private String mobileNumber = "";
    private String nickname = "";
    private String username = "";

    private int expire;
    private String luckyUrl = "";
    private int rank;
    private int vip;
    private int kol;
    private boolean firstLogin;
    private String avatarPicHash = "";

    public UserInfo() {
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getKol() {
        return kol;
    }

    public void setKol(int kol) {
        this.kol = kol;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getLuckyUrl() {
        return luckyUrl;
    }

    public void setLuckyUrl(String luckyUrl) {
        this.luckyUrl = luckyUrl;
    }

    /**
     * With a null object every field keeps its declared default. Otherwise each field is read from
     * the JSON key of the same name, with -1 as the default for userId, 0 for the other numbers
     * and false for firstLogin.
     */
    public UserInfo(JSONObject jsonObject) {
        if (jsonObject == null)
            return;

        this.netdisk = getString(jsonObject, "netdisk");
        this.userId = getInt(jsonObject, "userId", -1);
        this.email = getString(jsonObject, "email");
        this.username = getString(jsonObject, "username");
        // When StringUtil.isNon holds for the parsed username, the email is stored as the username
        // instead.
        if (StringUtil.isNon(username))
            this.username = email;
        this.mobileNumber = getString(jsonObject, "mobileNumber");
        this.nickname = getString(jsonObject, "nickname");
        this.token = getString(jsonObject, "token");
        this.sid = getString(jsonObject, "sid");
        this.certificate = getString(jsonObject, "certificate");
        this.expire = getInt(jsonObject, "expire", 0);

        this.luckyUrl = getString(jsonObject,"luckyUrl");
        this.rank = getInt(jsonObject,"rank",0);

        this.vip = getInt(jsonObject,"vip",0);
        this.kol = getInt(jsonObject,"kol",0);
        this.avatarPicHash=getString(jsonObject,"avatarPicHash");
        this.firstLogin = getBoolean(jsonObject,"firstLogin",false);
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    /**
     * Relies on super.clone for a field-by-field copy; every field is a String or a primitive, so
     * the copy shares no mutable state. If CloneNotSupportedException is thrown, null is returned.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {

        }
        return o;
    }

    /**
     * Copies all sixteen fields through the getters rather than the raw fields. As a result, a
     * source with a null nickname arrives here with its email as nickname, and a null netdisk
     * arrives as the NetdiskURLMaker host.
     */
    public void loadUserInfo(UserInfo userInfo) {
        this.netdisk = userInfo.getNetdisk();
        this.userId = userInfo.getUserId();
        this.email = userInfo.getEmail();
        this.username = userInfo.getUsername();
        this.mobileNumber = userInfo.getMobileNumber();
        this.nickname = userInfo.getNickname();
        this.token = userInfo.getToken();
        this.sid = userInfo.getSid();
        this.certificate = userInfo.getCertificate();
        this.expire = userInfo.getExpire();
        this.luckyUrl = userInfo.getLuckyUrl();
        this.rank = userInfo.getRank();
        this.vip = userInfo.getVip();
        this.kol = userInfo.getKol();
        this.avatarPicHash = userInfo.getAvatarPicHash();
        this.firstLogin = userInfo.isFirstLogin();
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String _username) {
        this.username = _username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    /**
     * Both a Java null and the literal text "null" fall back to the email, which may itself be
     * empty.
     */
    public String getNickname() {
        if (this.nickname==null || this.nickname.equals("null"))
            return this.email;
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String _sid) {
        this.sid = _sid;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    @Deprecated
    public String getNetdisk() {
        // A stored null is replaced by whatever NetdiskURLMaker.getNetdiskHost() returns.
        return (netdisk == null) ? NetdiskURLMaker.getNetdiskHost() : netdisk;
    }

    public void setNetdisk(String netdisk) {
        this.netdisk = netdisk;
    }

    public String getHeadPortraitCacheId() {
        // Appends the numeric id, so userId 42 gives "head_portrait42" and an unset id gives
        // "head_portrait-1".
        return CACHEID_HEAD_PORTRAIT + this.userId;
    }

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public String getAvatarPicHash() {
        return avatarPicHash;
    }

    public void setAvatarPicHash(String avatarPicHash) {
        this.avatarPicHash = avatarPicHash;
    }
}
