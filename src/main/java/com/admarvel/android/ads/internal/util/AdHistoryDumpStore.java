/*
 * Writes text dumps of shown ads as numbered files in an "adm_history" folder under the app's
 * files dir. The numbers come from a counter kept in SharedPreferences.
 */
package com.admarvel.android.ads.internal.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Keeps a numbered dump of each shown ad (when log dumps are on) in the app's files dir.
 */
public class AdHistoryDumpStore {
    private static AdHistoryDumpStore instance;
    private final File dir;

    private AdHistoryDumpStore(Context context) {
        dir = new File(context.getFilesDir(), "adm_history");
    }

    public static synchronized AdHistoryDumpStore getInstance(Context context) {
        if (instance == null) {
            // The singleton holds the application context, and every later call gets this first
            // instance whatever context it passes.
            instance = new AdHistoryDumpStore(context.getApplicationContext());
        }
        return instance;
    }

    /** Next dump number; counts up per app. */
    public int getHistoryCounter(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("adm_history", 0);
        // The first call returns 1. The new value is saved with apply, which writes to disk in the
        // background.
        int counter = prefs.getInt("counter", 0) + 1;
        prefs.edit().putInt("counter", counter).apply();
        return counter;
    }

    public void dump(String text, int counter, boolean withScreenshot) {
        dir.mkdirs();
        // The file is named after the counter, for example "7.txt", and an existing file with that
        // name is overwritten. A write failure is only logged.
        try (FileOutputStream out = new FileOutputStream(new File(dir, counter + ".txt"))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logging.log("history dump failed: " + e);
        }
    }
}
