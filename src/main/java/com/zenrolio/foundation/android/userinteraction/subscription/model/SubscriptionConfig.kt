/*
 * The paywall's config: where it was opened (placement, feature), the subscription settings the
 * app had then (type, tracking mode, app role, offer view, discount and its end) and its theme.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.model

import android.os.Parcelable
import androidx.annotation.StyleRes
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubscriptionConfig(
    val placement: String,
    val feature: String,
    val subscriptionType: String?,
    val trackingMode: Int,
    val appRole: String,
    val offerType: String,
    val discountPercent: Int,
    val discountEndDate: Long?,
    @StyleRes val theme: Int,
) : Parcelable
