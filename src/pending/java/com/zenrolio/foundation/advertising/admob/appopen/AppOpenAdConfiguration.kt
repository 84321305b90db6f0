/*
 * Holds an app-open ad unit id and a frequency cap in seconds, which defaults to 60 when omitted.
 */
package com.zenrolio.foundation.advertising.admob.appopen

data class AppOpenAdConfiguration(
    val adUnitId: String,
    val frequencyCapSeconds: Int = DEFAULT_FREQ_CAP_SECONDS,
) {

    companion object {

        const val DEFAULT_FREQ_CAP_SECONDS = 60
    }
}
