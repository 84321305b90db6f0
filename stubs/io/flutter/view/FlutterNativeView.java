/*
 * Stand-in for the Flutter Android embedding (the real library is not served by any registry).
 * Written from the calls the project makes, not from Flutter's sources; only those members exist.
 */
package io.flutter.view;

import android.content.Context;

/** Old (v1) engine handle a FlutterView can be given; holds nothing but its context. */
public class FlutterNativeView {

    private final Context context;

    public FlutterNativeView(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
