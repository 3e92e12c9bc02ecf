/*
 * Describes one step of a video clip task: a cut, merge, music addition or speed change. Each step
 * is built only through static factories, which fill the matching fields and leave the rest null.
 * toJSonObject turns the step into request parameters, dropping every field that is null or holds
 * a neutral value.
 */
package com.midenor.cloud.model;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoClipTaskAction {
    String action = null;
    String start = null;
    String duration = null;
    String mfileId = null;
    String play_speed=null;
    String transition=null;
    /**
     * These codes are stored in action, but toJSonObject does not emit action, so the code is not
     * part of its output.
     */
    public final static String ACTION_CUT_VIDEO = "1";
    public final static String ACTION_MERGE_VIDEO = "2";
    public final static String ACTION_ADD_MUSIC = "3";
    public final static String ACTION_VIDEO_PLAY_SPEED = "4";
    String author;

    SimpleDateFormat inputFormat = null;

    /**
     * Private, so each instance carries only the fields its factory sets.
     */
    private VideoClipTaskAction(String action, String start, String duration, String playSpeed,String mfileId,String transition) {
        this.action = action;
        this.start = start;
        this.duration = duration;
        this.play_speed = playSpeed;
        this.mfileId = mfileId;
        this.transition = transition;
    }

    /**
     * 合并appendix_video项中的视频片段
     *
     */
    public static VideoClipTaskAction createActionMergeVideo() {
        return new VideoClipTaskAction(ACTION_MERGE_VIDEO, null, null, null,null,null);
    }

    /**
     * 剪切视频的start 到 start+duration+
     *
     * @param start    开始时间
     * @param duration 时间段长度,
     */
    public static VideoClipTaskAction createActionCutVideo(String start, String duration,String play_speed) {
        return new VideoClipTaskAction(ACTION_CUT_VIDEO, start, duration, play_speed,null, null);
    }

    /**
     * The four strings are start, duration, speed and transition. The five-string overload below
     * takes the file id first, so the argument count alone decides what each position means.
     */
    public static VideoClipTaskAction createActionCutVideo(String start, String duration,
                                                           String play_speed,String transition) {
        return new VideoClipTaskAction(ACTION_CUT_VIDEO,
                start, duration, play_speed,null, transition);
    }

    public static VideoClipTaskAction createActionCutVideo(String mfileId, String start,
                                                           String duration, String playSpeed,
                                                           String transition) {

        return new VideoClipTaskAction(ACTION_CUT_VIDEO,
                start, duration, playSpeed,mfileId,transition);
    }

    public static VideoClipTaskAction createActionAddMusic(String mfileId) {
        return new VideoClipTaskAction(ACTION_ADD_MUSIC, null,
                null, null,mfileId, null);
    }

    public static VideoClipTaskAction createActionVideoSpeed(String playSpeed) {
        return new VideoClipTaskAction(ACTION_VIDEO_PLAY_SPEED,
                null, null, playSpeed,null, null);
    }

    /**
     * Writes duration under the key "end" and omits speed when it is "0" or "1", the file id when
     * it is "0", and an empty transition. For example, a cut with start "3", duration "5" and
     * speed "1" gives {"start":"3","end":"5"}.
     */
    public JSONObject toJSonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (start != null)
                jsonObject.put("start", start);
            if (duration != null)
                jsonObject.put("end", duration);
            if (play_speed != null && !play_speed.equals("0") && !play_speed.equals("1"))
                jsonObject.put("speed", play_speed);
            if (mfileId != null && !mfileId.equals("0"))
                jsonObject.put("join_file_id", mfileId);
            if (transition != null && !transition.equals(""))
                jsonObject.put("transition",transition);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
