/*
 * Defines subscription lengths in milliseconds and maps each subscription type to its length.
 */
@file:JvmName("ProductUtils")

package com.zenrolio.foundation.applicationmanagement.market

const val PERIOD_WEEK_MS = 7L * 24 * 60 * 60 * 1000
/**
 * A month is fixed at 28 days.
 */
const val PERIOD_MONTH_MS = 28L * 24 * 60 * 60 * 1000
const val PERIOD_TRIMONTH_MS = 3 * PERIOD_MONTH_MS
const val PERIOD_SEMIANNUAL_MS = 6 * PERIOD_MONTH_MS
/**
 * 12 × 28 days gives a 336-day year, which is 29,030,400,000 ms.
 */
const val PERIOD_YEAR_MS = 12 * PERIOD_MONTH_MS

val Product.Subscription.periodDuration: Long get()  = when (this) {
    is Product.Subscription.Weekly -> PERIOD_WEEK_MS
    is Product.Subscription.Monthly -> PERIOD_MONTH_MS
    is Product.Subscription.Trimonthly -> PERIOD_TRIMONTH_MS
    is Product.Subscription.Semiannual -> PERIOD_SEMIANNUAL_MS
    is Product.Subscription.Annual -> PERIOD_YEAR_MS
}
