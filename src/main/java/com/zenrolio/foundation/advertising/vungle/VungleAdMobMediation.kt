/*
 * Forwards consent to the Vungle SDK under AdMob mediation. If AdMobMediationHelper.shouldSkip
 * returns false, it adds a detector filter for Vungle's activity and passes
 * AdMobMediationHelper.execute a block that updates the consent status.
 */
package com.zenrolio.foundation.advertising.vungle

import com.zenrolio.foundation.android.advertising.provider.AdMobMediationHelper
import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import com.vungle.warren.Vungle

object VungleAdMobMediation {

    @JvmStatic
    fun configure(consent: Boolean) {
        if (AdMobMediationHelper.shouldSkip(VungleBannerAdUnitConfiguration::class.java, consent)) {
            return
        }

        // Matches intents that start the SDK's own ad activity
        UnwantedStartActivityDetector.getInstance().addFilter {
            "com.vungle.warren.ui.VungleActivity" == it.component?.className
        }

        AdMobMediationHelper.execute {
            if (Vungle.isInitialized()) {
                // Sent only once Vungle is initialized: true maps to OPTED_IN and false to
                // OPTED_OUT.
                Vungle.updateConsentStatus(
                    if (consent) {
                        Vungle.Consent.OPTED_IN
                    } else {
                        Vungle.Consent.OPTED_OUT
                    }, "1.0.0"
                )
            }
        }
    }
}
