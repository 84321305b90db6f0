package com.zenrolio.foundation.advertising.admob.adapter.unity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import l7.IntentFilters
import w7.AdProviders
import w7.ProviderInitializer

class UnityProviderInitializer : AdProviderInitializer() {

    /**
     * Only registers here; filters and packages are added later, when initialize receives an
     * activity.
     */
    override fun configure(context: Context) {
        AdProviders.register(
            isMuted = false,
            providerInitializer = object : ProviderInitializer {
                override suspend fun initialize(activity: Activity) {
                    // Matches intents that start one of the Unity ad unit activities
                    IntentFilters.getInstance().addFilter { intent: Intent ->
                        intent.component?.className?.contains("com.unity3d.services.ads.adunit") == true
                    }
                    // Two prefixes because the Unity SDK spans both the ads and services packages.
                    AdProviders.addSdkPackages("com.unity3d.ads", "com.unity3d.services")
                }
            }
        )
    }

}
