/*
 * Shared keys for Intent extras and the int request, result and type codes passed between screens.
 * A sender and its receiving screen must use the same constant, because extras are looked up by
 * the string value, which sometimes differs from the constant's name. Each int code only means
 * something together with the key or request it belongs to.
 */
package com.welvirix.define;

public class Intents {
	/**
	 * The value of this key is main, not the constant's name.
	 */
	public static final String INTO_MODE = "main";
	public static final String FIRST_SELECT_QUERY = "FIRST_SELECT_QUERY";
	public static final String FIRST_SELECT_INSTRUCT_FRA = "FIRST_SELECT_INSTRUCT_FRA";
	
	public static final String LINK_USER_LOGIN = "LINK_USER_LOGIN";
	public static final String LINK_USER_LOGOUT = "LINK_USER_LOGOUT";
	public static final String LINK_REFRESH_USER_INFO = "LINK_REFRESH_USER_INFO";
	public static final String LINK_CAM_IP = "LINK_CAM_IP";
	public static final String LINK_CAM_SERIAL_NUM = "LINK_CAM_SERIAL_NUM";
	public static final String LINK_CAM_INFO = "LINK_CAM_INFO";
	public static final String LINK_CHAT_URL = "LINK_CHAT_URL";
	public static final String LINK_SCREENSHOT_URL = "LINK_SCREENSHOT_URL";
	public static final String LINK_UPDATE_CAM_ACTIVE_INFO = "LINK_UPDATE_CAM_ACTIVE_INFO";
	
	/**
	 * The DIRECTCAM flag and object travel as two separate extras under these two keys.
	 */
	public static final String EXTRA_DIRECTCAM_INFO_FLAG="EXTRA_DIRECTCAM_INFO_FLAG";
	public static final String EXTRA_DIRECTCAM_INFO_OBJECT="EXTRA_DIRECTCAM_INFO_OBJECT";
	/**
	 * These keys use short values such as cloudcamobject and userName, so a new key must avoid
	 * reusing them.
	 */
	public static final String EXTRA_CLOUD_CAM_OBJECT="cloudcamobject";
	public static final String EXTRA_LOCAL_OBJECT="localobject";
	public static final String EXTRA_NETDISK_OBJECT="netdiskobject";	
	public static final String EXTRA_USER_NAME="userName";
	public static final String EXTRA_USER_ID="userId";
	public static final String EXTRA_USER_INFO="userInfo";
	public static final String EXTRA_CLOUD_CAM_ID="cloudcamobID";
	public static final String EXTRA_CHANNAL_VISIBLE_TYPE="extra_channal_visible_type";
		
	public static final String EXTRA_IS_SUPPORT_GETCAMERAUPDATESTATUS="EXTRA_IS_SUPPORT_GETCAMERAUPDATESTATUS";
	
	/**
	 * Its value reads EXTRA_IS_REGISTERED_A_CAM, so code using the raw string must use that
	 * spelling.
	 */
	public static final String EXTRA_IS_REGISTERING_A_CAM="EXTRA_IS_REGISTERED_A_CAM";
	
	public static final String EXTRA_DIRECTCAM_FILE_OBJECT="directcamfileobject";
	public static final String EXTRA_LOCAL_FILE_OBJECT="localfileobject";
	public static final String EXTRA_SPECIAL_COLUMN_OBJECTID="SpecialColumnObjectID";
	public static final String EXTRA_SPECIAL_COLUMN_OBJECTTITLE="SpecialColumnObjectTITLE";
	public static final String EXTRA_SPECIAL_COLUMNID="EXTRA_SPECIAL_COLUMNID";
	
	/**
	 * Names and values both use the VIEDE spelling, so the constants should be used rather than
	 * retyped strings.
	 */
	public static final String EXTRA_VIEDE_PATH="EXTRA_VIEDE_PATH";
	public static final String EXTRA_VIEDE_TIME="EXTRA_VIEDE_TIME";
	
	public static final String EXTRA_MAGISTO_THEME_INFO="EXTRA_MAGISTO_THEME_INFO";
	public static final String EXTRA_MAGISTO_THEME_NAME="EXTRA_MAGISTO_THEME_NAME";
	public static final String EXTRA_MAGISTO_THEME_URL="EXTRA_MAGISTO_THEME_URL";
	public static final String EXTRA_MAGISTO_EDIT_INFO="EXTRA_MAGISTO_EDIT_INFO";
	public static final String EXTRA_MAGISTO_INSIDE_EDIT="EXTRA_MAGISTO_INSIDE_EDIT";
	
	
	/**
	 * The setting type is read as an int: SETTING_TYPE_USER is 0 and SETTING_TYPE_APP is 1.
	 */
	public static final String EXTRA_SETTING_TYPE="setting_type";
	public static final int SETTING_TYPE_USER = 0;
	public static final int SETTING_TYPE_APP = 1;
	
	public static final String EXTRA_URL = "EXTRA_URL";
	public static final String EXTRA_TITLE = "EXTRA_TITLE";
	
	public static final String EXTRA_BANNER_NEED_SHARE="EXTRA_BANNER_NEED_SHARE";
	public static final String EXTRA_BANNER_NEED_SHARE_DES="EXTRA_BANNER_NEED_SHARE_DES";
	public static final String EXTRA_BANNER_NEED_SHARE_THUM="EXTRA_BANNER_NEED_SHARE_THUM";
	
	/**
	 * Values are start_time and end_time, lowercase unlike the keys just above them.
	 */
	public static final String EXTRA_START_TIME="start_time";
	public static final String EXTRA_END_TIME="end_time";
	
	public static final String EXTRA_SIZE_STRING="size_str";
	
	public static final String EXTRA_HTML_FILE_OBJECT="htmlfileobject";
	
	public static final String SELECTED_LOCAL_MEDIA_FILES = "SELECTED_LOCAL_MEDIA_FILES";
	
	public static final String EXTRA_IS_SHOW_MENU_RIGHT="isshowmenuright";
	/** 上传失败时保存的参数 */
	public static final String UPLOAD_RETRY_CONTENT = "UPLOAD_RETRY_CONTENT";
	/**
	 * The retry group covers content, platform, file id, extra file, its type and cover URL;
	 * writes and reads must use the same keys for a retry to rebuild its input.
	 */
	public static final String UPLOAD_RETRY_PLATFORM = "UPLOAD_RETRY_PLATFORM";
	public static final String UPLOAD_RETRY_FILEID = "UPLOAD_RETRY_FILEID";
	public static final String UPLOAD_RETRY_EXTRA_FILE = "UPLOAD_RETRY_EXTRA_FILE";
	public static final String UPLOAD_RETRY_EXTRA_FILE_TYPE = "UPLOAD_RETRY_EXTRA_FILE_TYPE";
	public static final String UPLOAD_RETRY_FILE_COVER_URL = "UPLOAD_RETRY_FILE_COVER_URL";

	/**
	 * Value strings in this block mix styles: fragmenttype and postobject are lowercase, while
	 * EXTRA_POST_FILTER and EXTRA_POST_EXCEPT_CHANAL use FILTERTYPE and FILTERCHANL.
	 */
	public static final String EXTRA_FRAGMENT_TYPE="fragmenttype";
	public static final String EXTRA_LIVE_TYPE="EXTRA_LIVE_TYPE";
	public static final String EXTRA_POST_OBJECT="postobject";
	public static final String EXTRA_SHOW_COMMENT="showcomment";
	public static final String EXTRA_ISFROM_INDIRECT="EXTRA_ISFROM_INDIRECT";
	public static final String EXTRA_POST_FILTER="FILTERTYPE";
	public static final String EXTRA_POST_EXCEPT_CHANAL="FILTERCHANL";
	public static final String EXTRA_PORTAL_ITEM="EXTRA_PORTAL_ITEM";

    /**
     * The value is spelled EXTRA_PKENVENT_ID, differing from the constant's name.
     */
    public static final String EXTRA_PKEVENT_ID="EXTRA_PKENVENT_ID";
	
	public static final String EXTRA_MSG_TYPE="msgtype";
	
	public static final String EXTRA_POST_ID="EXTRA_POST_ID";
	
	/**
	 * The value of this key is EXTRA_FOLLOW_TYPE, and the int stored under it is one of the
	 * FRIENDLIST_TYPE codes 0, 1 or 2.
	 */
	public static final String EXTRA_FRIENDLIST_TYPE = "EXTRA_FOLLOW_TYPE";
	/**
	 * 关注
	 * */
	public static final int FRIENDLIST_TYPE_FOLLOWS = 0;
	/**
	 * 粉丝
	 * */
	public static final int FRIENDLIST_TYPE_FOLLOWERS = 1;
	/**
	 * 搜索
	 * */
	public static final int FRIENDLIST_TYPE_SEARCH = 2;
	//跳转静态标志
	public static final int REQUESTCODE_CREATE_POST = 1;
	/**
	 * Request codes 1 to 5 are distinct, so onActivityResult can tell which launch a result
	 * answers.
	 */
	public static final int REQUESTCODE_FILE_SELECT = 2;	
	public static final int REQUESTCODE_POST_MODIFIED = 3;
	public static final int REQUESTCODE_BROAST_RESULT = 4;
	
	public static final int REQUESTCODE_POST_DELETE = 5;
		
	public static final String EXTRA_REG_OR_MODIFY="EXTRA_REG_OR_MODIFY";
	
	/**
	 * Result codes 10 and 11 lie above Activity.RESULT_FIRST_USER, so they cannot be confused with
	 * RESULT_OK or RESULT_CANCELED.
	 */
	public static final int RESULT_BROADCASTING = 10;
	
	public static final int RESULT_IDLE = 11;
	
	public static final String EXTRA_NEED_PUBLISH_STREAM = "EXTRA_NEED_PUBLISH_STREAM";
	
	public static final String EXTRA_RESET_WIFI_PWD = "EXTRA_RESET_WIFI_PWD";
	
	public static final String EXTRA_SELECT_FILE_TYPE = "EXTRA_SELECT_FILE_TYPE";
	
	public static final String EXTRA_SELECT_FILE_SINGLE = "EXTRA_SELECT_FILE_SINGLE";     // single upload or batch upload

	public static final String EXTRA_IS_FOLLOW = "EXTRA_IS_FOLLOW";
	
	public static final String EXTRA_A9CAM_INFO="EXTRA_A9CAM_INFO";
	
	public static final String EXTRA_A9CAM_SETTINGS="EXTRA_A9CAM_SETTINGS";
	
	public static final String EXTRA_FFMPEG_CMD="EXTRA_FFMPEG_CMD";
	
	public static final String EXTRA_IS_FROM_SYNCFILE="EXTRA_IS_FROM_SYNCFILE";

}
