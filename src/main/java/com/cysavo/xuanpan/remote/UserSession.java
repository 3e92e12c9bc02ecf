/*
 * Holds the current user's account state in one shared object and runs the login, certificate
 * login, registration and logout requests against the server through a single HttpRemote. Callers
 * fill fields through the setters and then call an action. Login methods build a JSON request from
 * those fields, send it, and on success copy the user details, data key and certificate from the
 * reply back into the fields. Actions return 1 on success, -103 when required fields are missing,
 * -101 when JSON building or reading fails, -102 when the remote error code is -100000, and
 * otherwise the remote code itself. logout replaces the shared instance, so later getInstance
 * calls start from an empty session.
 */
package com.cysavo.xuanpan.remote;

import android.util.Log;

import com.mncloud.android.common.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSession {
    
    /**
     * Request paths sent through httpRemote, which gets its host and port in the constructor.
     */
    private static final String LOGIN = "/netdisk/iface/login.action";
    
    private static final String LOGIN_BY_CERTIFICATE = "/netdisk/iface/loginByCertificate.action";
    
    private static final String LOGOUT = "/netdisk/iface/logout.action";
    
    private static final String REGISTER = "/netdisk/iface/register.action";
    
    /**
     * Sent with login, certificate login and logout requests, but not with registration.
     */
    private static final String CLIENT_TYPE = "ANDROID_XuanPan";
    
    private static final String TAG = "UserSession";

    private String loginName;

    private String username;

    private String email;

    private String mobileNumber;

    private String userId;

    private String password;

    private String md5Password;

    private String nickname;

    /**
     * Filled from login replies; logout passes it to httpRemote, while login and register set the
     * data key to null before sending.
     */
    private String dataKey;

    private String certificate;
    
    /**
     * Received as "expire" in the login reply; loginByCertificate treats zero or a negative value
     * as having no certificate.
     */
    private long certificateExpireDate;

    private HttpRemote httpRemote ;

    /**
     * Replaced by a fresh object on every logout.
     */
    private static UserSession instance = null;

    /**
     * The null check is repeated inside the synchronized initInstance, so two threads that both
     * see null here still create only one object.
     */
    public static UserSession getInstance() {
        if (instance == null) {
            initInstance();
        }
        return instance;
    }

    private static synchronized void initInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
    }

    /**
     * Timeouts, host and port are taken from Config once, when the instance is built.
     */
    private UserSession() {
        httpRemote = new HttpRemote();
        httpRemote.setConnectionTimeout(Config.httpConnectionTimeout);
        httpRemote.setReadTimeout(Config.httpReadTimeout);
        httpRemote.setHost(Config.host);
        httpRemote.setPort(Config.PORT);
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getLoginName() {
        return this.loginName;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return this.username;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return this.email;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getMobileNumber() {
        return this.mobileNumber;
    }
    
    public String getUserId() {
        return this.userId;
    }
    
    public String getPassword() {
        return this.password;
    }
    
    public void setPassword(String password) {
        this.password = password;
    }
    public String getMd5Password() {
        return md5Password;
    }

    public void setMd5Password(String md5Password) {
        this.md5Password = md5Password;
    }
    
    public String getNickname() {
        return this.nickname;
    }
    
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    
    public String getDataKey() {
        return dataKey;
    }
    
    public String getCertificate() {
        return this.certificate;
    }
    
	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	public long getCertificateExpireDate() {
		return certificateExpireDate;
	}

	public void setCertificateExpireDate(long certificateExpireDate) {
		this.certificateExpireDate = certificateExpireDate;
	}
    
	public int loginByCertificate() {
		int result = -101;
        // The certificate and expiry come either from an earlier successful login or from the
        // setters, for example when a saved session is restored.
        if (this.certificate == null 
        		|| this.certificateExpireDate <= 0 
        		|| this.loginName == null) {
            result = -103;
        } else {
            JSONObject outJSONObj = new JSONObject();
            try {
                outJSONObj.put("loginName", this.loginName);
                // The certificate goes through MD5.Encode16 before sending, while the expiry is
                // sent unchanged.
                outJSONObj.put("certificate", MD5.Encode16(this.certificate));
                outJSONObj.put("expire", this.certificateExpireDate);
                outJSONObj.put("clientType", CLIENT_TYPE);

                // Clearing the data key and resetting the session keeps the request from carrying
                // an earlier login's state.
                httpRemote.setDataKey(null);
                httpRemote.resetSession();
                JSONObject resultJSONObject = httpRemote.getJSONObjectResult(LOGIN_BY_CERTIFICATE, outJSONObj);
                // getString throws if a key is missing. In that case, fields read before the
                // missing key are already overwritten and the method returns -101.
                this.userId = resultJSONObject.getString("userId");
                this.email = resultJSONObject.getString("email");
                this.username = resultJSONObject.getString("username");
                this.mobileNumber = resultJSONObject.getString("mobileNumber");
                this.nickname = resultJSONObject.getString("nickname");
                this.dataKey = resultJSONObject.getString("dataKey");
                result = 1;
            } catch (JSONException e) {
            	Log.e(TAG, e.toString());
                result = -101;
                e.printStackTrace();
            } catch (HttpRemoteException e) {
               // Only -100000 is remapped. Other remote codes pass through as they are, so callers
               // can receive values besides 1, -101, -102 and -103.
               if (e.getReturnCode() == -100000) {
                   result = -102;
               }else{
                   result = e.getReturnCode();
               }
            }
        }
        return result;
	}


    public int login() {
        int result = -101;
        // Either a plain password or a stored hash is enough to attempt login.
        if (this.loginName == null || (this.password == null && this.md5Password == null)) {
            result = -103;
        } else {
            JSONObject outJSONObj = new JSONObject();
            try {
                outJSONObj.put("loginName", this.loginName);
                // A plain password takes precedence and overwrites md5Password. For example, after
                // setPassword("x") the value sent is Encode16("x"), and that value stays stored
                // for later logins even after password is cleared.
                if (this.password != null){
                    this.md5Password = MD5.Encode16(this.password);
                }
                outJSONObj.put("password", this.md5Password);
                outJSONObj.put("loginMethod", "a");
                outJSONObj.put("clientType", CLIENT_TYPE);

                httpRemote.setDataKey(null);
                httpRemote.resetSession();
                JSONObject resultJSONObject = httpRemote.getJSONObjectResult(LOGIN, outJSONObj);
                this.userId = resultJSONObject.getString("userId");
                this.email = resultJSONObject.getString("email");
                this.username = resultJSONObject.getString("username");
                this.mobileNumber = resultJSONObject.getString("mobileNumber");
                this.nickname = resultJSONObject.getString("nickname");
                this.dataKey = resultJSONObject.getString("dataKey");
                // Unlike certificate login, this reply also supplies the certificate and expiry,
                // which enables later calls to loginByCertificate.
                this.certificate = resultJSONObject.getString("certificate");
                this.certificateExpireDate = resultJSONObject.getLong("expire");
                result = 1;
            } catch (JSONException e) {
            	Log.e(TAG, e.toString());
                result = -101;
                e.printStackTrace();
            } catch (HttpRemoteException e) {
               if (e.getReturnCode() == -100000) {
                   result = -102;
               }else{
                   result = e.getReturnCode();
               }
            }
        }
        return result;

    }
    
    /**
     * 注册
     */
    public int register() {
        JSONObject outJSONObj = new JSONObject();
        try {
            // Registration needs at least one of username, email or mobile number, plus a plain
            // password; a stored md5Password alone gets -103.
            if (this.username == null && this.email == null && this.mobileNumber == null){
                return -103;
            }
            if(this.password == null){
                return -103;
            }
            if(this.username != null){
                outJSONObj.put("username", this.username);
            }
            if(this.email != null){
                outJSONObj.put("email", this.email);
            }
            if(this.mobileNumber != null){
                outJSONObj.put("mobileNumber", this.mobileNumber);
            }
            if(this.nickname != null){
                outJSONObj.put("nickname", this.nickname);
            }
            outJSONObj.put("password", MD5.Encode16(this.password));
            // The reply body is ignored. Success only means no exception was thrown, and no
            // session fields are updated.
            httpRemote.setDataKey(null);
            httpRemote.getJSONObjectResult(REGISTER, outJSONObj);
            return 1;
        } catch (JSONException e) {
            return -101;
        } catch (HttpRemoteException e) {
           if (e.getReturnCode() == -100000) {
               return -102;
           }else{
               return e.getReturnCode();
           }
        }
    }
    
    /**
     * 退出登录
     */
    public int logout() {
        int result = -101;
        JSONObject outJSONObj = new JSONObject();
        try {
            outJSONObj.put("clientType", CLIENT_TYPE);
            // This is the data key from the last successful login, or null if there was none.
            httpRemote.setDataKey(this.dataKey);
            httpRemote.getJSONObjectResult(LOGOUT, outJSONObj);
            result = 1;
        } catch (JSONException e) {
            result = -101;
        } catch (HttpRemoteException e) {
           if (e.getReturnCode() == -100000) {
               result = -102;
           }else{
               result = e.getReturnCode();
           }
        }
        // This runs whatever the outcome, so the local session is dropped even when the server
        // call fails. Code still holding the old object keeps seeing its old fields.
        instance = new UserSession();
        return result;
    }
}
