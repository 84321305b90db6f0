/*
 * Wraps a native ad view inside an inflated layout that also shows a remove-ads label. Tapping the
 * label's container logs an analytics event and then looks up the purchase service of the app's
 * container.
 */
package com.zenrolio.foundation.advertising.admob.nativead.internal

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.analytics.UsageEvent
import com.zenrolio.foundation.android.BaseApplication
import unnamed.AppContainer

internal object RemoveAdsViewWrapper {

    /**
     * The wrapper is inflated without a root, and the ad view is added as its last child. Callers
     * must attach the returned wrapper rather than nativeAdview. nativeAdview must not already
     * have a parent, because addView throws for a child that has one.
     */
    fun wrap(nativeAdview: View, @StringRes removeAdsText: Int): View {
        val context = nativeAdview.context
        val view = LayoutInflater
            .from(context)
            .inflate(R.layout.native_ad_remove_ads_wrapper, null) as ViewGroup
        view.findViewById<TextView>(R.id.remove_ads).setText(removeAdsText)
        view.findViewById<View>(R.id.remove_ads_container).setOnClickListener {
            handleRemoveAdsClick(context, it)
        }
        view.addView(nativeAdview)
        return view
    }

    private fun handleRemoveAdsClick(context: Context, view: View) {
        // The click is logged first, so the event is recorded before the purchase lookup runs.
        BaseApplication.getAnalytics().logEvent(UsageEvent("NativeAdsRemoveAdClick"))
        val provider: AppContainer.Provider? = AppContainer.provider
        val purchaseService = provider!!.purchaseConfig().purchaseService
        val activity = context as Activity
        checkNotNull(purchaseService)
    }
}
