/*
 * Pairs a destination path with a resolution id from RESID_320P (0) to RESID_1080P (3), taken
 * either directly from the caller or from metadata, or derived from a video's pixel area.
 */
package com.welvirix.model;

import com.midenor.netdisk.model.VideoMeta;

public class VideoRes {

	public static final int RESID_320P = 0;
	public static final int RESID_480P = 1;
	public static final int RESID_720P = 2;
	public static final int RESID_1080P = 3;

	private static final int RES_P320 	= 170 * 768;

	private static final int RES_P480 	= 320 * 720;	
	private static final int RES_P720 	= 720 * 1080;
	private static final int RES_P1080 	= 1080 * 1920;

	private String mDestPath;

	private int mResId;

	public VideoRes(String destPath, int destResId) {
		mResId = destResId;
		mDestPath = destPath;
	}

	public VideoRes(String destPath, int videoWidth, int videoHeight) {
		mDestPath = destPath;
		mResId = calVideoResId(videoWidth, videoHeight);
	}

	public int getResId() {
		return mResId;
	}

	public String getDestPath() {
		return mDestPath;
	}

	/**
	 * method description:get one videoRes object
	 */
	public static VideoRes parseVideoRes(String orgPath, VideoMeta meta) {
		// The metadata quality is used unchanged both as the resolution id and as a quality
		// parameter appended to the path; it is not checked against the RESID_ range.
		return new VideoRes(orgPath + "&quality=" + meta.getQuality(), meta.getQuality());
	}

	// thresholds lie halfway between neighbouring resolutions
	public static int calVideoResId(int videoWidth, int videoHeight) {
		int area = videoWidth * videoHeight;
		// The cut-offs work out to 180480, 504000 and 1425600 pixels; for example 1280x720 gives
		// 921600, which is at least 504000 but below 1425600, so the result is RESID_720P.
		return area < (RES_P320 + RES_P480) / 2 ? RESID_320P: area < (RES_P480 + RES_P720) / 2 ? RESID_480P: area < (RES_P720 + RES_P1080) / 2 ? RESID_720P: RESID_1080P;
	}
}
