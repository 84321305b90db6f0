/*
 * Passes the user's consent to the Unity Ads SDK under AdMob mediation. Unless
 * AdMobMediationHelper.shouldSkip returns true, it registers a detector filter for the SDK's ad
 * activity and then hands AdMobMediationHelper.execute a block that writes the consent flag.
 */
package com.zenrolio.foundation.advertising.unity

import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.android.advertising.provider.AdMobMediationHelper
import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import com.unity3d.ads.UnityAds
import com.unity3d.ads.metadata.MetaData

object UnityAdMobMediation {

    @JvmStatic
    fun configure(consent: Boolean) {
        if (AdMobMediationHelper.shouldSkip(UnityBannerAdUnitConfiguration::class.java, consent)) {
            return
        }

        // Matches intents that start the SDK's own ad activity
        UnwantedStartActivityDetector.getInstance().addFilter {
            "com.unity3d.services.ads.adunit.AdUnitActivity" == it.component?.className
        }

        AdMobMediationHelper.execute {
            // Consent is written only when the SDK is already initialized; otherwise this block
            // sends nothing.
            if (UnityAds.isInitialized()) {
                val metaData = MetaData(BaseApplication.getInstance())
                metaData["privacy.consent"] = consent
                metaData.commit()
            }
        }
    }
}
