/*
 * Drives all visibility listeners from one background thread. The first addListener starts a
 * fixed-rate 100 ms tick that calls every listener, and removing the last listener cancels it.
 */
package com.admarvel.android.ads.internal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * One clock for all visibility tasks: while any listener is added it ticks every 100 ms.
 */
public class VisibilityScheduler {
    private static final long TICK_MS = 100;
    private static final VisibilityScheduler instance = new VisibilityScheduler();

    public interface Listener {
        void onTick(long delayMs);
    }

    /**
     * A copy-on-write list lets the tick loop iterate while other threads add or remove listeners.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Null whenever no tick is scheduled, which tells addListener to start one.
     */
    private ScheduledFuture<?> ticking;

    public static VisibilityScheduler getInstance() {
        return instance;
    }

    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
        if (ticking == null) {
            // The first tick comes 100 ms after start, and listeners run on the executor thread,
            // not on the caller's thread.
            ticking = executor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    for (Listener each : listeners) {
                        each.onTick(TICK_MS);
                    }
                }
            }, TICK_MS, TICK_MS, TimeUnit.MILLISECONDS);
        }
    }

    public synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && ticking != null) {
            // cancel(false) lets a tick that is already running finish. A later addListener
            // schedules a new one.
            ticking.cancel(false);
            ticking = null;
        }
    }
}
