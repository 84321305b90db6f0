package com.zenrolio.foundation.advertising.admob.nativead

import android.view.View
import com.zenrolio.foundation.advertising.provider.content.INativeAdViewWrapper

/**
 * The view built for a loaded AdMob native ad.
 */
internal class NativeAdViewWrapper(private val adView: View) : INativeAdViewWrapper {
    override fun getView(): View = adView
}
