/*
 * Describes one step of a video task: a cut, merge, music addition or speed change. Each step is
 * built by a static factory that sets the fields that action uses and leaves the rest null.
 * toJSonObject sends the action code together with the non-null fields under their own names.
 */
package com.midenor.cloud.model;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoTaskAction {
    String action = null;
    String start = null;
    String duration = null;
    String mfileId = null;
    String play_speed=null;
    public final static String ACTION_CUT_VIDEO = "1";
    public final static String ACTION_MERGE_VIDEO = "2";
    public final static String ACTION_ADD_MUSIC = "3";
    public final static String ACTION_VIDEO_PLAY_SPEED = "4";
    String author;

    SimpleDateFormat inputFormat = null;

    /**
     * Private, so callers go through the factories, which supply the action code.
     */
    private VideoTaskAction(String action, String start, String duration, String playSpeed,String mfileId) {
        this.action = action;
        this.start = start;
        this.duration = duration;
        this.play_speed = playSpeed;
        this.mfileId = mfileId;
    }

    /**
     * 合并appendix_video项中的视频片段
     */
    public static VideoTaskAction createActionMergeVideo() {
             return new VideoTaskAction(ACTION_MERGE_VIDEO, null, null, null,null);
    }

    /**
     * 剪切视频的start 到 start+duration+
     *
     * @param start    开始时间
     * @param duration 时间段长度,
     */
    public static VideoTaskAction createActionCutVideo(String start, String duration,String play_speed) {
             return new VideoTaskAction(ACTION_CUT_VIDEO, start, duration, play_speed,null);
    }

    public static VideoTaskAction createActionAddMusic(String mfileId) {
           return new VideoTaskAction(ACTION_ADD_MUSIC, null, null, null,mfileId);
    }

    public static VideoTaskAction createActionVideoSpeed(String playSpeed) {
           return new VideoTaskAction(ACTION_VIDEO_PLAY_SPEED, null, null, playSpeed,null);
    }

    /**
     * Only null fields are dropped, and duration keeps its own name. createActionAddMusic("7")
     * gives {"action":"3","mfileId":"7"}, and a cut with speed "1" still sends play_speed, unlike
     * VideoClipTaskAction.
     */
    public JSONObject toJSonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (action != null)
                jsonObject.put("action", action);
            if (start != null)
                jsonObject.put("start", start);
            if (duration != null)
                jsonObject.put("duration", duration);
            if (play_speed != null)
                jsonObject.put("play_speed", play_speed);
            if (mfileId != null)
                jsonObject.put("mfileId", mfileId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
