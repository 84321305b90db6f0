/*
 * Tests banner mediation: a SimpleAdSequencer with a 30-second cycle asks an AdUnitMediator, which
 * holds AdUnitLogic entries in priority order and falls through to the next unit on failure or
 * soft timeout. The in-test Unit records its requests and shows in events and answers only when
 * the test calls receive or fail. Both answers idle the main looper so the mediator's posted
 * reaction runs. Time is advanced in milliseconds, so the 5-second soft timeout can be hit to the
 * millisecond. Real AdMob banners are covered by making AdView loads fail per ad unit id through
 * the static failLoads map.
 */
package com.zenrolio.foundation.advertising.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.zenrolio.foundation.advertising.MainLooperExecutionContext;
import com.zenrolio.foundation.advertising.SimpleAdSequencer;
import com.zenrolio.foundation.advertising.admob.AdMobAdUnitFactory;
import com.zenrolio.foundation.advertising.admob.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitOptions;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.NullAdUnit;
import com.zenrolio.foundation.android.UnwantedStartActivityDetector;
import com.zenrolio.foundation.general.threading.execution.ExecutionContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Mediated banners: a sequencer over a mediator of ad units in priority order. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zenrolio.foundation.time") // Clock follows the main looper's time
public class BannerRotationTest {
    private final List<String> events = new ArrayList<>();
    private final ExecutionContext mainThread = new MainLooperExecutionContext();
    /**
     * Diagnostics do nothing here; the mediator only needs somewhere to report.
     */
    private final IAdDiagnostics diagnostics = new IAdDiagnostics() {
        public void beginPreparingAd(AdType adType) { }
        public void setAdSequencerStatus(AdType adType, String status) { }
        public void setAdSearchStatus(AdType adType, String adSettingsName, String status) { }
        public void setAdProviderStatus(AdType adType, String adSettingsName, String providerName, String status) { }
        public void setAdProviderFailedStatus(AdType adType, String adSettingsName, String error) { }
        public void setCurrentlyDisplayingAd(AdType adType, String adSettingsName, String providerName) { }
    };
    private final AdUnitMediator mediator = new AdUnitMediator(new SimpleAdUsageLogger(), mainThread, diagnostics);

    /** A network's banner: it answers a request when the test says so. */
    private class Unit extends NullAdUnit {
        private final String name;
        private boolean visible;

        Unit(String name, float showRate) {
            this.name = name;
            mediator.add(new AdUnitLogic(this, name, showRate, 5, name));
        }

        public void requestAd() { events.add("request " + name); }
        public void showAd() { visible = true; events.add("show " + name); }
        public void hideAd(boolean animated) { visible = false; }
        public boolean isVisible() { return visible; }
        /**
         * The idle lets the mediator's posted reaction to the answer run before the caller checks
         * anything.
         */
        void receive() { onReceivedAd(); idle(0); }
        void fail() { onAdFailure("No fill"); idle(0); }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void start() {
        // 30 is the cycle length that later tests reach with idle(30_000).
        new SimpleAdSequencer(mediator, 30, mainThread, diagnostics).resumeAds();
        idle(0);
    }

    @After
    public void tearDown() {
        // failLoads is static, so entries would otherwise outlast the test.
        AdView.failLoads.clear();
    }

    private IAdUnit addAdMobUnit(AdMobAdUnitFactory factory, String adUnitId, String name) {
        // Show rate 1 and a 5-second soft timeout, the same as the in-test units.
        AdMobBannerAdUnitConfiguration configuration = new AdMobBannerAdUnitConfiguration(adUnitId, new AdSize(320, 50), new AdUnitOptions(name, 1f, 5));
        IAdUnit unit = factory.create(configuration);
        mediator.add(new AdUnitLogic(unit, configuration.getId(), configuration.getShowRate(),
                configuration.getSoftTimeoutSeconds(), configuration.getSettingsName()));
        return unit;
    }

    @Test
    public void admobBannersFallBackOnNoFillAndTheFirstShowsAgainNextCycle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdMobAdUnitFactory factory = new AdMobAdUnitFactory(activity, mainThread, null);
        IAdUnit first = addAdMobUnit(factory, "ca-app-pub-1/first", "First");
        IAdUnit second = addAdMobUnit(factory, "ca-app-pub-1/second", "Second");
        // Only the first id fails, so the mediator falls through to the second.
        AdView.failLoads.put("ca-app-pub-1/first", new LoadAdError(3, "No fill", "test"));
        start();
        assertEquals(List.of(false, true), List.of(first.isVisible(), second.isVisible()));

        AdView.failLoads.clear();
        idle(30_000);
        // On the next cycle the first unit loads, is shown again and the second is hidden.
        assertEquals(List.of(true, false), List.of(first.isVisible(), second.isVisible()));
    }

    @Test
    public void startRegistersAdMobForItsBannersAndLetsItsAdActivityStart() {
        // the application's start has run
        assertEquals("AdMob", AdUnitConfiguration.getProviderName(AdMobBannerAdUnitConfiguration.class));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnwantedStartActivityDetector detector = UnwantedStartActivityDetector.getInstance();
        // Starting AdMob's ad activity is allowed and any other activity is not, so registration
        // must already have run in the application's start-up.
        assertTrue(detector.isStartAllowed(new Intent().setClassName(activity, "com.google.android.gms.ads.AdActivity")));
        assertFalse(detector.isStartAllowed(new Intent().setClassName(activity, "com.example.OtherActivity")));
    }

    @Test
    public void rotatesThroughTheUnitsByPriorityEachCycle() {
        Unit first = new Unit("First", 1f);
        Unit second = new Unit("Second", 1f);
        start();
        first.receive();
        assertEquals(List.of("request First", "show First"), events);

        events.clear();
        // A new cycle starts with the first unit again; when it fails the second is requested and
        // shown, and the first is hidden.
        idle(30_000);
        first.fail();
        second.receive();
        assertEquals(List.of("request First", "request Second", "show Second"), events);
        assertEquals(false, first.isVisible());
    }

    @Test
    public void silentUnitGivesWayAfterItsSoftTimeoutAndItsLateAdShowsNextCycle() {
        Unit first = new Unit("First", 1f);
        Unit second = new Unit("Second", 1f);
        start();
        // At 4,999 ms only the first unit has been asked; at 5,000 ms its soft timeout passes it
        // over to the second.
        idle(4_999);
        assertEquals(List.of("request First"), events);
        idle(1);
        second.receive();
        // The first unit's late ad does not replace the second, which is already shown.
        first.receive();
        assertEquals(List.of("request First", "request Second", "show Second"), events);

        events.clear();
        idle(30_000);
        // The next cycle shows the late ad without a new request.
        assertEquals(List.of("show First"), events);
    }

    @Test
    public void unitWithShowRateZeroIsNeverRequested() {
        // A show rate of 0 keeps this unit out of every request, even though it was added first.
        new Unit("Never", 0f);
        Unit second = new Unit("Second", 1f);
        start();
        second.receive();
        assertEquals(List.of("request Second", "show Second"), events);
    }
}
