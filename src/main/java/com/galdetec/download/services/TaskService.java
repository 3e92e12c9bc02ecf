/*
 * Runs a background service that drives a download task manager and an upload task manager,
 * accepts commands for them and shows per-task progress notifications. Commands arrive by three
 * paths: bound clients call the Binder in DownloadServiceImpl, which reaches only the download
 * manager; started intents carrying task_type, cmd_type and taskid are routed in onStart to either
 * manager; and network changes pause or resume all tasks of each manager. onCreate builds the
 * managers, the notifications and the receiver that these paths use. Broadcasts on the two
 * taskupdate actions reach TaskReceiver, which looks up the task's byte counts and redraws a
 * notification that uses the task id as its tag.
 */
package com.galdetec.download.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.RemoteViews;

import com.drift.lib.R;
import com.welvirix.activity.FragmentActivty;
import com.welvirix.app.WelvirixApp;
import com.welvirix.broadcastreceiver.NetworkController;
import com.welvirix.broadcastreceiver.NetworkStatus;
import com.galdetec.download.sqlite.TaskData;
import com.galdetec.download.task.DownloadTaskManager;
import com.galdetec.upload.task.UploadTaskManager;

public class TaskService extends Service
{
    /**
     * Notification id shared by every upload notification. The task id string serves as the tag,
     * so the pair of tag and id tells tasks apart, and cancelUploadNotify must use the same pair;
     * the id also serves as the PendingIntent request code.
     */
    public static int NOTIFY_UPLOAD_ID = 288;
    /**
     * Download counterpart of NOTIFY_UPLOAD_ID, paired with the task id tag in the same way.
     */
    public static int NOTIFY_DOWNLOAD_ID = 289;

    private final static String TAG = "DownloadService";
    /* Download */
    private DownloadTaskManager mDownloadTaskManager;

    /* Upload */
    private UploadTaskManager mUploadTaskManager;

    /* Notification */
    private String mUploadTitle = "";

    /**
     * Both titles are loaded in onCreate and are later used as String.format patterns, with the
     * percentage text as the argument; each must be set before its init method copies it into the
     * view.
     */
    private String mDownloadTitle = "";

    // Notification消息管理器
    private NotificationManager mUploadNotificationManager;
    /**
     * Both notification managers are filled from the same NOTIFICATION_SERVICE lookup in onCreate.
     */
    private NotificationManager mDownloadNotificationManager;

    // Notification实体
    private Notification mUploadNotification;
    /**
     * One Notification object per kind is reused for every task; each progress update edits its
     * shared RemoteViews and reposts it under that task's tag.
     */
    private Notification mDownloadNotification;

    /* Receiver */
    private TaskReceiver mTaskReceiver;

    @Override
    public IBinder onBind(Intent intent)
    {
        // Each bind returns a fresh Stub, and all of them forward to the same mDownloadTaskManager
        // created in onCreate.
        return new DownloadServiceImpl();
    }

    // 通过Binder对外提供下载任务管理
    private class DownloadServiceImpl extends ITaskService.Stub
    {
        /**
         * Unlike cmd_type 2 in onStart, this calls startManage without checking isRunning, and
         * none of these Binder methods check for a taskid of -1.
         */
        @Override
        public void startManage()
                throws RemoteException
        {
            mDownloadTaskManager.startManage();
        }

        @Override
        public void addTask(long taskid)
                throws RemoteException
        {
            mDownloadTaskManager.addTask(taskid);

        }

        @Override
        public void pauseTask(long taskid)
                throws RemoteException
        {
            mDownloadTaskManager.pauseTask(taskid);

        }

        @Override
        public void deleteTask(long taskid)
                throws RemoteException
        {
            mDownloadTaskManager.deleteTask(taskid);
        }

        @Override
        public void continueTask(long taskid)
                throws RemoteException
        {
            mDownloadTaskManager.continueTask(taskid);

        }

    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // The managers are created before the network listener is registered, because
        // onNetworkChange calls into both of them.
        mDownloadTaskManager = new DownloadTaskManager(this);
        mUploadTaskManager = new UploadTaskManager(this);
        mNetController = new NetworkController();
        mNetController.registerMessageDetection(this, onNetworkChange);

        mUploadNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mDownloadNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The titles must be loaded before the two init methods run, since those methods write the
        // titles into the notification views.
        mUploadTitle = getString(R.string.task_uploading);
        mDownloadTitle = getString(R.string.task_downloading);
        initDownloadNotifycationView();
        initUploadNotifycationView();

        // create registerReceiver
        mTaskReceiver = new TaskReceiver();
        // Only the two taskupdate actions are admitted, and handleIntent tells them apart by their
        // action string.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galdetec.upload.taskupdate");
        intentFilter.addAction("com.galdetec.download.taskupdate");
        // The overload that takes flags exists from API 33 onward; with RECEIVER_NOT_EXPORTED,
        // only broadcasts from this app are delivered, while older versions register without that
        // restriction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            registerReceiver(mTaskReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            registerReceiver(mTaskReceiver, intentFilter);
        }
    }

    /**
     * Builds the upload notification once: it is ongoing, uses the progress layout and has a tap
     * intent that opens FragmentActivty on the task page. Later updates only edit its contentView.
     */
    public void initUploadNotifycationView()
    {
        // 指定标题图标
        int icon = R.drawable.ic_launcher;
        CharSequence tickerText = getResources().getString(R.string.start_upload);
        long when = System.currentTimeMillis();
        mUploadNotification = new Notification(icon, tickerText, when);

        // Because this assigns rather than ORs, FLAG_ONGOING_EVENT is the only flag set.
        mUploadNotification.flags = Notification.FLAG_ONGOING_EVENT; // 发出后在消息列表中可以一直存在
        // 更新Notification中的视图
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.layout_task_notification_show);

        // 更改视图
        contentView.setTextViewText(R.id.tv_download_state, mUploadTitle);

        mUploadNotification.contentView = contentView;

        // 指定Notification消息时的返回Intent
        Intent intent = new Intent(this, FragmentActivty.class);
        intent.putExtra("fragmenttype", FragmentActivty.TYPE_TASK);
        // Distinct request codes (288 here, 289 for downloads) keep the two PendingIntents
        // separate. With the same code they would match as one, because intent matching ignores
        // extras, and FLAG_UPDATE_CURRENT would overwrite one fragmenttype extra with the other.
        PendingIntent contentIntent = PendingIntent.getActivity(this, NOTIFY_UPLOAD_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        mUploadNotification.contentIntent = contentIntent;
    }

    /**
     * Same construction as initUploadNotifycationView, but its tap intent opens the download page.
     */
    public void initDownloadNotifycationView()
    {
        // 指定标题图标
        int icon = R.drawable.ic_launcher;
        CharSequence tickerText = getResources().getString(R.string.start_download);
        long when = System.currentTimeMillis();
        mDownloadNotification = new Notification(icon, tickerText, when);

        mDownloadNotification.flags = Notification.FLAG_ONGOING_EVENT; // 发出后在消息列表中可以一直存在

        // 更新Notification中的视图
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.layout_task_notification_show);

        // 更改视图
        contentView.setTextViewText(R.id.tv_download_state, mDownloadTitle);

        mDownloadNotification.contentView = contentView;

        // 指定Notification消息时的返回Intent
        Intent intent = new Intent(this, FragmentActivty.class);
        intent.putExtra("fragmenttype", FragmentActivty.TYPE_DOWNLOAD);
        PendingIntent contentIntent = PendingIntent.getActivity(this, NOTIFY_DOWNLOAD_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        mDownloadNotification.contentIntent = contentIntent;

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mNetController.unRegisterMessageDetection(getApplicationContext());
        if (mTaskReceiver != null)
        {
            // unregisterReceiver throws if the receiver is not registered; the exception is
            // swallowed so that teardown continues.
            try
            {
                unregisterReceiver(mTaskReceiver);
            }
            catch (Exception e)
            {
            }
        }
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
        // Only intents with the IDownloadService action are handled; anything else, including a
        // null intent, is ignored.
        if (intent != null && intent.getAction() != null)
        {
            if (intent.getAction().equals("com.galdetec.download.services.IDownloadService"))
            {
                int cmd_type = intent.getIntExtra("cmd_type", -1); // cmd_type  2 开始 3 暂停 4 删除 5 继续 6 添加任务 7 关闭任务管理
                int task_type = intent.getIntExtra("task_type", -1); // task_type  0  Download,1 Upload
                // Missing extras default to -1, so an intent without task_type matches no branch,
                // and a cmd_type of -1 matches no case.
                long taskid = intent.getLongExtra("taskid", -1);
                Log.d(TAG, "task_type:" + task_type + ",Service GetCommnd:" + cmd_type + ",task:" + taskid);
                // Example: task_type 1, cmd_type 4 and taskid 42 first cancel the upload
                // notification tagged "42" and then delete upload task 42.
                switch (task_type)
                {
                    case 0:
                        switch (cmd_type)
                        {
                            case 3:// 暂停
                                if (taskid != -1)
                                {
                                    mDownloadTaskManager.pauseTask(taskid);
                                }
                                break;
                            case 2:// 开始
                                // Start either launches the manager or, when it is already
                                // running, calls flushTasks instead of starting it a second time.
                                if (!mDownloadTaskManager.isRunning())
                                {
                                    mDownloadTaskManager.startManage();
                                }
                                else
                                {
                                    mDownloadTaskManager.flushTasks();
                                }
                                break;
                            case 4:// 删除
                                if (taskid != -1)
                                {
                                    // Cancels the task's notification, using the id string as its
                                    // tag, before deleting the task.
                                    cancelDownloadNotify(taskid + "");
                                    mDownloadTaskManager.deleteTask(taskid);
                                }
                                break;
                            case 5:// 继续
                                if (taskid != -1)
                                {
                                    mDownloadTaskManager.continueTask(taskid);
                                }
                                break;
                            case 6:// 添加下载任务
                                // Add and close carry no taskid check, so a missing taskid reaches
                                // addTask as -1.
                                mDownloadTaskManager.addTask(taskid);
                                break;
                            case 7:// 关闭下载任务管理
                                mDownloadTaskManager.close();
                                break;
                        }
                        break;
                    // Same command set as the download branch, routed to the upload manager.
                    case 1:// 上传
                        switch (cmd_type)
                        {
                            case 3:// 暂停
                                if (taskid != -1)
                                {
                                    mUploadTaskManager.pauseTask(taskid);
                                }
                                break;
                            case 2:// 开始
                                if (!mUploadTaskManager.isRunning())
                                {
                                    mUploadTaskManager.startManage();
                                }
                                else
                                {
                                    mUploadTaskManager.flushTasks();
                                }
                                break;
                            case 4:// 删除
                                if (taskid != -1)
                                {
                                    cancelUploadNotify(taskid + "");
                                    mUploadTaskManager.deleteTask(taskid);
                                }
                                break;
                            case 5:// 继续
                                if (taskid != -1)
                                {
                                    mUploadTaskManager.continueTask(taskid);
                                }
                                break;
                            case 6:// 添加任务
                                mUploadTaskManager.addTask(taskid);
                                break;
                            case 7:// 关闭上传任务管理
                                mUploadTaskManager.close();
                                break;
                        }
                        break;
                }
            }
        }
    }

    /**
     * The tag must be the same task id string that was passed to notify, because a notification is
     * matched by tag and id together.
     */
    public void cancelUploadNotify(String taskid)
    {
        mUploadNotificationManager.cancel(taskid, NOTIFY_UPLOAD_ID);
    }

    public void cancelDownloadNotify(String taskid)
    {
        mDownloadNotificationManager.cancel(taskid, NOTIFY_DOWNLOAD_ID);
    }

    /**
     * Registered in onCreate, this receiver runs on the main thread for each taskupdate broadcast.
     */
    public class TaskReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            handleIntent(intent);
        }

        /**
         * handle intent
         * 
         * @param intent
         */
        private void handleIntent(final Intent intent)
        {
            if (intent == null)
            {
                return;
            }
            // Holds -1 when the sender omits taskid, and the lookups below then receive -1.
            long taskId = intent.getLongExtra("taskid", -1);
            // The filter admits only these two actions, so getAction is non-null on this path.
            if (intent.getAction().equals("com.galdetec.upload.taskupdate"))
            {
                // A cmd_type of 1 removes the task's notification; every other value is treated as
                // a progress update.
                if (intent.getIntExtra("cmd_type", -1) == 1)
                {
                    Log.e("DownloadService", "upload complete TaskId" + taskId);
                    cancelUploadNotify(taskId + "");
                }
                else
                {
                    Log.e("DownloadService", "upload update");
                    // Progress comes from the stored task data in the app-wide upload manager, not
                    // from the broadcast itself.
                    TaskData taskData=WelvirixApp.getInstance().getUploadManager().getTaskData(taskId);
					if(taskData==null){
						return;
					}
					long totalsize=taskData.getTotal_size();
					// A zero or negative total would make the division below meaningless or fail,
					// so no update is posted.
					if(totalsize<=0){
						return;
					}
					// Example: 512 of 2048 bytes gives 512*100/2048 = 25. Integer division rounds
					// down, so progress under 1% gives 0.
					int percent = (int)(taskData.getBytes_so_far()*100/totalsize);
                    // Nothing is posted until the task reaches 1%. After that, the shared upload
                    // view gets the percentage inserted into its title through String.format of
                    // mUploadTitle and a progress bar on a 0 to 100 scale, and is posted under the
                    // task id tag.
                    if (percent==0)
                    {
                        return;
                    }
                    // 更新状态栏上的视图内容
                    RemoteViews contentView = mUploadNotification.contentView;
                    // 重要这里UI界面上要写入下载状态等信息，所以先获取
                    contentView.setTextViewText(R.id.tv_download_state, String.format(mUploadTitle, "(" + percent + "%" + ")"));
                    // 为拖动条设置新数值
                    contentView.setProgressBar(R.id.pb_download, 100, percent, false);
                    // 重要,对用户的提醒
                    mUploadNotificationManager.notify(taskId + "", NOTIFY_UPLOAD_ID, mUploadNotification);
                }
            }
            else if (intent.getAction().equals("com.galdetec.download.taskupdate"))
            {
                // The task lookup happens before cmd_type is read, so a task that cannot be found
                // skips both the cancel and the update.
                TaskData taskData=WelvirixApp.getInstance().getDownloadManager().getTaskDatas(taskId);
                if(taskData==null){
                	return;
                }
                // A task with show status 2 stops here, before the split between complete and
                // update, so this receiver neither updates nor cancels its notification.
                if("2".equals(""+taskData.getShowstatus())){
                	return;
                }
                // As in the upload branch, a cmd_type of 1 cancels the notification and any other
                // value updates it.
                if (intent.getIntExtra("cmd_type", -1) == 1)
                {
                    Log.e("DownloadService", "download complete");
                    cancelDownloadNotify(taskId + "");
                }
                else
                {
                    Log.e("DownloadService", "download update");

                    if (taskData == null)
                    {
                        return;
                    }
					long totalsize=taskData.getTotal_size();
					if(totalsize<=0){
						return;
					}
					// Uses the same percentage math as uploads; for example, 3 of 400 bytes gives
					// 300/400 = 0, so the method returns without posting.
					int percent = (int)(taskData.getBytes_so_far()*100/totalsize);
                    if (percent==0)
                    {
                        return;
                    }
                    // 更新状态栏上的视图内容
                    RemoteViews contentView = mDownloadNotification.contentView;
                    // 重要这里UI界面上要写入下载状态等信息，所以先获取
                    contentView.setTextViewText(R.id.tv_download_state, String.format(mDownloadTitle, "(" + percent + "%" + ")"));
                    // 为拖动条设置新数值
                    contentView.setProgressBar(R.id.pb_download, 100, percent, false);
                    // 重要,对用户的提醒
                    mDownloadNotificationManager.notify(taskId + "", NOTIFY_DOWNLOAD_ID, mDownloadNotification);
                }
            }
        }
    };

    /**
     * Created and registered in onCreate, and unregistered in onDestroy.
     */
    private NetworkController mNetController;

    /**
     * Listener passed to registerMessageDetection; each event with MsgType 1 decides the upload
     * and download managers separately.
     */
    NetworkController.OnNetworkStateChangeListener onNetworkChange = new NetworkController.OnNetworkStateChangeListener()
    {
        @Override
        public void onNetworkChange(NetworkStatus networkStatus)
        {
            // Events of any other message type are ignored.
            if (networkStatus.MsgType == 1)
            {
                // Uploads resume only when NetStatus and NetType are both 1; any other combination
                // pauses all uploads.
                if (networkStatus.NetStatus == 1 && networkStatus.NetType == 1)
                {// wifi模式：恢复所有上传中任务
                    mUploadTaskManager.resumeAllTask();
                }
                else
                {// 未连接及3G/2G模式：暂停所有上传中任务
                    mUploadTaskManager.pauseAllTask();
                }

                // This check is independent of the upload check, so one event can resume one
                // manager and pause the other; downloads resume only when NetStatus is 1 and
                // NetType is 2.
                if (networkStatus.NetStatus == 1 && networkStatus.NetType == 2)
                {// 3G/2G模式：恢复所有下载中任务
                    mDownloadTaskManager.resumeAllTask();
                }
                else
                {// 未连接及wifi模式：暂停所有下载中任务
                    mDownloadTaskManager.pauseAllTask();
                }
            }
        }
    };
}
