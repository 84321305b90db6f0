package com.zenrolio.period.premium

import unnamed.Purchases

/**
 * Whether the user has premium, as the purchase side reports it ([Purchases]).
 */
object PremiumChecker {

    @JvmStatic
    fun isPremiumActive(): Boolean = Purchases.isPremiumActive()
}
