/*
 * Reads a points challenge. Each side's user is built as a Friend from its nested object, next to
 * both sides' current points and the end time as a string. Every field is final and set once in
 * the constructor.
 */
package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/**
 * A points challenge between two users: {"initiator":{user},"target":{user},
 * "initiatorUserCurrentPoint","targetUserCurrentPoint","strEndTime"}.
 */
@SuppressWarnings("serial")
public class PkEventInfo extends JSONObjectHelper {
	/** The status of a challenge under way. */
	public static final int status_pking = 1;

	private final Friend initiator;
	private final Friend target;
	private final int initiatorUserCurrentPoint;
	private final int targetUserCurrentPoint;
	private final String strEndTime;

	public PkEventInfo(JSONObject json) {
		// A Friend is built even when the nested object is missing, so getInitiator and getTarget
		// return an object rather than null.
		initiator = new Friend(getJSonObject(json, "initiator"));
		target = new Friend(getJSonObject(json, "target"));
		initiatorUserCurrentPoint = getInt(json, "initiatorUserCurrentPoint", 0);
		targetUserCurrentPoint = getInt(json, "targetUserCurrentPoint", 0);
		strEndTime = getString(json, "strEndTime");
	}

	public Friend getInitiator() {
		return initiator;
	}

	public Friend getTarget() {
		return target;
	}

	public int getInitiatorUserCurrentPoint() {
		return initiatorUserCurrentPoint;
	}

	public int getTargetUserCurrentPoint() {
		return targetUserCurrentPoint;
	}

	public String getStrEndTime() {
		return strEndTime;
	}
}
