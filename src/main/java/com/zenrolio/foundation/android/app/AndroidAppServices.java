/*
 * Builds the application's settings over one preferences file, exposing its string and int reads
 * and writes through a KeyValueStorage that the returned Settings hands out.
 */
package com.zenrolio.foundation.android.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.app.AppServices;

import storage.KeyValueStorage;

/**
 * The application's services on Android: settings are stored in the application's default
 * shared preferences.
 */
public class AndroidAppServices extends AppServices {

    private final Settings settings;

    public AndroidAppServices() {
        final Context context = BaseApplication.getInstance();
        // This name and mode give the file PreferenceManager.getDefaultSharedPreferences opens, so
        // values stored here share a file with anything read through the default preferences.
        final SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        final KeyValueStorage storage = new KeyValueStorage() {
            @Override
            public String getString(String key, String defaultValue) {
                return preferences.getString(key, defaultValue);
            }

            @Override
            public int getInt(String key, int defaultValue) {
                return preferences.getInt(key, defaultValue);
            }

            @Override
            public void setInt(String key, int value) {
                // apply() updates memory at once and writes to disk later, so a read right after a
                // set already sees the new value.
                preferences.edit().putInt(key, value).apply();
            }

            @Override
            public void setString(String key, String value) {
                preferences.edit().putString(key, value).apply();
            }
        };
        settings = () -> storage;
    }

    @Override
    public Settings getSettings() {
        return settings;
    }
}
