/*
 * Hosts a TaskListBar inside the shared comment-list layout and keeps it in step with a broadcast
 * receiver registered on the activity. onViewCreated picks the task manager and the broadcast
 * action together, then registers the receiver and defers the first load by 100 ms. Each matching
 * broadcast then triggers a full refresh until onDestroyView removes the receiver.
 */
package com.welvirix.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.TaskListBar;

/**
 * Shows the download manager's task list, or the upload manager's with the argument "upload", and
 * refreshes it whenever a task update broadcast arrives.
 */
public class DownloadFragment extends BaseFragment {

    private LinearLayout ll_content_container;
    private TaskListBar mTaskListBar;
    private MyReceiver mReceiver;

    private int msgType;

    /**
     * Action the receiver listens for; it is replaced by the upload action before registerReceiver
     * runs, so that choice must stay ahead of registration in onViewCreated.
     */
    private String mUpdateAction = "com.galdetec.download.taskupdate";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, null);
        ll_content_container = (LinearLayout) view.findViewById(R.id.ll_content_container);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A missing arguments bundle or a false upload flag both select the download list.
        if (getArguments() != null && getArguments().getBoolean("upload")) {
            mUpdateAction = "com.galdetec.upload.taskupdate";
            mTaskListBar = new TaskListBar(getActivity(), WelvirixApp.getInstance().getUploadManager(), TaskListBar.DIALOG_TYPE_UPLOADLIST, false);
        } else {
            mTaskListBar = new TaskListBar(getActivity(), WelvirixApp.getInstance().getDownloadManager(), TaskListBar.DIALOG_TYPE_DOWNLOADLIST, false);
        }
        ll_content_container.addView(mTaskListBar.getContentView());
        ll_content_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTaskListBar.initData();
            }
        }, 100);
        // The receiver is registered on the activity, so it is unregistered in onDestroyView to avoid
        // leaking this fragment through the activity.
        registerReceiver();
    }

    /**
     * Delegates to the bar, so it needs onViewCreated to have created mTaskListBar first.
     */
    @Override
    void refreshListData() {
        mTaskListBar.refreshAllData();
    }

    @Override
    ViewGroup getNotificationContainer() {
        return null;
    }

    /**
     * Each call creates a new receiver and stores it in mReceiver; the filter holds only the
     * current value of mUpdateAction.
     */
    @Override
    public void registerReceiver() {
        mReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(mUpdateAction);
        getActivity().registerReceiver(mReceiver, intentFilter);

    }

    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            handleIntent(intent);
        }
    }

    /**
     * Null intents are ignored; any broadcast whose action equals mUpdateAction refreshes the
     * whole list.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();

            if (action.equals(mUpdateAction)) {
                int command_type = intent.getIntExtra("cmd_type", -1);
                long taskId = intent.getLongExtra("taskid", -1);

                mTaskListBar.refreshAllData();

            }
        }
    }

    @Override
    public void onDestroyView() {
        // mReceiver is set to null after unregistering, so a second onDestroyView skips the
        // unregister call.
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

}
