package com.zenrolio.period.premium

/**
 * Whether the user has premium, as the purchase side last reported it. No purchase side is in the
 * build yet, so the user is not premium.
 */
object PremiumChecker {

    @Volatile
    private var premiumActive = false

    @JvmStatic
    fun isPremiumActive(): Boolean = premiumActive
}
