package com.midenor.boss.model;

/**
 * The camera's command URLs. Every command is a CGI under /setting/cgi-bin/ on the camera's
 * address; a constant that ends in '=' takes its value appended, the others are formats with one
 * placeholder per argument. A parameter is named like the camera's setting that it changes. The
 * camera answers each with an XML &lt;Response&gt;: &lt;status&gt;1&lt;/status&gt; when a command is done, or
 * the element that was asked for.
 */
public class BossDefine {
	/** The camera's address (Java property welvirix.camera.host, host or host:port). */
	public static final String HOST = System.getProperty("welvirix.camera.host", "192.168.42.1");
	private static final String CGI = "http://" + HOST + "/setting/cgi-bin/";

	public static final String GET_CAMERA_INFO = CGI + "get_camera_info";
	public static final String GET_CAMERA_STATUS = CGI + "get_camera_status";
	public static final String GET_CAMERA_STATUS_2 = CGI + "get_camera_status_2";
	public static final String GET_RECORD_STATUS = CGI + "get_record_status";
	public static final String GET_RECORD_STATUS2 = CGI + "get_record_status_2";
	public static final String GET_RECORD_STATUS_CLOUD = CGI + "get_record_status_cloud";
	/**
	 * The media type is appended after "type=".
	 */
	public static final String GET_LATEST_MEDIA = CGI + "get_latest_media?type=";
	public static final String GET_CAMERA_SETTING_2 = CGI + "get_camera_setting";
	public static final String GET_VIDEO_SETTING = CGI + "get_video_setting";
	public static final String GET_PHOTO_SETTING = CGI + "get_photo_setting";
	public static final String GET_TIMELAPSE_SETTING = CGI + "get_timelapse_setting";
	public static final String GET_BURST_SETTING = CGI + "get_burst_setting";
	/**
	 * The whole JSON text goes in one %s value.
	 */
	public static final String SET_CAMERA_SETTING_1 = CGI + "set_camera_setting?json=%s";
	/**
	 * One setting at a time, as a key and value pair.
	 */
	public static final String SET_CAMERA_SETTING_3 = CGI + "set_camera_setting?key=%s&value=%s";
	public static final String RESTORE_DEFAULT_SETTINGS = CGI + "restore_default_settings";

	public static final String URL_MODE_SET = CGI + "set_mode?capture_mode=";
	public static final String VIDEO_RES = CGI + "set_video_res?video_res=";
	public static final String PHOTO_RES = CGI + "set_photo_res?photo_res=";
	public static final String ZOOM = CGI + "set_zoom?dzoom_step=";
	public static final String RECORD_2 = CGI + "record?action=";
	public static final String ENABLE_DLNA = CGI + "enable_dlna?dlna=";
	/**
	 * This one ends in '?', so the caller appends the whole query string, names included.
	 */
	public static final String SET_DATE_TME = CGI + "set_date_time?";

	public static final String RESET_STREAM = CGI + "reset_stream";
	/**
	 * %d needs an integer argument; passing a String makes String.format throw
	 * IllegalFormatConversionException.
	 */
	public static final String SET_STREAM_RES = CGI + "set_stream_res?stream_resolution=%d";
	public static final String SET_STREAM_BITRATE = CGI + "set_stream_bitrate?stream_bitrate=";
	public static final String SET_STREAM_MODE = CGI + "set_stream_mode?stream_mode=";
	public static final String SET_STREAM_GOP = CGI + "set_stream_gop?stream_gop=";
	/**
	 * Four integer arguments, in the order size, quality, fps, type.
	 */
	public static final String SET_STREAM_ENCODE_CONFIG = CGI + "set_stream_encode_config?stream_size=%d&stream_quality=%d&stream_fps=%d&stream_type=%d";

	/**
	 * Takes a name appended, unlike FILE_DEL, which takes a type number and a path.
	 */
	public static final String DELIMG_IP = CGI + "delete_file?name=";
	public static final String FILE_DEL = CGI + "delete_file?type=%d&path=%s";
	/**
	 * All paths go in one %s value, already joined by the caller.
	 */
	public static final String DEL_MULTI_MEDIA_FILES = CGI + "delete_files?paths=%s";
	public static final String FORMAT_SD_CARD = CGI + "format_sd_card";
	public static final String REBOOT_CAMERA = CGI + "reboot";

	public static final String WIFI_MODE_AP = CGI + "set_ap?ap_ssid=%s";
	/**
	 * Differs from WIFI_MODE_AP only in the extra password argument.
	 */
	public static final String WIFI_MODE_AP_WITH_PWD = CGI + "set_ap?ap_ssid=%s&ap_password=%s";
	public static final String SWITCH_WIFI_MDOE = CGI + "switch_wifi_mode?wifi_mode=%d";
	public static final String GET_WIFI_ROUTER_LIST = CGI + "get_wifi_router_list";
	public static final String SET_WIFI_ROUTER_LIST = CGI + "set_wifi_router_list?ssidlist=%s&mtime=%s";

	public static final String GET_CAMERA_REGISTER_INFO = CGI + "get_register_info";
	/**
	 * Six arguments, mixing %s and %d: reg_rec_status must be an integer, and the others are
	 * strings.
	 */
	public static final String SET_CAMERA_REGISTER_INFO = CGI + "set_register_info?reg_name=%s&reg_linkend_name=%s&reg_phone=%s&reg_password=%s&reg_rec_status=%d&reg_rec_time=%s";
	public static final String GET_CAMERA_SELF_REGISTER_INFO = CGI + "get_self_register_info";
	public static final String SET_CAMERA_SELF_REGISTER_INFO = CGI + "set_self_register_info?state=%s&key_z=%s&model=%s&token=%s&t_seq=%s";
	public static final String CLEAR_LAST_REGISTER_ERRNO_FLAG = CGI + "clear_last_register_errno";

	public static final String SET_CAMERA_UPGRADE_ZIP = CGI + "set_upgrade_zip?product_id=%s&check_type=%s&url=%s";
	public static final String GET_CAMERA_UPDATE_STATUS = CGI + "get_update_status";
	/**
	 * filesize and unzipsize use %d, which accepts int and long values.
	 */
	public static final String START_FW_DOWNLOAD = CGI + "start_fw_download?url=%s&filename=%s&filesize=%d&unzipsize=%d";
}
