/*
 * Holds the URL constants for the REST API, the web pages, the WebSocket and a legacy host, all
 * fixed once when the class is first loaded. For each base address, a system property takes
 * priority; otherwise WelvirixApp.isInChinesEnvir() chooses between two regional hosts. The
 * endpoint constants are built by appending paths to SERVER, so they all follow whichever base was
 * chosen. Templates containing %s must be filled in placeholder order before they are requested.
 */
package com.welvirix.util;

import com.welvirix.app.WelvirixApp;

public class Urls {

    public static final String API_SERVER_ALIYUN = "https://api.cloudsvc.example/api/";
    public static final String API_SERVER_SINGAPORE = "https://api2.cloudsvc.example/api/";
    /**
     * Evaluated once at class initialisation, so setting the property or changing the environment
     * afterwards does not affect it or any endpoint built from it.
     */
    public static final String SERVER = System.getProperty("welvirix.rest.server", WelvirixApp.isInChinesEnvir() ? API_SERVER_ALIYUN : API_SERVER_SINGAPORE);

    //使用区分
    public static final String SERVER_TEST = "https://demo.camvendor.example:7443/api/";
    public static final String SERVER_RELEASE = "https://api.camvendor.example/api/";

    /**
     * The legacy host property is read again separately below with the same default, so both
     * constants agree unless the property changes between the two reads.
     */
    public static final String URL_WELVIRIX_GETSOFT = "http://" + System.getProperty("welvirix.legacy.host", "api.legacysvc.example") + "/api?mod=software&do=getSoft";
    //-------------------web approach server----------------------
    public static final String WEB_SERVER_WELVIRIX = "http://" + System.getProperty("welvirix.legacy.host", "api.legacysvc.example") + "/";
    public static final String WEB_SERVER_ALIYUN = "https://service.cloudsvc.example/";
    public static final String WEB_SERVER_SINGAPORE = "https://service2.cloudsvc.example/";
    /**
     * Follows the same property-then-region choice as SERVER, but with its own property, so web
     * pages and the API can point to different hosts.
     */
    public static final String WEBVIEW_SERVER = System.getProperty("welvirix.webview.server", WelvirixApp.isInChinesEnvir() ? WEB_SERVER_ALIYUN : WEB_SERVER_SINGAPORE);

    /**
     * These are literal addresses rather than values built from API_SERVER_ALIYUN and
     * API_SERVER_SINGAPORE, so changing those constants does not move the WebSocket endpoint.
     */
    public static final String WSS = System.getProperty("welvirix.wss", WelvirixApp.isInChinesEnvir() ? "wss://api.cloudsvc.example/api/" : "wss://api2.cloudsvc.example/api/");
    public static final String URL_REGISTER = SERVER + "public/v1/userInfo/registerUser";
    public static final String URL_GETSMSVERIFICATIONCODE = SERVER + "public/v1/getSMSVerificationCode?phone=%s&type=%s&mode=drift";
    public static final String URL_GETEMAILVERIFICATIONCODE = SERVER + "public/v1/getMailVerificationCode?email=%s&type=%s&mode=drift";
    /**
     * The placeholders are filled in the order username, then password.
     */
    public static final String URL_LOGIN = SERVER + "public/v1/login?username=%s&password=%s&loginMode=drift";
    /**
     * Uses the same template as URL_GETSMSVERIFICATIONCODE, with phone and type placeholders in
     * that order.
     */
    public static final String URL_GETRETRIEVEPASSWORDCODE = SERVER + "public/v1/getSMSVerificationCode?phone=%s&type=%s&mode=drift";
    public static final String URL_RETRIEVEPASSWORD = SERVER + "public/v1/retrievePassword";
    public static final String URL_GETLOGINUSERINFO = SERVER + "v1/getLoginUserInfo?appid=YOUR_WECHAT_APP_ID&loginMode=drift";
    public static final String URL_ACTIVE = SERVER + "public/v1/memberDrift/activateMember?userId=%s&driftNo=%s";
    public static final String URL_GETRTMPINFO = SERVER + "v1/device/getRTMPInfo";
    public static final String URL_DELETEDEVICE = SERVER + "v1/device/deleteDevice";
    public static final String URL_GETCONNECTIONINFO = SERVER + "v1/device/getConnectionInfo?deviceId=%s";
    /**
     * Page and limit are fixed, so this always requests only the first ten entries; the same
     * applies to the company list below.
     */
    public static final String URL_GETMYPAGELIST = SERVER + "v1/device/getMyPageList?page=1&limit=10";
    public static final String URL_GETCOMPANYPAGELIST = SERVER + "v1/device/getCompanyPageList?page=1&limit=10";
    public static final String URL_UNBOUNDACCOUNT = SERVER + "v1/company/unboundAccount";
    public static final String URL_BINDACCOUNT = SERVER + "v1/company/bindAccount?code=%s";
    public static final String URL_GETCOMPANYUSERPAGELIST = SERVER + "v1/company/getCompanyUserPageList?page=1&limit=10&condition";
    public static final String URL_BINDMEMBERUSER = SERVER + "v1/company/bindMemberUser";
    public static final String URL_DELETECOMPANYUSER = SERVER + "v1/company/deleteCompanyUser";
    public static final String URL_GETGROUPINFO = SERVER + "v1/company/getInfoById?companyId=%s";
    public static final String URL_UPLOAD_USER_HEAD = SERVER + "v1/file/uploadFileByBase64";
    public static final String URL_MODIFYUSERINFO = SERVER + "v1/userInfo/save";
    public static final String URL_DELETEUSERINFO = SERVER + "v1/userInfo/logOff";
    public static final String URL_GETCOMPANYUSERSTATUS = SERVER + "v1/company/getCompanyUserStatus";
    public static final String URL_BINDREGISTRATIONID = SERVER + "v1/jiguang/bindRegistrationId";
    public static final String URL_UNBINDREGISTRATIONID = SERVER + "v1/jiguang/unbindRegistrationId";
    /**
     * Same path as URL_UNBINDREGISTRATIONID but under the "public/" prefix.
     */
    public static final String URL_PUBLIC_UNBINDREGISTRATIONID = SERVER + "public/v1/jiguang/unbindRegistrationId";
}
