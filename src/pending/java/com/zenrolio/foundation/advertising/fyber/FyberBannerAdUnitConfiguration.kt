package com.zenrolio.foundation.advertising.fyber

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration
import com.zenrolio.foundation.advertising.configuration.AdUnitOptions
import com.zenrolio.foundation.advertising.configuration.AdUnitProvider

import w7.a_2

@AdUnitProvider(name = "Fyber")
class FyberBannerAdUnitConfiguration(
    private val app: String,
    private val adSizeDp: a_2,
    options: AdUnitOptions = AdUnitOptions.Default
) : AdUnitConfiguration(app, options) {

    override fun getActualAdSize(): a_2 = adSizeDp

    /**
     * Builds a new instance with the same app and size and only the options changed.
     */
    override fun reconfigureWithShowRate(showRate: Float, timeoutSeconds: Int): AdUnitConfiguration =
        FyberBannerAdUnitConfiguration(app, adSizeDp, reconfigureWithOptions(showRate, timeoutSeconds))

    /**
     * Must equal the AdUnitProvider name above.
     */
    override fun getId(): String = "Fyber"
}
