/*
 * Runs the AdMarvel banner and interstitial wrappers against AdMarvelAdServer, whose ad URL
 * reaches the SDK through the period.admarvelUrl system property. Each test creates a wrapper for
 * a site id, attaches an Events recorder through a listener adapter, requests an ad and polls
 * until the recorded events or the server's hits show the outcome. The shared events list keeps
 * callbacks in order as plain strings, so whole sequences are compared with toString. Full-screen
 * ads are checked by building AdMarvelActivity from the intent that show() started.
 */
package com.zenrolio.foundation.advertising.admarvel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.internal.AdCanvasView;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.location.Location;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.provider.Gender;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.provider.content.IInterstitialAdUnitListener;
import com.zenrolio.period.host.AdMarvelAdServer;
import com.zenrolio.period.host.RfmStep;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** AdMarvel banner and interstitial through the foundation's wrappers, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AdMarvelAdsTest {
    private AdMarvelAdServer server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    /**
     * Fixed targeting: the location is sent in target_params with four decimals, 51.5 becoming
     * 51.5000, and the search modifier then reads "loc, gend".
     */
    private final IUserTargetingInformation targeting = new IUserTargetingInformation() {
        public Location getLocationForProvider(String providerName) { return new Location(51.5, -0.12); }
        public Gender getGender() { return Gender.FEMALE; }
    };

    /**
     * Records each callback as a string in the shared list. Provider status updates add nothing,
     * so they never appear in the compared sequences.
     */
    private class Events implements IBannerAdUnitListener, IInterstitialAdUnitListener {
        public void onReceivedAd() { events.add("received"); }
        public void onAdFailure(String error) { events.add("failed: " + error); }
        public void onAdClicked() { events.add("clicked"); }
        public void onLeaveApplication() { events.add("left"); }
        public void onUpdateMediatedProviderStatus(Class<? extends AdUnitConfiguration> c, String p, AdStatus s) { }
        public void onAdExpanded() { events.add("expanded"); }
        public void onAdCollapsed() { events.add("collapsed"); }
        public void onAdShown() { events.add("shown"); }
        public void onAdDismissed() { events.add("dismissed"); }
        public void onAdExpired() { events.add("expired"); }
    }

    @Before
    public void setUp() throws Exception {
        server = new AdMarvelAdServer();
        // The property is set before any wrapper is created and cleared after each test, so one
        // test's server address never leaks into the next.
        System.setProperty("period.admarvelUrl", server.adUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("period.admarvelUrl");
    }

    @Test
    public void bannerLoadsShowsAndFiresItsTracker() throws Exception {
        server.placeAd("site-banner", "<html><body>Period Calendar Premium</body></html>");
        AdMarvelAdWrapper banner = AdMarvelAdWrapper.create(activity, "partner-1", "site-banner", targeting);
        new AdMarvelAdListenerAdapter(banner).addListener(new Events());
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(banner);

        banner.requestNewAd();
        // The banner's impression tracker is a GET to /imp with ad id "ad-" plus the site id, so
        // both the callback and this hit are awaited before checking.
        RfmStep.await(() -> events.contains("received") && server.hits.contains("GET /imp?ad=ad-site-banner"));

        assertEquals("[received]", events.toString());
        assertEquals("partner-1", server.forms.get(0).get("partner_id"));
        assertTrue(server.forms.get(0).get("target_params").contains("GEOLOCATION=>51.5000,-0.1200"));
        assertEquals(1, banner.getChildCount());
        // The single child, an AdCanvasView tagged "CURRENT", holds the shown ad.
        assertEquals("CURRENT", banner.getChildAt(0).getTag());
        assertTrue(banner.getChildAt(0) instanceof AdCanvasView);
        assertEquals("loc, gend", banner.getSearchModifier());
    }

    @Test
    public void failedRequestReachesTheFailureListener() throws Exception {
        AdMarvelAdWrapper banner = AdMarvelAdWrapper.create(activity, "partner-1", "site-without-ad", targeting);
        AdMarvelAdListenerAdapter adapter = new AdMarvelAdListenerAdapter(banner);
        adapter.addListener(new Events());
        banner.requestNewAd();
        RfmStep.await(() -> !events.isEmpty());
        // Nothing is placed for this site id, so the server's reply gives the NO_AD_FOUND cause.
        assertEquals("[failed: Failed to receive ad with cause NO_AD_FOUND]", events.toString());

        // no server at all: a network failure
        events.clear();
        // The same wrapper is reused after only the property changes. The test expects the next
        // request to follow the new address, port 9 on the loopback, where the connection fails
        // with NETWORK_CONNECTIVITY_ERROR.
        System.setProperty("period.admarvelUrl", "http://127.0.0.1:9/ad");
        banner.requestNewAd();
        RfmStep.await(() -> !events.isEmpty());
        assertEquals("[failed: Failed to receive ad with cause NETWORK_CONNECTIVITY_ERROR]", events.toString());
    }

    @Test
    public void interstitialShowsAndCloses() throws Exception {
        server.placeAd("site-full", "<html><body>Full screen</body></html>");
        AdMarvelInterstitialAdWrapper interstitial = AdMarvelInterstitialAdWrapper.create(activity, "partner-1", "site-full", targeting);
        new AdMarvelInterstitialAdListenerAdapter(interstitial).addListener(new Events());

        interstitial.requestNewAd();
        RfmStep.await(() -> events.contains("received"));
        interstitial.show();

        // show() starts AdMarvelActivity. The test builds that screen itself, and the impression
        // hit is awaited only after setup.
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdMarvelActivity.class.getName(), shown.getComponent().getClassName());
        ActivityController<AdMarvelActivity> screen = Robolectric.buildActivity(AdMarvelActivity.class, shown).setup();
        RfmStep.await(() -> server.hits.contains("GET /imp?ad=ad-site-full"));
        screen.get().findViewById(android.R.id.closeButton).performClick();
        assertTrue(screen.get().isFinishing());
        // The screen is driven through pause, stop and destroy so the dismissal reaches the
        // listener before the sequence is compared.
        screen.pause().stop().destroy();

        assertEquals("[received, shown, dismissed]", events.toString());
    }

    @Test
    public void interstitialLinkThatNoAppOpensLeavesTheAdOnScreen() throws Exception {
        server.placeAd("site-link", "<html><body><a href=\"unknown-scheme://offer\">Offer</a></body></html>");
        AdMarvelInterstitialAdWrapper interstitial = AdMarvelInterstitialAdWrapper.create(activity, "partner-1", "site-link", targeting);
        new AdMarvelInterstitialAdListenerAdapter(interstitial).addListener(new Events());
        interstitial.requestNewAd();
        RfmStep.await(() -> events.contains("received"));
        interstitial.show();
        Intent shown = shadowOf(activity).getNextStartedActivity();
        AdMarvelActivity screen = Robolectric.buildActivity(AdMarvelActivity.class, shown).setup().get();
        // With activity checking on, Robolectric throws for an intent that no activity resolves,
        // so the unknown-scheme link finds no app to open it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        // The content view's first child is the ad's root, whose first child is the ad's WebView.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        WebView page = (WebView) root.getChildAt(0);
        // The link is consumed, and its failure to open leaves the full-screen ad showing.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "unknown-scheme://offer"));
        assertFalse(screen.isFinishing());
    }
}
