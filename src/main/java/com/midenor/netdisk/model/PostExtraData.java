/*
 * Reads a post's media duration and its list of thumbnail sizes, then picks the largest thumbnail
 * by pixel area when asked.
 */
package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** A post's media details: {"mediaDuration" (seconds),"thumbnailList":[{"width","height"}]}; the list is null when absent. */
@SuppressWarnings("serial")
public class PostExtraData extends JSONObjectHelper {
	private final int mediaDuration;
	private List<thumbnail> thumbnailList;

	public PostExtraData(JSONObject json) {
		mediaDuration = getInt(json, "mediaDuration", 0);
		JSONArray array = getJSonArray(json, "thumbnailList");
		if (array != null) {
			// Entries that are not objects are skipped, so the list can be shorter than the array.
			thumbnailList = new ArrayList<thumbnail>();
			for (int i = 0; i < array.length(); i++)
				if (array.optJSONObject(i) != null)
					thumbnailList.add(new thumbnail(array.optJSONObject(i)));
		}
	}

	public int getMediaDuration() {
		return mediaDuration;
	}

	public List<thumbnail> getThumbnailList() {
		return thumbnailList;
	}

	/** The thumbnail with the most pixels, or null with none. */
	public thumbnail getBiggestThumbnail() {
		thumbnail biggest = null;
		// The areas are multiplied as longs because two int sides such as 50000 by 50000 give 2.5
		// billion, which is past the int maximum. Ties keep the earlier thumbnail because the test
		// is strictly greater.
		if (thumbnailList != null)
			for (thumbnail t : thumbnailList)
				if (biggest == null || (long) t.getWidth() * t.getHeight() > (long) biggest.getWidth() * biggest.getHeight())
					biggest = t;
		return biggest;
	}
}
