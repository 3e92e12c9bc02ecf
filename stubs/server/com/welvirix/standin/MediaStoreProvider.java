/*
 * Stand-in for the phone's media store (the android.provider.MediaStore provider, authority
 * "media"), which Robolectric does not have. Its images and video tables are kept in an in-memory
 * SQLite database: rows go in through ContentResolver.insert (MediaStore.Images/Video.Media
 * EXTERNAL_CONTENT_URI with _data, _size and the dates, as the media scanner would add them) and
 * come out of query with the caller's projection, selection and order; ".../media/<id>" is one row.
 * Register it with Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY).
 */
package com.welvirix.standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MediaStoreProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		for (String table : new String[] { "images", "video" })
			db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
					+ " _size INTEGER, mime_type TEXT, date_added INTEGER, date_modified INTEGER, datetaken INTEGER)");
		return true;
	}

	/** content://media/external/{images|video}/media[/id] */
	private static String table(Uri uri) {
		String kind = uri.getPathSegments().get(1);
		if (!kind.equals("images") && !kind.equals("video"))
			throw new IllegalArgumentException("no media table for " + uri);
		return kind;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (uri.getPathSegments().size() > 3) {
			selection = "_id = ?";
			selectionArgs = new String[] { uri.getLastPathSegment() };
		}
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
	}

	/**
	 * An item URI's id is ignored here and in update, unlike Android's media provider, which
	 * limits such a URI to that row.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return table(uri).equals("images") ? "image/*" : "video/*";
	}
}
