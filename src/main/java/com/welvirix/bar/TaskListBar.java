/*
 * Lists upload or download tasks from a TaskManager, either finished or unfinished depending on a
 * constructor flag. Each load reads the tasks synchronously and passes them to onFetchData in one
 * piece. The bar installs its own row listener, which resumes, pauses or deletes tasks through the
 * manager, and a delete then triggers a reload.
 */
package com.welvirix.bar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.adapter.BaseFunctionAdapter;
import com.welvirix.adapter.TaskAdapter;
import com.welvirix.dialog.LocalFileViewDialog;
import com.welvirix.uihelper.DefaultListAsyncHelperReverse;
import com.galdetec.download.services.TaskManager;
import com.galdetec.download.sqlite.TaskData;

import java.util.ArrayList;
import java.util.List;

public class TaskListBar extends ListBar<TaskData> {

	public static final int DIALOG_TYPE_UPLOADLIST = 0;
	public static final int DIALOG_TYPE_DOWNLOADLIST = 1;

	private static final int PAGE_SIZE = 30;

	protected TaskAdapter mAdapter;

	private TaskManager mTaskManager;

	/**
	 * Chooses finished or unfinished tasks; it is passed as the first argument to getTaskDatas on
	 * every load.
	 */
	private boolean mIsFinishTask = false;

	public void setPostFuncListner(TaskAdapter.OnFuncClickListener ls) {
		// Setting a listener replaces the built-in one from the constructor, so resume, pause and
		// delete are then left to the caller.
		if (mAdapter != null) {
			mAdapter.setOnFuncClickListener(ls);
		}
	}

	public TaskListBar(Context context, TaskManager taskManager, int caseType, boolean isFinish) {
		super(context, 0);

		mTaskManager = taskManager;
		mIsFinishTask = isFinish;

		setListAdapter(mAdapter = new TaskAdapter(context, caseType));
		mAdapter.setLoadingMoreView(new BaseFunctionAdapter.OnGetViewListener() {

			@Override
			public View onGetView(int postion, View convertView, ViewGroup parent) {

				return initLoadingMoreUi(convertView);
			}
		});

		// DIALOG_TYPE_DOWNLOADLIST picks one empty-list message; any other value picks the other.
		if (caseType == DIALOG_TYPE_DOWNLOADLIST) {
			setAsyncHelper(new DefaultListAsyncHelperReverse(context, R.string.AsyncHelper_tips8));
		} else {
			setAsyncHelper(new DefaultListAsyncHelperReverse(context, R.string.AsyncHelper_tips9));
		}

		// Installs the built-in handlers; a later setPostFuncListner call replaces them.
		setPostFuncListner(mUploadTask);
	}

	TaskAdapter.OnFuncClickListener mUploadTask = new TaskAdapter.OnFuncClickListener() {

		@Override
		public void onClickItem(TaskData post) {
			
		}

		@Override
		public void onClickResume(TaskData postView) {

			// The item's status is set to 1 right away, and no reload follows.
			mTaskManager.continueTask(postView.get_id());
			postView.setStatus(1);
		}

		@Override
		public void onClickDelete(TaskData postView) {
			deleteTask(postView);
		}

		@Override
		public void onClickPause(TaskData postView) {

			mTaskManager.continueTask(postView.get_id());
			// pauseTask is called only when the status is 1 or 2.
			if (postView.getStatus() == 1 
					|| postView.getStatus() == 2) {
				mTaskManager.pauseTask(postView.get_id());
			}

		}
	};

	public void deleteTask(TaskData file) {
		// The task is deleted through the manager, and refreshAllData is then called to reload the
		// list.
		mTaskManager.deleteTask(file.get_id());

		refreshAllData();
	}

	@Override
	protected void absLoadData(final int offset) {

		// offset is unused because the whole list is read at once. A null result becomes an empty
		// list, so onFetchData always gets code 1 and a total equal to the size: 7 tasks give
		// offset 0 and a total of 7.
		List<TaskData> downloadTasks = mTaskManager.getTaskDatas(mIsFinishTask, false);
		List<TaskData> finished = new ArrayList<TaskData>();

		if (downloadTasks != null) {
			finished = downloadTasks;
		}

		onFetchData(1, finished, 0, finished.size(), null);
	}

	private View initLoadingMoreUi(View convertView) {

		// A recycled row is returned unchanged; a new one is inflated only when none is passed.
		if (convertView != null) {
			return convertView;
		}
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.item_loading_more, null);
		TextView tv_loading_more = (TextView) convertView.findViewById(R.id.tv_loading_more);
		tv_loading_more.setText(mContext.getString(R.string.loading));

		return convertView;
	}

	LocalFileViewDialog mPhotoViewDialog;
}
