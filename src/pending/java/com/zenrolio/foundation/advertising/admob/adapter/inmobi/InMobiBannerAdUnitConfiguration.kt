/*
 * Describes an InMobi banner ad unit whose reported size is exactly the dp size it was built with.
 * Reconfiguring the show rate produces a new instance that keeps the app id and size and replaces
 * only the options.
 */
package com.zenrolio.foundation.advertising.admob.adapter.inmobi

import adsize.AdSizeDp
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration
import com.zenrolio.foundation.advertising.configuration.AdUnitOptions
import com.zenrolio.foundation.advertising.configuration.AdUnitProvider

@AdUnitProvider(name = "InMobi")
internal class InMobiBannerAdUnitConfiguration(
    private val app: String,
    private val adSizeDp: AdSizeDp,
    options: AdUnitOptions = AdUnitOptions.Default,
) : AdUnitConfiguration(app, options) {

    public override fun getId(): String = "InMobi"

    override fun getActualAdSize(): AdSizeDp = adSizeDp

    /**
     * The receiver is left untouched, so callers must keep the returned copy.
     */
    override fun reconfigureWithShowRate(
        showRate: Float,
        showCount: Int,
    ): AdUnitConfiguration {
        return InMobiBannerAdUnitConfiguration(
            app,
            adSizeDp,
            reconfigureWithOptions(showRate, showCount),
        )
    }
}
