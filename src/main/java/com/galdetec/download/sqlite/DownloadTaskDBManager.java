/*
 * Points the shared task table at download_task.db, apart from the uploads' file.
 */
package com.galdetec.download.sqlite;

import android.content.Context;

/** The download tasks' table. */
public class DownloadTaskDBManager extends TaskDBManager
{
    public DownloadTaskDBManager(Context context)
    {
        super(context, "download_task.db");
    }
}
