/*
 * Pauses or resumes the tasks that the app's shared DownloadManager lists, acting on them one at a
 * time by id.
 */
package com.welvirix.downloadutil;

import com.welvirix.app.WelvirixApp;
import com.galdetec.download.sqlite.TaskData;
import com.galdetec.download.task.DownloadManager;

import java.util.List;

public class DownloadUtil
{

    public static void resumeAllTask()
    {
        DownloadManager dm = WelvirixApp.getInstance().getDownloadManager();
        // Both methods pass the same false argument, so resume and pause act on the same set of
        // tasks.
        List<TaskData> currentTaskList = dm.getTaskDatas(false);

        for (TaskData currentTask : currentTaskList)
        {
            // Tasks are handled in list order, and an empty list does nothing.
            dm.continueTask(currentTask.get_id());
        }
    }

    public static void pauseAllTask()
    {
        DownloadManager dm = WelvirixApp.getInstance().getDownloadManager();
        List<TaskData> currentTaskList = dm.getTaskDatas(false);

        for (TaskData currentTask : currentTaskList)
        {
            dm.pauseTask(currentTask.get_id());
        }
    }
}
