package com.zenrolio.period.ads;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.zenrolio.foundation.advertising.admob.AdMobAdProvider;
import com.zenrolio.foundation.advertising.admob.AdMobProviderInitializer;
import com.zenrolio.foundation.advertising.inhouse.InHouseProviderInitializer;
import com.zenrolio.foundation.general.diagnostics.LogFactory;

/**
 * Registers the ad providers this app ships with the foundation's AdProviderRegistry.
 */
public class ProviderRegistry {

    /**
     * Registers AdMob's banner factory, view class and ad activity filter, then runs each
     * provider's initializer, which queues its start-up work and ad packages on the registry; the
     * registry runs the work once this returns.
     */
    public static void registerAvailableProviders(Context context) {
        AdMobAdProvider.register((Application) context.getApplicationContext());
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
