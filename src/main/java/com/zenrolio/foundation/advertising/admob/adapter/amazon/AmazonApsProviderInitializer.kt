/*
 * Sets up the Amazon APS provider by queuing a task with the ads initialization sequence instead
 * of doing the work at once. When the task runs, it adds a filter so the unwanted start detector
 * matches launches of Amazon's interstitial activity. It then ties the two Amazon SDK package
 * namespaces to the banner configuration class. enableTesting is a separate static entry point and
 * acts only in debug mode.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon

import android.content.Context
import com.amazon.device.ads.AdRegistration
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import com.zenrolio.foundation.android.advertising.provider.AdProviderRegistry
import com.zenrolio.foundation.platform.PlatformServices
import unnamed.AdsInitialization
import unnamed.InitializationTask

class AmazonApsProviderInitializer : AdProviderInitializer() {

    override fun configure(context: Context) {
        AdsInitialization.register(
            false,
            object : InitializationTask {
                // Registers the interstitial intent filter before the packages are kept.
                override suspend fun initialize() {
                    // Matches intents that launch Amazon's interstitial activity
                    UnwantedStartActivityDetector.getInstance().addFilter { intent ->
                        intent.component?.className == "com.amazon.device.ads.DTBInterstitialActivity"
                    }

                    AdProviderRegistry.registerNamespaces(
                        AmazonApsBannerAdUnitConfiguration::class.java,
                        "com.amazon.device.ads",
                        "com.amazon.aps.shared"
                    )
                }

                override fun onCanceled() {}
            }
        )
    }

    companion object {

        /**
         * Exposed as a static method so Java callers can invoke it without the companion.
         */
        @JvmStatic
        fun enableTesting() {
            // Outside debug mode the call does nothing, so release builds never switch on APS test
            // mode or logging.
            if (PlatformServices.getInstance().isDebugMode()) {
                AdRegistration.enableTesting(true)
                AdRegistration.enableLogging(true)
            }
        }
    }
}
