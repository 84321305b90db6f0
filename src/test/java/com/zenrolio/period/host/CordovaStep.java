/*
 * Runs the app's Cordova plug-ins under Robolectric with no page loaded. Host builds a themed
 * AppCompatActivity, parses res/xml/config.xml and starts a Cordova web view whose plug-in manager
 * loads the listed plug-ins. Results meant for JavaScript are caught in a list instead.
 * installBridges must run after the activity exists and before any exec, because the plug-ins
 * reach the app only through the static bridges it sets. run reads host.args, runs one command and
 * prints the status and message of each result its callback got.
 */
package com.zenrolio.period.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.zenrolio.period.billing.PeriodPurchaseStorage;
import com.zenrolio.period.billing.PremiumBilling;
import com.zenrolio.plugin.AdsBridge;
import com.zenrolio.plugin.AdsPlugin;
import com.zenrolio.plugin.CrashlyticsBridge;
import com.zenrolio.plugin.CrashlyticsPlugin;
import com.zenrolio.plugin.InAppPurchasePlugin;
import com.zenrolio.plugin.PurchaseBridge;

import kotlin.Unit;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import unnamed.BillingManager;
import unnamed.ProductCatalog;

/**
 * Example host of the Cordova-era shell's plug-ins: Cordova's plug-in manager loads the plug-ins
 * named in res/xml/config.xml, hands them the app's bridges (premium is bought through the app's
 * billing, which answers unpaid) and executes a command as the page does. Start step:
 * -Dhost.step=cordova -Dhost.args="Service action [json arguments]".
 */
@RunWith(RobolectricTestRunner.class)
public class CordovaStep {

    /** Cordova's plug-in manager over the app's plug-ins; results sent to the page are kept. */
    public static class Host {
        /**
         * Field initializers run before the constructor body, so the activity already exists when
         * Host() parses the config and creates the engine.
         */
        public final AppCompatActivity activity = createActivity();
        /**
         * exec clears and returns this same list, so a list kept from an earlier exec is
         * overwritten by the next one.
         */
        public final List<PluginResult> results = new ArrayList<>();
        private final CordovaWebViewImpl webView;
        /**
         * Makes each exec's callback id distinct: the first call uses "callback1", the second
         * "callback2".
         */
        private int callbacks;

        public Host() {
            ConfigXmlParser config = new ConfigXmlParser();
            // Plug-in entries and preferences are read from the activity's resources; both init
            // and createEngine depend on them.
            config.parse(activity);
            // Overriding sendPluginResult keeps results in the list whatever callbackId they name.
            webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(activity, config.getPreferences())) {
                @Override
                public void sendPluginResult(PluginResult result, String callbackId) {
                    results.add(result);
                }
            };
            // The plug-in manager that exec uses is built here from the parsed plug-in entries.
            webView.init(new CordovaInterfaceImpl(activity), config.getPluginEntries(), config.getPreferences());
        }

        private static AppCompatActivity createActivity() {
            ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
            // The theme is set before setup because AppCompat views need a Theme.AppCompat theme
            // when they are created.
            controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            return controller.setup().get();
        }

        /** Runs a command of a plug-in; returns what its callback was sent. */
        public List<PluginResult> exec(String service, String action, String jsonArguments) {
            results.clear();
            webView.getPluginManager().exec(service, action, "callback" + ++callbacks, jsonArguments);
            // Idling runs the work a plug-in posts to the main thread, so its results are in the
            // list before it is returned.
            shadowOf(Looper.getMainLooper()).idle();
            return results;
        }
    }

    /** The app's side of the plug-ins: ad area, crash reports, premium purchase. */
    public static void installBridges(Activity activity) {
        AdsPlugin.setAdsBridge(new AdsBridge() {
            @Override
            public int getAdHeight() {
                // Converts 50 dp to pixels for the current display. At density 2.0 this gives 100,
                // and at 1.5 it gives 75.
                return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, activity.getResources().getDisplayMetrics()));
            }

            @Override
            public void showAds() {
            }

            @Override
            public void hideAds() {
            }

            @Override
            public void showInterstitialAndExit() {
                // No ad is shown. The activity is just finished.
                activity.finish();
            }
        });
        CrashlyticsPlugin.setCrashlyticsBridge(new CrashlyticsBridge() {
            @Override
            public void logException(Throwable exception) {
                Crashlytics.logException(exception);
            }

            @Override
            public void log(String message) {
                Crashlytics.log(message);
            }
        });
        BillingManager.getInstance().start(activity);
        // Work the billing start posted to the main thread runs before the purchase bridge can be
        // queried.
        shadowOf(Looper.getMainLooper()).idle();
        PremiumBilling premium = new PremiumBilling(new PeriodPurchaseStorage());
        InAppPurchasePlugin.setPurchaseBridge(new PurchaseBridge() {
            @Override
            public boolean isSupported() {
                return BillingManager.getInstance().getStore().isReady();
            }

            @Override
            public boolean isPurchased() {
                // Reads the stored purchase flag for the premium product id on each call, so a
                // purchase made earlier is seen.
                return new PeriodPurchaseStorage().isPurchased(premium.getProductId());
            }

            @Override
            public void startPurchase() {
                // The callback is a Kotlin function, so the lambda must return Unit.INSTANCE.
                BillingManager.getInstance().purchase(activity, ProductCatalog.lifetime, null, paid -> {
                    if (paid) {
                        // The flag is stored before sendSuccess, so an isPurchased call made in
                        // answer already returns true.
                        new PeriodPurchaseStorage().setPurchased(premium.getProductId());
                        InAppPurchasePlugin.sendSuccess();
                    } else {
                        onPurchaseFailed("The purchase of " + premium.getProductId() + " did not complete");
                    }
                    return Unit.INSTANCE;
                });
            }

            @Override
            public void onPurchaseFailed(String message) {
                InAppPurchasePlugin.sendError(message);
            }
        });
    }

    @Test
    public void run() {
        // A limit of 3 keeps JSON arguments that contain spaces whole in the third word. An empty
        // host.args splits to [""].
        String[] words = System.getProperty("host.args", "").trim().split("\\s+", 3);
        Host host = new Host();
        installBridges(host.activity);
        // With empty args the command is AdsPlugin.getAdHeight, run with "[]" as its arguments.
        String service = words.length > 0 && !words[0].isEmpty() ? words[0] : "AdsPlugin";
        String action = words.length > 1 ? words[1] : "getAdHeight";
        for (PluginResult result : host.exec(service, action, words.length > 2 ? words[2] : "[]")) {
            System.out.println(service + "." + action + " -> status " + result.getStatus() + ": " + result.getMessage());
        }
    }
}
