/*
 * Stand-in for the Flutter Android embedding (the real library is not served by any registry).
 * Written from the calls the project makes, not from Flutter's sources; only those members exist.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;

import java.util.concurrent.atomic.AtomicLong;

/** An engine without Dart: a messenger plus the registry of plugins attached to it. */
public class FlutterEngine {

    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final long engineId = NEXT_ID.getAndIncrement();
    private final Context applicationContext;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PluginRegistry plugins;

    public FlutterEngine(Context context) {
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
        plugins = new PluginRegistry(new FlutterPlugin.FlutterPluginBinding(applicationContext, this));
    }

    /** The Dart VM arguments and the auto-registration flag are ignored. */
    public FlutterEngine(Context context, String[] dartVmArgs, boolean automaticallyRegisterPlugins) {
        this(context);
    }

    /** A non-zero id, different for each engine in the process. */
    public long getEngineId() {
        return engineId;
    }

    /** The messenger plugins' channels run on; also the handle through which a host plays Dart. */
    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    /** Detaches every plugin from the activity (if any) and from this engine. */
    public void destroy() {
        plugins.detachFromActivity();
        plugins.removeAll();
    }
}
