package com.galdetec.download.services;

import com.galdetec.download.sqlite.TaskData;

import java.util.List;

/** What a task list works on: the tasks kept, and commands to TaskService for one of them. */
public interface TaskManager
{
    void continueTask(long taskid);

    void pauseTask(long taskid);

    void deleteTask(long taskid);

    /**
     * finished selects status 8. hidden selects the showstatus 2 rows instead of the others.
     */
    List<TaskData> getTaskDatas(boolean finished, boolean hidden);
}
