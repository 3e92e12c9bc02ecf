package com.midenor.cloud.model;

import com.midenor.util.JSONObjectHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The live channel a post is attached to: {"snapshot","stream_id","RTMP","shifts":[...]}. A
 * channel with no stream_id is not live; its shifts are the recorded parts.
 */
@SuppressWarnings("serial")
public class InnerChannel extends JSONObjectHelper {
	private String snapshot;
	private String stream_id;
	private String RTMP;
	/**
	 * Never null: it starts empty, and the getter hands out this same list, so callers' changes
	 * show here.
	 */
	private List<Shift> shifts = new ArrayList<Shift>();

	public InnerChannel(JSONObject json) {
		snapshot = getString(json, "snapshot");
		stream_id = getString(json, "stream_id");
		RTMP = getString(json, "RTMP");
		JSONArray array = getJSonArray(json, "shifts");
		// A missing shifts array leaves the list empty, and entries that are not objects are
		// skipped.
		for (int i = 0; array != null && i < array.length(); i++)
			if (array.optJSONObject(i) != null)
				shifts.add(new Shift(array.optJSONObject(i)));
	}

	public String getSnapshot() {
		return snapshot;
	}

	public String getStream_id() {
		return stream_id;
	}

	public String getRTMP() {
		return RTMP;
	}

	public List<Shift> getShifts() {
		return shifts;
	}
}
