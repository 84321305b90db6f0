/*
 * Configures an AdMob interstitial or poststitial with a 60-second frequency cap and 3000-second
 * expiry by default, and creates AdMobInterstitialAdUnit instances bound to this configuration and
 * its poststitial flag.
 */
package com.zenrolio.foundation.advertising.admob.interstitial

import android.app.Activity
import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnit
import com.zenrolio.foundation.general.threading.execution.ExecutionContext
import unnamed.InterstitialAdConfigurationBase

open class AdMobInterstitialAdConfiguration @JvmOverloads constructor(
    adUnitId: String,
    isPoststitial: Boolean,
    frequencyCapSeconds: Int = 60,
    expireSeconds: Int = 3000
) : InterstitialAdConfigurationBase(adUnitId, isPoststitial, frequencyCapSeconds, expireSeconds) {

    override fun createAdUnit(activity: Activity, executionContext: ExecutionContext): InterstitialAdUnit =
        AdMobInterstitialAdUnit(activity, executionContext, this, isPoststitial)
}
