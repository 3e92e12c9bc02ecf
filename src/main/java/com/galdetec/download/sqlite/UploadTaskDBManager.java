/*
 * Points the shared task table at upload_task.db, apart from the downloads' file.
 */
package com.galdetec.download.sqlite;

import android.content.Context;

/** The upload tasks' table. */
public class UploadTaskDBManager extends TaskDBManager
{
    public UploadTaskDBManager(Context context)
    {
        super(context, "upload_task.db");
    }
}
