/*
 * Describes an AppLovin banner ad unit whose display size is picked from a size class rather than
 * given as dimensions. Reconfiguring its show rate yields a fresh copy with new options.
 */
package com.zenrolio.foundation.advertising.admob.adapter.applovin

import adsize.AdSizeDp
import com.zenrolio.foundation.advertising.configuration.AdSizeClass
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration
import com.zenrolio.foundation.advertising.configuration.AdUnitOptions
import com.zenrolio.foundation.advertising.configuration.AdUnitProvider

@AdUnitProvider(name = "AppLovin")
internal class AppLovinBannerAdUnitConfiguration(
    adUnitId: String?,
    private val adSizeClass: AdSizeClass,
    options: AdUnitOptions? = AdUnitOptions.Default,
) : AdUnitConfiguration(adUnitId, options) {
    public override fun getId(): String = "AppLovin"

    /**
     * Only BANNER yields 320x50, and every other size class falls through to 728x90.
     */
    override fun getActualAdSize(): AdSizeDp =
        when (adSizeClass) {
            AdSizeClass.BANNER -> ADSIZE_320x50
            else -> ADSIZE_728x90
        }

    /**
     * The ad unit id and size class carry over unchanged, and only the options are rebuilt from
     * the rate and count.
     */
    override fun reconfigureWithShowRate(
        showRate: Float,
        showCount: Int,
    ): AdUnitConfiguration = AppLovinBannerAdUnitConfiguration(
        adUnitId,
        adSizeClass,
        reconfigureWithOptions(showRate, showCount),
    )
}
