/*
 * Describes a Pangle banner ad unit for one app with a fixed size. Reconfiguring for a show rate
 * and experiment builds a new instance that keeps the same app and size.
 */
package com.zenrolio.foundation.advertising.admob.adapter.pangle

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration
import com.zenrolio.foundation.advertising.configuration.AdUnitOptions
import com.zenrolio.foundation.advertising.configuration.AdUnitProvider

import geometry.AdSizeDp

@AdUnitProvider(name = "Pangle")
class PangleBannerAdUnitConfiguration(
    private val app: String,
    private val adSizeDp: AdSizeDp,
    options: AdUnitOptions = AdUnitOptions.Default
) : AdUnitConfiguration(app, options) {
    override fun getActualAdSize(): AdSizeDp = adSizeDp

    override fun getId() = "Pangle"

    /**
     * The options come from the inherited reconfigureWithOptions, so this instance itself is never
     * modified.
     */
    override fun reconfigureWithShowRate(
        showRate: Float,
        experimentId: Int
    ): AdUnitConfiguration = PangleBannerAdUnitConfiguration(
        app,
        adSizeDp,
        reconfigureWithOptions(showRate, experimentId)
    )
}
