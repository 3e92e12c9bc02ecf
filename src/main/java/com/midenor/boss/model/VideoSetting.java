/*
 * Holds the six integer settings of a video mode (resolution, scene, field of view, frame rate,
 * bitrate and exposure). The fields are built from the child elements of a DOM node or from a
 * JSONObject, then exposed through getters and setters. Both constructors use the same key names,
 * with scene and field of view under the video_ prefixed names in both formats. Each constructor
 * lists the keys separately, so a key that is added or renamed must be changed in both.
 */
package com.midenor.boss.model;

import android.util.Log;

import com.midenor.util.JSONObjectHelper;

import java.io.Serializable;

import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressWarnings("serial")
public class VideoSetting extends JSONObjectHelper implements Serializable {
    /**
     * Log tag used only when the DOM constructor meets an element it does not recognise.
     */
    private static final String TAG                          = "VideoSetting";
    private int                 video_res;
    private int                 scene_mode;
    private int                 video_fov;
    private int                 video_framerate;
    private int                 video_bitrate;
    private int                 exposure;

    public VideoSetting() {
    }

    /**
     * Copies the text of each recognised child element into its field. An element that appears
     * twice overwrites the earlier value, and absent elements leave their fields at 0. Non-numeric
     * text throws NumberFormatException from Integer.valueOf and aborts construction.
     */
    public VideoSetting(Node node) {
        NodeList nl_child = node.getChildNodes();
        for (int i = 0; i < nl_child.getLength(); i++) {
            Node node_child = nl_child.item(i);
            String nodeName = node_child.getNodeName();
            // Empty elements and whitespace text nodes have no children and are skipped here,
            // which keeps getFirstChild from returning null in the branches below and in the log
            // message.
            if (node_child.getChildNodes().getLength() == 0) continue;
            if (nodeName.equals(("resolution"))) {
                video_res = Integer.valueOf(node_child.getFirstChild().getNodeValue());
            } else if (nodeName.equals("video_scene")) {
                scene_mode = Integer.valueOf(node_child.getFirstChild().getNodeValue());
            } else if (nodeName.equals("video_fov")) {
                video_fov = Integer.valueOf(node_child.getFirstChild().getNodeValue());
            } else if (nodeName.equals("framerate")) {
                video_framerate = Integer.valueOf(node_child.getFirstChild().getNodeValue());
            } else if (nodeName.equals("video_bitrate")) {
                video_bitrate = Integer.valueOf(node_child.getFirstChild().getNodeValue());
            } else if (nodeName.equals("exposure")) {
                exposure = Integer.valueOf(node_child.getFirstChild().getNodeValue());
            } else {
                // Unknown elements are logged with their name and text and otherwise ignored.
                Log.e(TAG, "Node(" + nodeName + ":" + node_child.getFirstChild().getNodeValue()
                           + ") not recevie");
            }
        }
    }
    /**
     * Reads each key with getInt, passing 0 as the fallback value. The keys match the DOM element
     * names, so both sources fill the same fields.
     */
    public VideoSetting(JSONObject jobj) {
        //{"resolution":73,"video_scene":16,"video_fov":9,"framerate":3,"video_bitrate":16,"exposure":15}
        video_res=getInt(jobj, "resolution", 0);
        scene_mode=getInt(jobj, "video_scene", 0);
        video_fov=getInt(jobj, "video_fov", 0);
        video_framerate=getInt(jobj, "framerate", 0);
        video_bitrate=getInt(jobj, "video_bitrate", 0);
        exposure=getInt(jobj, "exposure", 0);
    }

    public int getVideo_res() {
        return video_res;
    }

    public void setVideo_res(int video_res) {
        this.video_res = video_res;
    }

    public int getScene_mode() {
        return scene_mode;
    }

    public void setScene_mode(int scene_mode) {
        this.scene_mode = scene_mode;
    }

    public int getVideo_fov() {
        return video_fov;
    }

    public void setVideo_fov(int video_fov) {
        this.video_fov = video_fov;
    }

    public int getVideo_framerate() {
        return video_framerate;
    }

    public void setVideo_framerate(int video_framerate) {
        this.video_framerate = video_framerate;
    }

    /**
     * The bitrate accessors are named getVideoBitrate and setVideoBitrate, without the underscore
     * used by the other accessors, so search for them by that name.
     */
    public int getVideoBitrate() {
        return video_bitrate;
    }

    public void setVideoBitrate(int video_bitrate) {
        this.video_bitrate = video_bitrate;
    }

    public int getExposure() {
        return exposure;
    }

    public void setExposure(int exposure) {
        this.exposure = exposure;
    }

}
