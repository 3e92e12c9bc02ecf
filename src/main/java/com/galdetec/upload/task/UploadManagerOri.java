/*
 * Reads upload rows straight from UploadTaskDBManager and turns each user action into a service
 * command, so this class runs nothing itself. Pause, delete and continue become cmd_type 3, 4 and
 * 5 with task_type 1 and the task id.
 */
package com.galdetec.upload.task;

import android.content.Context;
import android.content.Intent;

import com.galdetec.download.services.TaskManager;
import com.galdetec.download.sqlite.TaskData;
import com.galdetec.download.sqlite.UploadTaskDBManager;

import java.util.List;

/**
 * The app's side of the uploads: reads the tasks kept in the database and sends the commands to
 * TaskService (task_type 1), which runs them.
 */
public class UploadManagerOri implements TaskManager {
	private Context mContext;
	private UploadTaskDBManager dbManager;

	public UploadManagerOri(Context context) {
		mContext = context;
		dbManager = new UploadTaskDBManager(context);
	}

	public TaskData getTaskData(long taskid) {
		return dbManager.queryTask(taskid);
	}

	public List<TaskData> getTaskDatas(boolean finished) {
		return dbManager.queryTasks(finished);
	}

	@Override
	public List<TaskData> getTaskDatas(boolean finished, boolean hidden) {
		return dbManager.queryTasks(finished, hidden);
	}

	@Override
	public void pauseTask(long taskid) {
		sendCommand(3, taskid);
	}

	@Override
	public void deleteTask(long taskid) {
		sendCommand(4, taskid);
	}

	@Override
	public void continueTask(long taskid) {
		sendCommand(5, taskid);
	}

	/**
	 * setPackage limits the intent to this app. Android 5.0 and later reject startService with an
	 * implicit intent, so the call would fail without it.
	 */
	private void sendCommand(int cmd_type, long taskid) {
		Intent intent = new Intent("com.galdetec.download.services.IDownloadService");
		intent.putExtra("task_type", 1);
		intent.putExtra("cmd_type", cmd_type);
		intent.putExtra("taskid", taskid);
		intent.setPackage(mContext.getPackageName());
		mContext.startService(intent);
	}
}
