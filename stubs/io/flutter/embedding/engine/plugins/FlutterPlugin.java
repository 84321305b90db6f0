/*
 * Stand-in for the Flutter Android embedding (the real library is not served by any registry).
 * Written from the calls the project makes, not from Flutter's sources; only those members exist.
 */
package io.flutter.embedding.engine.plugins;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;

/** A plugin added to an engine; told when it is attached to and detached from that engine. */
public interface FlutterPlugin {

    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    /** What a plugin gets from its engine. One binding per engine, shared by its plugins. */
    class FlutterPluginBinding {
        private final Context applicationContext;
        private final FlutterEngine engine;

        public FlutterPluginBinding(Context applicationContext, FlutterEngine engine) {
            this.applicationContext = applicationContext;
            this.engine = engine;
        }

        public Context getApplicationContext() {
            return applicationContext;
        }

        /** The engine's messenger, its DartExecutor. */
        public BinaryMessenger getBinaryMessenger() {
            return engine.getDartExecutor();
        }

        public FlutterEngine getFlutterEngine() {
            return engine;
        }

        /** The engine's id (non-zero). */
        public long getEngineId() {
            return engine.getEngineId();
        }
    }
}
