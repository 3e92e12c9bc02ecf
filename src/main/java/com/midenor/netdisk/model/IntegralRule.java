/*
 * Reads one points transaction from a server JSON object into three fields at construction. The
 * point value stays a string, so its text is kept as received and not parsed into a number.
 */
package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** One points transaction: {"type","pointValue","createTimeInTimeStamp"}. */
@SuppressWarnings("serial")
public class IntegralRule extends JSONObjectHelper {
	private int type;
	private String pointValue;
	private long createTimeInTimeStamp;

	public IntegralRule(JSONObject json) {
		type = getInt(json, "type", 0);
		pointValue = getString(json, "pointValue");
		createTimeInTimeStamp = getLong(json, "createTimeInTimeStamp", 0);
	}

	public int getType() {
		return type;
	}

	public String getPointValue() {
		return pointValue;
	}

	public long getCreateTimeInTimeStamp() {
		return createTimeInTimeStamp;
	}
}
