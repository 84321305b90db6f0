/*
 * Hands out one process-wide executor backed by a single worker thread, so tasks submitted through
 * it run one at a time in submission order.
 */
package com.syrodex.util;

import java.lang.ref.SoftReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Executor service pool with single thread for rfm usage.
 */
public class RFMExecutorService {

    private static final RFMExecutorService INSTANCE;

    static {
        INSTANCE = new RFMExecutorService();
    }

    private SoftReference<ExecutorService> executorRef;

    private RFMExecutorService() {
        executorRef = new SoftReference<ExecutorService>(createThreadPool());
    }

    public static RFMExecutorService instance() {
        return INSTANCE;
    }

    public ExecutorService getExecutorService() {
        ExecutorService executor = executorRef.get();
        // Null means the collector cleared the soft reference, so a fresh one-thread pool is built
        // and referenced in its place.
        if (executor == null) {
            executor = createThreadPool();
            executorRef = new SoftReference<ExecutorService>(executor);
        }
        return executor;
    }

    private ExecutorService createThreadPool() {
        return Executors.newFixedThreadPool(1);
    }

}
