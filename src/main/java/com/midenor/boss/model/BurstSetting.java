/*
 * Holds six integer burst-photo settings, filled from either the child elements of an XML DOM node
 * or the keys of a JSON object, with a getter and setter for each. Both parsing constructors use
 * the same names: resolution, photoburst_scene, fov, exposure, capture_rate and duration. Settings
 * not found keep the int default of 0.
 */
package com.midenor.boss.model;

import android.util.Log;

import com.midenor.util.JSONObjectHelper;

import java.io.Serializable;

import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BurstSetting extends JSONObjectHelper implements Serializable{
	/**
	 * A fixed serialVersionUID keeps Java serialization from computing its own value from the
	 * class shape.
	 */
	private static final long serialVersionUID = 2178979756266811813L;
	private int photo_res;
	private int scene_mode;
	private int photo_fov;
	private int capture_rate;
	private int exposure;
	private int duration;
	/**
	 * Tag for the Log call that reports unknown XML elements.
	 */
	private static final String TAG = "CameraStatus";
	
	/**
	 * Leaves every setting at 0, for callers that fill them through the setters.
	 */
	public BurstSetting(){
		
	}
	
	public BurstSetting(Node node) {
		NodeList inode = node.getChildNodes();
		
        for (int i = 0; i < inode.getLength(); i++) {
        	Node childNode =inode.item(i);
            String subNodeName =childNode.getNodeName();
            // Text nodes and empty elements have no children, so this skips whitespace between
            // elements and elements such as <fov/>, leaving those fields at 0.
            if (childNode.getChildNodes().getLength() == 0)
                continue;
            // Each value is parsed with Integer.valueOf, so non-numeric text throws
            // NumberFormatException. If an element name repeats, the last one wins.
            if (subNodeName.equals("resolution"))
                this.photo_res = Integer.valueOf(childNode.getFirstChild().getNodeValue()) ;
            else if (subNodeName.equals("photoburst_scene"))
                this.scene_mode = Integer.valueOf(childNode.getFirstChild().getNodeValue()) ;
            else if (subNodeName.equals("fov"))
            	this.photo_fov = Integer.valueOf(childNode.getFirstChild().getNodeValue()) ;
            else if (subNodeName.equals("exposure"))
            	 this.exposure = Integer.valueOf(childNode.getFirstChild().getNodeValue()) ;
            else if (subNodeName.equals("capture_rate"))
            	 this.capture_rate = Integer.valueOf(childNode.getFirstChild().getNodeValue()) ;
            else if (subNodeName.equals("duration"))
            	this.duration = Integer.valueOf(childNode.getFirstChild().getNodeValue()) ;
            else {
                // Unknown element names are only logged and do not stop parsing.
                Log.e(TAG, "Node(" + subNodeName + ":" + childNode.getFirstChild().getNodeValue() + ") not recevie");
            }
        }
	}
	
	/**
     * Reads the burst settings from JSON; missing keys default to 0.
     */
	public BurstSetting(JSONObject jCtrXml) {
        // photo_res is read from key "resolution" as in XML, falling back to key "photo_res".
        photo_res = this.getInt(jCtrXml,"resolution",this.getInt(jCtrXml,"photo_res",0));
        scene_mode = this.getInt(jCtrXml,"photoburst_scene",0);
        photo_fov = this.getInt(jCtrXml,"fov",0);
        exposure = this.getInt(jCtrXml,"exposure",0);
        capture_rate = this.getInt(jCtrXml,"capture_rate",0);
        duration = this.getInt(jCtrXml,"duration",0);
    }
	
	/**
	 * Setters store values as given, with no range checks.
	 */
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
	public int getCapture_rate() {
		return capture_rate;
	}
	public void setCapture_rate(int capture_rate) {
		this.capture_rate = capture_rate;
	}
	/**
	 * 获取拍摄时长
	 */
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
}
