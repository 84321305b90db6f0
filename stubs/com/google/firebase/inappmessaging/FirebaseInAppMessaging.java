/*
 * Stand-in for Firebase In-App Messaging (com.google.firebase:firebase-inappmessaging, not served by
 * any registry): keeps the click listeners the app adds, each listener once, and hands them the
 * clicks the message display reports.
 */
package com.google.firebase.inappmessaging;

import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.InAppMessage;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseInAppMessaging {
    private static final FirebaseInAppMessaging INSTANCE = new FirebaseInAppMessaging();

    private final Set<FirebaseInAppMessagingClickListener> clickListeners = new LinkedHashSet<>();

    public static FirebaseInAppMessaging getInstance() {
        return INSTANCE;
    }

    public void addClickListener(FirebaseInAppMessagingClickListener listener) {
        clickListeners.add(listener);
    }

    /** The display side: the user clicked the message's action. */
    public void messageClicked(InAppMessage message, Action action) {
        for (FirebaseInAppMessagingClickListener listener : clickListeners.toArray(new FirebaseInAppMessagingClickListener[0])) {
            listener.messageClicked(message, action);
        }
    }
}
