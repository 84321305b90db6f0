/*
 * Checks a fixed list of package names against the device and logs one analytics event for each
 * package that is installed, through the application-wide logger. Nothing is logged for a package
 * that is absent.
 */
package com.zenrolio.period.promo;

import android.content.Context;

import com.zenrolio.foundation.analytics.UsageEvent;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.android.utils.PackageUtils;

public class InstalledAppsTracker
{
    public static void trackInstalledApps(Context context)
    {
        for (String packageName : PERIOD_APPS)
        {
            if (PackageUtils.isPackageInstalled(context, packageName))
                BaseApplication.getAnalytics().logEvent(createInstalledAppEvent(packageName));
        }
    }

    private static UsageEvent createInstalledAppEvent(String packageName)
    {
        return new InstalledAppEvent(packageName);
    }

    /**
     * Checked in array order; each installed one yields its own event.
     */
    private static final String[] PERIOD_APPS = new String[]
    {
            "com.period.tracker.lite",
            "com.popularapp.periodcalendar",
            "org.iggymedia.periodtracker",
            "com.clue.android",
            "com.periodapp.period",
            "com.brc.PeriodTrackerDiary"
    };

    private static class InstalledAppEvent extends UsageEvent
    {
        InstalledAppEvent(String packageName)
        {
            // Each event carries "Device" and "Period apps", with the package name as the third
            // string.
            super("Device", "Period apps", packageName);
        }
    }
}
