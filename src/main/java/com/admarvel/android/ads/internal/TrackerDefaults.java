package com.admarvel.android.ads.internal;

/**
 * Shared tracker settings.
 */
public class TrackerDefaults {
    /** Shortest sampling interval of viewable trackers, in ms (one visibility tick). */
    public static final long MIN_INTERVAL = 100;
}
