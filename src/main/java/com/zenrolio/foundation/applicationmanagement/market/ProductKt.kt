/*
 * Gives each subscription its length in whole months, with weekly counted as 0 because it is
 * shorter than one month.
 */
@file:JvmName("ProductKt")

package com.zenrolio.foundation.applicationmanagement.market

val Product.Subscription.months: Int
    get() = when (this) {
        is Product.Subscription.Weekly -> 0
        is Product.Subscription.Monthly -> 1
        is Product.Subscription.Trimonthly -> 3
        is Product.Subscription.Semiannual -> 6
        is Product.Subscription.Annual -> 12
    }
