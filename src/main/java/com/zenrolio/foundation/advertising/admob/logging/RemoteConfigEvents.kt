/*
 * Builds the analytics events reported around a remote config fetch, each carrying the config key
 * as its context parameter.
 */
package com.zenrolio.foundation.advertising.admob.logging

import com.zenrolio.foundation.analytics.UsageEvent
import unnamed.StringCleaner

object RemoteConfigEvents {

    /**
     * The type parameter is <default> for a null or blank ID; otherwise it is the ID passed
     * through StringCleaner.truncate with 5. A whitespace-only ID is therefore <default> here,
     * though the debug menu shows it.
     */
    fun fetchComplete(key: String, adUnitId: String?): UsageEvent {
        return UsageEvent(
            "AdsRemoteConfigFetchComplete",
            key,
            adUnitId?.takeIf { it.isNotBlank() }?.let { StringCleaner.truncate(5, it) } ?: "<default>"
        )
    }

    fun fetchError(key: String) = UsageEvent("AdsRemoteConfigFetchError", "context", key)

    fun fetchTimeout(key: String) = UsageEvent("AdsRemoteConfigFetchTimeout", "context", key)
}
