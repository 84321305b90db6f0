/*
 * Checks that a timed event started and ended on the async logger before the wrapped logger
 * arrives still reaches that logger with its real duration. The wrapped logger records each
 * duration passed to its end hook, and the test then pumps the Robolectric main looper until the
 * replayed end shows up.
 */
package com.zenrolio.foundation.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's analytics wrapper: calls made while the wrapped logger loads are replayed to it.
 */
@RunWith(RobolectricTestRunner.class)
public class AsyncUsageLoggerTest {

    @Test
    public void timedEventQueuedWhileTheLoggerLoadsKeepsItsDuration() throws Exception {
        // A thread-safe list, so the poll loop sees durations added by whichever thread runs the
        // end hook.
        List<Long> durations = new CopyOnWriteArrayList<>();
        UsageLogger wrapped = new DefaultUsageLogger() {
            @Override
            protected void onEndTimedEvent(UsageEvent event, long duration) {
                durations.add(duration);
            }
        };
        AsyncUsageLogger logger = new AsyncUsageLogger(() -> wrapped);
        UsageEvent event = new UsageEvent("Backup");
        logger.startTimedEvent(event);
        // 300 ms of real time separates start and end, and the final assertion takes this as the
        // minimum recorded duration.
        Thread.sleep(300);
        logger.endTimedEvent(event);

        // the loaded logger reaches the main thread after both calls
        for (int i = 0; i < 500 && durations.isEmpty(); i++) {
            Thread.sleep(10);
            // Runs the main looper's pending tasks so that work posted there can execute. After
            // 500 rounds of 10 ms, about 5 s, the loop gives up, and an empty list then fails the
            // size check.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, durations.size());
        assertTrue("duration " + durations.get(0), durations.get(0) >= 300);
    }
}
