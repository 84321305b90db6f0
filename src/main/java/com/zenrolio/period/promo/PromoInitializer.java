package com.zenrolio.period.promo;

import android.content.Context;

/**
 * Starts the app's promotion tracking.
 */
public class PromoInitializer
{
    public static void initialize(Context context)
    {
        InstalledAppsTracker.trackInstalledApps(context);
    }
}
