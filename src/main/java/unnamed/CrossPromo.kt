/*
 * Shared state of the cross-promotion: the apps the app-open cross-promo may show (set by whoever
 * receives them), and usage counters kept in the app's preferences.
 */
package unnamed

import android.content.Context
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.crosspromotion.CrossPromoAppOpenInfo

object CrossPromoState {
    @JvmStatic
    var payload: List<CrossPromoAppOpenInfo>? = null
}

object UsageCounters {
    @JvmField
    val activity = Counter("activity")

    /** A count kept in the "usage_counters" preferences under its name. */
    class Counter(private val name: String) {
        private val preferences get() = BaseApplication.getInstance().getSharedPreferences("usage_counters", Context.MODE_PRIVATE)

        fun getCount(): Int = preferences.getInt(name, 0)
    }
}
