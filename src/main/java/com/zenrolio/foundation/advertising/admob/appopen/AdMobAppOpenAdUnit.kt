/*
 * Loads and shows one AdMob app open ad at a time, reporting state to the shared AppOpenAdManager.
 * loadAd drops any previous ad and requests a new one; on success it stores the ad, hooks up
 * paid-event revenue reporting and marks this unit as current with a load timestamp. show needs a
 * prior successful load; with no ad, it clears the manager's current unit and showing flag and
 * finishes at once. The full-screen callbacks update the manager, a lifetime shown counter and the
 * manager's AdShowCallback passed in as the listener, which carries the shown time, adapter name
 * and click flag between callbacks.
 */
package com.zenrolio.foundation.advertising.admob.appopen

import android.app.Activity
import com.zenrolio.foundation.advertising.admob.AdMobAdProvider
import com.zenrolio.foundation.advertising.admob.AdsRevenueData
import com.zenrolio.foundation.advertising.admob.RevenueAdsObserver
import com.zenrolio.foundation.advertising.admob.fromResponse
import com.zenrolio.foundation.analytics.UsageEvent
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.android.advertising.appopen.AppOpenAdLoadCallback
import com.zenrolio.foundation.android.advertising.appopen.AppOpenAdManager
import com.zenrolio.foundation.android.advertising.appopen.AppOpenAdShowCallback
import com.zenrolio.foundation.android.advertising.appopen.AppOpenAdUnit
import com.zenrolio.foundation.general.diagnostics.LogFactory
import com.zenrolio.foundation.time.Clock
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import unnamed.AdTracker
import unnamed.AdType
import unnamed.AdsInitialization

abstract class AdMobAppOpenAdUnit : AppOpenAdUnit {
  abstract val adUnitId: String

  private var loadedAppOpenAd: AppOpenAd? = null

  override fun loadAd(listener: AppOpenAdLoadCallback) {
    // The ad is cleared first so that a show during or after a failed load finds no earlier ad.
    loadedAppOpenAd = null
    // Test mode loads Google's sample app open unit
    val unitId = if (AppOpenAdManager.isTestAdsEnabled) "ca-app-pub-3940256099942544/9257395921" else adUnitId
    val adRequest = AdRequest.Builder().build()

    val loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
      override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // On failure only the loading flag is reset, and loadedAppOpenAd stays null.
        AppOpenAdManager.isLoading = false
        BaseApplication.getAnalytics().logEvent(UsageEvent("AppOpenAdsFail"))
      }

      override fun onAdLoaded(loadedAd: AppOpenAd) {
        loadedAppOpenAd = loadedAd
        // Revenue is tagged with the unit id actually requested, so test-mode loads report the
        // sample id.
        loadedAppOpenAd?.setOnPaidEventListener { adValue ->
          RevenueAdsObserver.onRevenueEvent(
            AdsRevenueData.fromResponse(
              adValue.valueMicros,
              adValue.currencyCode,
              unitId,
              AdType.APP_OPEN,
              null,
              loadedAd.responseInfo,
            )
          )
        }
        AppOpenAdManager.currentAdUnit = this@AdMobAppOpenAdUnit
        AppOpenAdManager.isLoading = false
        // The load time is stored as wall-clock millis, as is lastShownTime later.
        AppOpenAdManager.loadedTimeMillis = Clock.now()
        BaseApplication.getAnalytics().logEvent(UsageEvent("AppOpenAdsLoad"))
      }
    }

    try {
      AppOpenAd.load(BaseApplication.getInstance(), unitId, adRequest, loadCallback)
    } catch (t: Throwable) {
      // Any throwable from starting the load is logged and swallowed, so neither load callback
      // runs on this path; the loading flag is cleared here so a later load can try again.
      AppOpenAdManager.isLoading = false
      LogFactory.getLog("AdMobAppOpenAdUnit").error("RD-2595" as Any, t)
    }
  }

  override fun show(activity: Activity, listener: AppOpenAdShowCallback) {
    val loadedAd = loadedAppOpenAd ?: run {
      AppOpenAdManager.currentAdUnit = null
      AppOpenAdManager.isShowing = false
      AppOpenAdManager.onAdFinished()
      return
    }

    loadedAd.setFullScreenContentCallback(object : FullScreenContentCallback() {
      override fun onAdShowedFullScreenContent() {
        val responseInfo = loadedAd.getResponseInfo()
        val adapterName = AdMobAdProvider.getAdapterName(responseInfo)
        // The listener must be the manager's AdShowCallback, or this cast throws
        // ClassCastException.
        val state = listener as AppOpenAdManager.AdShowCallback
        AppOpenAdManager.lastShownTime = Clock.now()
        state.shownTimeMillis = System.currentTimeMillis()
        state.adapterName = adapterName
        AppOpenAdManager.settings.notifyAppOpenShown()
      }

      override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // Once the ad is dropped, later show calls find nothing until loadAd succeeds again.
        loadedAppOpenAd = null
        AppOpenAdManager.currentAdUnit = null
        AppOpenAdManager.isShowing = false
        AppOpenAdManager.onAdFinished()
      }

      override fun onAdDismissedFullScreenContent() {
        loadedAppOpenAd = null
        val state = listener as AppOpenAdManager.AdShowCallback
        AppOpenAdManager.currentAdUnit = null
        AppOpenAdManager.isShowing = false
        AppOpenAdManager.onAdFinished()
        AdTracker.onAdClosed("app_open", state.adapterName, AdType.APP_OPEN)
        // The user returned to the app without clicking the ad
        if (!state.clicked) {
          // This value was set in onAdShowedFullScreenContent; the time since then goes into the
          // event as a time range.
          val shownTimeMillis = state.shownTimeMillis
          val timeRange = AdsInitialization.timeRangeOf(System.currentTimeMillis() - shownTimeMillis)
          BaseApplication.getAnalytics().logEvent(UsageEvent("AppOpenAdsContinueToApp", "timeRange", timeRange))
        }
      }

      override fun onAdClicked() {
        (listener as AppOpenAdManager.AdShowCallback).clicked = true
        BaseApplication.getAnalytics().logEvent(UsageEvent("AppOpenAdsClick"))
      }
    })

    // The callback is attached before show so that the shown, click and dismiss events reach it.
    loadedAd.show(activity)
  }
}
