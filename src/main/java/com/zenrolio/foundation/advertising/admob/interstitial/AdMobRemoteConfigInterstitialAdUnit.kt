package com.zenrolio.foundation.advertising.admob.interstitial

import android.app.Activity
import com.zenrolio.foundation.general.threading.execution.ExecutionContext

/**
 * An interstitial ad unit of a remote-config configuration: it asks for the remote ad unit id while
 * one is set and not empty, else for the configuration's own id.
 */
internal class AdMobRemoteConfigInterstitialAdUnit(
    activity: Activity,
    executionContext: ExecutionContext,
    private val configuration: AdMobRemoteConfigInterstitialAdConfiguration,
    isPoststitial: Boolean,
) : AdMobInterstitialAdUnit(activity, executionContext, configuration, isPoststitial) {

    override val adUnitId: String
        get() = configuration.updatedAdUnitId?.takeIf { it.isNotEmpty() } ?: configuration.adUnitId
}
