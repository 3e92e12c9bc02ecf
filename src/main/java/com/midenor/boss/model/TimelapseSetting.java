/*
 * Holds the five integer settings of a timelapse mode (resolution, scene, field of view, exposure
 * and interval). The fields are filled from the child elements of a DOM node or from a JSONObject,
 * then read and changed through plain getters and setters. Both parsing constructors map the same
 * key names to the same fields, so a key that is added or renamed must be changed in both.
 */
package com.midenor.boss.model;

import android.util.Log;

import com.midenor.util.JSONObjectHelper;

import java.io.Serializable;

import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TimelapseSetting extends JSONObjectHelper implements Serializable {
	private static final String TAG = "CameraStatus";
	private static final long serialVersionUID = 2178979756266811813L;
	private int photo_res;
	private int scene_mode;
	private int exposure;
	private int photo_fov;
	private int interval;

	public TimelapseSetting() {
	}

	/**
	 * Walks the direct children of node and copies the first text value of each recognised element
	 * into its field. Fields whose elements are absent keep 0, and a repeated element overwrites
	 * the earlier value. Non-numeric text makes Integer.valueOf throw NumberFormatException, which
	 * aborts construction.
	 */
	public TimelapseSetting(Node node) {
		NodeList nl_child = node.getChildNodes();
		for (int i = 0; i < nl_child.getLength(); i++) {
			Node node_child = nl_child.item(i);
			String nodeName = node_child.getNodeName();
			// Skips children with no content, such as whitespace text nodes between elements and
			// empty elements, so getFirstChild in the branches below is never null.
			if (node_child.getChildNodes().getLength() == 0)
				continue;
			if (nodeName.equals("resolution")) {
				photo_res = Integer.valueOf(node_child.getFirstChild()
						.getNodeValue());
			} else if (nodeName.equals("timelapse_scene")) {
				scene_mode = Integer.valueOf(node_child.getFirstChild()
						.getNodeValue());
			} else if (nodeName.equals("fov")) {
				photo_fov = Integer.valueOf(node_child.getFirstChild()
						.getNodeValue());
			} else if (nodeName.equals("exposure")) {
				exposure = Integer.valueOf(node_child.getFirstChild()
						.getNodeValue());
			} else if (nodeName.equals("interval")) {
				interval = Integer.valueOf(node_child.getFirstChild()
						.getNodeValue());
			} else {
				// Unrecognised elements are only logged; no field changes and parsing goes on with
				// the next child.
				Log.e(TAG, "Node(" + nodeName + ":"
						+ node_child.getFirstChild().getNodeValue()
						+ ") not recevie");
			}
		}
	}
	public TimelapseSetting(JSONObject jobj) {
		// {"resolution":331,"timelapse_scene":17,"fov":9,"exposure":35,"interval":3000}
		photo_res=getInt(jobj, "resolution", 0);
		scene_mode=getInt(jobj, "timelapse_scene", 0);
		photo_fov=getInt(jobj, "fov", 0);
		exposure=getInt(jobj, "exposure", 0);
		interval=getInt(jobj, "interval", 0);
	}

	public int getPhoto_res() {
		return photo_res;
	}

	public void setPhoto_res(int photo_res) {
		this.photo_res = photo_res;
	}

	public int getScene_mode() {
		return scene_mode;
	}

	public void setScene_mode(int scene_mode) {
		this.scene_mode = scene_mode;
	}

	public int getExposure() {
		return exposure;
	}

	public void setExposure(int exposure) {
		this.exposure = exposure;
	}

	public int getPhoto_fov() {
		return photo_fov;
	}

	public void setPhoto_fov(int photo_fov) {
		this.photo_fov = photo_fov;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

}
