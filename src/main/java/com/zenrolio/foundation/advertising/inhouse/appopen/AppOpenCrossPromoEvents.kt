/*
 * Analytics events of the app-open cross-promo screen; the promoted app goes in the "app" parameter,
 * and "removeAds" is appended to the name when the remove-ads button was offered.
 */
package com.zenrolio.foundation.advertising.inhouse.appopen

import android.content.Context
import com.zenrolio.foundation.analytics.UsageEvent
import com.zenrolio.foundation.crosspromotion.CrossPromoAppOpenInfo

object AppOpenCrossPromoEvents {
    fun show(context: Context, app: CrossPromoAppOpenInfo, showRemoveAds: Boolean) = event("Show", context, app, showRemoveAds)

    fun click(context: Context, app: CrossPromoAppOpenInfo, showRemoveAds: Boolean) = event("Click", context, app, showRemoveAds)

    fun close(context: Context, app: CrossPromoAppOpenInfo, showRemoveAds: Boolean) = event("Close", context, app, showRemoveAds)

    fun removeAdsShow() = UsageEvent("AppOpenCrossPromoRemoveAdsShow")

    fun removeAdsClick() = UsageEvent("AppOpenCrossPromoRemoveAdsClick")

    private fun event(action: String, context: Context, app: CrossPromoAppOpenInfo, showRemoveAds: Boolean) =
        UsageEvent("AppOpenCrossPromo$action" + if (showRemoveAds) "RemoveAds" else "", "app", context.getString(app.appNameResId))
}
