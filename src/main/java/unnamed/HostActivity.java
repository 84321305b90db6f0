package unnamed;

import com.zenrolio.period.plugins.NativePlugin;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * The Flutter host activity of the main screen: owns the Flutter engine, on which the app's
 * plugins are registered.
 */
public class HostActivity extends FlutterActivity {

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(NativePlugin.INSTANCE);
    }
}
