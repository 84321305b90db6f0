/*
 * Declares how a loaded AdMob NativeAd and a NativeAdViewConfig are turned into the NativeAdView
 * that displays it, given a Context to build views.
 */
package com.zenrolio.foundation.advertising.admob.nativead.internal

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.zenrolio.foundation.advertising.provider.content.NativeAdViewConfig

/**
 * Builds the view of a loaded native ad.
 */
internal interface NativeAdViewBinder {
    fun bind(context: Context, nativeAd: NativeAd, adViewConfig: NativeAdViewConfig): NativeAdView
}
