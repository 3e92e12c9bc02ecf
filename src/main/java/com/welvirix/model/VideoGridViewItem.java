/*
 * Serializable model of one tile in a video grid, marked TYPE_THUM or TYPE_ADD by its type code.
 * It carries the clip's path, length, playback speed, transition code and period time. Defaults
 * are speed 1, length -1 and type 0.
 */
package com.welvirix.model;

import com.midenor.cloud.model.PeriodTime;

import java.io.Serializable;

public class VideoGridViewItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private PeriodTime time;


	public static final int TYPE_THUM=0;
	public static final int TYPE_ADD=2;
	private double speed=1;
	private String drawable;
	private int videoFileId=0;

	/**video path*/
	private String	 fileSrcPath ;
	private String text;
	/** 视频长度 */
	private long sec = -1;
	private int type=0;
	/** 转场效果 0：默认  1:左右转场 2:线性转场 3 方形镂空  */
	private int transition=0;

	public String getFileSrcPath() {
		return fileSrcPath;
	}

	public void setFileSrcPath(String fileSrcPath) {
		this.fileSrcPath = fileSrcPath;
	}

	public int getTransition() {
		return transition;
	}

	public void setTransition(int transition) {
		this.transition = transition;
	}

	public int getVideoFileId() {
		return videoFileId;
	}

	public void setVideoFileId(int videoFileId) {
		this.videoFileId = videoFileId;
	}


	public VideoGridViewItem() {

	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getSec() {
		return sec;
	}

	public void setSec(long sec) {
		this.sec = sec;
	}

	/**
	 * Builds a tile of type 0, which is the TYPE_THUM code.
	 */
	public VideoGridViewItem(String text) {
		this(text, 0);
	}

	public VideoGridViewItem(String title, int type) {
		this.text = title;
		this.type = type;
	}

	public String getDrawable() {
		return drawable;
	}

	public void setDrawable(String drawable) {
		this.drawable = drawable;
	}



	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Maps the transition code to its effect name. Code 0 and any code outside 0 to 3 give an
	 * empty string, so a transition of 5 returns the same as 0.
	 */
	public String getTransitionVal() {
		switch (transition) {
		case 0:
			return "";
		case 1:
			return "center_transition_left_right";
		case 2:
			return "linear_y";
		case 3:
			return "square";
		}
		return "";
		
	}

	public PeriodTime getTime() {
		return time;
	}

	public void setTime(PeriodTime time) {
		this.time = time;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}
}
