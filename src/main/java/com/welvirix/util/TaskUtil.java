package com.welvirix.util;

import android.content.Context;
import android.content.Intent;

import com.galdetec.download.sqlite.DownloadTaskDBManager;
import com.galdetec.download.sqlite.TaskData;
import com.galdetec.download.sqlite.UploadTaskDBManager;
import com.welvirix.app.WelvirixApp;
import com.zenlaren.GoProController.HTMLFile;

import java.io.File;

/**
 * Queues downloads and uploads with the transfer service: the task is stored, then the service
 * is told to add it. Hidden tasks (the app's own files) stay out of the transfer lists.
 */
public class TaskUtil {
    /**
     * These values must match what the transfer service and the task tables read.
     */
    private static final int TASK_DOWNLOAD = 0;
    private static final int TASK_UPLOAD = 1;
    private static final int CMD_ADD = 6;
    private static final int SHOW_HIDDEN = 2;

    /** A camera file, saved under its own name in the download folder. */
    public static void downloadHTMLFile(Context context, HTMLFile file) {
        // Camera files are always shown in the transfer lists.
        queueDownload(context, file.getBigFileUrl(), FileUtil.getDownloadPath() + "/" + file.generateSaveFileName(),
                file.getName(), true);
    }

    /** A background track, into the music folder. */
    public static void downloadMusicFile(String url, String name, boolean show) {
        queueDownload(WelvirixApp.getInstance(), url, FileUtil.getMusicPath() + "/" + name, name, show);
    }

    /** The start screen's picture, to the path it is shown from. */
    public static void downloadAppStartPhoto(String url, String path) {
        // Kept out of the transfer lists.
        queueDownload(WelvirixApp.getInstance(), url, path, new File(path).getName(), false);
    }

    public static void uploadLocalFile(File file) {
        queueUpload(file, null, null);
    }

    /** Uploads the file and then makes a post of it with the serialized PostPublishExtraData. */
    public static void uploadPost(File file, String postExtraData) {
        queueUpload(file, "post", postExtraData);
    }

    private static void queueUpload(File file, String mimeType, String postExtraData) {
        Context context = WelvirixApp.getInstance();
        TaskData data = new TaskData();
        data.setLocal_uri(file.getPath());
        data.setTitle(file.getName());
        // The size is read when the task is queued; a missing file gives 0.
        data.setTotal_size(file.length());
        data.setMime_type(mimeType);
        data.setPostExtraData(postExtraData);
        // Stored before the service is told, so the service can find the row by this id.
        long id = new UploadTaskDBManager(context).insertTask(data);
        startTask(context, TASK_UPLOAD, id);
    }

    static void queueDownload(Context context, String url, String localPath, String title, boolean show) {
        TaskData data = new TaskData();
        data.setUri(url);
        data.setLocal_uri(localPath);
        data.setTitle(title);
        // When the task is shown, the show status is left at TaskData's default.
        if (!show)
            data.setShowstatus(SHOW_HIDDEN);
        long id = new DownloadTaskDBManager(context).insertTask(data);
        startTask(context, TASK_DOWNLOAD, id);
    }

    private static void startTask(Context context, int taskType, long id) {
        Intent intent = new Intent("com.galdetec.download.services.IDownloadService");
        // The package makes the intent explicit; newer Android refuses implicit intents for
        // services.
        intent.setPackage(context.getPackageName());
        intent.putExtra("task_type", taskType);
        intent.putExtra("cmd_type", CMD_ADD);
        intent.putExtra("taskid", id);
        context.startService(intent);
    }
}
