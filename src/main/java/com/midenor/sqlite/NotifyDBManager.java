package com.midenor.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The notifications shown on the notification bars, one row per notification type: a newer
 * notification of a type replaces the older one.
 */
public class NotifyDBManager {

	/**
	 * Its own CloudDBHelper over the same cloud.db file that CloudDBManager uses.
	 */
	private final CloudDBHelper helper;
	private SQLiteDatabase db;

	public NotifyDBManager(Context context) {
		helper = new CloudDBHelper(context);
	}

	/**
	 * Opens lazily and reopens after closeDB(), so calls made after a close still work.
	 */
	private SQLiteDatabase db() {
		if (db == null || !db.isOpen())
			db = helper.getWritableDatabase();
		return db;
	}

	/** Stores a notification in place of the one of its type. */
	public synchronized void updateNotifyData(NotifyData data) {
		ContentValues values = new ContentValues();
		values.put("notify_type", data.getNotify_type());
		values.put("content", data.getContent());
		values.put("is_deal", data.getIs_deal());
		values.put("time_last", data.getTime_last());
		values.put("extra", data.getExtra());
		// replace() keyed on notify_type overwrites the earlier notification of that type.
		db().replace("notify_table", null, values);
	}

	/** The notifications whose is_deal is the given value. */
	public synchronized List<NotifyData> getNotifyDatas(int isDeal) {
		List<NotifyData> list = new ArrayList<NotifyData>();
		Cursor cursor = db().rawQuery("SELECT * FROM notify_table WHERE is_deal = ? ORDER BY notify_type",
				new String[] { String.valueOf(isDeal) });
		while (cursor.moveToNext()) {
			NotifyData data = new NotifyData();
			data.setNotify_type(cursor.getInt(cursor.getColumnIndexOrThrow("notify_type")));
			data.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
			data.setIs_deal(cursor.getInt(cursor.getColumnIndexOrThrow("is_deal")));
			// time_last is read as an int, matching the NotifyData field.
			data.setTime_last(cursor.getInt(cursor.getColumnIndexOrThrow("time_last")));
			data.setExtra(cursor.getString(cursor.getColumnIndexOrThrow("extra")));
			list.add(data);
		}
		cursor.close();
		return list;
	}

	public synchronized void closeDB() {
		if (db != null)
			db.close();
		// Cleared so that the next call opens the database again.
		db = null;
	}
}
