/*
 * Every logger from getLog shares Defaults.LOG_SETTINGS, so one minimum priority governs them all.
 */
package com.zenrolio.foundation.general.diagnostics;

import com.zenrolio.Defaults;

/**
 * Loggers with the default settings.
 */
public final class LogFactory {

    private LogFactory() {
    }

    public static Logger getLog(final String name) {
        return LogManager.getLogger(name, Defaults.LOG_SETTINGS);
    }
}
