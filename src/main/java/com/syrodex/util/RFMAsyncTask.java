package com.syrodex.util;

import android.os.AsyncTask;

/**
 * Runs the SDK's AsyncTasks in parallel on the platform's pool rather than the serial default.
 */
public class RFMAsyncTask {

    @SafeVarargs
    public static <P> void executeOnExecutor(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
