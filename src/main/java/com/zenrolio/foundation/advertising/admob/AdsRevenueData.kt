/*
 * Holds one ad revenue event: amount in micros, currency code and the networks involved.
 */
package com.zenrolio.foundation.advertising.admob

data class AdsRevenueData(
    val valueMicros: Long,
    val currencyCode: String,
    val mediationNetwork: String,
    val monetizationNetwork: String?,
) {
    companion object
}
