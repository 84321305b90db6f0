/*
 * Forwards AdMob adapter setup to AdMobAdProvider.configure, passing both the advertising-disabled
 * and the monetized flag through unchanged; the class holds no state and cannot be instantiated.
 */
package com.zenrolio.foundation.advertising.admob.adapter.admob;

import com.zenrolio.foundation.advertising.admob.AdMobAdProvider;

public final class AdmobAdmobMediation {

    private AdmobAdmobMediation() {
    }

    /**
     * Configures AdMob adapter.
     */
    public static void configure(boolean isAdvertisingDisabled, boolean isMonetized) {
        AdMobAdProvider.configure(isAdvertisingDisabled, isMonetized);
    }
}
