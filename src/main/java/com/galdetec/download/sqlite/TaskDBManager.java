package com.galdetec.download.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps tasks in one SQLite table so that they survive a restart of the app. Download and upload
 * tasks each have their own database file.
 */
public abstract class TaskDBManager extends SQLiteOpenHelper
{
    private static final String TABLE = "task";

    protected TaskDBManager(Context context, String dbName)
    {
        // Schema version 1. onUpgrade does nothing, so a change to COLUMNS reaches only fresh
        // installs.
        super(context, dbName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE " + TABLE + " (" + TaskData.COLUMNS + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    /** Stores a new task and gives it its id. */
    public synchronized long insertTask(TaskData task)
    {
        // insert returns -1 on failure, and the task then keeps -1 as its id.
        task.set_id(getWritableDatabase().insert(TABLE, null, task.toValues()));
        return task.get_id();
    }

    public synchronized void updateTask(TaskData task)
    {
        // Matches by _id, so a task that was never inserted (id -1) or was deleted updates no row.
        getWritableDatabase().update(TABLE, task.toValues(), "_id = ?", new String[] { String.valueOf(task.get_id()) });
    }

    public synchronized void deleteTask(long id)
    {
        getWritableDatabase().delete(TABLE, "_id = ?", new String[] { String.valueOf(id) });
    }

    public synchronized TaskData queryTask(long id)
    {
        List<TaskData> list = query("_id = ?", String.valueOf(id));
        return list.isEmpty() ? null : list.get(0);
    }

    /** The finished tasks (status 8), or all the others. */
    public List<TaskData> queryTasks(boolean finished)
    {
        // showstatus is not checked, so hidden tasks are included.
        return query(finished ? "status = ?" : "status <> ?", "8");
    }

    /** As queryTasks(finished), among the hidden tasks (showstatus 2) or among the shown ones. */
    public List<TaskData> queryTasks(boolean finished, boolean hidden)
    {
        // finished false and hidden true give "status <> ? AND showstatus = ?" with "8" and "2".
        return query((finished ? "status = ?" : "status <> ?") + (hidden ? " AND showstatus = ?" : " AND showstatus <> ?"), "8", "2");
    }

    private synchronized List<TaskData> query(String selection, String... args)
    {
        List<TaskData> list = new ArrayList<TaskData>();
        // Ordered by _id, so the oldest tasks come first.
        Cursor c = getReadableDatabase().query(TABLE, null, selection, args, null, null, "_id");
        try
        {
            while (c.moveToNext())
            {
                list.add(TaskData.fromCursor(c));
            }
        }
        finally
        {
            c.close();
        }
        return list;
    }
}
