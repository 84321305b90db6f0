package widget

import android.content.Intent

/** The home-screen widget tap that launched the app, if one did. */
object WidgetLaunchTracker {

    private var launchDetails: Map<String, Any?>? = null

    /** The widget payload of the launch, or null. */
    @JvmStatic
    fun getLaunchDetails(): Map<String, Any?>? = launchDetails

    @JvmStatic
    fun recordLaunch(intent: Intent) {
        intent.getStringExtra("widgetPayload")?.let { launchDetails = mapOf("payload" to it) }
    }
}
