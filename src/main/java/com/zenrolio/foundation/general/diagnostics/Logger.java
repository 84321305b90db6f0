/*
 * Each level method hands its android.util.Log priority to write, which asks LogSettings first and
 * formats only when the message will be printed.
 */
package com.zenrolio.foundation.general.diagnostics;

import android.util.Log;

import java.util.Locale;

/**
 * A named logger over android.util.Log. Messages are String.format patterns when arguments are
 * given.
 */
public class Logger {

    private final String tag;
    private final LogSettings settings;

    /**
     * Package-private: loggers come from LogManager.getLogger.
     */
    Logger(final String tag, final LogSettings settings) {
        this.tag = tag;
        this.settings = settings;
    }

    public void verbose(final String message, final Object... args) {
        write(Log.VERBOSE, message, args);
    }

    public void debug(final String message, final Object... args) {
        write(Log.DEBUG, message, args);
    }

    public void info(final String message, final Object... args) {
        write(Log.INFO, message, args);
    }

    public void warn(final String message, final Object... args) {
        write(Log.WARN, message, args);
    }

    public void error(final String message, final Object... args) {
        write(Log.ERROR, message, args);
    }

    /**
     * Checked against the ERROR priority like error(String, ...). The message goes through
     * String.valueOf, so null prints "null", and Log.e appends the stack trace.
     */
    public void error(final Object message, final Throwable exception) {
        if (settings.isLoggable(Log.ERROR)) {
            Log.e(tag, String.valueOf(message), exception);
        }
    }

    /**
     * Without arguments the message is printed untouched, so a lone % cannot break it. With
     * arguments Locale.US is used, so ("%.1f", 2.5) gives "2.5" on any device locale.
     */
    private void write(final int priority, final String message, final Object... args) {
        if (settings.isLoggable(priority)) {
            Log.println(priority, tag, args == null || args.length == 0 ? message : String.format(Locale.US, message, args));
        }
    }
}
