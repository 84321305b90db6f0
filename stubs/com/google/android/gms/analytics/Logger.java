/*
 * Stand-in for Google Analytics' logger (play-services-analytics, not served by any registry).
 */
package com.google.android.gms.analytics;

public class Logger {

    public static class LogLevel {
        public static final int VERBOSE = 0;
        public static final int INFO = 1;
        public static final int WARNING = 2;
        public static final int ERROR = 3;
    }

    int level = LogLevel.WARNING;

    public void setLogLevel(int level) {
        this.level = level;
    }
}
