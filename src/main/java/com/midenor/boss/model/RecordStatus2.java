/*
 * Wraps the camera's recording-status reply as named strings in the inherited value map. Each
 * getter reads its key on demand, and each setter writes one back, so a missing or non-numeric
 * value shows up only when read, as 0.
 */
package com.midenor.boss.model;

import org.w3c.dom.Node;

/**
 * The camera's recording status, under the names of its status reply: capture_mode (the mode),
 * battery, available (the free memory), dzoom_step, ntc, photo_size, rec_status, video_res.
 */
@SuppressWarnings("serial")
public class RecordStatus2 extends NodeValues {

	public RecordStatus2() {
	}

	/**
	 * readChildren keeps each text child under its element name; nested groups go to onChild,
	 * which this class leaves empty, so they are dropped.
	 */
	public RecordStatus2(Node node) {
		readChildren(node);
	}

	/**
	 * i() parses the stored text, so "3" gives 3, while an absent key or "abc" gives 0.
	 */
	public int getMode() {
		return i("capture_mode");
	}

	public void setMode(int mode) {
		put("capture_mode", mode);
	}

	public int getBattery() {
		return i("battery");
	}

	public void setBattery(int battery) {
		put("battery", battery);
	}

	/**
	 * Returned as raw text, null when the reply had no "available" element.
	 */
	public String getMemory() {
		return s("available");
	}

	/**
	 * A null memory removes the "available" key instead of storing the word null.
	 */
	public void setMemory(String memory) {
		put("available", memory);
	}

	public int getDzoom_step() {
		return i("dzoom_step");
	}

	public void setDzoom_step(int dzoomStep) {
		put("dzoom_step", dzoomStep);
	}

	public int getNtc() {
		return i("ntc");
	}

	public void setNtc(int ntc) {
		put("ntc", ntc);
	}

	public void setPhoto_size(int photoSize) {
		put("photo_size", photoSize);
	}

	public int getRec_status() {
		return i("rec_status");
	}

	public void setRec_status(int recStatus) {
		put("rec_status", recStatus);
	}

	public int getVideo_res() {
		return i("video_res");
	}

	public void setVideo_res(int videoRes) {
		put("video_res", videoRes);
	}
}
