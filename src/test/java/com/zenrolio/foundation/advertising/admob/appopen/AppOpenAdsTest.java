package com.zenrolio.foundation.advertising.admob.appopen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.zenrolio.foundation.advertising.admob.AdsRevenueData;
import com.zenrolio.foundation.advertising.admob.RevenueAdsObserver;
import com.zenrolio.foundation.android.advertising.appopen.AppOpenAdManager;
import com.zenrolio.period.host.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import activities.AppOpenAwareActivity;
import unnamed.Purchases;

/**
 * App-open ads through AppOpenAdManager and the AdMob unit: shown when the app returns to the
 * foreground, within the ad's freshness and the frequency cap, with its paid event reaching the
 * revenue observer. The process lifecycle starts once per process (through the app's start-up
 * provider), so the flow is one test; the foundation's clock follows the main looper.
 */
@RunWith(AppRunner.class)
@Config(instrumentedPackages = {"com.zenrolio.foundation.time"})
public class AppOpenAdsTest {

    /** A screen of the app that lets app-open ads cover it. */
    public static class AppScreen extends Activity implements AppOpenAwareActivity {
        @Override
        public boolean isAppOpenAdAllowed() {
            return true;
        }
    }

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The app's screen, in a process started as the platform starts it (AppRunner: content providers first). */
    static ActivityController<AppScreen> startApp() throws Exception {
        return Robolectric.buildActivity(AppScreen.class).setup();
    }

    /** The user leaves the app and comes back after the given time. */
    static void leaveAndReturn(ActivityController<AppScreen> screen, Duration away) {
        screen.pause().stop();
        idle(away);
        // restart() starts the activity too.
        screen.restart().resume();
        idle(Duration.ofSeconds(1));
    }

    @Test
    public void showsOnReturnToForegroundWithinFreshnessAndCap() throws Exception {
        List<AdsRevenueData> revenue = new ArrayList<>();
        RevenueAdsObserver.INSTANCE.addRevenueEventListener(revenue::add);
        ActivityController<AppScreen> screen = startApp();
        AppOpenAdManager.initialize(new AdMobAppOpenAdConfiguration("ca-app-pub-1/2", 60), null);
        idle(Duration.ofSeconds(1));
        assertNull(AppOpenAd.getAdOnScreen());
        leaveAndReturn(screen, Duration.ofMinutes(5));
        AppOpenAd ad = AppOpenAd.getAdOnScreen();
        assertNotNull(ad);
        assertTrue(AppOpenAdManager.INSTANCE.isShowing());
        assertEquals(1, revenue.size());
        assertEquals("USD", revenue.get(0).getCurrencyCode());
        assertEquals("AdMob", revenue.get(0).getMediationNetwork());
        // Closing it lets the app go on and loads the next ad.
        ad.dismiss();
        idle(Duration.ofSeconds(1));
        assertFalse(AppOpenAdManager.INSTANCE.isShowing());
        assertNotNull(AppOpenAdManager.INSTANCE.getCurrentAdUnit());

        // Back within the 60 s cap: nothing covers the app; once it has passed, the ad shows.
        leaveAndReturn(screen, Duration.ofSeconds(20));
        assertNull(AppOpenAd.getAdOnScreen());
        leaveAndReturn(screen, Duration.ofSeconds(60));
        assertNotNull(AppOpenAd.getAdOnScreen());
        AppOpenAd.getAdOnScreen().dismiss();
        idle(Duration.ofSeconds(1));

        // An ad loaded four hours ago is not shown: a new one is loaded for the next return.
        long loaded = AppOpenAdManager.INSTANCE.getLoadedTimeMillis();
        leaveAndReturn(screen, Duration.ofHours(4));
        assertNull(AppOpenAd.getAdOnScreen());
        assertTrue(AppOpenAdManager.INSTANCE.getLoadedTimeMillis() > loaded);
        leaveAndReturn(screen, Duration.ofMinutes(1));
        assertNotNull(AppOpenAd.getAdOnScreen());
        AppOpenAd.getAdOnScreen().dismiss();
        idle(Duration.ofSeconds(1));

        // Ad-free users get none.
        Purchases.setStore(new Purchases.Store() {
            @Override public boolean isAdFree() { return true; }
            @Override public boolean isPremiumActive() { return true; }
        });
        leaveAndReturn(screen, Duration.ofMinutes(5));
        assertNull(AppOpenAd.getAdOnScreen());
    }
}
