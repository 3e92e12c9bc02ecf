package com.midenor.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

/** A row of feedback_table5: that a user has given feedback (a vote) on a post. */
public class FeedbackData {
	private long _id;
	private int is_feedback;
	private int user_id;
	private int post_id;

	public FeedbackData() {
	}

	/**
	 * Reads the cursor's current row: the cursor must already be on a row of feedback_table5, and
	 * a missing column throws.
	 */
	public FeedbackData(Cursor cursor) {
		_id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		is_feedback = cursor.getInt(cursor.getColumnIndexOrThrow("is_feedback"));
		user_id = cursor.getInt(cursor.getColumnIndexOrThrow("user_id"));
		post_id = cursor.getInt(cursor.getColumnIndexOrThrow("post_id"));
	}

	/** The row's values, without the id the database gives it. */
	public ContentValues toContentValues() {
		// _id is left out so that an insert lets AUTOINCREMENT assign it.
		ContentValues values = new ContentValues();
		values.put("is_feedback", is_feedback);
		values.put("user_id", user_id);
		values.put("post_id", post_id);
		return values;
	}

	public long get_id() {
		return _id;
	}

	public void setIs_feedback(int is_feedback) {
		this.is_feedback = is_feedback;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setPost_id(int post_id) {
		this.post_id = post_id;
	}
}
