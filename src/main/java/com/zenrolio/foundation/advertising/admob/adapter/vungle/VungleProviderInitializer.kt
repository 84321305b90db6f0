/*
 * Registers a non-test task that records the Vungle package prefix. Unless the SDK already reports
 * itself initialized, the task starts the SDK by creating a VungleProvider, attaching provider
 * info for the given context and calling onCreate.
 */
package com.zenrolio.foundation.advertising.admob.adapter.vungle

import android.content.Context
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleProvider
import unnamed.AdsInitialization
import unnamed.InitializationTask

class VungleProviderInitializer : AdProviderInitializer() {
  public override fun configure(context: Context) {
    AdsInitialization.register(async = false, task = object: InitializationTask {
      override fun onCanceled() {
      }

      override suspend fun initialize() {
        AdsInitialization.registerAdPackages("com.vungle.ads")
        // The prefix is still added on a repeat run, but the early return stops a second provider
        // from being created once the SDK is up.
        if (VungleAds.isInitialized()) {
          return
        }

        val provider = VungleProvider()
        provider.attachInfo(context, getProviderInfo(context, VungleProvider::class.java))
        provider.onCreate()
      }
    })
  }
}
