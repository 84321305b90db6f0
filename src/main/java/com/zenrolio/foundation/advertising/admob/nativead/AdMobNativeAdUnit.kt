/*
 * Loads one AdMob native ad, keeps it until it is dismissed or destroyed, and binds it into a
 * template view on request. Revenue is tracked from paid events, and the view can be wrapped with
 * a remove-ads control. internalLoadAd must run before getAdViewWrapper, which returns null while
 * no ad is held. An inner listener forwards ad lifecycle callbacks to the logging base class,
 * refreshes the heartbeat and pushes status updates. Network extras live in the companion, so they
 * are shared by every instance and applied on each load.
 */
package com.zenrolio.foundation.advertising.admob.nativead

import android.content.Context
import android.os.Bundle
import android.view.View
import com.zenrolio.foundation.advertising.admob.AdsRevenueData
import com.zenrolio.foundation.advertising.admob.RevenueAdsObserver
import com.zenrolio.foundation.advertising.admob.fromResponse
import com.zenrolio.foundation.advertising.admob.nativead.internal.RemoveAdsViewWrapper
import com.zenrolio.foundation.advertising.admob.nativead.internal.TemplateNativeAdViewBinder
import com.zenrolio.foundation.advertising.mediation.AdStatus
import com.zenrolio.foundation.advertising.provider.content.AdError
import com.zenrolio.foundation.advertising.provider.content.AdInfo
import com.zenrolio.foundation.advertising.provider.content.INativeAdViewWrapper
import com.zenrolio.foundation.advertising.provider.content.NativeAdUnit
import com.zenrolio.foundation.advertising.provider.content.NativeAdViewConfig
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.mediation.MediationExtrasReceiver
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.zenrolio.foundation.analytics.UsageEvent
import com.zenrolio.foundation.analytics.UsageLogger
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.android.debug.DebugMenu
import com.zenrolio.foundation.general.diagnostics.LogFactory
import unnamed.AdType
import java.util.HashMap

/**
 * Subclasses supply adUnitId. The base class receives the companion's logger.
 */
public abstract class AdMobNativeAdUnit(
    private val context: Context,
    private val showRemoveAds: Boolean,
    private val removeAdsText: Int
) : NativeAdUnit(log) {

    public abstract val adUnitId: String

    /**
     * Set only by the loader's forNativeAd callback and cleared by destroyAd; isAdLoaded reports
     * whether it is non-null.
     */
    private var loadedNativeAd: NativeAd? = null
    /**
     * Stays empty until getAdViewWrapper first runs, so events that arrive before any view is
     * bound report an empty placement.
     */
    private var lastKnownPlacement = ""

    internal inner class NativeAdsListener(logger: UsageLogger, adUnitId: String) :
        LoggingNativeAdsListener(logger, adUnitId, showRemoveAds) {

        override val placement: String
            get() = lastKnownPlacement

        override fun onAdClicked() {
            super.onAdClicked()
            updateHeartbeat()
        }

        override fun onAdClosed() {
            super.onAdClosed()
            updateHeartbeat()
        }

        /**
         * Every load failure is reported to the base class as NO_FILL, whatever code the
         * LoadAdError carries.
         */
        override fun onAdFailedToLoad(adError: LoadAdError) {
            super.onAdFailedToLoad(adError)
            notifyFailed(AdError.NO_FILL)
            updateHeartbeat()
            onStatusUpdate(this@AdMobNativeAdUnit.getName(), AdStatus.failed())
        }

        override fun onAdImpression() {
            super.onAdImpression()
            updateHeartbeat()
        }

        override fun onAdLoaded() {
            super.onAdLoaded()
            updateHeartbeat()
            onStatusUpdate(this@AdMobNativeAdUnit.getName(), AdStatus.received())
        }

        override fun onAdOpened() {
            super.onAdOpened()
            updateHeartbeat()
        }
    }

    /**
     * Uses the configured adUnitId even when internalLoadAd swaps in the test ID.
     */
    override fun getName(): String = "AdMobNative, ${adUnitId}"

    override fun internalLoadAd() {
        val options = NativeAdOptions.Builder().setVideoOptions(VideoOptions.Builder().setStartMuted(true).build())
            .build()
        // This local shadows the property, so when debug test ads are on, the fixed test ID is
        // used by the loader, the listener and the revenue data alike.
        val adUnitId = if (DebugMenu.isEnabled && DebugMenu.useTestAds) {
            "ca-app-pub-3940256099942544/2247696110"
        } else {
            adUnitId
        }
        val adListener = NativeAdsListener(BaseApplication.getAnalytics(), adUnitId)
        val adLoader = AdLoader.Builder(context, adUnitId)
            .forNativeAd { nativeAd: NativeAd ->
                loadedNativeAd = nativeAd

                // Called after the ad is stored, so isAdLoaded is already true when the base class
                // reacts.
                notifyLoaded()

                // responseInfo is read from the ad the listener was set on, even if that ad was
                // destroyed or replaced by the time the paid event fires.
                loadedNativeAd?.setOnPaidEventListener { value: AdValue ->
                    RevenueAdsObserver.onRevenueEvent(
                        AdsRevenueData.fromResponse(
                            value.valueMicros,
                            value.currencyCode,
                            adUnitId,
                            AdType.NATIVE,
                            null,
                            nativeAd.responseInfo
                        )
                    )
                }
            }
            .withAdListener(adListener)
            .withNativeAdOptions(options)
            .build()
        val adRequest = AdRequest.Builder()
        // Each registered mediation adapter class adds its bundle to this request. Bundles
        // registered after a load apply only to the next one.
        if (networkExtraBundles.isNotEmpty()) {
            for (extra in networkExtraBundles) {
                adRequest.addNetworkExtrasBundle(extra.key, extra.value)
            }
        }
        // Logged before loadAd, so the request event precedes any listener callback.
        adListener.onAdRequested()
        adLoader.loadAd(adRequest.build())
        onStatusUpdate(getName(), AdStatus.requesting())
    }

    override fun getAdViewWrapper(adViewConfig: NativeAdViewConfig): INativeAdViewWrapper? {
        // Copied into a local so the null check smart-casts; the field is a mutable var.
        val loadedNativeAd = loadedNativeAd
        if (loadedNativeAd == null) {
            BaseApplication.getAnalytics().logException(IllegalStateException("LoadedNativeAd is null"))
            return null
        }
        // Recorded before binding, so listener events from now on carry this placement.
        lastKnownPlacement = adViewConfig.placement
        val nativeAdView = TemplateNativeAdViewBinder().bind(context, loadedNativeAd, adViewConfig)
        // Every attach counts as a show and logs the remove-ads event when enabled; every detach
        // closes the ad. Re-attaching the same view therefore reports another show.
        if (adViewConfig.shouldSubscribeToAttachStateChanges()) {
            nativeAdView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    onAdShown()
                    if (showRemoveAds) {
                        BaseApplication.getAnalytics().logEvent(UsageEvent("NativeAdsRemoveAdShow"))
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    onAdClosed()
                }
            })
        }
        return NativeAdViewWrapper(
            if (showRemoveAds) RemoveAdsViewWrapper.wrap(nativeAdView, removeAdsText) else nativeAdView
        )
    }

    /**
     * Destroys the ad after the base handling. Until the next load, getAdViewWrapper returns null
     * and logs an error.
     */
    override fun onDismiss(info: AdInfo) {
        super.onDismiss(info)
        destroyAd()
    }

    override fun isAdLoaded(): Boolean {
        return loadedNativeAd != null
    }

    /**
     * A second call does nothing, because the safe call skips the cleared field.
     */
    override fun destroyAd() {
        loadedNativeAd?.destroy()
        loadedNativeAd = null
    }

    public companion object {

        private val log = LogFactory.getLog("AdMobNativeAdUnit")
        /**
         * Keyed by adapter class, so registering the same class again replaces its bundle.
         */
        private val networkExtraBundles: MutableMap<Class<out MediationExtrasReceiver>, Bundle> = HashMap()

        public fun addNetworkExtraBundle(clazz: Class<out MediationExtrasReceiver>, bundle: Bundle) {
            networkExtraBundles[clazz] = bundle
        }
    }
}
