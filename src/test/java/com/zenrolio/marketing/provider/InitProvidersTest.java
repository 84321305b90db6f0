/*
 * Runs under AppRunner so the app's start-up providers from the manifest are in place, then checks
 * two of their effects. An in-app message click after an activity start is logged. An activity
 * whose intent carries the notification-click extras has them recorded as launch details.
 */
package com.zenrolio.marketing.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.InAppMessage;
import com.zenrolio.period.host.AppRunner;
import com.zenrolio.period.notifications.NotificationsManager;
import com.zenrolio.period.widget.Widgets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The start-up content providers the manifest declares. */
@RunWith(AppRunner.class)
public class InitProvidersTest {

    @Test
    public void inAppMessageClickAfterAnActivityStartIsLogged() throws Exception {
        // An activity is started first, so the click comes after one has come up.
        Robolectric.buildActivity(Activity.class).setup();

        FirebaseInAppMessaging.getInstance().messageClicked(new InAppMessage(), new Action());

        // The click is checked through the log entry it leaves.
        assertTrue(Widgets.awaitLog("InAppMessageClick"));
    }

    @Test
    public void activityOpenedFromANotificationRecordsIt() {
        Intent intent = new Intent().putExtra("action", "NOTIFICATION_CLICK_ACTION")
                .putExtra("notificationId", 7).putExtra("payload", "promo");

        Robolectric.buildActivity(Activity.class, intent).create();

        // The id 7 put in the intent above comes back in the recorded launch details.
        assertEquals(7, NotificationsManager.getLaunchDetails().get("notificationId"));
    }
}
