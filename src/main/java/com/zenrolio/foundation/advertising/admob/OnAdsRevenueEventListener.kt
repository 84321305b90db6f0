/*
 * Single-method callback, usable as a Kotlin lambda, that receives each revenue event.
 */
package com.zenrolio.foundation.advertising.admob

fun interface OnAdsRevenueEventListener {
    fun onRevenueEvent(revenueData: AdsRevenueData)
}
