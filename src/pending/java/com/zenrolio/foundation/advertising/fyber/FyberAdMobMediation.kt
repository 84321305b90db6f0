package com.zenrolio.foundation.advertising.fyber

import com.zenrolio.foundation.android.advertising.provider.g_2
import com.zenrolio.foundation.android.l_2
import com.fyber.inneractive.sdk.external.InneractiveAdManager

object FyberAdMobMediation {

    @JvmStatic
    fun configure(userHasGivenConsents: Boolean) {
        // Returns early when g_2.s says so for this configuration class and consent value.
        if (g_2.s(FyberBannerAdUnitConfiguration::class.java, userHasGivenConsents)) {
            return
        }

        g_2.p(
            FyberBannerAdUnitConfiguration::class.java,
            "com.fyber.inneractive.sdk.external"
        )

        // Matches the SDK's fullscreen activity by class name; a null component never matches.
        l_2.c().b {
            "com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity" == it.component?.className
        }

        g_2.f {
            // Consent is pushed only once the SDK reports it was initialized; otherwise nothing is
            // sent.
            if (InneractiveAdManager.wasInitialized()) {
                InneractiveAdManager.setGdprConsent(userHasGivenConsents)
            }
        }
    }
}
