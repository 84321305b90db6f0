// Stand-in for the InMobi SDK (not served by any registry): the AdMob mediation adapter that starts
// it is not part of the Google Mobile Ads stand-in, so it never reports itself initialized.
package com.inmobi.sdk;

import org.json.JSONObject;

public final class InMobiSdk {
    private static JSONObject gdprConsent;

    private InMobiSdk() {
    }

    public static boolean isSDKInitialized() {
        return false;
    }

    public static void updateGDPRConsent(JSONObject consent) {
        gdprConsent = consent;
    }
}
