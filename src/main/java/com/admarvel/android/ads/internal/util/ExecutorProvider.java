/*
 * Provides one process-wide executor for the SDK's background work, such as tracker requests.
 */
package com.admarvel.android.ads.internal.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background executor shared by the SDK's request work.
 */
public class ExecutorProvider {
    private static final ExecutorProvider instance = new ExecutorProvider();
    /**
     * A cached pool starts threads as tasks arrive and reuses idle ones.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ExecutorProvider getInstance() {
        return instance;
    }

    public Executor getExecutor() {
        return executor;
    }
}
