/*
 * Stand-in for the Flutter Android embedding (the real library is not served by any registry).
 * Written from the calls the project makes, not from Flutter's sources; only those members exist.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Base of a Flutter host activity. onCreate makes the engine, shows a placeholder for the Flutter
 * surface, attaches this activity to the engine's plugins and then calls
 * {@link #configureFlutterEngine}. New intents go to the plugins' listeners; onDestroy detaches
 * the activity and destroys the engine.
 */
public class FlutterActivity extends Activity {

    /** contentDescription of the placeholder view that stands where the Flutter surface would be. */
    public static final String FLUTTER_VIEW_DESCRIPTION = "flutter_view";

    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        FrameLayout flutterView = new FrameLayout(this);
        flutterView.setContentDescription(FLUTTER_VIEW_DESCRIPTION);
        setContentView(flutterView);
        flutterEngine.getPlugins().attachToActivity(this);
        configureFlutterEngine(flutterEngine);
    }

    /** Hook called once from onCreate, after the engine exists; add plugins here. Does nothing by default. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    /** The engine made in onCreate; null before it. */
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (flutterEngine != null) {
            flutterEngine.getPlugins().onNewIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        if (flutterEngine != null) {
            flutterEngine.getPlugins().detachFromActivity();
            flutterEngine.destroy();
        }
        super.onDestroy();
    }
}
