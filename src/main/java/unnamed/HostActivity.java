package unnamed;

import io.flutter.embedding.android.FlutterActivity;

/**
 * The Flutter host activity of the main screen: owns the Flutter engine, on which the app's
 * plugins are registered.
 */
public class HostActivity extends FlutterActivity {
}
