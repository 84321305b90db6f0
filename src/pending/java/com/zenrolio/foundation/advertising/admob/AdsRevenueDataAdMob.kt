/*
 * Builds an AdsRevenueData record for an AdMob paid event. The amount, currency, ad unit and type
 * come from the caller, and the ad source fields come from the loaded adapter's response info.
 * JvmName lets Java callers reach the extension as a static method of AdsRevenueDataAdMob.
 */
@file:JvmName("AdsRevenueDataAdMob")

package com.zenrolio.foundation.advertising.admob

import com.google.android.gms.ads.ResponseInfo
import unnamed.AdType
import unnamed.AdsRevenueData
import unnamed.MediationNetwork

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
    val responseExtras = responseInfo?.responseExtras

    // mediation is always ADMOB; the group and A/B test names are read from response extras keys
    // and stay null when absent.
    return AdsRevenueData(
        valueMicros = valueMicros,
        currencyCode = currencyCode,
        mediation = MediationNetwork.ADMOB,
        adapterName = adapterResponseInfo?.adSourceName,
        adUnitId = adUnitId,
        adType = adType,
        placement = placement,
        adSourceId = adapterResponseInfo?.adSourceId,
        adSourceInstanceName = adapterResponseInfo?.adSourceInstanceName,
        adSourceInstanceId = adapterResponseInfo?.adSourceInstanceId,
        groupName = responseExtras?.getString("mediation_group_name"),
        abTestName = responseExtras?.getString("mediation_ab_test_name"),
        abTestVariant = responseExtras?.getString("mediation_ab_test_variant"),
    )
}
