package shared.platform.analytics.core.logging

import com.zenrolio.foundation.analytics.UsageEvent
import com.zenrolio.foundation.android.BaseApplication

/**
 * Logs named events with their parameters, and errors, to the app-wide usage logger.
 */
object EventLogger {

    @JvmStatic
    fun logEvent(name: String, build: EventParams.() -> Unit) {
        val params = EventParams().apply(build)
        val analytics = BaseApplication.getAnalytics()
        // A usage event carries one parameter, so an event with several is logged once for each.
        if (params.items.isEmpty()) {
            analytics.logEvent(UsageEvent(name))
        }
        for ((key, value) in params.items) {
            analytics.logEvent(UsageEvent(name, key, value.toString()))
        }
    }

    @JvmStatic
    fun logError(category: String, error: Throwable) {
        BaseApplication.getAnalytics().logError(category, error)
    }
}
