package com.midenor.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The cache of cloud replies, one row per user, host and request.
 */
public class CloudDBManager {

	private final CloudDBHelper helper;

	public CloudDBManager(Context context) {
		helper = new CloudDBHelper(context);
	}

	/** The cached reply to a request, or null. */
	public CloudData queryTask(String user, String host, String cmd) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Arguments pass through String.valueOf as in replaceCache, so a null user, host or cmd is
		// looked up as the text "null", matching how it was stored.
		Cursor cursor = db.rawQuery("SELECT * FROM cloud_cache WHERE user = ? AND host = ? AND cmd = ?",
				new String[] { String.valueOf(user), String.valueOf(host), String.valueOf(cmd) });
		CloudData data = null;
		// At most one row can match, because of the UNIQUE (user, host, cmd) key.
		if (cursor.moveToNext()) {
			data = new CloudData();
			data.setUser(cursor.getString(cursor.getColumnIndexOrThrow("user")));
			data.setHost(cursor.getString(cursor.getColumnIndexOrThrow("host")));
			data.setCmd(cursor.getString(cursor.getColumnIndexOrThrow("cmd")));
			data.setResponse(cursor.getString(cursor.getColumnIndexOrThrow("response")));
			data.setGroupId(cursor.getString(cursor.getColumnIndexOrThrow("group_id")));
			data.setStamp(cursor.getString(cursor.getColumnIndexOrThrow("stamp")));
		}
		cursor.close();
		return data;
	}

	/** Stores a reply, replacing the one cached for the same request. */
	public synchronized void replaceCache(CloudData data) {
		ContentValues values = new ContentValues();
		values.put("user", String.valueOf(data.getUser()));
		values.put("host", String.valueOf(data.getHost()));
		values.put("cmd", String.valueOf(data.getCmd()));
		values.put("response", data.getResponse());
		values.put("group_id", data.getGroupId());
		values.put("stamp", data.getStamp());
		// replace() deletes the row with the same user, host and cmd and inserts this one, so the
		// row gets a new _id.
		helper.getWritableDatabase().replace("cloud_cache", null, values);
	}

	/** Drops a user's cached replies of one command group. */
	public synchronized void removeCache(String user, String groupId) {
		// Drops every cmd cached under that group at once, whatever its host.
		helper.getWritableDatabase().delete("cloud_cache", "user = ? AND group_id = ?",
				new String[] { String.valueOf(user), String.valueOf(groupId) });
	}
}
