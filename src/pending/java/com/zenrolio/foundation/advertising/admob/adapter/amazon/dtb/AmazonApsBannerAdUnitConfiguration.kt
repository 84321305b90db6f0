/*
 * Describes an AmazonAps banner ad unit holding an app string, a size value of type a_2 and the id
 * "AmazonAps". Show-rate changes produce a fresh configuration instead of altering this one.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon.dtb

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration
import com.zenrolio.foundation.advertising.configuration.AdUnitOptions
import com.zenrolio.foundation.advertising.configuration.AdUnitProvider

import w7.a_2

@AdUnitProvider(name = "AmazonAps")
class AmazonApsBannerAdUnitConfiguration(
    private val app: String,
    private val adSizeDp: a_2,
    options: AdUnitOptions = AdUnitOptions.Default
) : AdUnitConfiguration(app, options) {

    override fun getActualAdSize(): a_2 = adSizeDp

    /**
     * Keeps the app and size and takes new options from the base class's reconfigureWithOptions,
     * returning a new instance.
     */
    override fun reconfigureWithShowRate(showRate: Float, timeoutSeconds: Int): AdUnitConfiguration =
        AmazonApsBannerAdUnitConfiguration(app, adSizeDp, reconfigureWithOptions(showRate, timeoutSeconds))

    override fun getId(): String = "AmazonAps"
}
