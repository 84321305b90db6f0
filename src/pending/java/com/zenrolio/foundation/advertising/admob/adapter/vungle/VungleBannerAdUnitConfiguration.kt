/*
 * Describes a Vungle banner ad unit for one app with a fixed size. Reconfiguring with a show rate
 * and experiment yields a fresh instance with the same app and size.
 */
package com.zenrolio.foundation.advertising.admob.adapter.vungle

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration
import com.zenrolio.foundation.advertising.configuration.AdUnitOptions
import com.zenrolio.foundation.advertising.configuration.AdUnitProvider

import adsize.AdSizeDp

@AdUnitProvider(name = "Vungle")
class VungleBannerAdUnitConfiguration(
    private val app: String,
    private val adSizeDp: AdSizeDp,
    options: AdUnitOptions = AdUnitOptions.Default
) : AdUnitConfiguration(app, options) {
    override fun getActualAdSize(): AdSizeDp = adSizeDp

    override fun getId() = "Vungle"

    /**
     * The options are produced by the inherited reconfigureWithOptions, and this object is left
     * untouched.
     */
    override fun reconfigureWithShowRate(
        showRate: Float,
        experimentId: Int
    ): AdUnitConfiguration = VungleBannerAdUnitConfiguration(
        app,
        adSizeDp,
        reconfigureWithOptions(showRate, experimentId)
    )
}
