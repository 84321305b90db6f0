package com.zenrolio.period.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.syrodex.network.RFMUrlConnection;
import com.syrodex.sdk.RFMAdRequest;
import com.syrodex.sdk.RFMAdView;
import com.syrodex.sdk.RFMAdViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Start step of the RFM ad SDK (-Dhost.step=rfm): starts the stand-in ad server on this machine,
 * places a banner for the app, requests an ad into an RFMAdView in an activity and prints what
 * the listener heard and what the screen shows. Robolectric has no web engine: the step reports
 * the page load of the creative's WebView, as the engine would.
 */
@RunWith(RobolectricTestRunner.class)
public class RfmStep {

    /** The listener's calls, as text. */
    public static class Events implements RFMAdViewListener {
        public final List<String> seen = new ArrayList<>();

        public void onAdRequested(String requestUrl, boolean success) { seen.add("requested " + success); }
        public void onAdReceived(RFMAdView adView) { seen.add("received"); }
        public void onAdFailed(RFMAdView adView) { seen.add("failed"); }
        public void didDisplayAd(RFMAdView adView) { seen.add("displayed"); }
        public void didFailedToDisplayAd(RFMAdView adView, String errorMessage) { seen.add("failed to display: " + errorMessage); }
        public void onAdStateChangeEvent(RFMAdView adView, String event) { seen.add("event " + event); }
        public void onAdResized(RFMAdView adView, int width, int height) { seen.add("resized " + width + "x" + height); }
    }

    /** Runs the main looper until the condition holds (the network runs on background threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the web engine: the creative's page in the ad view has finished loading. */
    public static void finishPageLoads(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof WebView) {
                WebView webView = (WebView) child;
                shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
            } else if (child instanceof ViewGroup) {
                finishPageLoads((ViewGroup) child);
            }
        }
    }

    @Test
    public void rfm() throws Exception {
        // The JVM's HTTP stack sends a POST body only with output enabled: the SDK's test mode.
        RFMUrlConnection.setTestMode();
        RfmAdServer server = new RfmAdServer();
        try {
            server.placeAd("period-app", "rfm",
                    "<html><body style='margin:0;background:#1565C0'><a href='https://example.invalid/'>Period Calendar Premium</a></body></html>");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // The device's id (a device has one; Robolectric's has none)
            Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c0a9e41d7b386");
            FrameLayout root = new FrameLayout(activity);
            activity.setContentView(root);
            Events events = new Events();
            RFMAdView adView = new RFMAdView(activity, events);
            root.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 150));

            RFMAdRequest request = new RFMAdRequest(server.url(), "period-pub", "period-app");
            request.setAdDimensionParams(320, 50);
            System.out.println("Ad server (stand-in): " + server.url());
            adView.requestRFMAd(request);
            await(() -> adView.getChildCount() > 0);
            finishPageLoads(adView);
            await(() -> events.seen.contains("displayed"));

            RfmAdServer.Hit hit = server.hits("/ad_request").get(0);
            System.out.println("Request: " + hit.method + " " + hit.path + " app=" + hit.form().get("app")
                    + " pub=" + hit.form().get("pub") + " sze=" + hit.form().get("sze"));
            System.out.println("Listener: " + events.seen);
            System.out.println("Ad state: " + adView.getAdStateRO().getCurrentState());
            AppHost.show(activity);
        } finally {
            server.stop();
        }
    }
}
