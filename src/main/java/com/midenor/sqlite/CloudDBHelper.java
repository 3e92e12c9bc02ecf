/*
 * Creates and opens one SQLite file that holds three tables: cached cloud replies, per-post
 * feedback rows, and notifications keyed by type.
 */
package com.midenor.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The cloud database: the cache of cloud replies, the post votes (feedback_table5) and the
 * notifications shown on the notification bars.
 */
public class CloudDBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "cloud.db";
	/**
	 * Raising this value makes onUpgrade run, which drops every table and all of its rows before
	 * recreating them.
	 */
	private static final int DATABASE_VERSION = 1;

	public CloudDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The UNIQUE triple means that a replace for the same user, host and cmd overwrites the
		// old row instead of adding a second one.
		db.execSQL("CREATE TABLE IF NOT EXISTS cloud_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT, user TEXT, host TEXT,"
				+ " cmd TEXT, response TEXT, group_id TEXT, stamp TEXT, UNIQUE (user, host, cmd))");
		db.execSQL("CREATE TABLE IF NOT EXISTS feedback_table5 (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " is_feedback INTEGER, user_id INTEGER, post_id INTEGER)");
		// With notify_type as the key, a replace keeps at most one row per type.
		db.execSQL("CREATE TABLE IF NOT EXISTS notify_table (notify_type INTEGER PRIMARY KEY, content TEXT,"
				+ " is_deal INTEGER, time_last INTEGER, extra TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS cloud_cache");
		db.execSQL("DROP TABLE IF EXISTS feedback_table5");
		db.execSQL("DROP TABLE IF EXISTS notify_table");
		onCreate(db);
	}
}
