package com.midenor.sqlite;

/**
 * A notification waiting to be shown: its type (one row per type), text, whether it was dealt
 * with, how long it shows and an extra value (e.g. a post id).
 */
public class NotifyData {
	/**
	 * Primary key of notify_table: storing another notification of the same type replaces this
	 * one.
	 */
	private int notify_type;
	private String content;
	/**
	 * getNotifyDatas selects rows by this value.
	 */
	private int is_deal;
	private int time_last;
	private String extra;

	public int getNotify_type() {
		return notify_type;
	}

	public void setNotify_type(int notify_type) {
		this.notify_type = notify_type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getIs_deal() {
		return is_deal;
	}

	public void setIs_deal(int is_deal) {
		this.is_deal = is_deal;
	}

	public int getTime_last() {
		return time_last;
	}

	public void setTime_last(int time_last) {
		this.time_last = time_last;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
