// Stand-in for the Fyber (DT Exchange) SDK (not served by any registry): the AdMob mediation adapter
// that starts it is not part of the Google Mobile Ads stand-in, so it never reports itself
// initialized.
package com.fyber.inneractive.sdk.external;

public final class InneractiveAdManager {
    private static boolean gdprConsent;
    private static String gdprConsentString;

    private InneractiveAdManager() {
    }

    public static boolean wasInitialized() {
        return false;
    }

    public static void setGdprConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static void setGdprConsentString(String consentString) {
        gdprConsentString = consentString;
    }

    public static void clearGdprConsentData() {
        gdprConsentString = null;
    }
}
