/*
 * Stand-in for the Flutter Android embedding (the real library is not served by any registry).
 * Written from the calls the project makes, not from Flutter's sources; only those members exist.
 */
package io.flutter.plugin.common;

import android.content.Intent;

/** Holds the listener types plugins register on their activity binding. */
public interface PluginRegistry {

    /** Told about each new intent the host activity receives. */
    interface NewIntentListener {
        /** Returns true when the listener handled the intent. */
        boolean onNewIntent(Intent intent);
    }
}
