/*
 * Tracks the visibility of the whole process through ProcessLifecycleOwner. It logs each start,
 * resume, pause and stop of the process and answers whether the app is visible or in the
 * foreground. Observers added from outside are registered on the main thread.
 */
package com.zenrolio.foundation.android;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.zenrolio.foundation.general.diagnostics.LogFactory;
import com.zenrolio.foundation.general.diagnostics.Logger;

public class ApplicationLifecycle {

    private static Logger logger =
            LogFactory.getLog(ApplicationLifecycle.class.getSimpleName());

    /**
     * Process-wide lifecycle, fetched once in the constructor; every query and observer
     * registration goes through it.
     */
    private final Lifecycle lifecycleRegistry;

    /**
     * Registers the logging observer directly, without the thread switch that addObserver applies.
     */
    ApplicationLifecycle() {
        lifecycleRegistry = ProcessLifecycleOwner.get().getLifecycle();
        lifecycleRegistry.addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                logger.info("application is %s", "visible");
            }

            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                logger.info("application is in %s", "foreground");
            }

            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                logger.info("application is in %s", "background");
            }

            @Override
            public void onStop(@NonNull LifecycleOwner owner) {
                logger.info("application is %s", "invisible");
            }
        });
    }

    private void registerObserver(final LifecycleObserver observer) {
        lifecycleRegistry.addObserver(observer);
    }

    private void runOnMainThread(Runnable runnable) {
        // On the main thread the observer is registered before this returns; from any other thread
        // registration is posted and takes effect later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Relies on enum order. After onPause the state is STARTED, so isVisible is true while
     * isInForeground is false.
     */
    public boolean isVisible() {
        return lifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    public boolean isInForeground() {
        return lifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    public void addObserver(final LifecycleObserver observer) {
        runOnMainThread(() -> registerObserver(observer));
    }
}
