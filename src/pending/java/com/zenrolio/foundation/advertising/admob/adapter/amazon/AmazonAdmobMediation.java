/*
 * Static entry points for Amazon advertising that cannot be instantiated: configure forwards the
 * disabled flag to AmazonAdProvider, and enableTesting turns on the Amazon SDK's test mode and
 * logging only when b.m().b() returns true.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon;

import com.amazon.device.ads.legacy.AdRegistration;
import com.zenrolio.foundation.advertising.amazon.AmazonAdProvider;

import g.a.c.i.b;

public final class AmazonAdmobMediation {

    private AmazonAdmobMediation() {
    }

    /**
     * Configures Amazon Advertising.
     */
    public static void configure(boolean isAdvertisingDisabled) {
        AmazonAdProvider.configure(isAdvertisingDisabled);
    }

    /**
     * Enables testing for Amazon ads.
     */
    public static void enableTesting() {
        if (b.m().b()) {
            AdRegistration.enableTesting(true);
            AdRegistration.enableLogging(true);
        }
    }
}
