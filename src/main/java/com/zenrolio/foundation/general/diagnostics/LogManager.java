/*
 * Builds a new Logger on each call; loggers with the same name are not reused.
 */
package com.zenrolio.foundation.general.diagnostics;

public final class LogManager {

    private LogManager() {
    }

    public static Logger getLogger(final String name, final LogSettings settings) {
        return new Logger(name, settings);
    }
}
