/*
 * Configures an AdMob native ad whose ad unit id can be replaced by a remote config value.
 * Construction first takes the id the fetcher already holds for the key, then starts a remote
 * config request. When that request completes, the fetched value overwrites the id, is stored back
 * through the fetcher, and is logged. Errors and timeouts only log an event and leave the current
 * id in place. createAdUnit passes this configuration object itself to each ad unit, not a copy of
 * the id.
 */
package com.zenrolio.foundation.advertising.admob.nativead

import android.content.Context
import com.zenrolio.foundation.advertising.admob.debug.DebugExposedProperty
import com.zenrolio.foundation.advertising.admob.logging.RemoteConfigEvents
import com.zenrolio.foundation.advertising.provider.content.NativeAdUnit
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.analytics.UsageEvent
import com.zenrolio.foundation.android.BaseApplication
import unnamed.FetchRequest
import unnamed.RemoteConfigFetcher
import unnamed.RemoteConfigSettings
import unnamed.RemoteConfigValues
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class AdMobRemoteConfigNativeAdConfiguration(
    adUnitId: String,
    expireSeconds: Int = 3000,
    private val showRemoveAds: Boolean = false,
    private val removeAdsText: Int = R.string.localization_upgrade,
    remoteConfigKey: String = "native_id",
) : AdMobNativeAdConfiguration(adUnitId, expireSeconds, showRemoveAds, removeAdsText) {

    /**
     * The property is delegated to DebugExposedProperty under remoteConfigKey, with adUnitId as
     * its default. Its setter is private, so only this class's init and fetch callbacks change it.
     */
    var updatedAdUnitId: String? by DebugExposedProperty(remoteConfigKey, adUnitId)
        private set

    init {
        val fetcher = RemoteConfigFetcher()
        // Assigned before the request runs, so an id from the fetcher is in place even if the
        // request never completes.
        updatedAdUnitId = fetcher.fetch(remoteConfigKey, null)
        val request = FetchRequest(RemoteConfigSettings())
        request.timeout = 30.toDuration(DurationUnit.SECONDS)
        // All three callbacks are assigned before execute() is called, so they are set whenever
        // the request reports back.
        request.onComplete = { onRemoteConfigFetchComplete(remoteConfigKey, fetcher, it) }
        request.onError = { onRemoteConfigFetchError(remoteConfigKey, it) }
        request.onTimeout = { onRemoteConfigFetchTimeout(remoteConfigKey) }
        request.execute()
    }

    override fun createAdUnit(context: Context): NativeAdUnit = RemoteConfigNativeAdUnit(
        context = context,
        configuration = this,
        showRemoveAds = showRemoveAds,
        removeAdsText = removeAdsText
    )

    private fun onRemoteConfigFetchComplete(
        key: String,
        fetcher: RemoteConfigFetcher,
        config: RemoteConfigValues,
    ) {
        // The fetched string replaces the id as-is, with no check for an empty value, and is
        // written back through the same fetcher under the same key.
        val result = config.getString(key)
        updatedAdUnitId = result
        fetcher.store(key, result)
        val event: UsageEvent = RemoteConfigEvents.fetchComplete(key, result)
        BaseApplication.getAnalytics().logEvent(event)
    }

    /**
     * The throwable is neither logged nor rethrown: the event carries only the key, and
     * updatedAdUnitId keeps its previous value.
     */
    private fun onRemoteConfigFetchError(key: String, throwable: Throwable) {
        val event: UsageEvent = RemoteConfigEvents.fetchError(key)
        BaseApplication.getAnalytics().logEvent(event)
    }

    private fun onRemoteConfigFetchTimeout(key: String) {
        val event: UsageEvent = RemoteConfigEvents.fetchTimeout(key)
        BaseApplication.getAnalytics().logEvent(event)
    }
}
