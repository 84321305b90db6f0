/*
 * Extends the AdMob interstitial configuration so the ad unit ID and frequency cap can come from
 * remote config. Construction reads both from the cache, then starts a fetch. A successful fetch
 * overwrites the fields and the cache and logs an analytics event; errors and timeouts are only
 * logged. The ID field is delegated to DebugExposedProperty, so each write also refreshes its
 * debug menu entry.
 */
package com.zenrolio.foundation.advertising.admob.interstitial

import android.app.Activity
import com.zenrolio.foundation.advertising.admob.debug.DebugExposedProperty
import com.zenrolio.foundation.advertising.admob.logging.RemoteConfigEvents
import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnit
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.general.threading.execution.ExecutionContext
import kotlin.time.Duration.Companion.seconds
import unnamed.FetchRequest
import unnamed.RemoteConfigFetcher
import unnamed.RemoteConfigSettings

class AdMobRemoteConfigInterstitialAdConfiguration(
    adUnitId: String,
    isPoststitial: Boolean,
    frequencyCapSeconds: Int = 60,
    expireSeconds: Int = 3000,
    remoteConfigInterstitialKey: String = "interstitial_id",
    remoteConfigPostitialKey: String = "postitial_id"
) : AdMobInterstitialAdConfiguration(adUnitId, isPoststitial, frequencyCapSeconds, expireSeconds) {

    /**
     * Must be declared before the delegated property, because the delegate's constructor reads it.
     * Poststitial and interstitial configurations use different keys, so their cached values are
     * kept apart.
     */
    private val remoteConfigKey = if (isPoststitial) remoteConfigPostitialKey else remoteConfigInterstitialKey
    var updatedAdUnitId by DebugExposedProperty(remoteConfigKey, adUnitId)
        private set
    private var updatedFrequencyCapSeconds: Int = 0

    init {
        // Cached values are used until the remote fetch completes
        val frequencyCapKey = "${remoteConfigKey}_freq"
        val cache = RemoteConfigFetcher()
        updatedAdUnitId = cache.fetch(remoteConfigKey, null)
        updatedFrequencyCapSeconds = cache.fetch(frequencyCapKey, null)?.toIntOrNull() ?: 0
        val fetcher = FetchRequest(RemoteConfigSettings())
        fetcher.timeout = 30.seconds
        fetcher.onComplete = { config ->
            val remoteAdUnitId = config.getString(remoteConfigKey)
            updatedAdUnitId = remoteAdUnitId
            cache.store(this@AdMobRemoteConfigInterstitialAdConfiguration.remoteConfigKey, remoteAdUnitId)
            updatedFrequencyCapSeconds = config.getLong(frequencyCapKey).toInt()
            cache.store(frequencyCapKey, updatedFrequencyCapSeconds.toString())
            BaseApplication.getAnalytics().logEvent(RemoteConfigEvents.fetchComplete(remoteConfigKey, remoteAdUnitId))
        }
        fetcher.onError = { BaseApplication.getAnalytics().logEvent(RemoteConfigEvents.fetchError(remoteConfigKey)) }
        fetcher.onTimeout = { BaseApplication.getAnalytics().logEvent(RemoteConfigEvents.fetchTimeout(remoteConfigKey)) }
        fetcher.execute()
    }

    override fun createAdUnit(activity: Activity, executionContext: ExecutionContext): InterstitialAdUnit =
        AdMobRemoteConfigInterstitialAdUnit(activity, executionContext, this, isPoststitial)

    /**
     * Zero means there is no remote or cached cap, so the base value is used. A fetched 120 gives
     * 120; a fetched 0 falls back to the base class.
     */
    override fun getFrequencyCapSeconds(): Int =
        if (updatedFrequencyCapSeconds != 0) updatedFrequencyCapSeconds else super.getFrequencyCapSeconds()
}
