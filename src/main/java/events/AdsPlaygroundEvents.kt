package events

import com.zenrolio.foundation.analytics.UsageEvent

/** Events of the ads playground screen. */
object AdsPlaygroundEvents {
    fun createOpenEvent() = UsageEvent("AdsPlaygroundOpen")

    fun createCloseEvent(duration: String) = UsageEvent("AdsPlaygroundClose", "duration", duration)
}
