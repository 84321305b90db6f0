/*
 * Registers the AdMarvel banner configuration type with f_2, linking it to AdMarvelAdUnitFactory,
 * to AdMarvelAdWrapper and to two package names. A single private instance does the work behind
 * the static register entry point.
 */
package com.zenrolio.foundation.advertising.admarvel;

import com.zenrolio.foundation.advertising.configuration.AdMarvelBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.i.b.e_2;
import com.zenrolio.foundation.android.i.b.f_2;

public final class AdMarvelAdProvider implements e_2 {
    private static final e_2 instance = new AdMarvelAdProvider();

    private AdMarvelAdProvider() {
    }

    public static void register(boolean allowOverride) {
        instance.registerProvider(allowOverride);
    }

    @Override
    public void registerProvider(boolean allowOverride) {
        // When f_2.l returns true for the configuration class and override flag, registration
        // stops and none of the three following calls runs.
        if (f_2.l(AdMarvelBannerAdUnitConfiguration.class, allowOverride)) {
            return;
        }

        f_2.k(AdMarvelBannerAdUnitConfiguration.class, AdMarvelAdUnitFactory.class);
        f_2.j(AdMarvelBannerAdUnitConfiguration.class, AdMarvelAdWrapper.class);
        String[] string = new String[]{"com.admarvel", "com.mologiq"};
        f_2.i(AdMarvelBannerAdUnitConfiguration.class, string);
    }
}
