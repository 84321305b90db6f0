/*
 * Registers a non-test provider task that, when run, records two SDK package prefixes, passes the
 * IAB TCF consent stored in default preferences to the Fyber SDK, and then queues a new lifecycle
 * handler in the shared registry. Consent is pushed before the handler is queued.
 */
package com.zenrolio.foundation.advertising.admob.adapter.fyber

import android.content.Context
import androidx.preference.PreferenceManager
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import unnamed.AdsInitialization
import unnamed.FyberLifecycleHandler
import unnamed.InitializationTask

class FyberProviderInitializer : AdProviderInitializer() {
  public override fun configure(context: Context) {
    AdsInitialization.register(async = false, task = object: InitializationTask {
      override fun onCanceled() {
      }

      override suspend fun initialize() {
        AdsInitialization.registerAdPackages("com.fyber", "com.digitalturbine")
        val lifecycleHandler = FyberLifecycleHandler()
        updateGdprConsent()
        AdsInitialization.pendingHandlers.add(lifecycleHandler)
      }

      // Passes the stored IAB TCF consent on to the Fyber SDK
      private fun updateGdprConsent() {
        try {
          val preferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance())
          // This is -1 when the key is absent. Anything other than exactly 1 (0, -1 or any other
          // value) takes the else branch, so consent is reported as not given and the stored
          // consent data is cleared.
          val gdprApplies = preferences.getInt("IABTCF_gdprApplies", -1)
          val consentString = preferences.getString("IABTCF_TCString", "empty")
          if (gdprApplies == 1) {
            InneractiveAdManager.setGdprConsent(true)
            InneractiveAdManager.setGdprConsentString(consentString)
          } else {
            InneractiveAdManager.setGdprConsent(false)
            InneractiveAdManager.clearGdprConsentData()
          }
        } catch (e: Exception) {
          // A failure reading preferences or calling the SDK is only logged, so initialize still
          // goes on to queue the lifecycle handler.
          BaseApplication.getAnalytics().logException(e)
        }
      }
    })
  }
}
