/*
 * Wraps another ThreadFactory and adjusts each thread it makes. A non-null name pattern is
 * formatted with Locale.ROOT and the counter's next value, and a non-null daemon flag overrides
 * the delegate's setting. Null fields leave the delegate's choice in place.
 */
package unnamed;

import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory delegate;
    public final String namePattern;
    public final AtomicLong count;
    public final Boolean daemon;

    public NamedThreadFactory(ThreadFactory delegate, String namePattern, AtomicLong count, Boolean daemon) {
        this.delegate = delegate;
        this.namePattern = namePattern;
        this.count = count;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = this.delegate.newThread(runnable);
        Objects.requireNonNull(thread);
        String pattern = this.namePattern;
        if (pattern != null) {
            AtomicLong counter = this.count;
            // The counter is required only when a pattern is set. getAndIncrement is atomic, so
            // concurrent calls get distinct numbers: pattern "worker-%d" with count 3 names the
            // thread worker-3 and leaves the count at 4.
            Objects.requireNonNull(counter);
            thread.setName(String.format(Locale.ROOT, pattern, Long.valueOf(counter.getAndIncrement())));
        }
        Boolean daemonFlag = this.daemon;
        if (daemonFlag != null) {
            thread.setDaemon(daemonFlag.booleanValue());
        }
        return thread;
    }
}
