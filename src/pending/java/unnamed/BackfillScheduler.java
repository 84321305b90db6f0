/*
 * Holds the pieces for a delayed backfill job: a persistence reference, two value suppliers and a
 * task that, when started, enqueues its runnable on a TaskExecutor after a fixed delay. start and
 * stop share the handle field, so stop cancels only the job queued by the most recent start.
 */
package unnamed;

import java.util.Objects;

public class BackfillScheduler {
    public final byte priority = 50;
    public final Persistence timer;
    public final BackfillTask task;
    public final ValueSupplier primaryHandler;
    public final ValueSupplier secondaryHandler;

    /**
     * Both suppliers wrap the same StoreProvider, told apart by kind bytes 0 and 1; requireNonNull
     * rejects a null provider before either supplier is built.
     */
    public BackfillScheduler(Persistence timer, TaskExecutor taskExecutor, StoreProvider md) {
        this(timer, taskExecutor,
                new StoreSupplier(Objects.requireNonNull(md), (byte) 0),
                new StoreSupplier(md, (byte) 1));
    }

    public BackfillScheduler(Persistence timer, TaskExecutor taskExecutor, ValueSupplier primaryHandler, ValueSupplier secondaryHandler) {
        this.timer = timer;
        this.task = new BackfillTask(taskExecutor);
        this.primaryHandler = primaryHandler;
        this.secondaryHandler = secondaryHandler;
    }

    public class BackfillTask implements Startable {
        public final TaskExecutor scheduler;
        public RetryJob handle;

        public BackfillTask(TaskExecutor taskExecutor) {
            this.scheduler = taskExecutor;
        }

        @Override
        public final void start() {
            ActivityFinishRunnable activityFinishRunnable = new ActivityFinishRunnable(this, (byte) 28);
            // Queues the runnable under Clock.INDEX_BACKFILL with a delay value of 15000 and keeps
            // the returned job so stop can cancel it.
            handle = this.scheduler.enqueueAfterDelay(Clock.INDEX_BACKFILL, 15000L,
                    activityFinishRunnable);
        }

        @Override
        public final void stop() {
            // Before any start the handle is null and stop does nothing; calling start twice
            // overwrites the handle, leaving the first job out of stop's reach.
            RetryJob retryJob = this.handle;
            if (retryJob != null) {
                retryJob.cancel();
            }
        }
    }
}
