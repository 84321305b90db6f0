/*
 * Manages a set of native ad controllers, keyed by ad unit ID and built once from the
 * constructor's configurations. Showing ads, starting them and the app-wide pause and resume all
 * go through that map. A shared stopped flag makes stop() pause every controller and turns the
 * next start() into a resume. Lifecycle callbacks are ignored while stopped. Load events from any
 * controller go to one optional listener.
 */
package com.zenrolio.foundation.android.advertising.integration.nativeads

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import logging.Logger
import logging.LogFactory
import com.zenrolio.foundation.advertising.provider.content.AdInfo
import com.zenrolio.foundation.advertising.provider.content.IAdLoadedListener
import com.zenrolio.foundation.advertising.provider.content.OnAdShowListener
import com.zenrolio.foundation.android.ApplicationDelegateBase
import adunit.NativeAdConfiguration
import adunit.NativeAdController
import premium.AdsSettingsProvider
import adsettings.AdsSettings
import device.DeviceFilter

/**
 * useSingleAdUnit and the logger go unchanged to every controller, and all controllers share one
 * AdsSettings created in init.
 */
open class BaseNativeAds(
    useSingleAdUnit: Boolean,
    private val logger: Logger,
    vararg adConfigurations: NativeAdConfiguration
) {

    constructor(vararg adConfigurations: NativeAdConfiguration) : this(
        useSingleAdUnit = false,
        logger = LogFactory.getLogger("BaseNativeAds"),
        *adConfigurations
    )

    private var adLoadedListener: IAdLoadedListener? = null
    private var stopped = false

    /**
     * A later configuration with a duplicate adUnitId replaces the earlier controller, so only the
     * last one stays reachable.
     */
    private val controllers: MutableMap<String, NativeAdController> = HashMap()

    init {
        // Failing construction here guarantees that every instance holds at least one controller.
        if (adConfigurations.isEmpty()) {
            throw RuntimeException("No native configurations were provided!")
        }

        val adsSettings = AdsSettings()
        adConfigurations.forEach { config ->
            val controller = NativeAdController(config, adsSettings, useSingleAdUnit, logger)
            // Every controller's load callback leads to the same single listener; while that
            // listener is null, nothing is notified.
            controller.setOnAdLoadedListener { notifyAdLoaded() }
            controllers[config.adUnitId] = controller
        }

        // The stopped checks stop an app resume from reviving controllers after stop().
        ApplicationDelegateBase.getInstance().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) {
                if (stopped) return
                pauseAll()
            }

            override fun onResume(owner: LifecycleOwner) {
                if (stopped) return
                resumeAll()
            }
        })
    }

    // False once ads have been removed by a purchase.
    protected val canShowAds: Boolean
        get() {
            val sdk = AdsSettingsProvider.getInstance().getAdsConfig()
            return sdk.isAdsEnabled()
        }

    open fun showAd(
        adConfiguration: NativeAdConfiguration,
        onAdShowListener: OnAdShowListener
    ) {
        // Stopped is checked before the purchase state, so a stopped instance reports the stopped
        // error even when ads are disabled.
        when {
            stopped -> onAdShowListener.onError("Native ads is stopped.", AdInfo.EmptyInfo)
            !canShowAds -> onAdShowListener.onError("Already purchased", AdInfo.EmptyInfo)
            else -> getController(adConfiguration).showAd(AdShowListenerWrapper(onAdShowListener))
        }
    }

    open fun start(context: Context, vararg adConfigurations: NativeAdConfiguration) {
        // The early return leaves the stopped flag untouched, so a stopped instance stays stopped.
        if (DeviceFilter.isBlacklisted()) {
            logger.info("Not starting native ads because device is blacklisted")
            return
        }

        // After stop(), the given configurations are ignored and every controller is resumed. On
        // other calls, an unknown unit ID throws partway through, and the controllers before it
        // stay started.
        if (stopped) {
            stopped = false
            resumeAll()
        } else {
            adConfigurations.forEach { config ->
                startController(context, getController(config))
            }
        }
    }

    open fun stop() {
        stopped = true
        pauseAll()
    }

    private fun startController(context: Context, controller: NativeAdController) =
        controller.start(context)

    private fun pauseAll() = controllers.forEach { it.value.pause() }

    private fun resumeAll() = controllers.forEach { it.value.resume() }

    /**
     * Lookup uses only adUnitId, so distinct configuration objects with equal IDs share one
     * controller.
     */
    private fun getController(adConfiguration: NativeAdConfiguration): NativeAdController =
        controllers[adConfiguration.adUnitId] ?: throw RuntimeException("Unknown Ad unit ID!")

    private fun notifyAdLoaded() = adLoadedListener?.onAdLoaded()

    private class AdShowListenerWrapper(private val listener: OnAdShowListener) : OnAdShowListener {
        override fun onError(message: String, info: AdInfo) =
            listener.onError(message, info)

        override fun onDisplay(info: AdInfo) =
            listener.onDisplay(info)

        override fun onDismiss(info: AdInfo) =
            listener.onDismiss(info)
    }
}
