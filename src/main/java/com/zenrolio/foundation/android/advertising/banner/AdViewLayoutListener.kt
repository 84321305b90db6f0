/*
 * Waits for one global layout pass, unregisters itself so it runs only once, then asks the
 * container to add its ad view.
 */
package com.zenrolio.foundation.android.advertising.banner

import android.view.View
import android.view.ViewTreeObserver

internal class AdViewLayoutListener(private val view: View, private val container: BannerAdContainer) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        container.addAdView()
    }
}
