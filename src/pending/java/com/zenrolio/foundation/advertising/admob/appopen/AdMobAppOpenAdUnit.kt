/*
 * Loads and shows one AdMob app open ad at a time, reporting state to the shared AppOpenAdManager.
 * loadAd drops any previous ad and requests a new one; on success it stores the ad, hooks up
 * paid-event revenue reporting and marks this unit as current with a load timestamp. show needs a
 * prior successful load; with no ad, it clears the manager's current unit and showing flag and
 * finishes at once. The full-screen callbacks update the manager, a lifetime shown counter and the
 * AdShowState passed in as the listener, which carries the shown time, adapter name and click flag
 * between callbacks.
 */
package com.zenrolio.foundation.advertising.admob.appopen

import android.app.Activity
import com.zenrolio.foundation.advertising.admob.AdMobAdProvider
import com.zenrolio.foundation.advertising.admob.AdsRevenueDataAdMob
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import unnamed.AdLoadListener
import unnamed.AdShowListener
import unnamed.AdShowState
import unnamed.AdTracker
import unnamed.AdType
import unnamed.AnalyticsEvent
import unnamed.AppContext
import unnamed.AppOpenAdManager
import unnamed.AppOpenAdUnit
import unnamed.EventFactory
import unnamed.EventParamsBuilder
import unnamed.Logger2
import unnamed.RevenueConstants
import unnamed.RevenueSink
import unnamed.TimeProvider
import unnamed.TimedParam

abstract class AdMobAppOpenAdUnit : AppOpenAdUnit {
  abstract val adUnitId: String

  private var loadedAppOpenAd: AppOpenAd? = null

  override fun loadAd(listener: AdLoadListener) {
    // The ad is cleared first so that a show during or after a failed load finds no earlier ad.
    loadedAppOpenAd = null
    // Test mode loads Google's sample app open unit
    val unitId = if (AppOpenAdManager.isTestMode()) "ca-app-pub-3940256099942544/9257395921" else adUnitId
    val adRequest = AdRequest.Builder().build()

    val loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
      override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // On failure only the loading flag is reset, and loadedAppOpenAd stays null.
        AppOpenAdManager.isLoading = false
        val builder = EventParamsBuilder()
        Logger2.instance.logEvent(AnalyticsEvent("AppOpenAdsFail", *builder.params.toTypedArray()))
      }

      override fun onAdLoaded(loadedAd: AppOpenAd) {
        loadedAppOpenAd = loadedAd
        // Revenue is tagged with the unit id actually requested, so test-mode loads report the
        // sample id.
        loadedAppOpenAd?.setOnPaidEventListener { adValue ->
          RevenueSink.record(
            AdsRevenueDataAdMob.fromResponse(
              RevenueConstants.Precision,
              adValue.valueMicros,
              adValue.currencyCode,
              unitId,
              AdType.APP_OPEN,
              null,
              loadedAppOpenAd?.responseInfo,
            )
          )
        }
        AppOpenAdManager.currentAdUnit = this@AdMobAppOpenAdUnit
        AppOpenAdManager.isLoading = false
        // The load time is stored as wall-clock millis, while lastShownTime later comes from
        // TimeProvider.
        AppOpenAdManager.loadedTimeMillis = System.currentTimeMillis()
        Logger2.instance.logEvent(EventFactory.create("AppOpenAdsLoad"))
      }
    }

    try {
      AppOpenAd.load(AppContext.get(), unitId, adRequest, loadCallback)
    } catch (t: Throwable) {
      // Any throwable from starting the load is logged and swallowed, so neither load callback
      // runs on this path.
      Logger2.instance.logError("RD-2595", t)
    }
  }

  override fun show(activity: Activity, listener: AdShowListener) {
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
        // The listener must be an AdShowState, or this cast throws ClassCastException.
        val state = listener as AdShowState
        AppOpenAdManager.lastShownTime = TimeProvider.now()
        state.shownTimeMillis = System.currentTimeMillis()
        state.adapterName = adapterName
        val store = AppOpenAdManager.settings.store
        // This is a read-increment-write: a missing key reads as 0, so the first show stores 1,
        // and a stored 4 becomes 5.
        store.putInt(store.getInt(0, "app_open_shown_count") + 1, "app_open_shown_count")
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
        val state = listener as AdShowState
        AppOpenAdManager.currentAdUnit = null
        AppOpenAdManager.isShowing = false
        AppOpenAdManager.onAdFinished()
        AdTracker.onAdClosed("app_open", state.adapterName, AdType.APP_OPEN)
        // The user returned to the app without clicking the ad
        if (!state.clicked) {
          // This value was set in onAdShowedFullScreenContent and goes into the event as a timed
          // parameter.
          val shownTimeMillis = state.shownTimeMillis
          Logger2.instance.logEvent(
            EventFactory.createWithParam("AppOpenAdsContinueToApp", TimedParam(0, shownTimeMillis))
          )
        }
      }

      override fun onAdClicked() {
        (listener as AdShowState).clicked = true
        Logger2.instance.logEvent(EventFactory.create("AppOpenAdsClick"))
      }
    })

    // The callback is attached before show so that the shown, click and dismiss events reach it.
    loadedAd.show(activity)
  }
}
