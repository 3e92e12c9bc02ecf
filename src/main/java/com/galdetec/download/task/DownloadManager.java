package com.galdetec.download.task;

import android.content.Context;
import android.content.Intent;

import com.galdetec.download.services.TaskManager;
import com.galdetec.download.sqlite.DownloadTaskDBManager;
import com.galdetec.download.sqlite.TaskData;

import java.util.List;

/**
 * The app's side of the downloads: reads the tasks kept in the database and sends the commands
 * to TaskService (task_type 0), which runs them.
 */
public class DownloadManager implements TaskManager
{
    private Context mContext;
    private DownloadTaskDBManager dbManager;

    public DownloadManager(Context context)
    {
        mContext = context;
        dbManager = new DownloadTaskDBManager(context);
    }

    public List<TaskData> getTaskDatas(boolean finished)
    {
        return dbManager.queryTasks(finished);
    }

    @Override
    public List<TaskData> getTaskDatas(boolean finished, boolean hidden)
    {
        return dbManager.queryTasks(finished, hidden);
    }

    public TaskData getTaskDatas(long taskid)
    {
        return dbManager.queryTask(taskid);
    }

    /** Whether a task still writes to this path: just added, queued or running, not failed, paused or done. */
    public boolean isDownloading(String localPath)
    {
        for (TaskData task : getTaskDatas(false))
        {
            if (localPath.equals(task.getLocal_uri()) && task.getStatus() != 4 && task.getStatus() != 16)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void pauseTask(long taskid)
    {
        sendCommand(3, taskid);
    }

    @Override
    public void deleteTask(long taskid)
    {
        sendCommand(4, taskid);
    }

    @Override
    public void continueTask(long taskid)
    {
        sendCommand(5, taskid);
    }

    private void sendCommand(int cmd_type, long taskid)
    {
        Intent intent = new Intent("com.galdetec.download.services.IDownloadService");
        intent.putExtra("task_type", 0);
        intent.putExtra("cmd_type", cmd_type);
        intent.putExtra("taskid", taskid);
        intent.setPackage(mContext.getPackageName());
        mContext.startService(intent);
    }
}
