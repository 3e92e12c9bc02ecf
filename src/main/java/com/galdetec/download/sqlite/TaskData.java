/*
 * Maps one task between Java fields and a row of the task table: fromCursor reads every column by
 * name, toValues writes all of them but _id, and set_id is package-private so the id comes from
 * the database manager's insert. Field and column names differ in places, so a renamed or added
 * column must change COLUMNS, fromCursor and toValues together.
 */
package com.galdetec.download.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One download or upload task as kept in its SQLite table.
 * status: 1 queued, 2 running, 4 paused, 8 done, 16 failed (reason tells why).
 * showstatus 2 marks a task that is kept out of the task list and its notifications.
 */
public class TaskData
{
    /**
     * -1 until insertTask stores the row id SQLite returns; SQLiteDatabase.insert also returns -1
     * when it fails, so -1 after an insert means no row.
     */
    private long _id = -1;
    private String uri;
    private String local_uri;
    private String title;
    private String description;
    private int status;
    private int reason;
    private long bytes_so_far;
    private long total_size;
    private String mime_type;
    /**
     * Kept in the extra_data column, and postExtraData in post_extra_data; these two are the only
     * fields whose names differ from their columns.
     */
    private String extraData;
    private String postExtraData;
    private String upload_key;
    private String upload_token;
    /**
     * Has a setter but no getter; it is still stored and read like the other columns.
     */
    private long last_modified_timestamp;
    private int showstatus;

    /**
     * Used only in onCreate, when the database file is first made; with version 1 and an empty
     * onUpgrade, an existing file keeps the columns it was made with.
     */
    static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, local_uri TEXT, title TEXT, "
            + "description TEXT, status INTEGER, reason INTEGER, bytes_so_far INTEGER, total_size INTEGER, "
            + "mime_type TEXT, extra_data TEXT, post_extra_data TEXT, upload_key TEXT, upload_token TEXT, "
            + "last_modified_timestamp INTEGER, showstatus INTEGER";

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException for a missing column; TaskDBManager
     * queries with a null projection, so each of these columns is present.
     */
    static TaskData fromCursor(Cursor c)
    {
        TaskData t = new TaskData();
        t._id = c.getLong(c.getColumnIndexOrThrow("_id"));
        t.uri = c.getString(c.getColumnIndexOrThrow("uri"));
        t.local_uri = c.getString(c.getColumnIndexOrThrow("local_uri"));
        t.title = c.getString(c.getColumnIndexOrThrow("title"));
        t.description = c.getString(c.getColumnIndexOrThrow("description"));
        t.status = c.getInt(c.getColumnIndexOrThrow("status"));
        t.reason = c.getInt(c.getColumnIndexOrThrow("reason"));
        t.bytes_so_far = c.getLong(c.getColumnIndexOrThrow("bytes_so_far"));
        t.total_size = c.getLong(c.getColumnIndexOrThrow("total_size"));
        t.mime_type = c.getString(c.getColumnIndexOrThrow("mime_type"));
        t.extraData = c.getString(c.getColumnIndexOrThrow("extra_data"));
        t.postExtraData = c.getString(c.getColumnIndexOrThrow("post_extra_data"));
        t.upload_key = c.getString(c.getColumnIndexOrThrow("upload_key"));
        t.upload_token = c.getString(c.getColumnIndexOrThrow("upload_token"));
        t.last_modified_timestamp = c.getLong(c.getColumnIndexOrThrow("last_modified_timestamp"));
        t.showstatus = c.getInt(c.getColumnIndexOrThrow("showstatus"));
        return t;
    }

    /**
     * _id is left out so insert lets SQLite pick the id and update never rewrites it; every other
     * field is written, nulls included.
     */
    ContentValues toValues()
    {
        ContentValues v = new ContentValues();
        v.put("uri", uri);
        v.put("local_uri", local_uri);
        v.put("title", title);
        v.put("description", description);
        v.put("status", status);
        v.put("reason", reason);
        v.put("bytes_so_far", bytes_so_far);
        v.put("total_size", total_size);
        v.put("mime_type", mime_type);
        v.put("extra_data", extraData);
        v.put("post_extra_data", postExtraData);
        v.put("upload_key", upload_key);
        v.put("upload_token", upload_token);
        v.put("last_modified_timestamp", last_modified_timestamp);
        v.put("showstatus", showstatus);
        return v;
    }

    public long get_id() { return _id; }

    /**
     * Package-private, so only code in this package, such as insertTask, sets the id.
     */
    void set_id(long id) { _id = id; }

    public String getUri() { return uri; }

    public void setUri(String uri) { this.uri = uri; }

    public String getLocal_uri() { return local_uri; }

    public void setLocal_uri(String local_uri) { this.local_uri = local_uri; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public int getReason() { return reason; }

    public void setReason(int reason) { this.reason = reason; }

    public long getBytes_so_far() { return bytes_so_far; }

    public void setBytes_so_far(long bytes_so_far) { this.bytes_so_far = bytes_so_far; }

    public long getTotal_size() { return total_size; }

    public void setTotal_size(long total_size) { this.total_size = total_size; }

    public String getMime_type() { return mime_type; }

    public void setMime_type(String mime_type) { this.mime_type = mime_type; }

    public String getExtraData() { return extraData; }

    public void setExtraData(String extraData) { this.extraData = extraData; }

    public String getPostExtraData() { return postExtraData; }

    public void setPostExtraData(String postExtraData) { this.postExtraData = postExtraData; }

    public String getUpload_key() { return upload_key; }

    public void setUpload_key(String upload_key) { this.upload_key = upload_key; }

    public String getUpload_token() { return upload_token; }

    public void setUpload_token(String upload_token) { this.upload_token = upload_token; }

    public void setLast_modified_timestamp(long last_modified_timestamp) { this.last_modified_timestamp = last_modified_timestamp; }

    public int getShowstatus() { return showstatus; }

    public void setShowstatus(int showstatus) { this.showstatus = showstatus; }
}
