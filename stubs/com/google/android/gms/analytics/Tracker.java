/*
 * Stand-in for a Google Analytics tracker (play-services-analytics, not served by any registry):
 * each hit is written to the Android log with the tracker's id, app name and screen.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;
    private final Logger logger;
    private String appName;
    private String screenName;

    Tracker(String trackingId, Logger logger) {
        this.trackingId = trackingId;
        this.logger = logger;
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableExceptionReporting(boolean enabled) {
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setSessionTimeout(long seconds) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        if (logger.level <= Logger.LogLevel.INFO) {
            Log.i("GAv4", trackingId + " " + appName + " [" + screenName + "] " + hit);
        }
    }
}
