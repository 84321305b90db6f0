package analytics

import shared.platform.analytics.core.logging.EventLogger

/** Named events with their parameters, logged through the app's [EventLogger]. */
object Analytics {

    fun logEvent(name: String, build: MutableMap<String, Any?>.() -> Unit) {
        val params = LinkedHashMap<String, Any?>().apply(build)
        EventLogger.logEvent(name) { params.forEach { add(it.toPair()) } }
    }

    fun logSimpleEvent(name: String) = EventLogger.logEvent(name) {}
}
