/*
 * Describes the AmazonAps banner ad unit, which carries an app value and a fixed banner size.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration
import com.zenrolio.foundation.advertising.configuration.AdUnitOptions
import com.zenrolio.foundation.advertising.configuration.AdUnitProvider
import geometry.AdSizeDp

@AdUnitProvider(name = "AmazonAps")
class AmazonApsBannerAdUnitConfiguration(
    private val app: String,
    private val adSizeDp: AdSizeDp,
    options: AdUnitOptions = AdUnitOptions.Default,
) : AdUnitConfiguration(app, options) {

    /**
     * The id is the fixed provider name and does not depend on app, so every instance reports the
     * same id.
     */
    override fun getId(): String = "AmazonAps"

    override fun getActualAdSize(): AdSizeDp = adSizeDp

    /**
     * Returns a new instance with the same app and size, and only the options are rebuilt by the
     * base class from showRate and interval.
     */
    override fun reconfigureWithShowRate(showRate: Float, interval: Int): AdUnitConfiguration {
        return AmazonApsBannerAdUnitConfiguration(
            app = app,
            adSizeDp = adSizeDp,
            options = reconfigureWithOptions(showRate, interval)
        )
    }
}
