/*
 * Describes a Unity banner ad unit by its app string and fixed size; reconfiguring the show rate
 * or timeout returns a new instance with the same app and size and the options built by
 * reconfigureWithOptions.
 */
package com.zenrolio.foundation.advertising.unity

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration
import com.zenrolio.foundation.advertising.configuration.AdUnitOptions
import com.zenrolio.foundation.advertising.configuration.AdUnitProvider
import geometry.AdSizeDp

@AdUnitProvider(name = "Unity")
class UnityBannerAdUnitConfiguration(
    private val app: String,
    private val adSizeDp: AdSizeDp,
    options: AdUnitOptions = AdUnitOptions.Default
) : AdUnitConfiguration(app, options) {

    override fun reconfigureWithShowRate(showRate: Float, timeoutSeconds: Int): AdUnitConfiguration {
        return UnityBannerAdUnitConfiguration(app, adSizeDp, reconfigureWithOptions(showRate, timeoutSeconds))
    }

    /**
     * Matches the annotation's provider name.
     */
    override fun getId() = "Unity"

    override fun getActualAdSize() = adSizeDp
}
