/*
 * String constants for broadcast Intent actions and the extra keys that go with them; senders and
 * receivers must use the same constant, since matching is on the string value, which for several
 * entries differs from the constant's name.
 */
package com.welvirix.define;

public class Actions {
	
	/**
	 * 登录后的Action
	 * */
	public static final String ACTION_LOGIN="action_login";
	/**
	 * 注销后的Action
	 * */
	public static final String ACTION_LOGOUT="action_logout"; 
	/**
	 * 新消息出现时更新小红点的变化
	 * */
	public static final String ACTION_NEW_MESSAGE_COUNT_CHANGE="msg_count_change"; // 第三方推送的消息出现后更新消息气泡数量
	public static final String EXTRA_NEW_MESSAGE_COUNT_VALUE="msg_count_change_value"; // 第三方推送的消息出现后更新消息气泡数量
	/**
	 * The screen mode and slide direction actions each have an EXTRA key named after them on the
	 * following line.
	 */
	public static final String ACTION_SCREEN_MODE="action_screen_mode";
	public static final String EXTRA_NEW_ACTION_SCREEN_MODE="extra_new_action_screen_mode";
	public static final String ACTION_SLIDE_DIRECTION="action_slide_direction";
	public static final String EXTRA_NEW_ACTION_SLIDE_DIRECTION="extra_new_action_slide_direction";
	public static final String ACTION_NOTIFIICATION="action_notification"; // 第三方推送的消息出现
	/**
	 * 更新帖子的Action
	 * */
	public static final String ACTION_FOLLOW_FRIEND="action_modify_post";

	/**
	 * 删除帖子的Action
	 * */
	public static final String ACTION_DELETE_POST="action_delete_post"; 
    public static final String EXTRA_PORTRAIT_TYPE = "EXTRA_PORTRAIT_TYPE";
    public static final String EXTRA_PORTRAIT_HASH = "EXTRA_PORTRAIT_HASH";
    /**
     * The online camera and camera count actions are likewise each followed by an EXTRA key named
     * after them.
     */
    public static final String ACTION_NEW_ONLINE_CAM="ACTION_NEW_ONLINE_CAM";
    public static final String EXTRA_NEW_ONLINE_CAM_VALUE="EXTRA_NEW_ONLINE_CAM_VALUE";
    public static final String ACTION_ALL_CAM_COUNT="ACTION_ALL_CAM_COUNT";
    public static final String EXTRA_ALL_CAM_COUNT_VALUE="EXTRA_ALL_CAM_COUNT_VALUE";
    public static final String ACTION_FINISH_ALL_ACTIVITY="action_finish_all_activity";
    public static final String ACTION_FINISH_FFMPEG_CMD="ACTION_FINISH_FFMPEG_CMD";
    /**
     * Receivers match the literal values reset_stream and stop_stream, not these constant names.
     */
    public static final String ACTION_RESET_STOP_STREAM="reset_stream";
    public static final String ACTION_STOP_STREAM="stop_stream";


}
