/*
 * Base class for fragments that share the cloud and net-disk controllers from the app singleton, a
 * loading dialog and broadcast-driven UI. onCreate fetches the controllers. onResume1 registers an
 * online-camera receiver on the application context and connects the NotificationManager to the
 * subclass's notification container, and onPause unregisters that receiver. registerReceiver adds
 * a TaskReceiver for upload and download task updates, which drives a progress bar and calls the
 * subclass's refreshListData; onDestroy unregisters it. Subclasses supply getNotificationContainer
 * and refreshListData.
 */
package com.welvirix.Fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.NotificationBar;
import com.welvirix.bar.TitleBar;
import com.welvirix.dialog.WelvirixLoadingDialog;
import com.welvirix.font.FontManager;
import com.welvirix.notification.NotificationManager;
import com.welvirix.util.AlertDialogHelper;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.Post;
import com.midenor.sqlite.NotifyData;
import com.galdetec.download.sqlite.TaskData;

import java.util.List;

public abstract class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";

    /**
     * Both controllers stay null until onCreate runs.
     */
    protected CloudController mCloud = null;
    protected NetDiskController mNetdisk = null;
    protected TitleBar mTitleBar;
    /**
     * Created on the first showLoadingDialog call and reused after that, so the message id of that
     * first call stays in place for every later show.
     */
    private WelvirixLoadingDialog mLoadingDlg;
    private TaskReceiver mReceiver;
    /**
     * Set to true by registerReceiver and never reset in this class; isNeedRegistReceiver reports
     * it.
     */
    private boolean needRegistReceiver = false;
    /**
     * Replaced in both onCreate and onResume1; onPause unregisters whichever instance is current.
     */
    private OnLineCamReceiver mOnLineCamReceiver = null;
    /**
     * Outer listener; onResume1's notification callback forwards every loaded bar to it after the
     * reward check.
     */
    private NotificationManager.OnLoadNotificationListener mOnLoadNotificationListener;

    public void setOnPopRewardListener(OnPopRewardListener onPopRewardListener) {
        this.onPopRewardListener = onPopRewardListener;
    }

    /**
     * Receives onPopAnim(2000) when a loaded notification has type 2.
     */
    protected OnPopRewardListener onPopRewardListener;

    /**
     * Called by TaskReceiver when a task broadcast carries cmd_type 1.
     */
    abstract void refreshListData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCloud = WelvirixApp.getInstance().getCloudController();
        mNetdisk = WelvirixApp.getInstance().getNetdiskController();
        mOnLineCamReceiver = new OnLineCamReceiver();
    }

    public void hideLoadingDialog() {
        if (mLoadingDlg != null) {
            mLoadingDlg.dismiss();
        }
    }

    /**
     * If the dialog already exists, msgId is ignored and the existing dialog is shown again.
     */
    public void showLoadingDialog(int msgId) {
        if (mLoadingDlg == null) {
            mLoadingDlg = new WelvirixLoadingDialog(getActivity(), msgId);
            // The back key can cancel the dialog, but a touch outside it cannot.
            mLoadingDlg.setCancelable(true);
            mLoadingDlg.setCanceledOnTouchOutside(false);
        }
        mLoadingDlg.show();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the app fonts to the whole view tree after a subclass creates it.
        FontManager.changeFonts(view);
    }

    public void setOnLoadNotificationListener(NotificationManager.OnLoadNotificationListener ls) {
        mOnLoadNotificationListener = ls;
    }

    /**
     * This is not an override of onResume, so it runs only when called explicitly, and it calls
     * Fragment.onResume itself.
     */
    public void onResume1() {
        super.onResume();
        mOnLineCamReceiver = new OnLineCamReceiver();
        // A fresh receiver is made on every call, which replaces the instance that onPause
        // unregistered.
        IntentFilter filter = new IntentFilter("ACTION_NEW_ONLINE_CAM");
        // Registered on the application context, so it must be unregistered on that same context;
        // onPause does so.
        getActivity().getApplicationContext().registerReceiver(mOnLineCamReceiver, filter);

        NotificationManager mNotificationManager = NotificationManager.getInstance(getActivity().getApplicationContext());
        mNotificationManager.register(getActivity().getApplicationContext());
        // The bars are placed in the subclass's container, so getNotificationContainer must return
        // a usable ViewGroup before this runs.
        mNotificationManager.setNotificationBarContaioner(getNotificationContainer());
        mNotificationManager.setOnLoadNotificationListener(new NotificationManager.OnLoadNotificationListener() {

            @Override
            public void onLoadNotifyBar(NotificationBar bar, NotifyData data) {
                 // Type 2 triggers the reward animation with 2000. The outer listener gets every
                 // event, whatever its type.
                 if (data.getNotify_type()==2 && onPopRewardListener != null){
                     onPopRewardListener.onPopAnim(2000);
                 }
                if (mOnLoadNotificationListener != null) {
                    mOnLoadNotificationListener.onLoadNotifyBar(bar, data);
                }
            }
        });

        mNotificationManager.setOnClickNotifyBarListener(new NotificationManager.OnClickNotifyBarListener() {

            @Override
            public void onClickNotifyBar(NotificationBar bar, NotifyData data) {
                // Type 0 opens the system Wi-Fi settings and type 2 looks up a post. Any other
                // type is ignored.
                int type = data.getNotify_type();
                switch (type) {
                    case 0:
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                        break;
                    case 2:
                        // The extra must be a decimal long; otherwise Long.parseLong throws
                        // NumberFormatException inside the click callback.
                        long postId = Long.parseLong(data.getExtra());
                        final WelvirixLoadingDialog dlg = new WelvirixLoadingDialog(getActivity(), R.string.loading);
                        dlg.show();
                        WelvirixApp.getInstance().getNetdiskController().refreshMyPostList(postId,
                                new NetDiskController.OnFetchPostListListener() {

                                    @Override
                                    public void onFetchPostList(int result,
                                                                List<Post> postList, int totalNum) {
                                        dlg.dismiss();
                                        // Result 1 means success, and an empty list then means the
                                        // post no longer exists. Any other result is shown as a
                                        // cloud error with that code.
                                        if (result == 1) {
                                            if (postList.size() == 0) {
                                                AlertDialogHelper.showWelvirixFailDialog(getActivity(), R.string.post_not_exist);
                                            }
                                        } else {
                                            AlertDialogHelper.showCloudError(getActivity(), result);
                                        }
                                    }
                                });
                        break;
                    default:
                        break;
                }
            }
        });
        // Runs last, after both listeners are installed, so loaded notifications reach them.
        mNotificationManager.loadNotifications();

    }

    @Override
    public void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example when onResume1 never ran. That exception is swallowed here.
        try {
            getActivity().getApplicationContext().unregisterReceiver(mOnLineCamReceiver);
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Registers on the activity context, not the application context, for both task-update
     * actions. It also creates the single progress bar used for uploads and for downloads.
     */
    public void registerReceiver() {
        needRegistReceiver = true;
        mReceiver = new TaskReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galdetec.upload.taskupdate");
        filter.addAction("com.galdetec.download.taskupdate");

        getActivity().registerReceiver(mReceiver, filter);
        mUploadNotificationBar = new NotificationBar(getActivity(),true);

        // getNotificationContainer must be non-null here, or addView fails.
        getNotificationContainer().addView(mUploadNotificationBar.getContentView());

        // RelativeLayout params are applied after addView: full width, with height wrapping the
        // content.
        mUploadNotificationBar.getContentView().setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The bar starts faded out until a task update arrives.
        mUploadNotificationBar.fadeoutNotification();

    }

    /**
     * Every exception is swallowed, so a call made when registerReceiver never ran, with mReceiver
     * still null, has no effect.
     */
    public void unregisterReceiver() {
        try {
            getActivity().unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }
    }

    public boolean isNeedRegistReceiver() {
        return needRegistReceiver;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Task receiver teardown is tied to onDestroy, while the online-camera receiver is removed
        // in onPause.
        unregisterReceiver();
    }

    public void alertMessage(int strID) {
        new AlertDialog.Builder(getActivity()).setMessage(strID).setNegativeButton(R.string.ok, null).show();
    }

    abstract ViewGroup getNotificationContainer();

    private NotificationBar mUploadNotificationBar;
    private NotificationBar mDownloadNotificationBar;

    /**
     * Handles task broadcasts for both actions. cmd_type 1 means a task finished; any other value
     * is a progress update for the task id in "taskid".
     */
    public class TaskReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            handleIntent(intent);
        }

        private void handleIntent(Intent intent) {

            if (intent == null) {
                return;
            }

            // Both extras default to -1 when absent.
            long id = intent.getLongExtra("taskid", -1);
            int cmd_type = intent.getIntExtra("cmd_type", -1);
            // On completion the bar is hidden and the subclass list is refreshed; progress is not
            // read.
            if (cmd_type == 1) {
                mUploadNotificationBar.getContentView().setVisibility(View.GONE);
                refreshListData();
                Log.e(TAG, "upload or download complete");
                return;
            }
            // get the progress
            if (intent.getAction().equals("com.galdetec.upload.taskupdate")) {
                long total_size = 0L;
                long bytes_so_far = 0L;
                Log.e(TAG, "upload update");

                // If the task id is unknown to the upload manager, the bar is hidden instead of
                // updated.
                TaskData mUploadTaskData = WelvirixApp.getInstance().getUploadManager().getTaskData(id);
                if (null == mUploadTaskData) {
                    mUploadNotificationBar.getContentView().setVisibility(View.GONE);
                    return;
                }

                TaskData data = mUploadTaskData;
                total_size = data.getTotal_size();
                bytes_so_far = data.getBytes_so_far();
                // Percent = bytes_so_far * 100 / total_size, e.g. 512 of 2048 bytes gives 25. A
                // total_size of 0 skips the update.
                if (mUploadNotificationBar != null && data!=null && total_size > 0) {
                    mUploadNotificationBar.setUploadStatus((int)(bytes_so_far * 100L / total_size));
                }

            } else if (intent.getAction().equals("com.galdetec.download.taskupdate")) {
                Log.e(TAG, "download update");

                // Download tasks are looked up through getTaskDatas on the download manager. An
                // unknown id hides the same bar.
                TaskData mTaskData = WelvirixApp.getInstance().getDownloadManager().getTaskDatas(id);
                if (null == mTaskData) {
                    mUploadNotificationBar.getContentView().setVisibility(View.GONE);
                    return;
                }
                TaskData data = mTaskData;
                if (mUploadNotificationBar != null  && data!=null) {
                    long total_size = data.getTotal_size();
                    long bytes_so_far = data.getBytes_so_far();
                    if (total_size > 0) {
                        // The multiply by 100L is done in long, so sizes above about 21 MB do not
                        // overflow int. For example, 3 GB done of 4 GB gives 75.
                        mUploadNotificationBar.setDownloadStatus((int)(bytes_so_far * 100L / total_size));
                    }
                }
            }
        }
    }

    /**
     * Handles ACTION_NEW_ONLINE_CAM broadcasts and copies the online camera count into the title
     * bar.
     */
    private class OnLineCamReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取extra
            Bundle extras = intent.getExtras();
            // -1 marks a missing value; the broadcast is then ignored.
            int numExtra = extras.getInt("EXTRA_NEW_ONLINE_CAM_VALUE", -1);
            if (numExtra == -1) {
                return;
            } else {
                // mTitleBar is assigned by subclasses; while it is null the count is dropped.
                if (mTitleBar != null) {
                    mTitleBar.setCamNum(numExtra);
                }
            }
        }
    }

    /**
     * Callback used to start a reward animation; this class passes 2000 as its argument.
     */
    public interface OnPopRewardListener {


        void onPopAnim(int  anim);
    }

    /**
     * Not a Fragment callback; the host has to call it. The default returns false, meaning the key
     * was not handled.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
