package unnamed;

import android.content.Intent;

import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.period.notifications.NotificationsManager;

import widget.WidgetLaunchTracker;

/**
 * Logs how the main screen was opened (from the launcher, a notification or a widget) and keeps
 * the notification's or widget's launch details for the Flutter side.
 */
public final class IntentHandler {

    private IntentHandler() {
    }

    public static void handle(final Intent intent) {
        final String source = "NOTIFICATION_CLICK_ACTION".equals(intent.getStringExtra("action")) ? "notification"
                : intent.hasExtra("widgetPayload") ? "widget" : "launcher";
        BaseApplication.getAnalytics().logUserActivity("Main screen opened from " + source);
        NotificationsManager.recordLaunch(intent);
        WidgetLaunchTracker.recordLaunch(intent);
    }
}
