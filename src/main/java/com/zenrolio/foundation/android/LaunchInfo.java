package com.zenrolio.foundation.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrolio.foundation.time.Clock;

/**
 * When the app was first launched: stamped the first time it is asked for and kept in the app's
 * preferences.
 */
public class LaunchInfo {

    private static final String KEY_FIRST_LAUNCH_TIME = "first_launch_time";

    private final SharedPreferences preferences;

    LaunchInfo(Context context) {
        preferences = context.getSharedPreferences("launch_info", Context.MODE_PRIVATE);
    }

    public long getFirstLaunchTime() {
        if (!preferences.contains(KEY_FIRST_LAUNCH_TIME)) {
            preferences.edit().putLong(KEY_FIRST_LAUNCH_TIME, Clock.now()).apply();
        }
        return preferences.getLong(KEY_FIRST_LAUNCH_TIME, 0);
    }
}
