/*
 * Holds an AdMob native ad unit id and expiry, passing both to NativeAdConfig, and builds ad units that carry
 * a remove-ads option.
 */
package com.zenrolio.foundation.advertising.admob.nativead

import android.content.Context

import com.zenrolio.foundation.advertising.provider.content.NativeAdUnit
import com.lbrc.PeriodCalendar.R

import unnamed.NativeAdConfig

open class AdMobNativeAdConfiguration(
    adUnitId: String,
    expireSeconds: Int = 3000,
    private val showRemoveAds: Boolean = false,
    private val removeAdsText: Int = R.string.localization_upgrade,
) : NativeAdConfig(adUnitId, expireSeconds) {

    /**
     * Each call returns a new unit that receives this configuration and the remove-ads flag and
     * text resource.
     */
    override fun createAdUnit(context: Context): NativeAdUnit {
        return object : AdMobNativeAdUnit(context, showRemoveAds, removeAdsText) {
            override val adUnitId: String get() = this@AdMobNativeAdConfiguration.adUnitId
        }
    }
}
