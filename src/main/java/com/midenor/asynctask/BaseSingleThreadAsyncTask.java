package com.midenor.asynctask;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** An AsyncTask whose tasks all run one after another on one background thread. */
public abstract class BaseSingleThreadAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    /**
     * Static, so it is shared by every subclass: any task waits for all tasks queued before it.
     */
    private static final Executor SINGLE_THREAD = Executors.newSingleThreadExecutor();

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeOnThreadPool(Params... params) {
        return executeOnExecutor(SINGLE_THREAD, params);
    }
}
