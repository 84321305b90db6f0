package com.zenrolio.foundation.advertising.admob.adapter.admarvel;

import com.zenrolio.foundation.advertising.admarvel.AdMarvelAdProvider;

/**
 * {@link AdMarvelAdProvider} wrapper for AdMarvel mediation from AdMob ad provider.
 */
public final class AdMarvelAdmobMediation {
    
    private AdMarvelAdmobMediation() {
    }
    
    /**
     * Forwards the flag unchanged to AdMarvelAdProvider.register.
     */
    public static void register(boolean clearBeforeRegistration) {
        AdMarvelAdProvider.register(clearBeforeRegistration);
    }
}
