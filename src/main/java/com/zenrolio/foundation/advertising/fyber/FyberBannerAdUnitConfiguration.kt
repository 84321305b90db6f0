/*
 * Describes a Fyber banner ad unit with a fixed app string and size and the id "Fyber". Show-rate
 * changes produce a fresh configuration instead of altering this one.
 */
package com.zenrolio.foundation.advertising.fyber

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration
import com.zenrolio.foundation.advertising.configuration.AdUnitOptions
import com.zenrolio.foundation.advertising.configuration.AdUnitProvider
import geometry.AdSizeDp

@AdUnitProvider(name = "Fyber")
class FyberBannerAdUnitConfiguration(
    private val app: String,
    private val adSizeDp: AdSizeDp,
    options: AdUnitOptions = AdUnitOptions.Default
) : AdUnitConfiguration(app, options) {

    override fun getActualAdSize(): AdSizeDp = adSizeDp

    /**
     * Keeps the app and size and takes new options from the base class's reconfigureWithOptions,
     * returning a new instance.
     */
    override fun reconfigureWithShowRate(showRate: Float, timeoutSeconds: Int): AdUnitConfiguration =
        FyberBannerAdUnitConfiguration(app, adSizeDp, reconfigureWithOptions(showRate, timeoutSeconds))

    override fun getId(): String = "Fyber"
}
