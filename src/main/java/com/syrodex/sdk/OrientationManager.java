/*
 * Locks and restores the screen orientation of the Activity it is given, for ad content that asks
 * to force an orientation. setOrientation checks support first, then stores the requested
 * orientation and restore flag and applies them. The first lock saves the Activity's original
 * requested orientation, and resetOrientation puts it back and clears the record. The
 * three-argument setOrientation applies the change only while the ad state reports a landing view
 * or an interstitial. Support is judged from the Activity's manifest entry: a fixed
 * screenOrientation must equal the request; otherwise the orientation config change, and on newer
 * platforms the screen-size change, must be declared.
 */
package com.syrodex.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import com.syrodex.util.RFMLog;

public class OrientationManager {
    /*
    * Attribute names for orientation actions
    */
    public static final String ALLOWORIENTATION = "allowOrientationChange";
    public static final String FORCEORIENTATION = "forceOrientation";
    /*
    * Possible orientation values
    */
    public enum Orientation {
        /**
         * Each member carries the ActivityInfo constant passed to setRequestedOrientation. NONE
         * maps to unspecified, but applyOrientation treats it as either a release or a lock in
         * place and never passes it on directly.
         */
        PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
        LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
        NONE(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        private final int androidValue;

        private Orientation(int value) {
            androidValue = value;
        }

        int getAndroidValue() {
            return androidValue;
        }
    }

    private String logTag = "OrientationManager";
    private Context context;
    /*
    * fields storing information for the orientation state
    */
    private boolean restoreOrientation = true;
    private Orientation orientation = Orientation.NONE;
    private Integer requestedOrientation;

    public OrientationManager(Context context) {
        this.context = context;
    }

    public boolean setOrientation(Orientation o, boolean sr) {
        boolean success = false;
        if (isOrientationSupported(o)) {
             /*
            * Set orientation information and attempt to apply
            */
            restoreOrientation = sr;
            orientation = o;
            applyOrientation();
            success = true;
        } else {
            if (RFMLog.canLogErr()) {
                Log.e(logTag, "Unable to force orientation, check manifest for configChange and setSize");
            }
        }
        return success;
    }

    /**
     * The stored orientation and restore flag are updated before the ad-state check, so they
     * change even when this returns false because no landing view or interstitial is showing.
     */
    public boolean setOrientation(Orientation o, boolean sr, AdState.AdStateRO adStateRO) {
        boolean success = false;
        if (isOrientationSupported(o)) {
             /*
            * Set orientation information and attempt to apply
            */
            restoreOrientation = sr;
            orientation = o;
            if (RFMLog.canLogVerbose()) {
                RFMLog.v(logTag,"Orientation ","Interstitial = "+adStateRO.isAdInterstitial()+" | Ad State == "+adStateRO.getCurrentState().name());
            }
            if (adStateRO.isAdInLandingView()==true || adStateRO.isAdInterstitial() ==true) {
                applyOrientation();
                success = true;
            }
        } else {
            if (RFMLog.canLogErr()) {
                Log.e(logTag, "Unable to force orientation, check manifest for configChange and setSize");
            }
        }
        return success;
    }

    @SuppressLint("InlinedApi")
    private boolean isOrientationSupported(Orientation o) {
        boolean support = true;

        // NONE counts as supported because it needs no lock; for any other value, a null context
        // means unsupported.
        if (o != Orientation.NONE) {
            final Activity a = (Activity) context;
            if (a == null) {
                support = false;
            } else {
                ActivityInfo ai;
                try {
                    ai = a.getPackageManager().getActivityInfo(new ComponentName(a, a.getClass()), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }

                final int requesedOrientation = ai.screenOrientation;
                // -1 is SCREEN_ORIENTATION_UNSPECIFIED. Any other manifest value fixes the
                // orientation, so support means an exact match: a manifest set to portrait accepts
                // PORTRAIT and refuses LANDSCAPE.
                if (requesedOrientation != -1) {
                    return requesedOrientation == o.getAndroidValue();
                }
                // else screenOrientation is not defined in the manifest, check the config flags
                final int configChanges = ai.configChanges;
                support = hasConfigFlag(configChanges, ActivityInfo.CONFIG_ORIENTATION);
                // From HONEYCOMB_MR2 on, a rotation also changes the screen size, so both flags
                // must be declared for the Activity to keep running through the change.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                    support = support && hasConfigFlag(configChanges, ActivityInfo.CONFIG_SCREEN_SIZE);
                }
            }
        }
        return support;
    }

    /**
     * Restores the saved setting and then, if that setting was fixed portrait or landscape,
     * switches to SENSOR. requestedOrientation is cleared even when nothing was saved, so the next
     * lock captures a fresh original.
     */
    public void resetOrientation() {
        try {
            if (this.context != null && requestedOrientation != null) {
                // This calls need to happen in order.
                ((Activity) context).setRequestedOrientation(requestedOrientation);
                if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||  requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
            requestedOrientation = null;
        } catch (Exception e) {
            if (RFMLog.canLogVerbose()) {
                e.printStackTrace();
            } else if (RFMLog.canLogDebug()) {
                RFMLog.d(logTag, "mraidEvent", "Failed to reset orientation, " + e.getMessage());
            }
        }
    }
    /*
    * Apply the stored orientation information to the activity
    */
    private void applyOrientation() {
        // When freezing in place, a landscape configuration locks to landscape, a portrait
        // configuration locks to portrait, and any other value locks to unspecified.
        if (this.orientation == Orientation.NONE) {
            if (restoreOrientation) {
                resetOrientation();
            } else {
                //if restoreOrientation is false, the orientation should stay the same;
                //use the current device orientation to lock the view
                final int currentDeviceOrientation = context.getResources().getConfiguration().orientation;
                lockOrientation(currentDeviceOrientation == Configuration.ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : currentDeviceOrientation == Configuration.ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        } else {
            lockOrientation(this.orientation.getAndroidValue());
        }
    }

    /**
     * Only the first lock since the last reset saves the prior setting, so a sequence such as
     * PORTRAIT then LANDSCAPE still restores the value held before PORTRAIT.
     */
    private void lockOrientation(int orientation) {
        if (context != null) {
            if (requestedOrientation == null) {
                // Only store the initial requested orientation
                requestedOrientation = ((Activity) context).getRequestedOrientation();
            }

            ((Activity) context).setRequestedOrientation(orientation);
        }
    }

    private static boolean hasConfigFlag(int configs, int flag) {
        return (configs & flag) != 0;
    }

    /**
     * Matching is exact and case-sensitive, so "Portrait", null or any unknown string yields NONE.
     */
    public Orientation parseOrientation(String o) {
        /*
        * Parse a given orientation string
         */
        if ("portrait".equals(o)) {
            return Orientation.PORTRAIT;
        } else if ("landscape".equals(o)) {
            return Orientation.LANDSCAPE;
        } else {
            return Orientation.NONE;
        }
    }

    /**
     * Maps 0 to "portrait", 1 to "landscape" and every other value to "none"; it is static and
     * does not touch the stored state.
     */
    public static String parseOrientationToString(int o) {
        String orientationName;
        switch (o) {
        case 0:
            orientationName = "portrait";
            break;

        case 1:
            orientationName = "landscape";
            break;

        default:
            orientationName = "none";
        }
        return orientationName;
    }
}
