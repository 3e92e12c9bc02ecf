package com.midenor.asynctask;

import android.os.AsyncTask;

/** An AsyncTask that runs on the shared thread pool, so tasks run side by side. */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * AsyncTask.execute runs tasks one at a time; this pool runs them in parallel.
     */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeOnThreadPool(Params... params) {
        return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
