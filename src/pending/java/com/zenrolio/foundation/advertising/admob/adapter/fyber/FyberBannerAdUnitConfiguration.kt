/*
 * Describes a Fyber banner ad unit that reports its caller-supplied dp size unchanged. On
 * show-rate reconfiguration it returns a new instance with the same app id and size, and options
 * rebuilt from the rate and count.
 */
package com.zenrolio.foundation.advertising.admob.adapter.fyber

import adsize.AdSizeDp
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration
import com.zenrolio.foundation.advertising.configuration.AdUnitOptions
import com.zenrolio.foundation.advertising.configuration.AdUnitProvider

@AdUnitProvider(name = "Fyber")
internal class FyberBannerAdUnitConfiguration(
    private val app: String,
    private val adSizeDp: AdSizeDp,
    options: AdUnitOptions = AdUnitOptions.Default,
) : AdUnitConfiguration(app, options) {

    public override fun getId(): String = "Fyber"

    override fun getActualAdSize(): AdSizeDp = adSizeDp

    /**
     * The receiver is left untouched, so callers must keep the returned copy.
     */
    override fun reconfigureWithShowRate(
        showRate: Float,
        showCount: Int,
    ): AdUnitConfiguration {
        return FyberBannerAdUnitConfiguration(
            app,
            adSizeDp,
            reconfigureWithOptions(showRate, showCount),
        )
    }
}
