package com.zenrolio.period.ads;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zenrolio.foundation.advertising.admob.AdMobProviderInitializer;
import com.zenrolio.foundation.advertising.inhouse.InHouseProviderInitializer;
import com.zenrolio.foundation.general.diagnostics.LogFactory;

/**
 * Registers the ad providers this app ships with the foundation's AdProviderRegistry.
 */
public class ProviderRegistry {

    /**
     * Runs each provider's initializer, which queues its start-up work and ad packages on the
     * registry; the registry runs the work once this returns.
     */
    public static void registerAvailableProviders(Context context) {
        try {
            new AdMobProviderInitializer().create(context);
        } catch (PackageManager.NameNotFoundException e) {
            LogFactory.getLog("ProviderRegistry").error("AdMob not registered", e);
        }
        try {
            new InHouseProviderInitializer().create(context);
        } catch (PackageManager.NameNotFoundException e) {
            LogFactory.getLog("ProviderRegistry").error("In-house ads not registered", e);
        }
    }
}
