/*
 * Passes the app's consent state to the Amazon ad SDK at most once per process, mapping the app's
 * status onto Amazon's explicit yes, explicit no or unknown.
 */
package com.zenrolio.foundation.advertising.amazon;

import com.amazon.device.ads.AdRegistration;

import q8.ConsentProvider;
import q8.ConsentStatus;

public final class AmazonConsentUtils {
    public static final AmazonConsentUtils INSTANCE = new AmazonConsentUtils();
    private static boolean consentSet;

    private AmazonConsentUtils() {
    }

    public static final void setConsent() {
        // The flag is set before any SDK call, so later calls return at once even if the first one
        // threw; the flag is not synchronized.
        if (consentSet) {
            return;
        }
        consentSet = true;

        AdRegistration.setCMPFlavor(AdRegistration.CMPFlavor.GOOGLE_CMP);

        ConsentStatus consent = new ConsentProvider().getConsent();
        if (consent == ConsentStatus.GRANTED) {
            AdRegistration.setConsentStatus(AdRegistration.ConsentStatus.EXPLICIT_YES);
        }
        else if (consent == ConsentStatus.DENIED) {
            AdRegistration.setConsentStatus(AdRegistration.ConsentStatus.EXPLICIT_NO);
        }
        else {
            AdRegistration.setConsentStatus(AdRegistration.ConsentStatus.UNKNOWN);
        }
    }
}
