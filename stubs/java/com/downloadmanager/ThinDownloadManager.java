/*
 * Stand-in for com.downloadmanager.ThinDownloadManager of the thin download manager library (which
 * no registry serves): a queue of download requests, by priority, run by threadPoolSize threads on
 * okhttp3. Each request is written to its destination file, retried as its policy allows, and
 * reported to its listener on the main thread; a failed download leaves no file.
 */
package com.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Unlike the library's ThinDownloadManager, this one offers only add: a queued download can't be
 * cancelled, queried or released. Its threads are core threads with no timeout, and they are never
 * shut down.
 */
public class ThinDownloadManager {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final ThreadPoolExecutor executor;
    private final AtomicInteger ids = new AtomicInteger();
    private final Handler main = new Handler(Looper.getMainLooper());

    public ThinDownloadManager(int threadPoolSize) {
        executor = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<Runnable>());
    }

    /** Queues the request; returns its download id. */
    public int add(DownloadRequest request) {
        request.setDownloadId(ids.incrementAndGet());
        executor.execute(new Task(request));
        return request.getDownloadId();
    }

    private class Task implements Runnable, Comparable<Task> {

        private final DownloadRequest request;

        Task(DownloadRequest request) {
            this.request = request;
        }

        @Override
        public int compareTo(Task other) {
            return request.compareTo(other.request);
        }

        @Override
        public void run() {
            RetryPolicy policy = request.getRetryPolicy() != null ? request.getRetryPolicy() : new DefaultRetryPolicy();
            File file = new File(request.getDestinationURI().getPath());
            while (true) {
                int timeout = policy.getCurrentTimeout();
                OkHttpClient client = CLIENT.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
                        .readTimeout(timeout, TimeUnit.MILLISECONDS).build();
                int code = -1;
                String message;
                try (Response response = client.newCall(new Request.Builder().url(request.getUri().toString()).build()).execute()) {
                    if (!response.isSuccessful()) {
                        code = response.code();
                        throw new IOException("HTTP " + code + " " + response.message());
                    }
                    write(response, file);
                    post(true, 0, null);
                    return;
                } catch (IOException e) {
                    file.delete();
                    message = e.getMessage();
                }
                if (!policy.retry()) {
                    post(false, code, message);
                    return;
                }
            }
        }

        private void write(Response response, File file) throws IOException {
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            long total = response.body().contentLength();
            long done = 0;
            int lastProgress = -1;
            byte[] buf = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        final long t = total;
                        final long d = done;
                        final int p = progress;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (request.getStatusListener() != null) {
                                    request.getStatusListener().onProgress(request, t, d, p);
                                }
                            }
                        });
                    }
                }
            }
        }

        private void post(final boolean complete, final int code, final String message) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    DownloadStatusListenerV1 listener = request.getStatusListener();
                    if (listener == null) {
                        return;
                    }
                    if (complete) {
                        listener.onDownloadComplete(request);
                    } else {
                        listener.onDownloadFailed(request, code, message);
                    }
                }
            });
        }
    }
}
