/*
 * Gathers the string and number constants shared across the app: model names that ApiCompatible
 * compares against a connected module's name, API version codes, video type codes, per-model
 * default passwords, download state tags and login type codes. Nothing here is computed, so each
 * value matters only where it is compared elsewhere.
 */
package com.midenor.util;

public class CommonDefine
{
	public static final String WELVIRIX_CAM_GATEWAY = "";
	public static final int WELVIRIX_CAM = 19572928;
	public static final String A9_CAM_GATEWAY = "";
	public static final int A9_CAM = 18899466;
	
    public static final String CompassB = "CompassB";
    public static final String Compass = "Compass";
    public static final String EGO1 = "";
    public static final String GoggleCam = "";
    public static final String EGO2 = "";
    public static final String X1 = "";
    public static final String N1 = "";
    public static final String N2 = "";
    public static final String X3 = "";
    public static final String X5 = "";
    public static final String XTC400 = "";

    public static final String HD_FINDER = "HD Finder";
    public static final String HD_SPIDER = "HD Spider";
    /**
     * ApiCompatible compares this name together with a minimum version of 2120 to decide whether
     * the camera update status can be queried.
     */
    public static final String STEALTH_2 = "Stealth 2";
    public static final String TOSHIBA_A10 = "Toshiba A10";
    
    public static final String DriftGhostDC = "GHOST XL";
    public static final String DriftGhostXLPro = "";
    /**
     * setMoudleInfo gives this model API version 1.5 below version 2000 and version 2 from 2000
     * on.
     */
    public static final String DriftHDGhost = "Drift HD GHOST";
    /**
     * setMoudleInfo always gives this model API version 3, whatever its firmware version.
     */
    public static final String DriftGhostS = "Ghost S";
    public static final String DriftGhostX = "GHOST X";
    public static final String DriftGhost4K = "GHOST 4K";
    public static final String DriftGhost4KPlus = "GHOST 4K+";
    
    /**
     * getApiVersion(String) returns the module's API version only for this key.
     */
    public static final String API_DEL = "delete";

    /**
     * Also the value getApiVersion(String) returns for any key other than API_DEL.
     */
    public static final int API_VERSION_UNKNOWN = 0;
    /**
     * The codes rise from version 1 to version 3, so a numeric comparison follows the same order
     * as the version numbers.
     */
    public static final int API_VERSION_1 = 20120806;
    public static final int API_VERSION_1_5 = 20121101;
    public static final int API_VERSION_2 = 20130101;
    public static final int API_VERSION_3 = 20130601;
    
    /**
     * Three distinct codes for normal, live and playback video.
     */
    public static final int VIDEO_TYPE_NORMAL = 1;
    public static final int VIDEO_TYPE_LIVE = 2;
    public static final int VIDEO_TYPE_PLAYBACK = 3;

    /**
     * Default connection passwords for the X1 and Compass models.
     */
    public static final String DEFAULT_PWD_X1 = "foreamx1";
    public static final String DEFAULT_PWD_COMPASS = "1234567890";

    /** reserve file notification:delect error file */
    public final static String MSG_DELETEFILE = "";

    /** tag show the normal state download file */
    public final static int TAGNOMARL = 100;

    /** tag show the begin download the file */
    public final static int TAGDOWNSTART = 0;

    /** tag show the file download complete */
    public final static int TAGDOWNFINISH = 1;

    /** tag show the download progress */
    public final static int TAGDOWNFRESH = 2;

    /** tag show the download file have an error */
    public final static int TAGDOWNERROR = -1;
    
    public static final String KwaiAppId = "";
    public static final String KwaiSecrectKey = "";
    /**
     * Two distinct codes for logging in through the app or through an H5 web page.
     */
    public static final int KwaiLoginTypeApp = 1;
    public static final int KwaiLoginTypeH5 = 2;
}
