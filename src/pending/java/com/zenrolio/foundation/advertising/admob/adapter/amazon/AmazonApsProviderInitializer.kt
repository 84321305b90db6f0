package com.zenrolio.foundation.advertising.admob.adapter.amazon

import android.content.Context
import com.amazon.device.ads.AdRegistration
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import adprovider.ActivityInitializer
import adprovider.ProviderRegistry
import services.ServiceLocator
import android.app.Activity
import intents.IntentFilterRegistry

class AmazonApsProviderInitializer : AdProviderInitializer() {

    override fun configure(context: Context) {
        ProviderRegistry.addInitializer(
            false,
            object : ActivityInitializer {
                // Runs once an activity is available, registering the interstitial intent filter
                // before the packages are kept.
                override suspend fun initialize(activity: Activity) {
                    // Matches intents that launch Amazon's interstitial activity
                    IntentFilterRegistry.getInstance().addIntentFilter { intent ->
                        intent.component?.className == "com.amazon.device.ads.DTBInterstitialActivity"
                    }

                    // Keeps the Amazon SDK packages tied to this configuration class so the
                    // provider's classes stay reachable.
                    ProviderRegistry.keepPackages(
                        AmazonApsBannerAdUnitConfiguration::class.java,
                        "com.amazon.device.ads",
                        "com.amazon.aps.shared"
                    )
                }
            }
        )
    }

    companion object {

        @JvmStatic
        fun enableTesting() {
            if (ServiceLocator.getInstance().isTestMode()) {
                AdRegistration.enableTesting(true)
                AdRegistration.enableLogging(true)
            }
        }
    }
}
