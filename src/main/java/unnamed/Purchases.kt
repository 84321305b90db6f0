/*
 * What the user has paid for, as the billing side reports it through its store, and the
 * ads-enabled setting. Until a billing store is set, nothing is paid.
 */
package unnamed

import com.zenrolio.foundation.app.AppServices

object Purchases {
    /** Answers what is paid for; the billing side sets its own. */
    interface Store {
        fun isAdFree(): Boolean
        fun isPremiumActive(): Boolean
    }

    private object Unpaid : Store {
        override fun isAdFree() = false
        override fun isPremiumActive() = false
    }

    @JvmStatic
    var store: Store = Unpaid

    @JvmStatic
    fun isAdFree(): Boolean = store.isAdFree()

    @JvmStatic
    fun isPremiumActive(): Boolean = store.isPremiumActive()
}

/** The ads-enabled setting, kept in the app's settings storage (1: ads on, the default). */
class AdsSettings {
    fun areAdsEnabled(): Boolean = AppServices.getInstance().settings.storage.getInt(KEY_ADS_ENABLED, 1) != 0

    companion object {
        const val KEY_ADS_ENABLED = "ads_enabled"
    }
}

class PurchaseManager private constructor() {
    val adsSettings = AdsSettings()

    companion object {
        private val instance = PurchaseManager()

        @JvmStatic
        fun getInstance(): PurchaseManager = instance
    }
}
