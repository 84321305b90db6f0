package com.zenrolio.foundation.advertising.admob.nativead

import android.content.Context

/**
 * A native ad unit of a remote-config configuration: it asks for the remote ad unit id while one
 * is set and not empty, else for the configuration's own id.
 */
internal class RemoteConfigNativeAdUnit(
    context: Context,
    private val configuration: AdMobRemoteConfigNativeAdConfiguration,
    showRemoveAds: Boolean,
    removeAdsText: Int,
) : AdMobNativeAdUnit(context, showRemoveAds, removeAdsText) {

    override val adUnitId: String
        get() = configuration.updatedAdUnitId?.takeIf { it.isNotEmpty() } ?: configuration.adUnitId
}
