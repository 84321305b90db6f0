/*
 * Loads one AdMob interstitial and shows it full screen over the activity. Load and show outcomes
 * go to the InterstitialAdUnit base, which turns them into dispatcher callbacks; every outcome
 * refreshes the heartbeat the dispatcher's load timeout reads.
 */
package com.zenrolio.foundation.advertising.admob.interstitial

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.zenrolio.foundation.advertising.mediation.AdStatus
import com.zenrolio.foundation.advertising.provider.content.AdError
import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnit
import com.zenrolio.foundation.general.diagnostics.LogFactory
import com.zenrolio.foundation.general.threading.execution.ExecutionContext

open class AdMobInterstitialAdUnit(
    private val activity: Activity,
    executionContext: ExecutionContext,
    private val configuration: AdMobInterstitialAdConfiguration,
    isPoststitial: Boolean,
) : InterstitialAdUnit(isPoststitial, LogFactory.getLog("AdMobInterstitialAdUnit"), executionContext) {

    open val adUnitId: String get() = configuration.adUnitId

    /** Set when a load succeeds; cleared once the ad was shown or destroyed. */
    private var loadedAd: InterstitialAd? = null

    override fun getName(): String = "AdMobInterstitial, $adUnitId"

    override fun internalLoadAd() {
        InterstitialAd.load(activity, adUnitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                loadedAd = ad
                ad.fullScreenContentCallback = ShowCallback()
                updateHeartbeat()
                notifyLoaded()
                onStatusUpdate(getName(), AdStatus.received())
            }

            /** Every load failure is reported as NO_FILL, whatever code the error carries. */
            override fun onAdFailedToLoad(error: LoadAdError) {
                updateHeartbeat()
                notifyFailed(AdError.NO_FILL)
                onStatusUpdate(getName(), AdStatus.failed())
            }
        })
        updateHeartbeat()
        onStatusUpdate(getName(), AdStatus.requesting())
    }

    /** Without a loaded ad nothing shows, and the base class's display timeout reports it. */
    override fun internalShowAd() {
        loadedAd?.show(activity)
    }

    override fun isAdLoaded(): Boolean = loadedAd != null

    override fun destroyAd() {
        loadedAd?.fullScreenContentCallback = null
        loadedAd = null
    }

    private inner class ShowCallback : FullScreenContentCallback() {
        override fun onAdShowedFullScreenContent() {
            updateHeartbeat()
            notifyDisplayed()
        }

        override fun onAdDismissedFullScreenContent() {
            loadedAd = null
            notifyDismissed()
        }

        override fun onAdFailedToShowFullScreenContent(error: com.google.android.gms.ads.AdError) {
            loadedAd = null
            notifyFailed(AdError.INTERNAL_ERROR)
        }
    }
}
