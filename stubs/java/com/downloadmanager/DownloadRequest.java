/*
 * Stand-in for com.downloadmanager.DownloadRequest of the thin download manager library (which no
 * registry serves): what to fetch, the file (a path or file: URI) to write, its priority in the
 * queue, its retry policy and listener.
 */
package com.downloadmanager;

import android.net.Uri;

public class DownloadRequest implements Comparable<DownloadRequest> {

    public enum Priority {
        LOW, NORMAL, HIGH
    }

    private final Uri uri;
    private Uri destinationUri;
    private Priority priority = Priority.NORMAL;
    private RetryPolicy retryPolicy;
    private Object downloadContext;
    private DownloadStatusListenerV1 statusListener;
    private int downloadId;

    /**
     * Any URI is taken, even null; the library throws for null or for a scheme other than http or
     * https.
     */
    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setDestinationURI(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    public Uri getDestinationURI() {
        return destinationUri;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setDownloadContext(Object downloadContext) {
        this.downloadContext = downloadContext;
        return this;
    }

    public DownloadRequest setStatusListener(DownloadStatusListenerV1 statusListener) {
        this.statusListener = statusListener;
        return this;
    }

    public int getDownloadId() {
        return downloadId;
    }

    Uri getUri() {
        return uri;
    }

    RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    DownloadStatusListenerV1 getStatusListener() {
        return statusListener;
    }

    void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    /** Higher priority first, then in the order added. */
    @Override
    public int compareTo(DownloadRequest other) {
        int byPriority = other.priority.compareTo(priority);
        return byPriority != 0 ? byPriority : Integer.compare(downloadId, other.downloadId);
    }
}
