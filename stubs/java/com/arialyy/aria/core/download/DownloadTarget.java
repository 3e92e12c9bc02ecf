/*
 * Stand-in for the Aria download library's download target (which no registry serves): create
 * starts fetching the address into the file path with okhttp3 on a background thread, reports
 * running each time the percentage grows, and complete once the file is whole. A failed download
 * is logged and leaves no file.
 */
package com.arialyy.aria.core.download;

import android.util.Log;

import com.arialyy.aria.core.task.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTarget {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final AtomicLong IDS = new AtomicLong();

    private final String url;
    private String filePath;

    DownloadTarget(String url) {
        this.url = url;
    }

    public DownloadTarget setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    /** Starts the download; returns its id. */
    public long create() {
        final DownloadTask task = new DownloadTask(url, filePath);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(task.getFilePath());
                try (Response response = CLIENT.newCall(new Request.Builder().url(task.getKey()).build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File dir = file.getParentFile();
                    if (dir != null) {
                        dir.mkdirs();
                    }
                    long total = response.body().contentLength();
                    long done = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent > task.getPercent()) {
                                task.setPercent(percent);
                                DownloadReceiver.notify(task, false);
                            }
                        }
                    }
                    task.setPercent(100);
                    DownloadReceiver.notify(task, true);
                } catch (IOException e) {
                    file.delete();
                    Log.w("Aria", "download of " + task.getKey() + " failed", e);
                }
            }
        });
        return IDS.incrementAndGet();
    }
}
