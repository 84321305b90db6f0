/*
 * Lists recurrence periods with their whole-month lengths; WEEKLY counts as 0.
 */
package com.zenrolio.foundation.applicationmanagement.market

enum class RecurrencePeriod(val months: Int) {
    WEEKLY(0),
    MONTHLY(1),
    TRIMONTHLY(3),
    SEMIANNUALLY(6),
    ANNUALLY(12)
}
