/*
 * Schedules a task after an exponentially growing, jittered delay, keeping at most one retry
 * pending on the executor. Each scheduleRetry cancels any pending job and waits the jittered delay
 * minus the time since lastAttemptTime. It then grows the delay by the multiplier, held between
 * initialDelay and the cap, for the next call.
 */
package unnamed;

import java.util.Date;

public class RetryBackoff {
    public final TaskExecutor executor;
    public final Clock clock;
    public long lastAttemptTime;
    public long currentDelay;
    public final long initialDelay;
    public final double multiplier;
    public final long maxDelay;
    public long currentMaxDelay;
    public RetryJob pendingTask;

    public RetryBackoff(TaskExecutor executor, Clock clock) {
        // Defaults: start at 1000 ms, grow by 1.5 each time, never exceed 60000 ms.
        this(executor, clock, 1000, 1.5d, 60000);
    }

    public RetryBackoff(TaskExecutor executor, Clock clock, long initialDelay, double multiplier, long maxDelay) {
        this.executor = executor;
        this.clock = clock;
        this.initialDelay = initialDelay;
        this.multiplier = multiplier;
        this.maxDelay = maxDelay;
        this.currentMaxDelay = maxDelay;
        this.lastAttemptTime = new Date().getTime();
        // A zero delay means the first scheduleRetry runs the task at once and skips the log.
        this.currentDelay = 0;
    }

    public final void scheduleRetry(Runnable task) {
        RetryJob retryJob = pendingTask;
        if (retryJob != null) {
            retryJob.cancel();
            pendingTask = null;
        }
        // Jitter of up to half the current delay in either direction.
        long backoffDelay = currentDelay + (long) ((Math.random() - 0.5d) * currentDelay);
        long now = new Date().getTime();
        long sinceLastAttempt = Math.max(0L, now - lastAttemptTime);
        // Time already passed counts toward the wait: with currentDelay 1000, jitter giving 1200
        // and the last attempt 300 ms ago, the task runs after 900 ms. A negative result is
        // clamped to 0.
        long adjustedDelay = Math.max(0L, backoffDelay - sinceLastAttempt);
        if (currentDelay > 0) {
            LogUtil.log(1, getClass().getSimpleName(), "Backing off for %d ms (base delay: %d ms, delay with jitter: %d ms, last attempt: %d ms ago)", new Object[]{Long.valueOf(adjustedDelay), Long.valueOf(currentDelay), Long.valueOf(backoffDelay), Long.valueOf(sinceLastAttempt)});
        }
        TaggedRunnable taggedRunnable = new TaggedRunnable(this, task, (byte) 10);
        pendingTask = executor.schedule(clock, adjustedDelay, taggedRunnable);
        // Delays go 0, 1000, 1500, 2250, 3375 and so on: the first step lifts 0 to initialDelay,
        // and growth stops at currentMaxDelay, 60000 ms by default.
        long nextDelay = (long) (currentDelay * multiplier);
        currentDelay = nextDelay;
        if (nextDelay < initialDelay) {
            currentDelay = initialDelay;
        } else if (nextDelay > currentMaxDelay) {
            currentDelay = currentMaxDelay;
        }
        // Restores the cap, so any other currentMaxDelay value only affects the comparison made in
        // this call.
        currentMaxDelay = maxDelay;
    }
}
