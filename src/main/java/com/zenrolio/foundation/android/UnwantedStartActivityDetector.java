/*
 * Decides whether an activity start may go ahead, and logs blocked starts (also showing a toast in
 * debug mode). A start passes when detection is paused, when the intent carries the extra set by
 * allowStart, when a registered filter accepts it, or when the last recorded interaction falls
 * within the current window of 10 or 40 seconds. The interaction time and window are static and
 * change only through the two window setters, so until one of them runs, a start with no other
 * reason is blocked.
 */
package com.zenrolio.foundation.android;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.Toast;

import com.zenrolio.foundation.general.diagnostics.LogFactory;
import com.zenrolio.foundation.general.diagnostics.Logger;
import com.zenrolio.foundation.platform.PlatformServices;

import java.util.ArrayList;

/**
 * Detects and display error messages on unwanted startActivity calls.
 * Register an IntentWhitelistFilter to allow some valid starts and call allowStart directly.
 */
@SuppressWarnings("deprecation")
public class UnwantedStartActivityDetector {
    /**
     * Window lengths in milliseconds, compared against SystemClock.elapsedRealtime.
     */
    private static final int LONG_ALLOWED_WINDOW = 40000;
    private static final int SHORT_ALLOWED_WINDOW = 10000;
    private static final Logger LOG = LogFactory.getLog(UnwantedStartActivityDetector.class.getSimpleName());
    private static UnwantedStartActivityDetector instance = null;
    /**
     * Both stay at 0 until a window setter runs, and 0 + 0 is never later than the current elapsed
     * time.
     */
    private static long allowedWindow;
    private static long lastUserInteraction;
    private final ArrayList<IntentWhitelistFilter> filters = new ArrayList<IntentWhitelistFilter>();
    private boolean detectionDisabled;

    private UnwantedStartActivityDetector() {
    }

    public static UnwantedStartActivityDetector getInstance() {
        if (instance == null) {
            instance = new UnwantedStartActivityDetector();
        }
        return instance;
    }

    /**
     * Example: a call at 100000 ms lets starts pass until just before 140000 ms.
     */
    public void setLongInteractionWindow() {
        lastUserInteraction = SystemClock.elapsedRealtime();
        allowedWindow = LONG_ALLOWED_WINDOW;
    }

    public void setShortInteractionWindow() {
        lastUserInteraction = SystemClock.elapsedRealtime();
        allowedWindow = SHORT_ALLOWED_WINDOW;
    }

    public boolean isStartAllowed(Intent intent) {
        return checkIntent(intent);
    }

    public boolean areStartsAllowed(Intent[] intents) {
        // Returns false at the first blocked intent without checking the rest; an empty array
        // yields true.
        boolean isStartAllowed = false;
        for (Intent intent : intents) {
            if (!checkIntent(intent)) {
                return isStartAllowed;
            }
        }
        return true;
    }

    public void addFilter(IntentWhitelistFilter intentFilter) {
        filters.add(intentFilter);
    }

    public void allowStart(Intent intent) {
        // Changes the intent it is given, so it must be called before that intent is started.
        intent.putExtra("allow_start_activity", true);
    }

    private boolean checkIntent(Intent intent) {
        // A null intent is blocked even while detection is paused.
        if (intent == null) {
            LOG.info("Received NULL intent!");
            return false;
        }

        // if filter is disabled
        if (detectionDisabled) {
            return true;
        }

        // Check whether we need at all
        if (intent.getBooleanExtra("allow_start_activity", false)) {
            return true;
        }

        // Check whitelists
        boolean isWhitelist = false;
        // Filters are tried in the order they were added, stopping at the first that accepts. A
        // filter that throws is logged and counts as not accepting.
        for (IntentWhitelistFilter c : filters) {
            try {
                isWhitelist = c.shouldAllow(intent);
            } catch (Exception e) {
                LOG.error((Object) ("Failed checking whitelist filter for intent: " + intent.toString()), (Throwable) e);
            }
            if (isWhitelist) {
                break;
            }
        }

        // check whether user interacted recently
        boolean userInteracted = (lastUserInteraction + allowedWindow > SystemClock.elapsedRealtime());

        // Example: last interaction at 100000 ms with a 10000 ms window allows a start at 105000
        // ms, since 110000 > 105000; at 112000 ms it is blocked unless whitelisted.
        boolean isStartAllowed = userInteracted | isWhitelist;
        if (!isStartAllowed) {
            String message;
            // 0 means no window setter has run yet.
            if (lastUserInteraction == 0) {
                message = "no user interaction";
            } else {
                long delta = SystemClock.elapsedRealtime() - lastUserInteraction;
                message = delta + "ms since last user interaction";
            }

            LOG.warn("Starting intent blocked (%s).\nIntent: %s", message, intent.toString());

            if (PlatformServices.getInstance().isDebugMode()) {
                Application app = BaseApplication.getInstance();
                Toast.makeText(app, "Starting intent blocked.\nIntent: " + intent.toString(), Toast.LENGTH_LONG).show();
            }
        }
        return isStartAllowed;
    }
    
    /**
     * Disables detection until resumeDetection is called.
     */
    public void pauseDetection() {
      detectionDisabled = true;
    }

    /**
     * Restores the normal checks. Null intents are blocked whether or not detection is paused.
     */
    public void resumeDetection() {
      detectionDisabled = false;
    }
}
