package com.zenrolio.foundation.advertising.admob.adapter.unity

import android.content.Context
import android.content.Intent
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import unnamed.AdsInitialization
import unnamed.InitializationTask

class UnityProviderInitializer : AdProviderInitializer() {

    /**
     * Only registers here; filters and packages are added later, when the registry runs its
     * start-up tasks.
     */
    override fun configure(context: Context) {
        AdsInitialization.register(
            async = false,
            task = object : InitializationTask {
                override suspend fun initialize() {
                    // Matches intents that start one of the Unity ad unit activities
                    UnwantedStartActivityDetector.getInstance().addFilter { intent: Intent ->
                        intent.component?.className?.contains("com.unity3d.services.ads.adunit") == true
                    }
                    // Two prefixes because the Unity SDK spans both the ads and services packages.
                    AdsInitialization.registerAdPackages("com.unity3d.ads", "com.unity3d.services")
                }

                override fun onCanceled() {}
            }
        )
    }

}
