/*
 * Describes an IronSource banner ad unit by its app string and fixed size; changing the show rate
 * or timeout yields a new configuration that keeps the same app and size and carries updated
 * options.
 */
package com.zenrolio.foundation.advertising.ironsource

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration
import com.zenrolio.foundation.advertising.configuration.AdUnitOptions
import com.zenrolio.foundation.advertising.configuration.AdUnitProvider
import geometry.AdSizeDp

@AdUnitProvider(name = "IronSource")
class IronSourceBannerAdUnitConfiguration(
    private val app: String,
    private val adSizeDp: AdSizeDp,
    options: AdUnitOptions = AdUnitOptions.Default
) : AdUnitConfiguration(app, options) {

    /**
     * Builds a fresh instance instead of changing this one.
     */
    override fun reconfigureWithShowRate(showRate: Float, timeoutSeconds: Int): AdUnitConfiguration {
        return IronSourceBannerAdUnitConfiguration(app, adSizeDp, reconfigureWithOptions(showRate, timeoutSeconds))
    }

    override fun getId() = "IronSource"

    override fun getActualAdSize() = adSizeDp
}
