package unnamed;

import com.zenrolio.period.plugins.NativePlugin;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * The Flutter host activity of the main screen: owns the Flutter engine, on which the app's
 * plugins are registered; the purchase plugin works with it as its PurchaseHostActivity.
 */
public class HostActivity extends PurchaseHostActivity {

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        flutterEngine.getPlugins().add(InAppPurchasePlugin.INSTANCE);
        flutterEngine.getPlugins().add(NativePlugin.INSTANCE);
    }
}
