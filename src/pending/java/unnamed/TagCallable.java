/*
 * Runs one of two WorkerTask checks as a Callable chosen by the tag, so it can be executed as a
 * unit of work. Tag 0 returns TRUE when the worker should not run now: either its spec is not
 * ENQUEUED, or it is periodic or a retry and its next run time has not arrived. Any other tag
 * moves the work spec from ENQUEUED to RUNNING in the store and returns whether that transition
 * happened.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class TagCallable implements Callable {
    public final byte tag;
    public final WorkerTask owner;

    public TagCallable(WorkerTask task, byte b) {
        this.tag = b;
        this.owner = task;
    }

    @Override
    public final Object call() {
        byte b = this.tag;
        WorkerTask task = this.owner;
        switch (b) {
            case 0: {
                WorkSpecEntry workSpec = task.workSpec;
                WorkState state = workSpec.state;
                String workerClassName = workSpec.workerClassName;
                WorkState enqueued = WorkState.ENQUEUED;
                Boolean bool;
                if (state != enqueued) {
                    String logTag = WorkerTaskLog.TAG;
                    WorkLogger.get().debug(logTag, workerClassName + " is not in ENQUEUED state. Nothing more to do");
                    bool = Boolean.TRUE;
                } else {
                    // Only periodic work, or work already attempted (runAttemptCount > 0), is
                    // checked against its scheduled next run time; first attempts of one-off work
                    // proceed at once.
                    if (workSpec.isPeriodic() || workSpec.state == enqueued && workSpec.runAttemptCount > 0) {
                        task.clock.getClass();
                        if (System.currentTimeMillis() < workSpec.calculateNextRunTime()) {
                            WorkLogger.get().debug(WorkerTaskLog.TAG, "Delaying execution for " + workerClassName + " because it is being executed before schedule.");
                            return Boolean.TRUE;
                        }
                    }
                    // FALSE tells the caller the worker should go ahead.
                    bool = Boolean.FALSE;
                }
                return bool;
            }
            default: {
                WorkSpecStore workSpecDao = task.workSpecDao;
                String workSpecId = task.workSpecId;
                WorkSpecStoreImpl store = (WorkSpecStoreImpl) workSpecDao;
                WorkState state = store.getState(workSpecId);
                boolean started = false;
                // Only an ENQUEUED spec is started. Any other state leaves the store untouched and
                // returns false, so a spec is never moved to RUNNING twice.
                if (state == WorkState.ENQUEUED) {
                    store.setState(workSpecId, WorkState.RUNNING);
                    ((Number) DatabaseUtils.performBlocking(store.database, false, true, new TaggedDatabaseAction(workSpecId, (byte) 24))).intValue();
                    // Records stop reason -256 right after the spec is marked RUNNING; started is
                    // set only after the state change, the blocking database action and this
                    // write.
                    store.setStopReason(-256, workSpecId);
                    started = true;
                }
                return started;
            }
        }
    }
}
