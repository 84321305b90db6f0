/*
 * Builds the analytics events reported around a remote config fetch, each carrying the config key
 * as its context parameter.
 */
package com.zenrolio.foundation.advertising.admob.logging

import unnamed.AnalyticsEvent
import unnamed.EventParameter
import unnamed.StringCleaner

object RemoteConfigEvents {

    /**
     * The type parameter is <default> for a null or blank ID; otherwise it is the ID passed
     * through StringCleaner.truncate with 5. A whitespace-only ID is therefore <default> here,
     * though the debug menu shows it.
     */
    fun fetchComplete(key: String, adUnitId: String?): AnalyticsEvent {
        return AnalyticsEvent(
            "AdsRemoteConfigFetchComplete",
            EventParameter.create("context", key),
            EventParameter.create(
                "type",
                adUnitId?.takeIf { it.isNotBlank() }?.let { StringCleaner.truncate(5, it) } ?: "<default>"
            )
        )
    }

    fun fetchError(key: String) = AnalyticsEvent("AdsRemoteConfigFetchError", EventParameter.create("context", key))

    fun fetchTimeout(key: String) = AnalyticsEvent("AdsRemoteConfigFetchTimeout", EventParameter.create("context", key))
}
