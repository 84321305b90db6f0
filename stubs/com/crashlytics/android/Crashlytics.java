/*
 * Stand-in for Crashlytics (Fabric, not served by any registry): a crash-reporting service is not
 * rebuilt here. Keys, log lines and exceptions go to the Android log.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void setString(String key, String value) {
        Log.d(TAG, key + "=" + value);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logException(Throwable exception) {
        Log.w(TAG, "non-fatal", exception);
    }
}
