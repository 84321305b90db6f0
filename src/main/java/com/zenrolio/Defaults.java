/*
 * Holds app-wide default settings: here the log settings, at Android's DEBUG level.
 */
package com.zenrolio;

import android.util.Log;

import com.zenrolio.foundation.general.diagnostics.LogSettings;

public final class Defaults {

    public static final LogSettings LOG_SETTINGS = new LogSettings(Log.DEBUG);

    private Defaults() {
    }
}
