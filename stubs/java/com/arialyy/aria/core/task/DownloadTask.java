/*
 * Stand-in for com.arialyy.aria.core.task.DownloadTask of the Aria download library (which no
 * registry serves): one download, its target file and how far it is.
 */
package com.arialyy.aria.core.task;

public class DownloadTask {

    private final String url;
    private final String filePath;
    private volatile int percent;

    public DownloadTask(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    public String getKey() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    /** 0 to 100; stays 0 while the size is unknown. */
    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
