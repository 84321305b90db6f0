/*
 * What AppOpenAdManager works with: a configuration that creates app-open ad units with its
 * frequency cap, the unit that loads and shows one ad, and the callbacks the manager hands it.
 */
package com.zenrolio.foundation.android.advertising.appopen

import android.app.Activity

interface AppOpenAdUnit {
    fun loadAd(listener: AppOpenAdLoadCallback)

    fun show(activity: Activity, listener: AppOpenAdShowCallback)
}

interface AppOpenAdLoadCallback {
    fun onAdLoaded(adUnit: AppOpenAdUnit)

    fun onAdFailedToLoad()
}

interface AppOpenAdShowCallback {
    fun onAdClicked()

    fun onAdShowed()

    fun onAdDismissed()

    fun onAdFailedToShow()
}

/**
 * frequencyCapSeconds is the least time between two shown app-open ads.
 */
abstract class AppOpenAdConfiguration(
    val frequencyCapSeconds: Int,
    val minBackgroundDurationSeconds: Int,
) {
    abstract fun createAdUnit(): AppOpenAdUnit
}
