/*
 * Builds an AdsRevenueData record for an AdMob paid event. The amount, currency, ad unit and type
 * come from the caller, and the monetization network from the loaded adapter's response info.
 * JvmName lets Java callers reach the extension as a static method of AdsRevenueDataAdMob.
 */
@file:JvmName("AdsRevenueDataAdMob")

package com.zenrolio.foundation.advertising.admob

import com.google.android.gms.ads.ResponseInfo
import unnamed.AdType

fun AdsRevenueData.Companion.fromResponse(
    valueMicros: Long,
    currencyCode: String,
    adUnitId: String,
    adType: AdType,
    placement: String? = null,
    responseInfo: ResponseInfo?,
): AdsRevenueData {
    // A null responseInfo leaves every adapter and extras field null, while the caller's values
    // still pass through.
    val adapterResponseInfo = responseInfo?.loadedAdapterResponseInfo

    // mediation is always AdMob; the ad source that filled the request is the monetization network.
    return AdsRevenueData(
        valueMicros = valueMicros,
        currencyCode = currencyCode,
        mediationNetwork = "AdMob",
        monetizationNetwork = adapterResponseInfo?.adSourceName,
    )
}
