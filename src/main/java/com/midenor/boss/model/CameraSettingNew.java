package com.midenor.boss.model;

import org.json.JSONObject;

/**
 * A link camera's settings (or its video or stream settings), keyed by the names the camera takes
 * them under (e.g. "voice_control", "video_bitrate").
 */
@SuppressWarnings("serial")
public class CameraSettingNew extends NodeValues {

	public CameraSettingNew(JSONObject json) {
		super(json);
	}

	/**
	 * Each getter reads its key on demand; getVoice, for one, reads voice_control.
	 */
	public int getVoice() {
		return i("voice_control");
	}

	public int getEis() {
		return i("eis");
	}

	public int getFov() {
		return i("fov");
	}

	public int getIso() {
		return i("iso");
	}

	public int getSpeaker_volume() {
		return i("speaker_volume");
	}

	public int getThm() {
		return i("thm");
	}

	public int getStamp() {
		return i("stamp");
	}

	public int getLanguage() {
		return i("language");
	}

	public int getDzoom() {
		return i("dzoom");
	}

	public int getExposure() {
		return i("exposure");
	}

	public int getFilter() {
		return i("filter");
	}

	public int getVideo_res() {
		return i("video_res");
	}

	public int getVideo_framerate() {
		return i("video_framerate");
	}

	/** In bits per second. */
	public int getVideo_bitrate() {
		return i("video_bitrate");
	}
}
