package com.zenrolio.foundation.android.advertising.provider

import android.os.Handler
import android.os.Looper
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration

/**
 * What the networks' AdMob mediation set-ups share: the consent gate (a network is set up again only
 * when the consent it was set up with changes) and the SDK calls, run on the main thread.
 */
object AdMobMediationHelper {
    private val configuredConsent = HashMap<Class<out AdUnitConfiguration>, Boolean>()

    /** True when the network of [configuration] was already set up with this [consent]. */
    @JvmStatic
    fun shouldSkip(configuration: Class<out AdUnitConfiguration>, consent: Boolean): Boolean =
        synchronized(configuredConsent) { configuredConsent.put(configuration, consent) == consent }

    @JvmStatic
    fun execute(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }
}
