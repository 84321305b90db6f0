/*
 * Registers the Amazon DTB configuration type with g_2, and provides a helper that enables Amazon
 * SDK test mode and logging.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon.dtb;

import com.amazon.device.ads.AdRegistration;
import com.zenrolio.foundation.advertising.configuration.AmazonDTBAdUnitConfiguration;
import com.zenrolio.foundation.android.l.b.g_2;

import g.a.c.i.b;

public final class AmazonDtbAdProvider {

    private AmazonDtbAdProvider() {
    }

    public static void configure(boolean isAdvertisingDisabled) {
        // When g_2.o returns true for this configuration class and flag, configure returns without
        // mapping the class to AmazonDTBAdUnitFactory.
        if (g_2.o(
                AmazonDTBAdUnitConfiguration.class,
                isAdvertisingDisabled)) {
            return;
        }

        g_2.n(
                AmazonDTBAdUnitConfiguration.class,
                AmazonDTBAdUnitFactory.class);
    }

    /**
     * Enables testing for Amazon ads.
     */
    public static void enableTesting() {
        // Test mode and logging are enabled only when b.m().b() returns true.
        if (b.m().b()) {
            AdRegistration.enableTesting(true);
            AdRegistration.enableLogging(true);
        }
    }
}
