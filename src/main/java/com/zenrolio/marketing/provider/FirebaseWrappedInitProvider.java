/*
 * Stands in for Firebase's startup content provider so that in-app message clicks are logged as an
 * analytics usage event and passed on to the application. Firebase initialization runs first. The
 * click listener is then attached from an activity lifecycle callback each time an activity
 * starts, rather than once at creation.
 */
package com.zenrolio.marketing.provider;

import android.app.Activity;
import android.app.Application;

import com.zenrolio.foundation.analytics.UsageEvent;
import com.zenrolio.foundation.android.BaseApplication;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener;
import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.InAppMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import callbacks.ActivityLifecycleCallbacksAdapter;

public class FirebaseWrappedInitProvider extends FirebaseInitProvider {
    /**
     * One listener instance is kept in a field, so every `addClickListener` call passes the same
     * object.
     */
    private final FirebaseInAppMessagingClickListener clickListener = (inAppMessage, action) -> FirebaseWrappedInitProvider.onInAppMessageClick(inAppMessage, action);

    @Override
    public boolean onCreate() {
        // The next line casts the provider's context to `Application` so it can register the
        // lifecycle callbacks.
        super.onCreate();
        ((Application) getContext()).registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter() {
            // The click listener is added again each time an activity starts
            @Override
            public void onActivityStarted(Activity activity) {
                FirebaseInAppMessaging.getInstance().addClickListener(clickListener);
            }
        });
        return false;
    }

    /**
     * Neither the message nor the action is read, so every click is handled the same way: it is
     * logged, then the application is notified.
     */
    private static void onInAppMessageClick(InAppMessage inAppMessage, Action action) {
        BaseApplication.getAnalytics().logEvent(new UsageEvent("InAppMessageClick"));
        BaseApplication.getInstance().notifyMessageClicked();
    }
}
