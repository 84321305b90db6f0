package com.zenrolio.period.notifications

import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.zenrolio.foundation.android.BaseApplication

/** The app's notifications: whether they may be shown, and the one that launched the app. */
object NotificationsManager {

    private var launchDetails: Map<String, Any?>? = null

    @JvmStatic
    fun hasPermissionGranted(): Boolean = NotificationManagerCompat.from(BaseApplication.getInstance()).areNotificationsEnabled()

    /** The notification that launched the app (id and payload), or null. */
    @JvmStatic
    fun getLaunchDetails(): Map<String, Any?>? = launchDetails

    @JvmStatic
    fun recordLaunch(intent: Intent) {
        if (intent.getStringExtra("action") == "NOTIFICATION_CLICK_ACTION") {
            launchDetails = mapOf("notificationId" to intent.getIntExtra("notificationId", -1), "payload" to intent.getStringExtra("payload"))
        }
    }
}
