/*
 * Models store products as a sealed hierarchy of one-time purchases and fixed-period
 * subscriptions, each identified by its sku and parcelable.
 */
package com.zenrolio.foundation.applicationmanagement.market

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class Product(
    open val sku: String
) : Parcelable {

    /**
     * Purchases map to OneTime, and each subscription is wrapped as Recurring with its period, so
     * a new subtype needs a branch here.
     */
    val recurrenceType: RecurrenceType get() = when (this) {
        is Purchase -> RecurrenceType.OneTime
        is Subscription -> when (this) {
            is Subscription.Weekly -> RecurrencePeriod.WEEKLY
            is Subscription.Monthly -> RecurrencePeriod.MONTHLY
            is Subscription.Trimonthly -> RecurrencePeriod.TRIMONTHLY
            is Subscription.Semiannual -> RecurrencePeriod.SEMIANNUALLY
            is Subscription.Annual -> RecurrencePeriod.ANNUALLY
        }.let { RecurrenceType.Recurring(it) }
    }

    @Parcelize
    data class Purchase(override val sku: String) : Product(sku)

    /**
     * Sealed, so the when-expressions here and in the extension properties must cover all five
     * periods.
     */
    sealed class Subscription(override val sku: String) : Product(sku) {
        @Parcelize
        data class Weekly(override val sku: String) : Subscription(sku)

        @Parcelize
        data class Monthly(override val sku: String) : Subscription(sku)

        @Parcelize
        data class Trimonthly(override val sku: String) : Subscription(sku)

        @Parcelize
        data class Semiannual(override val sku: String) : Subscription(sku)

        @Parcelize
        data class Annual(override val sku: String) : Subscription(sku)
    }
}
