package com.zenrolio.foundation.general.diagnostics;

/**
 * How much a logger writes: messages below the minimum android.util.Log priority are dropped.
 */
public class LogSettings {

    private final int minPriority;

    public LogSettings(final int minPriority) {
        this.minPriority = minPriority;
    }

    public boolean isLoggable(final int priority) {
        return priority >= minPriority;
    }
}
