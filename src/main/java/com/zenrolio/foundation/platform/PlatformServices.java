package com.zenrolio.foundation.platform;

import android.util.Log;

import com.zenrolio.foundation.analytics.UsageLogger;

/**
 * Services of the platform the foundation runs on; one instance per process.
 */
public abstract class PlatformServices {

    private static PlatformServices instance;

    protected static void setInstance(final PlatformServices services) {
        instance = services;
    }

    public static PlatformServices getInstance() {
        return instance;
    }

    public abstract UsageLogger getUsageLogger();

    /** Writes a diagnostic line of the given level ("Warn", "Error", anything else: info). */
    public void logDiagnostic(final String area, final String kind, final String level, final String message) {
        final int priority = "Error".equals(level) ? Log.ERROR : "Warn".equals(level) ? Log.WARN : Log.INFO;
        Log.println(priority, area, kind + ": " + message);
    }

    public abstract boolean isDebugMode();
}
