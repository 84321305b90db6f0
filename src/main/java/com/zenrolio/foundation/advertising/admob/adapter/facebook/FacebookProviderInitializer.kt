package com.zenrolio.foundation.advertising.admob.adapter.facebook

import android.content.Context
import android.content.Intent
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import unnamed.AdsInitialization
import unnamed.InitializationTask

/**
 * Registers the Audience Network SDK as an ad provider, with setup deferred to a synchronous
 * start-up task of the registry.
 */
class FacebookProviderInitializer : AdProviderInitializer() {

    override fun configure(context: Context) {
        AdsInitialization.register(
            async = false,
            task = object : InitializationTask {
                // Runs per registered provider; calling it twice would add a second identical
                // filter and package entry.
                override suspend fun initialize() {
                    // Matches intents that start the Audience Network ad activity
                    UnwantedStartActivityDetector.getInstance().addFilter { intent: Intent ->
                        "com.facebook.ads.AudienceNetworkActivity" == intent.component?.className
                    }
                    // Declares the Audience Network package prefix as belonging to this SDK.
                    AdsInitialization.registerAdPackages("com.facebook.ads")
                }

                override fun onCanceled() {}
            }
        )
    }

}
