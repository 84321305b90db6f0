package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.zenrolio.period.notifications.NotificationsManager;

import callbacks.ActivityLifecycleCallbacksAdapter;

/**
 * Activity lifecycle observer that a start-up provider registers; kind 2
 * (NotificationPromotionInitProvider) records the notification each activity was opened from,
 * whichever activity the notification starts.
 */
public final class ActivityLifecycleObserver extends ActivityLifecycleCallbacksAdapter {
    private final byte kind;

    public ActivityLifecycleObserver(Object owner, byte kind) {
        this.kind = kind;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (kind == 2) {
            NotificationsManager.recordLaunch(activity.getIntent());
        }
    }
}
