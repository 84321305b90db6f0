/*
 * Adapts a plain Runnable into a ScheduledTask, passing the deadline and flag on to the superclass
 * and delegating run to the wrapped runnable.
 */
package unnamed;

public final class TaskRunnable extends ScheduledTask {
    public final Runnable runnable;

    public TaskRunnable(Runnable runnable, long deadline, boolean logging) {
        super(deadline, logging);
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        runnable.run();
    }

    @Override
    public final String toString() {
        // Gives text such as "Task[Loader@…, time, Non-blocking]": the runnable's simple class
        // name and identity hash, the submission time, and whether channel is set.
        StringBuilder sb = new StringBuilder();
        sb.append("Task[");
        sb.append(runnable.getClass().getSimpleName());
        sb.append('@');
        sb.append(SerializerLookup.identityHex(runnable));
        sb.append(", ");
        sb.append(submissionTime);
        sb.append(", ");
        sb.append(channel ? "Blocking" : "Non-blocking");
        sb.append(']');
        return sb.toString();
    }
}
