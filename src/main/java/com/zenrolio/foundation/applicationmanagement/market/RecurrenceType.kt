package com.zenrolio.foundation.applicationmanagement.market

/**
 * How a product is billed: once, or again every period.
 */
sealed interface RecurrenceType {
    object OneTime : RecurrenceType

    data class Recurring(val period: RecurrencePeriod) : RecurrenceType
}
