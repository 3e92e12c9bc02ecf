/*
 * Stand-in for com.downloadmanager.DownloadStatusListenerV1 of the thin download manager library
 * (which no registry serves): a download's progress and end, called on the main thread.
 */
package com.downloadmanager;

public interface DownloadStatusListenerV1 {

    void onDownloadComplete(DownloadRequest request);

    /** errorCode is the HTTP status, or -1 when the transfer itself failed. */
    void onDownloadFailed(DownloadRequest request, int errorCode, String errorMessage);

    /** progress is 0 to 100, and 0 while totalBytes is unknown (-1). */
    void onProgress(DownloadRequest request, long totalBytes, long downloadedBytes, int progress);
}
