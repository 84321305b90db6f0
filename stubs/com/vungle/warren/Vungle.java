// Stand-in for the Vungle SDK's older entry point (not served by any registry): initialized when
// the Vungle stand-in was started (com.vungle.ads.VungleAds); keeps the consent status it is given.
package com.vungle.warren;

import com.vungle.ads.VungleAds;

public final class Vungle {
    public enum Consent { OPTED_IN, OPTED_OUT }

    private static Consent consentStatus;

    private Vungle() {
    }

    public static boolean isInitialized() {
        return VungleAds.isInitialized();
    }

    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
        consentStatus = status;
    }

    public static Consent getConsentStatus() {
        return consentStatus;
    }
}
