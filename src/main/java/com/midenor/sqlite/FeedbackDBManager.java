/*
 * Stores which posts the current user has given feedback on, as rows in the SQLite table
 * feedback_table5 opened through CloudDBHelper. openDB must run before any query or insert,
 * because db is only assigned there, and closeDB releases it. getFeedbackData finds the row for
 * one post and the user id fixed at construction. The int overload of addFeedbackData calls it
 * inside a transaction, so an existing row's id is returned instead of a second row being
 * inserted. The ContentValues overload inserts whatever it is given with no such check.
 */
package com.midenor.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class FeedbackDBManager
{
    public static final String COLUMN_ID          = "";
    public static final String COLUMN_IS_FEEDBACK = "is_feedback";
    public static final String COLUMN_USER_ID     = "user_id";
    public static final String COLUMN_POST_ID     = "post_id";

    private SQLiteDatabase     db;
    private CloudDBHelper      helper;
    private Context            mContext;
    /**
     * Every lookup and the post-id insert are scoped to this id, which is fixed for the manager's
     * lifetime.
     */
    private int                mUserId;

    public FeedbackDBManager(final Context mContext, final int mUserId)
    {
        this.mContext = mContext;
        this.mUserId = mUserId;
    }

    public FeedbackData getFeedbackData(final int postId)
    {
        // 通过post_id查询反馈信息
        FeedbackData result = null;
        // Both ids are bound as string arguments, and only the first matching row is read, so any
        // duplicate rows for the same post and user are ignored.
        Cursor cursor = this.db.rawQuery(
                "SELECT * FROM feedback_table5 WHERE post_id = ? and user_id = ?",
                new String[] { postId + "", this.mUserId + "" });
        if (cursor.moveToNext())
        {
            result = new FeedbackData(cursor);
        }
        // The cursor is closed on both paths, and null is returned when no row matches.
        cursor.close();
        return result;
    }

    public long addFeedbackData(final int postID)
    {
        long rowID = 0;
        // 开始事务
        this.db.beginTransaction();
        try
        {
            // The lookup runs on the same connection inside the open transaction, so the check and
            // the insert are committed together.
            final FeedbackData data = this.getFeedbackData(postID);
            if (data != null)
            {
                rowID = data.get_id();
            } else
            {
                final FeedbackData feedData = new FeedbackData();
                feedData.setIs_feedback(1);
                feedData.setPost_id(postID);
                feedData.setUser_id(this.mUserId);
                // The insert returns the new row id, or -1 if it fails, for example a second call
                // for post 7 returns the id stored by the first.
                rowID = this.db.insert("feedback_table5", "",
                        feedData.toContentValues());
            }
            // 设置事务的标志为成功
            this.db.setTransactionSuccessful();
        } finally
        {
            // 结束事务
            this.db.endTransaction();
        }
        return rowID;
    }

    /**
     * No duplicate check is made here, so calling this twice with the same values can store two
     * rows.
     */
    public long addFeedbackData(final ContentValues contentValues)
    {
        long rowID = 0;
        // 开始事务
        this.db.beginTransaction();
        try
        {
            rowID = this.db.insert("feedback_table5", "", contentValues);
            // 设置事务的标志为成功
            this.db.setTransactionSuccessful();
        } finally
        {
            // 结束事务
            this.db.endTransaction();
        }
        return rowID;
    }

    /**
     * This must be called first, since every other method uses db and db stays null until here.
     */
    public void openDB()
    {
        this.helper = new CloudDBHelper(this.mContext);
        // 以写的方式打开数据库
        this.db = this.helper.getWritableDatabase();
    }

    /**
     * After this, openDB must be called again before any further lookup or insert.
     */
    public void closeDB()
    {
        // 释放数据库资源
        this.db.close();
    }

}
