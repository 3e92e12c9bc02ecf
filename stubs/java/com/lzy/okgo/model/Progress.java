/*
 * Stand-in for com.lzy.okgo.model.Progress of the OkGo HTTP library: how far a download is.
 */
package com.lzy.okgo.model;

public class Progress {

    /** Bytes written so far. */
    public long currentSize;
    /** Bytes in all, or -1 when the server does not say. */
    public long totalSize;
    /** currentSize / totalSize, 0 when the total is unknown. */
    public float fraction;
    public String filePath;
}
