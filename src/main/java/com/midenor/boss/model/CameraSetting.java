/*
 * Holds a camera's device settings, filled either from the child elements of an XML DOM node or
 * from a JSON object. Both sources use the same keys: "camera_off" feeds auto_shutdown,
 * "speaker_volume" feeds speaker and "date_time_stamp" feeds time_stamp. Any key that is missing
 * leaves its field at 0, or null for time. Beyond that, the class is plain getters and setters
 * with no further logic.
 */
package com.midenor.boss.model;

import android.util.Log;

import com.midenor.util.JSONObjectHelper;

import java.io.Serializable;

import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CameraSetting extends JSONObjectHelper implements Serializable {

	/**
	 * Used only as the tag for the unknown-element log in the XML constructor.
	 */
	private static final String	TAG					= "CameraStatus";
	private static final long	serialVersionUID	= 2178979756266811813L;

	// 自動關機設定
	private int					auto_shutdown;

	private String				time;

	// 麥克風音量設定
	private int					mic_sensitivity;

	// LED控制
	private int					led_indicator;

	// 音量設定
	private int					speaker;

	// 日期時間戳記設定
	private int					time_stamp;

	// LCD 亮度設定
	private int					lcd_brightness;

	// LCD 自動轉暗設定
	private int					lcd_off;

	public CameraSetting() {}

	/**
	 * Walks only the direct children of the node. Text and whitespace nodes between elements have
	 * no children of their own, so the length check skips them, and it skips empty elements too.
	 * Each value comes from the element's first child, and Integer.valueOf throws
	 * NumberFormatException when that text is not a plain integer.
	 */
	public CameraSetting(Node nodes) {

		NodeList nodeList = nodes.getChildNodes();

		for (int i = 0; i < nodeList.getLength(); i++) {

			Node nodeListChild = nodeList.item(i);
			String nodeNameS = nodeListChild.getNodeName();

			if (nodeListChild.getChildNodes().getLength() == 0)
				continue;

			if (nodeNameS.equals("camera_off")) {
				auto_shutdown = Integer.valueOf(nodeListChild.getFirstChild().getNodeValue());
			} else if (nodeNameS.equals("led_indicator")) {
				led_indicator = Integer.valueOf(nodeListChild.getFirstChild().getNodeValue());
			} else if (nodeNameS.equals("time")) {
				time = nodeListChild.getFirstChild().getNodeValue();
			} else if (nodeNameS.equals("mic_sensitivity")) {
				mic_sensitivity = Integer.valueOf(nodeListChild.getFirstChild().getNodeValue());
			} else if (nodeNameS.equals("speaker_volume")) {
				speaker = Integer.valueOf(nodeListChild.getFirstChild().getNodeValue());
			} else if (nodeNameS.equals("date_time_stamp")) {
				time_stamp = Integer.valueOf(nodeListChild.getFirstChild().getNodeValue());
			} else if (nodeNameS.equals("lcd_brightness")) {
				lcd_brightness = Integer.valueOf(nodeListChild.getFirstChild().getNodeValue());
			} else if (nodeNameS.equals("lcd_off")) {
				lcd_off = Integer.valueOf(nodeListChild.getFirstChild().getNodeValue());

			} else {
				// Unknown element names are logged with their value and otherwise ignored, so the
				// loop continues.
				Log.e(TAG, "Node(" + nodeNameS + ":" + nodeListChild.getFirstChild().getNodeValue() + ") not recevie");
			}
		}
	}

	/**
	 * Reads the same keys as the XML constructor and passes 0 as the third argument of every
	 * getInt call.
	 */
	public CameraSetting(JSONObject setting) {

		led_indicator = getInt(setting, "led_indicator", 0);
		auto_shutdown = getInt(setting, "camera_off", 0);
		time = getString(setting, "time");

		mic_sensitivity = getInt(setting, "mic_sensitivity", 0);
		speaker = getInt(setting, "speaker_volume", 0);
		time_stamp = getInt(setting, "date_time_stamp", 0);
		lcd_brightness = getInt(setting, "lcd_brightness", 0);
		lcd_off = getInt(setting, "lcd_off", 0);
	}

	/**
	 * Despite the name, this returns the value read from "camera_off".
	 */
	public int getAuto_shutdown_threshold() {
		return auto_shutdown;
	}

	public void setAuto_shutdown_threshold(int auto_shutdown) {
		this.auto_shutdown = auto_shutdown;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getMic_sensitivity() {
		return mic_sensitivity;
	}

	public void setMic_sensitivity(int mic_sensitivity) {
		this.mic_sensitivity = mic_sensitivity;
	}

	public int getLed_indicator() {
		return led_indicator;
	}

	public void setLed_indicator(int led_indicator) {
		this.led_indicator = led_indicator;
	}

	public int getSpeaker() {
		return speaker;
	}

	public void setSpeaker(int speaker) {
		this.speaker = speaker;
	}

	public int getTime_stamp() {
		return time_stamp;
	}

	public void setTime_stamp(int time_stamp) {
		this.time_stamp = time_stamp;
	}

	public int getLcd_brightness() {
		return lcd_brightness;
	}

	public void setLcd_brightness(int lcd_brightness) {
		this.lcd_brightness = lcd_brightness;
	}

	public int getLcd_off() {
		return lcd_off;
	}

	public void setLcd_off(int lcd_off) {
		this.lcd_off = lcd_off;
	}

}
