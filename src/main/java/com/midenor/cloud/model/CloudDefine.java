package com.midenor.cloud.model;

public class CloudDefine {

    /**
     * Bare int limits with no unit attached in this class, so every caller must agree on the unit;
     * the read limit (15000) is larger than the connect limit (10000).
     */
    public static final int HTTP_CONNECTION_TIMEOUT = 10000;
    public static final int HTTP_READ_TIMEOUT = 15000;
    public static final int HTTP_MAX_RETRY_TIMES = 2;

    /**
     * The netdisk host strings below write ":80" into the text themselves, so their port does not
     * follow this constant.
     */
    public static final int PORT = 80;

    /**
     * Host values here are bare names with no scheme; the netdisk variants also carry a port and
     * the "/netdisk" path, which is the same shape NETDISK_HOST ends up with.
     */
    public static final String DOMAIN_HOST = "api.camcloud.example";
    public static final String DOMAIN_WEBSITE_HOST = "www.camvendor.example";
    public static final String DOMAIN_NETDISK_HOST = "netdisk.camcloud.example:80/netdisk";
    
    // usa
    public static final String USA_HOST = "api.camcloud.example";
    /**
     * These two are not final, so they are not compile-time constants and are set in textual
     * order. WEBSITE_HOST copies USA_WEBSITE_HOST once at class init, so a later assignment to
     * this field does not reach WEBSITE_HOST.
     */
    public static String USA_WEBSITE_HOST = "www.camvendor.example";
    public static String USA_NETDISK_HOST = "netdisk.camcloud.example:80/netdisk";

    // tian wei host
    public static final String TIANWEI_HOST = "203.0.113.17";
    public static final String TIANWEI_WEBSITE_HOST = "203.0.113.18";
    public static final String TIANWEI_NETDISK_HOST = "203.0.113.20:8080/netdisk";

    // qiniu host
    public static final String QINIU_HOST = "203.0.113.81";
    public static final String QINIU_WEBSITE_HOST = "203.0.113.2";
    public static final String QINIU_NETDISK_HOST = "203.0.113.28:8080/netdisk";

    // cn host
    public static final String CN_HOST = "api.camcloud.example";
    /**
     * CN_HOST and CN_HOST_DOMAIN hold the same value, and both equal DOMAIN_HOST and USA_HOST.
     */
    public static final String CN_HOST_DOMAIN = "api.camcloud.example";
    public static final String CN_WEBSITE_HOST = "www.camvendor.example";
    public static final String CN_NETDISK_HOST = "netdisk.camcloud.example:80/netdisk";


    /**
     * The INNER group uses private-network addresses, with netdisk on port 8800 rather than 80 or
     * 8080.
     */
    public static final String INNER_HOST = "192.168.3.7";
    public static final String INNER_WEBSITE_HOST = "192.168.3.4";
    public static final String INNER_NETDISK_HOST = "192.168.3.9:8800/netdisk";

    /**
     * HOST and NETDISK_HOST are private and reachable only through the getters. Because setHost
     * ignores its argument, they keep the values of the settings welvirix.cloud.host and
     * welvirix.netdisk.host (by default the USA values) for the life of the process.
     */
    private static String HOST = System.getProperty("welvirix.cloud.host", USA_HOST);
    /**
     * Public and not final, so any assignment changes every URL built through getWebSiteHost from
     * then on. It must stay below USA_WEBSITE_HOST: because that field is not a constant, reading
     * it before its initializer ran would give null here.
     */
    public static String WEBSITE_HOST = USA_WEBSITE_HOST;
    private static String NETDISK_HOST = System.getProperty("welvirix.netdisk.host", "netdisk.camcloud.example:80") + "/netdisk";

    public static final String API_PATH = "/";

    /**
     * Each path starts and ends with "/", so the builders append the id directly and need no
     * separator of their own.
     */
    public static final String PUBLIC_CAM_PATH = "/openlink/pubcamera/id/";
    public static final String PUBLIC_POST_PATH = "/openlink/post/id/";
    public static final String PUBLIC_VIDEO_PATH = "/openlink/pubvideo/id/";

    /**
     * Each group base is n << 8 (256 × n) and its members add a small offset, so the high byte
     * picks the group and the low byte the command; for example, CMD_USR_LOGIN = 256 + 2 = 258.
     * Offsets are declared out of order and with gaps (user +10 to +15 are unused), so check a new
     * offset against values, not against neighbouring lines.
     */
    public static final int CMD_USR = 1 << 8;
    public static final int CMD_USR_REGISTER = CMD_USR + 1;
    public static final int CMD_USR_LOGIN = CMD_USR + 2;
    public static final int CMD_USR_CER_LOGIN = CMD_USR + 3;
    public static final int CMD_USR_GET_INFO = CMD_USR + 5;
    public static final int CMD_USR_LOGOUT = CMD_USR + 4;
    public static final int CMD_USR_MDF_INFO = CMD_USR + 6;
    public static final int CMD_USR_MDF_PW = CMD_USR + 7;
    public static final int CMD_USR_EXIST = CMD_USR + 8;
    public static final int CMD_USR_MODI_PWD = CMD_USR + 9;
    public static final int CMD_USR_ACTIVATE = CMD_USR + 17;
    public static final int CMD_USR_FORGOT_PWD = CMD_USR + 16;
    public static final int CMD_USR_TOUSU = CMD_USR + 18;
    public static final int CMD_USR_GET_USER_WIFI_LIST = CMD_USR + 19;
    public static final int CMD_USR_SE_USER_WIFI_LIST = CMD_USR + 20;
    public static final int CMD_USR_THIRD_PARTY_LOGIN_CERT = CMD_USR + 21;
    public static final int CMD_USR_THIRD_PARTY_LOGIN_APP = CMD_USR + 22;
    public static final int CMD_GET_VERIFICATION_CODE = CMD_USR + 23;
    public static final int CMD_USER_RESET_PWD_BY_EMAIL = CMD_USR + 25;
    public static final int CMD_MOBILE_NUMBER_REG = CMD_USR + 24;
    public static final int CMD_USR_FORGOT_PWD_GET_CODE_AND_USERID_BY_EMAIL = CMD_USR + 32;
    public static final int CMD_GET_VERIFICATION_CODE_BY_SMS = CMD_USR + 33;
    public static final int CMD_USR_BIND_MOBILE = CMD_USR + 35;
    public static final int CMD_USR_MAKE_INVATION_REG_URL = CMD_USR + 34;
    public static final int CMD_USR_GET_RELAY = CMD_USR + 36;

    public static final int CMD_USR_TWITTER_LOGIN_APP = CMD_USR + 37;

    public static final int CMD_USR_FACEBOOK_LIVE = CMD_USR + 38;

    public static final int CMD_USR_LOGIN_VIA_SMS = CMD_USR + 39;

    // magisto
    public static final int CMD_MAGISTO_EDIT = 307;

    public static final int CMD_PAYPAL_VERIFY = 304;
    public static final int CMD_USR_BIND_EMAIL = 305;
    public static final int CMD_USR_VERIFY_CODE = 306;

    public static final int CMD_CREDIT_PACKAGES = 296;
    public static final int CMD_CREDIT_PURCHASED = 297;

    /**
     * Camera block base 2 << 8 = 512; its highest member, CMD_CAM_GET_STATUS, is 512 + 48 = 560.
     */
    public static final int CMD_CAM = 2 << 8;
    public static final int CMD_CAM_REGISTER = CMD_CAM + 1;
    public static final int CMD_CAM_SET_STS = CMD_CAM + 2;
    public static final int CMD_CAM_LOGIN = CMD_CAM + 3;
    public static final int CMD_CAM_LOGOUT = CMD_CAM + 4;
    public static final int CMD_CAM_LOGOFF = CMD_CAM + 5;
    public static final int CMD_CAM_CTRL = CMD_CAM + 6;
    public static final int CMD_CAM_PUBLISH = CMD_CAM + 7;
    public static final int CMD_CAM_UNPUBLISH = CMD_CAM + 8;
    public static final int CMD_CAM_LIST = CMD_CAM + 9;
    public static final int CMD_CAM_GET_STS = CMD_CAM + 10;
    public static final int CMD_CAM_SETTING = CMD_CAM + 11;
    public static final int CMD_CAM_LIVE_ADDR = CMD_CAM + 12;
    public static final int CMD_CAM_GET_MAP = CMD_CAM + 13;
    public static final int CMD_CAM_GET_MOVE = CMD_CAM + 14;
    public static final int CMD_CAM_SHIFT_TIME = CMD_CAM + 15;
    public static final int CMD_CAM_GET_MOVE_AREA = CMD_CAM + 16;
    public static final int CMD_CAM_PUBLIC_SEE = CMD_CAM + 18;
    public static final int CMD_CAM_GET_PHOTO_SMALL = CMD_CAM + 19;
    public static final int CMD_CAM_GET_FAVORITE_LIST = CMD_CAM + 21;
    public static final int CMD_CAM_CANCEL_FAVORITE = CMD_CAM + 22;
    public static final int CMD_CAM_FAVORIT_CAM = CMD_CAM + 20;

    public static final int CMD_CAM_GET_SHARE_TO_ME = CMD_CAM + 27;
    public static final int CMD_CAM_ACCEPT_SHARE = CMD_CAM + 26;
    public static final int CMD_CAM_GET_USER_CAMERA_IDS = CMD_CAM + 25;
    public static final int CMD_CAM_SHARE = CMD_CAM + 23;
    public static final int CMD_CAM_CANCEL_SHARE = CMD_CAM + 24;
    public static final int CMD_CAM_GET_SHIFT_DETAIL = CMD_CAM + 29;
    public static final int CMD_CAM_PUBLIC_ONE_TIME_AREA = CMD_CAM + 30;
    public static final int CMD_CAM_CANCEL_ONE_TIME_AREA = CMD_CAM + 31;
    public static final int CMD_CAM_DOWNLOAD_TO_NETDISK = CMD_CAM + 32;
    public static final int CMD_CAM_CREATE_PUBLIC_LINK = CMD_CAM + 33;
    public static final int CMD_CAM_GET_MOV_LIST = CMD_CAM + 34;
    public static final int CMD_CAM_GET_M3U8 = CMD_CAM + 35;
    public static final int CMD_CAM_MAKE_VIDEO_SHARE_LINK = CMD_CAM + 36;
    public static final int CMD_CAM_MAKE_SHARE_LINK = CMD_CAM + 37;
    public static final int CMD_CAM_AUTO_SYNC = CMD_CAM + 38;
    public static final int CMD_CAM_GET_CAM_FILES_LIST = CMD_CAM + 39;
    public static final int CMD_CAM_UPLOAD_CAM_FILES = CMD_CAM + 40;
    public static final int CMD_CAM_STOP_UPLOAD = CMD_CAM + 41;
    public static final int CMD_CAM_GET_STATUS = CMD_CAM + 48;

    public static final int CMD_GET_CAM_UP_STATUS = CMD_CAM + 28;

    /**
     * The video block (5 << 8 = 1280) is declared before the netdisk (768) and public (1024)
     * blocks, so declaration order says nothing about numeric order.
     */
    public static final int CMD_VIDEO = 5 << 8;
    public static final int CMD_VIDEO_START_TASK_ACTION = CMD_VIDEO + 1;
    public static final int CMD_VIDEO_ADD_TASK_ACTION = CMD_VIDEO + 2;
    public static final int CMD_VIDEO_ADD_TASK = CMD_VIDEO + 3;
    public static final int CMD_VIDEO_GET_COMMON_BGMUSIC = CMD_VIDEO + 4;
    public static final int CMD_VIDEO_GET_MY_BGMUSIC = CMD_VIDEO + 5;
    public static final int CMD_VIDEO_GET_SNAP_COVER = CMD_VIDEO + 6;

    public static final int CMD_NETDISK = 3 << 8;
    public static final int CMD_NETDISK_BEGIN_UPLOAD = CMD_NETDISK + 1;
    public static final int CMD_NETDISK_LIST_UPLOAD = CMD_NETDISK + 2;
    public static final int CMD_NETDISK_DELETE_UPLOAD = CMD_NETDISK + 3;
    public static final int CMD_NETDISK_STOP_UPLOAD = CMD_NETDISK + 4;
    public static final int CMD_NETDISK_CONTINUE_UPLOAD = CMD_NETDISK + 5;
    public static final int CMD_NETDISK_UPLOAD_NOW = CMD_NETDISK + 6;
    public static final int CMD_NETDISK_GET_THUMBNAIL = CMD_NETDISK + 7;
    public static final int CMD_NETDISK_SEND_CMD = CMD_NETDISK + 8;
    public static final int CMD_NETDISK_DOWNLOAD_SHIFT_TO_NETDISK = CMD_NETDISK + 9;


    /**
     * Netdisk offsets run +1 to +9 and then jump to +16, giving 768 + 16 = 784.
     */
    public static final int CMD_NETDISK_CRETE_PASSWORD_FOR_THIRD_SERVICE_USER = CMD_NETDISK + 16;

    /**
     * Software block 6 << 8 = 1536; channel follows at 7 << 8 = 1792.
     */
    public static final int CMD_SOFTWARE = 6 << 8;
    public static final int CMD_SOFTWARE_GET_SOFT = CMD_SOFTWARE + 1;

    public static final int CMD_CHANNEL = 7 << 8;
    public static final int CMD_CHANNEL_GET_CHANNELS = CMD_CHANNEL + 1;
    public static final int CMD_CHANNEL_CREATE_CHANNEL = CMD_CHANNEL + 2;
    public static final int CMD_CHANNEL_CONNECT_CHANNEL = CMD_CHANNEL + 3;
    public static final int CMD_CHANNEL_DISCONNECT_CHANNEL = CMD_CHANNEL + 4;
    public static final int CMD_CHANNEL_PUBLISH_CAMERAPOST = CMD_CHANNEL + 5;

    /**
     * Public block base 4 << 8 = 1024; members up to +32 are scattered further down the class as
     * well.
     */
    public static final int CMD_PUBLIC = 4 << 8;
    public static final int CMD_PUBLIC_ADD_LIVE = CMD_PUBLIC + 1;
    public static final int CMD_PUBLIC_GET_LIVE = CMD_PUBLIC + 2;
    public static final int CMD_PUBLIC_GET_CURRENT_LIVE = CMD_PUBLIC + 3;
    public static final int CMD_PUBLIC_GET_CAMERA_MAP = CMD_PUBLIC + 5;
    public static final int CMD_PUBLIC_SEE_CAMERA_USER = CMD_PUBLIC + 4;
    public static final int CMD_PUBLIC_GET_MOVE = CMD_PUBLIC + 7;
    public static final int CMD_PUBLIC_GET_MOVE_AREA = CMD_PUBLIC + 8;
    public static final int CMD_PUBLIC_GET_SHIFT_TIME = CMD_PUBLIC + 6;
    public static final int CMD_PUBLIC_PUBLIC_LIST = CMD_PUBLIC + 25;
    public static final int CMD_PUBLIC_CURRENT = CMD_PUBLIC + 9;
    public static final int CMD_PUBLIC_GET_PUBLIC_SEE = CMD_PUBLIC + 16;
    public static final int CMD_PUBLIC_GET_SHIFT_DETAIL = CMD_PUBLIC + 17;
    public static final int CMD_PUBLIC_SEE_CAMERA_INFO = CMD_PUBLIC + 19;
    public static final int CMD_PUBLIC_SEND_CMD = CMD_PUBLIC + 20;
    public static final int CMD_PUBLIC_MAKE_SHARE_LINK_FOR_CAMERA = CMD_PUBLIC + 21;
    public static final int CMD_PUBLIC_MAKE_SHARE_LINK_FOR_VIDEO = CMD_PUBLIC + 22;
    public static final int CMD_PUBLIC_CANCEL_PUB_MOVE = CMD_PUBLIC + 23;
    public static final int CMD_PUBLIC_GET_MOVE_LIST = CMD_PUBLIC + 18;
    public static final int CMD_PUBLIC_GET_M3U8 = CMD_PUBLIC + 24;

    /**
     * 2048 is 8 << 8, written as a literal rather than as a shift.
     */
    public static final int CMD_JIFEN = 2048;
    public static final int CMD_JIFEN_EXCHANGE = CMD_JIFEN + 1;

    /**
     * 0x0900 = 2304 = 9 << 8. The create code is written as its own literal 0x0901 = 2305 rather
     * than as base + 1, so changing the base would not move it.
     */
    public static final int CMD_BTSTREAM = 0x0900;
    public static final int CMD_BTSTREAM_CREATE = 0x0901;

    /**
     * Despite the CAM prefix, this is CMD_PUBLIC + 28 = 1052, inside the public block. The codes
     * below fill +26, +27 and +29 to +32 around it.
     */
    public static final int CMD_CAM_ADD_CAMERA_DIRECTINFO = CMD_PUBLIC + 28;

    public static final int CMD_PUBLIC_GET_API_HOST = CMD_PUBLIC + 26;
    public static final int CMD_PUBLIC_GET_STREAM_INFO = CMD_PUBLIC + 27;
    public static final int CMD_PUBLIC_GETAPPSTART = CMD_PUBLIC + 29;
    public static final int CMD_PUBLIC_GET_SERVER_HOST = CMD_PUBLIC + 30;
    public static final int CMD_PUBLIC_GET_FEEDBACK = CMD_PUBLIC + 31;
    public static final int CMD_PUBLIC_GET_TESTNET = CMD_PUBLIC + 32;

    /**
     * Returns the value fixed at class initialization from welvirix.cloud.host, or USA_HOST if
     * that property is unset.
     */
    public static String getHost() {
        return HOST;
    }

    @Deprecated
    public static void setHost(String _host) {
        // Ignored: the host is fixed.
    }

    @Deprecated
    public static String getNetdiskHost() {
        return "http://" + NETDISK_HOST;
    }

    @Deprecated
    public static String getPublicPostUrl(String postId) {
        return "http://" + getWebSiteHost() + PUBLIC_POST_PATH + postId;
    }

    /**
     * Adds no scheme, so the result starts with exactly what getSHARE_HOST returns. A null
     * hostInfo throws NullPointerException.
     */
    public static String getPublicPostUrl(HostInfo2 hostInfo, String postId) {
        return hostInfo.getSHARE_HOST() + PUBLIC_POST_PATH + postId;
    }

    /**
     * Same shape as getPublicPostUrl, with ".html" added after the id.
     */
    @Deprecated
    public static String getPublicDriftPostUrl(String postId) {
        return "http://" + getWebSiteHost() + PUBLIC_POST_PATH + postId + ".html";
    }

    /**
     * Not deprecated, yet still built on the mutable WEBSITE_HOST, so an assignment to that field
     * moves these links too.
     */
    public static String getPublicVideoUrl(String videoId) {
        return "http://" + getWebSiteHost() + PUBLIC_VIDEO_PATH + videoId;
    }

    public static String getPublicCamUrl(String cameraId) {
        return "http://" + getWebSiteHost() + PUBLIC_CAM_PATH + cameraId;
    }

    /**
     * Reads the field on every call, so callers see the latest assignment rather than a snapshot.
     */
    public static String getWebSiteHost() {
        return WEBSITE_HOST;
    }
}
