/*
 * Tests the AdMob interstitial lifecycle by driving an InterstitialAdsDispatcher through
 * Robolectric's paused main looper, so every delay (retry, expiry, load and display timeouts) is
 * reached by idling a set number of seconds. Each test builds its dispatcher with a factory that
 * counts the units it creates, and reads that count to tell when a new load began. Listener
 * callbacks are recorded as strings in events, so one list comparison checks both which callbacks
 * ran and their order. The static InterstitialAd.failLoadsWith decides whether loads fail, so
 * tests set it before the load they target and tearDown clears it.
 */
package com.zenrolio.foundation.advertising.admob.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.LoadAdError;
import com.zenrolio.foundation.advertising.MainLooperExecutionContext;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.zenrolio.foundation.advertising.provider.content.AdInfo;
import com.zenrolio.foundation.advertising.provider.content.ContentAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnit;
import com.zenrolio.foundation.advertising.provider.content.InterstitialAdsDispatcher;
import com.zenrolio.foundation.advertising.provider.content.OnAdShowListener;
import com.zenrolio.foundation.general.diagnostics.LogFactory;
import com.zenrolio.foundation.general.threading.execution.ExecutionContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** AdMob interstitials through their dispatcher: load, show, expiry, retry and timeouts. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zenrolio.foundation.time") // Clock follows the main looper's time
public class InterstitialAdsTest {
    /**
     * Filled by showListener in callback order; display entries say whether the shown ad had
     * already expired.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Runs posted work on the main looper, so nothing happens until a test idles it.
     */
    private final ExecutionContext mainThread = new MainLooperExecutionContext();
    private final OnAdShowListener showListener = new OnAdShowListener() {
        public void onDisplay(AdInfo info) { events.add(info.isExpired() ? "display expired" : "display"); }
        public void onDismiss(AdInfo info) { events.add("dismiss"); }
        public void onError(String message, AdInfo info) { events.add("error: " + message); }
    };
    private Activity activity;
    private int unitsCreated;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // failLoadsWith is static and outlives the test instance; without this reset a failing
        // test would make the next test's loads fail too.
        InterstitialAd.failLoadsWith = null;
    }

    /**
     * Builds and starts a dispatcher whose units come from the given configuration, then idles
     * once so the first load completes before the caller checks anything.
     */
    private InterstitialAdsDispatcher start(AdMobInterstitialAdConfiguration configuration) {
        InterstitialAdsDispatcher dispatcher = new InterstitialAdsDispatcher(new ContentAdUnitFactory<InterstitialAdUnit>() {
            public InterstitialAdUnit create() {
                // Each create() marks one load attempt, which lets tests count reloads and
                // retries.
                unitsCreated++;
                return configuration.createAdUnit(activity, mainThread);
            }

            public InterstitialAdUnit createStatic() { return null; }
        }, mainThread);
        // Set before start() so the first unit already has the configured expiry.
        dispatcher.setExpireSeconds(configuration.getExpireSeconds());
        dispatcher.start();
        idle(0);
        return dispatcher;
    }

    /**
     * Advances the main looper's clock and runs every task due by then; idle(0) runs only the
     * tasks already due.
     */
    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void loadsShowsAndLoadsTheNextAfterDismiss() {
        InterstitialAdsDispatcher dispatcher = start(new AdMobInterstitialAdConfiguration("ca-app-pub-1/1", false));
        assertTrue(dispatcher.isAdLoaded());

        // The display callback is posted, so it is recorded only after the next idle.
        dispatcher.showAd(showListener);
        idle(0);
        InterstitialAd.dismissShown();
        assertEquals(List.of("display", "dismiss"), events);
        assertTrue(!dispatcher.isAdLoaded());

        // Dismissing starts no load at once; one second later a second unit has been created and
        // loaded, which gives 2.
        idle(1);
        assertEquals(2, unitsCreated);
        assertTrue(dispatcher.isAdLoaded());
    }

    @Test
    public void failedLoadIsRetriedAfterTheRetryDelay() {
        InterstitialAd.failLoadsWith = new LoadAdError(3, "No fill", "test");
        InterstitialAdsDispatcher dispatcher = start(new AdMobInterstitialAdConfiguration("ca-app-pub-1/1", false));
        dispatcher.showAd(showListener);
        // a no-fill within 750 ms of the request counts as throttled
        assertEquals(List.of("error: Ad is not loaded yet (Ad throttled )"), events);

        // Lets the retry succeed; the first load failed at time 0.
        InterstitialAd.failLoadsWith = null;
        // At 14 s there is still one unit, and the second appears at 15 s, so the retry comes 15
        // seconds after the failure.
        idle(14);
        assertEquals(1, unitsCreated);
        idle(1);
        assertEquals(2, unitsCreated);
        assertTrue(dispatcher.isAdLoaded());
    }

    @Test
    public void expiredAdIsReplacedButStillShownWhileTheNextLoadFails() {
        // With this configuration the next unit is created at exactly 120 s: there is one unit at
        // 119 s and two at 120 s.
        InterstitialAdsDispatcher dispatcher = start(new AdMobInterstitialAdConfiguration("ca-app-pub-1/1", false, 60, 120));
        // Set after start so that only the replacement load fails.
        InterstitialAd.failLoadsWith = new LoadAdError(3, "No fill", "test");
        idle(119);
        assertEquals(1, unitsCreated);
        idle(1);
        assertEquals(2, unitsCreated);

        // The failed replacement leaves the old ad in place, so showing still displays it, flagged
        // as expired.
        dispatcher.showAd(showListener);
        idle(0);
        assertEquals(List.of("display expired"), events);
    }

    /** A unit whose network never answers a load or a show. */
    private class SilentUnit extends InterstitialAdUnit {
        SilentUnit() { super(false, LogFactory.getLog("SilentUnit"), mainThread); }
        protected void internalLoadAd() { updateHeartbeat(); }
        protected void internalShowAd() { }
        public boolean isAdLoaded() { return true; }
        public String getName() { return "Silent"; }
        public void destroyAd() { }
    }

    @Test
    public void silentLoadTimesOutAndSilentShowFailsAfterTheDisplayTimeout() {
        InterstitialAdsDispatcher dispatcher = new InterstitialAdsDispatcher(new ContentAdUnitFactory<InterstitialAdUnit>() {
            public InterstitialAdUnit create() {
                unitsCreated++;
                return new SilentUnit();
            }

            public InterstitialAdUnit createStatic() { return null; }
        }, mainThread);
        // No expiry is set here, so only the load timeout can start a new unit.
        dispatcher.start();
        // The load timeout is 30 s: one unit at 29 s, a second at 30 s.
        idle(29);
        assertEquals(1, unitsCreated);
        idle(1);
        assertEquals(2, unitsCreated);

        dispatcher.showAd(showListener);
        // The display timeout is 5 s: nothing is reported at 4 s, and the error comes at 5 s.
        idle(4);
        assertEquals(List.of(), events);
        idle(1);
        assertEquals(List.of("error: Display timeout"), events);
    }

    @Test
    public void silentLoadStillTimesOutWhileTheExpiredAdIsShown() {
        AdMobInterstitialAdConfiguration configuration = new AdMobInterstitialAdConfiguration("ca-app-pub-1/1", false, 60, 120);
        InterstitialAdsDispatcher dispatcher = new InterstitialAdsDispatcher(new ContentAdUnitFactory<InterstitialAdUnit>() {
            public InterstitialAdUnit create() {
                unitsCreated++;
                // Only the first unit loads for real; later ones stay silent and report not
                // loaded, so they can neither replace nor time out early through a load result.
                return unitsCreated == 1 ? configuration.createAdUnit(activity, mainThread) : new SilentUnit() {
                    public boolean isAdLoaded() { return false; }
                };
            }

            public InterstitialAdUnit createStatic() { return null; }
        }, mainThread);
        dispatcher.setExpireSeconds(configuration.getExpireSeconds());
        dispatcher.start();
        // At 120 s the first ad is replaced by a silent unit.
        idle(120);
        assertEquals(2, unitsCreated);

        dispatcher.showAd(showListener);
        idle(0);
        assertEquals(List.of("display expired"), events);
        // The silent second unit's 30 s load timeout still runs while the expired ad is on screen,
        // so a third unit is created.
        idle(30);
        assertEquals(3, unitsCreated);
    }
}
