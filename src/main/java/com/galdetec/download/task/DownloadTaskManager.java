/*
 * Keeps a FIFO queue of waiting tasks and a list of running ones, and moves tasks from the first
 * to the second in flushTasks while isRunning holds and fewer than MAX_DOWNLOAD_THREAD_COUNT run.
 * Adding, stopping and finishing a task each end in flushTasks, so a freed slot is filled at once.
 * Rows get status 1 when queued, 2 when running, 4 when paused, 8 when done and 16 when failed or
 * deleted. Each change goes through commitStatus, which saves the row and broadcasts it. Progress
 * and completion come back through AsyncTask callbacks on the main thread.
 */
package com.galdetec.download.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.galdetec.download.error.NoMemoryException;
import com.galdetec.download.http.AndroidHttpClient;
import com.galdetec.download.sqlite.DownloadTaskDBManager;
import com.galdetec.download.sqlite.TaskData;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Response;

/**
 * Runs the download tasks kept in the database (inside TaskService), as UploadTaskManager runs
 * the uploads: a queue, one task at a time, each status change saved and broadcast as
 * "com.galdetec.download.taskupdate". A paused task resumes from the bytes it already has.
 */
public class DownloadTaskManager {
	private static final String TAG = "DownloadTaskManager";
	/**
	 * With 1, flushTasks starts one task and then waits until that task is removed from
	 * mDownloadingTasks before it starts the next.
	 */
	private static final int MAX_DOWNLOAD_THREAD_COUNT = 1;

	/**
	 * Holds the tasks that have been started and not yet finished or stopped; onPostExecute and
	 * stopTask are what remove them.
	 */
	private List<DownloadTask> mDownloadingTasks;
	private LinkedList<DownloadTask> mTaskQueue;
	private Context mContext;
	/**
	 * Set by startManage and cleared by close; while false, added tasks only wait in the queue.
	 */
	private boolean isRunning = false;
	private DownloadTaskDBManager dbManager;

	public DownloadTaskManager(Context context) {
		mContext = context;
		mTaskQueue = new LinkedList<DownloadTask>();
		mDownloadingTasks = new ArrayList<DownloadTask>();
		dbManager = new DownloadTaskDBManager(mContext);
	}

	public void startManage() {
		Log.d(TAG, "startManage");
		isRunning = true;
		// Re-queued rows only wait here, because isRunning is already true and addTask's own
		// flushTasks starts them at once.
		checkUncompleteTasks();
		flushTasks();
	}

	public void close() {
		Log.d(TAG, "close");
		isRunning = false;
		pauseAllTask();
	}

	public boolean isRunning() {
		return isRunning;
	}

	public void flushTasks() {
		// The task joins mDownloadingTasks before it is executed, so onPostExecute's remove finds
		// it and frees the slot.
		while (isRunning && mDownloadingTasks.size() < MAX_DOWNLOAD_THREAD_COUNT && !mTaskQueue.isEmpty()) {
			DownloadTask task = mTaskQueue.poll();
			mDownloadingTasks.add(task);
			task.item.setStatus(2);
			commitStatus(task);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/** Ids already running or queued, and ids with no row, are ignored. */
	public void addTask(long task_id) {
		Log.d(TAG, "addTask:" + task_id);
		for (DownloadTask task : mDownloadingTasks) {
			if (task.item.get_id() == task_id) {
				return;
			}
		}
		for (DownloadTask task : mTaskQueue) {
			if (task.item.get_id() == task_id) {
				return;
			}
		}
		// Reading the row again picks up its saved bytes_so_far, so a paused task resumes from
		// where it stopped.
		TaskData data = dbManager.queryTask(task_id);
		if (data == null) {
			return;
		}
		// The task is committed as 1 before flushTasks may move it straight to 2, so receivers see
		// both states.
		data.setStatus(1);
		DownloadTask task = new DownloadTask(data);
		commitStatus(task);
		mTaskQueue.offer(task);
		flushTasks();
	}

	public void continueTask(long task_id) {
		addTask(task_id);
	}

	public void pauseTask(long task_id) {
		for (DownloadTask task : mDownloadingTasks) {
			if (task.item.get_id() == task_id) {
				// A running task is cancelled and saved as paused; stopTask removes it and starts
				// the next queued one.
				stopTask(task, 4);
				return;
			}
		}
		for (DownloadTask task : mTaskQueue) {
			if (task.item.get_id() == task_id) {
				// The loop returns right after the remove, so the iterator is never used on the
				// changed queue.
				mTaskQueue.remove(task);
				task.item.setStatus(4);
				commitStatus(task);
				return;
			}
		}
	}

	public void pauseAllTask() {
		Log.d(TAG, "pauseAllTask");
		// The queue is drained first, so the flushTasks call inside stopTask finds nothing to
		// start while running tasks are stopped. Queued rows are saved without one broadcast each;
		// the single cmd_type 3 broadcast at the end stands for all of them.
		while (!mTaskQueue.isEmpty()) {
			DownloadTask task = mTaskQueue.poll();
			task.item.setStatus(4);
			dbManager.updateTask(task.item);
		}
		while (!mDownloadingTasks.isEmpty()) {
			// stopTask removes the task from the list, so index 0 is always the next task still
			// running.
			stopTask(mDownloadingTasks.get(0), 4);
		}
		Intent intent = new Intent("com.galdetec.download.taskupdate");
		intent.putExtra("cmd_type", 3);
		mContext.sendBroadcast(intent);
	}

	/** Rows left running (2), queued (1) or paused (4) are queued again. */
	public void resumeAllTask() {
		// addTask skips ids already running or queued, so a repeated call does not queue a task
		// twice.
		for (TaskData task : dbManager.queryTasks(false)) {
			if (task.getStatus() == 2 || task.getStatus() == 1 || task.getStatus() == 4) {
				addTask(task.get_id());
			}
		}
		Intent intent = new Intent("com.galdetec.download.taskupdate");
		intent.putExtra("cmd_type", 5);
		mContext.sendBroadcast(intent);
	}

	/** At start only rows left running (2) or queued (1) are queued again; paused ones stay. */
	public void checkUncompleteTasks() {
		for (TaskData task : dbManager.queryTasks(false)) {
			if (task.getStatus() == 2 || task.getStatus() == 1) {
				addTask(task.get_id());
			}
		}
	}

	public void deleteTask(long task_id) {
		Log.d(TAG, "deleteTask");
		// The row is deleted and the deletion broadcast before the task is stopped. A task that is
		// only queued is dropped without a status commit.
		dbManager.deleteTask(task_id);
		Intent intent = new Intent("com.galdetec.download.taskupdate");
		intent.putExtra("cmd_type", 4);
		intent.putExtra("taskid", task_id);
		mContext.sendBroadcast(intent);
		for (DownloadTask task : mDownloadingTasks) {
			if (task.item.get_id() == task_id) {
				stopTask(task, 16);
				return;
			}
		}
		for (DownloadTask task : mTaskQueue) {
			if (task.item.get_id() == task_id) {
				mTaskQueue.remove(task);
				return;
			}
		}
	}

	private void stopTask(DownloadTask task, int status) {
		// AsyncTask does not call onPostExecute for a cancelled task, so the status is set and the
		// slot freed here instead.
		task.cancel(true);
		task.client.close();
		task.item.setStatus(status);
		commitStatus(task);
		mDownloadingTasks.remove(task);
		flushTasks();
	}

	/** Status 8 adds cmd_type 1, so that receivers can tell a finished task from progress. */
	private void commitStatus(DownloadTask task) {
		// Every commit writes the whole item, bytes_so_far and total_size included, and broadcasts
		// its taskid.
		dbManager.updateTask(task.item);
		Intent intent = new Intent("com.galdetec.download.taskupdate");
		if (task.item.getStatus() == 8) {
			intent.putExtra("cmd_type", 1);
		}
		intent.putExtra("taskid", task.item.get_id());
		mContext.sendBroadcast(intent);
	}

	private class DownloadTask extends AsyncTask<Void, Integer, Long> {
		final TaskData item;
		final AndroidHttpClient client = new AndroidHttpClient();
		/**
		 * Starts at 0, so the first chunk read always publishes progress.
		 */
		private long pretime;

		DownloadTask(TaskData item) {
			this.item = item;
		}

		@Override
		protected Long doInBackground(Void... params) {
			try {
				return download();
			} catch (Exception e) {
				// A cancelled task is expected to fail on its read, so only failures of tasks that
				// were not cancelled are logged.
				if (!isCancelled()) {
					Log.e(TAG, "download " + item.get_id() + " failed", e);
				}
				// Any exception, the no-space check included, ends as -1, which onPostExecute
				// saves as status 16.
				return -1L;
			} finally {
				client.close();
			}
		}

		/** Continues at bytes_so_far when the server answers the range; 1 once the whole file is in. */
		private long download() throws Exception {
			// Example: 1000 bytes were saved, so the request asks to continue at byte 1000.
			long offset = item.getBytes_so_far();
			Response response = client.get(item.getUri(), offset);
			try {
				if (!response.isSuccessful()) {
					// The HTTP status code is stored as the reason for the failure.
					item.setReason(response.code());
					return -1;
				}
				// Any success other than 206 Partial Content carries the whole file, so writing
				// restarts at 0. For example, with 1000 bytes saved and a 200 reply of 5000 bytes,
				// the file is rewritten from the start.
				if (response.code() != 206) {
					offset = 0;
				}
				long length = response.body().contentLength();
				File file = new File(item.getLocal_uri());
				file.getParentFile().mkdirs();
				if (length >= 0) {
					// contentLength is what remains, so the total adds the offset: 1000 saved plus
					// a 4000-byte 206 body gives 5000. A length of -1 (unknown) sets no total and
					// skips the space check.
					item.setTotal_size(offset + length);
					// Only the bytes still to come must fit, not the whole file.
					if (file.getParentFile().getUsableSpace() < length) {
						throw new NoMemoryException("No space for " + file);
					}
				}
				item.setBytes_so_far(offset);
				RandomAccessFile raf = new RandomAccessFile(file, "rw");
				try {
					// Cuts off any bytes past the saved count, so the file holds exactly the bytes
					// recorded before new data is appended.
					raf.setLength(offset);
					raf.seek(offset);
					InputStream in = response.body().byteStream();
					byte[] buffer = new byte[16384];
					int read;
					while ((read = in.read(buffer)) != -1) {
						// Cancellation is checked after each read and before the write, so nothing
						// more reaches the file once the task is stopped.
						if (isCancelled()) {
							return -1;
						}
						raf.write(buffer, 0, read);
						offset += read;
						// Each chunk updates the count in memory; it reaches the row only when
						// progress is published or the status is committed.
						item.setBytes_so_far(offset);
						// progress is saved and broadcast at most twice a second
						long now = System.currentTimeMillis();
						if (now - pretime >= 500) {
							pretime = now;
							// onProgressUpdate runs on the main thread and commits the item there.
							publishProgress();
						}
					}
				} finally {
					raf.close();
				}
			} finally {
				response.close();
			}
			// After a full read the total is the bytes written, which also fills the total when
			// the length was unknown.
			item.setTotal_size(offset);
			return 1;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			commitStatus(this);
		}

		@Override
		protected void onPostExecute(Long result) {
			// download returns 1 only after the whole body is read; -1 from any path becomes
			// status 16.
			if (result == 1) {
				item.setStatus(8);
				item.setLast_modified_timestamp(System.currentTimeMillis());
			} else {
				item.setStatus(16);
			}
			commitStatus(this);
			mDownloadingTasks.remove(this);
			// Removing this task frees its slot, so flushTasks can start the next queued one.
			flushTasks();
		}
	}
}
