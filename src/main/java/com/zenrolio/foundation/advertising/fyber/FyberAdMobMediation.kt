/*
 * Sets up Fyber mediation for one consent value. After the skip check, it registers the SDK's
 * package namespace against the banner configuration class and filters the SDK's fullscreen
 * activity out of unwanted-start detection. It then queues the step that forwards the GDPR consent
 * flag to the SDK.
 */
package com.zenrolio.foundation.advertising.fyber

import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import com.zenrolio.foundation.android.advertising.provider.AdMobMediationHelper
import com.zenrolio.foundation.android.advertising.provider.AdProviderRegistry
import com.fyber.inneractive.sdk.external.InneractiveAdManager

object FyberAdMobMediation {

    @JvmStatic
    fun configure(userHasGivenConsents: Boolean) {
        // Returns early when this network was already set up with this consent value.
        if (AdMobMediationHelper.shouldSkip(FyberBannerAdUnitConfiguration::class.java, userHasGivenConsents)) {
            return
        }

        AdProviderRegistry.registerNamespaces(
            FyberBannerAdUnitConfiguration::class.java,
            "com.fyber.inneractive.sdk.external"
        )

        // The filter matches only intents whose component class is the Fyber fullscreen activity;
        // an intent with no component compares null and never matches.
        UnwantedStartActivityDetector.getInstance().addFilter {
            "com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity" == it.component?.className
        }

        AdMobMediationHelper.execute {
            // Consent is passed on only when the SDK reports it was already initialized; otherwise
            // the queued block does nothing.
            if (InneractiveAdManager.wasInitialized()) {
                InneractiveAdManager.setGdprConsent(userHasGivenConsents)
            }
        }
    }
}
