/*
 * Stand-in for the RevenueCat SDK's product models (billing service; not rebuilt here). Written
 * from the calls the project makes, in the SDK's public forms; only those members exist.
 */
package com.revenuecat.purchases.models

import java.util.Date

interface StoreProduct {
    val id: String
    val price: Price
    val period: Period?
    val subscriptionOptions: SubscriptionOptions?
}

class Price(val formatted: String, val amountMicros: Long, val currencyCode: String)

class Period(val value: Int, val unit: Unit, val iso8601: String) {
    enum class Unit { DAY, WEEK, MONTH, YEAR, UNKNOWN }
}

class SubscriptionOptions(options: List<SubscriptionOption>) : List<SubscriptionOption> by options

class SubscriptionOption(val freePhase: PricingPhase?)

class PricingPhase(val billingPeriod: Period)

class StoreTransaction(val productId: String, val purchaseDate: Date)
