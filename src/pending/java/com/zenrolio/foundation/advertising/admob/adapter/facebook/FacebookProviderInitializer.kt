package com.zenrolio.foundation.advertising.admob.adapter.facebook

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import l7.IntentFilters
import w7.AdProviders
import w7.ProviderInitializer

/**
 * Registers the Audience Network SDK as an ad provider, unmuted, with setup deferred to an
 * activity-time suspend initializer.
 */
class FacebookProviderInitializer : AdProviderInitializer() {

    override fun configure(context: Context) {
        AdProviders.register(
            isMuted = false,
            providerInitializer = object : ProviderInitializer {
                // Runs per registered provider; calling it twice would add a second identical
                // filter and package entry.
                override suspend fun initialize(activity: Activity) {
                    // Matches intents that start the Audience Network ad activity
                    IntentFilters.getInstance().addFilter { intent: Intent ->
                        "com.facebook.ads.AudienceNetworkActivity" == intent.component?.className
                    }
                    // Declares the Audience Network package prefix as belonging to this SDK.
                    AdProviders.addSdkPackages("com.facebook.ads")
                }
            }
        )
    }

}
