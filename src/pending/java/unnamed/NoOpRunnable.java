package unnamed;

/**
 * Provides a RunnableTask whose run does nothing, for callers that need a task but no effect.
 */
public class NoOpRunnable implements RunnableTask {
    @Override
    public final void run() {
    }
}
