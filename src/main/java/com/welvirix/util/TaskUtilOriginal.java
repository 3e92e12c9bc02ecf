package com.welvirix.util;

import android.content.Context;

/** Firmware downloads, into the firmware folder, through the same transfer service. */
public class TaskUtilOriginal {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final TaskUtilOriginal instance = new TaskUtilOriginal();

    public static TaskUtilOriginal getInstance() {
        return instance;
    }

    /** show: whether the download appears in the transfer list. */
    public void downloadFWFile(Context context, String url, String fileName, boolean show) {
        // The target path is the firmware folder, a slash, then fileName, e.g. the folder +
        // "/fw.bin".
        TaskUtil.queueDownload(context, url, FileUtil.getDownloadFWPath() + "/" + fileName, fileName, show);
    }
}
