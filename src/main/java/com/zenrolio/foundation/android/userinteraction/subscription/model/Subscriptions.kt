/*
 * Groups the monthly, yearly and forever products into one Parcelable value, so the three can be
 * passed through Android bundles together.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
public data class Subscriptions(
    val monthly: com.zenrolio.foundation.applicationmanagement.market.Product,
    val yearly: com.zenrolio.foundation.applicationmanagement.market.Product,
    val forever: com.zenrolio.foundation.applicationmanagement.market.Product,
) : Parcelable
