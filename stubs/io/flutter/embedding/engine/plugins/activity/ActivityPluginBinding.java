/*
 * Stand-in for the Flutter Android embedding (the real library is not served by any registry).
 * Written from the calls the project makes, not from Flutter's sources; only those members exist.
 */
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import android.content.Intent;

import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/** What ActivityAware plugins get from the host activity: the activity and its new intents. */
public class ActivityPluginBinding {

    private final Activity activity;
    private final Set<PluginRegistry.NewIntentListener> newIntentListeners = new LinkedHashSet<>();

    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Adding the same listener twice keeps one registration. */
    public void addOnNewIntentListener(PluginRegistry.NewIntentListener listener) {
        newIntentListeners.add(listener);
    }

    public void removeOnNewIntentListener(PluginRegistry.NewIntentListener listener) {
        newIntentListeners.remove(listener);
    }

    /**
     * Host side: hands the intent to every registered listener, in registration order. Returns
     * true if at least one of them handled it.
     */
    public boolean onNewIntent(Intent intent) {
        boolean handled = false;
        for (PluginRegistry.NewIntentListener listener : new ArrayList<>(newIntentListeners)) {
            handled |= listener.onNewIntent(intent);
        }
        return handled;
    }
}
