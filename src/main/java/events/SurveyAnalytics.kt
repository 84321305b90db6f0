package events

import com.zenrolio.foundation.analytics.UsageEvent
import com.zenrolio.foundation.android.BaseApplication

/** Logs the survey screen's steps (show, send, postpone, close, destroy) under one event name. */
object SurveyAnalytics {
    fun send(event: Any) {
        BaseApplication.getAnalytics().logEvent(UsageEvent("SurveyEvent", "step", event.javaClass.simpleName))
    }
}
