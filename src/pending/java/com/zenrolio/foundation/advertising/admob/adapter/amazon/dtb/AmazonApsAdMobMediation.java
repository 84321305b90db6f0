/*
 * Static entry points that register the Amazon APS banner configuration type with the ad provider
 * registry and turn on the Amazon SDK's test mode and logging, on debuggable builds only.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon.dtb;

import com.amazon.device.ads.AdRegistration;
import com.zenrolio.foundation.android.advertising.provider.AdProviderRegistry;

import x7.AppBuild;

public final class AmazonApsAdMobMediation {
    private AmazonApsAdMobMediation() {
    }

    public static final AmazonApsAdMobMediation INSTANCE = new AmazonApsAdMobMediation();

    public static final void configure(boolean testMode) {
        AdProviderRegistry.register(AmazonApsBannerAdUnitConfiguration.class, testMode);
    }

    public static final void enableTesting() {
        // The build check keeps test ads and SDK logging out of non-debuggable builds.
        if (AppBuild.getInstance().isDebuggable()) {
            AdRegistration.enableTesting(true);
            AdRegistration.enableLogging(true);
        }
    }
}
