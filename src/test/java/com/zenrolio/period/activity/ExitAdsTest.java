/*
 * Drives the exit screen opened from MainActivity and checks what it shows when native ads are
 * loaded, fail to load or are switched off, plus the ad providers set up at start and the debug
 * menu's categories. Billing answers come from Purchases.setStore and load failures from
 * AdLoader.failLoadsWith; tearDown resets both to an unpaid store with working loads after every
 * test. NAME_ASCENDING runs a_, b_ and c_ first in that order, since the ad state each leaves
 * carries into the next.
 */
package com.zenrolio.period.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lbrc.PeriodCalendar.R;
import com.zenrolio.foundation.advertising.admob.AdsRevenueData;
import com.zenrolio.foundation.advertising.admob.OnAdsRevenueEventListener;
import com.zenrolio.foundation.advertising.admob.RevenueAdsObserver;
import com.zenrolio.foundation.advertising.provider.content.NativeAdsDispatcher;
import com.zenrolio.foundation.android.advertising.provider.AdProviderRegistry;
import com.zenrolio.foundation.android.debug.DebugMenu;
import com.zenrolio.foundation.android.debug.DebugMenuActivity;
import com.zenrolio.foundation.app.AppServices;
import com.zenrolio.period.host.AppRunner;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.NativeAdPlacement;
import unnamed.NativeAds;
import unnamed.Purchases;

/**
 * The exit screen with its native ad, the ad providers registered at start and the debug menu.
 * The native ads live for the whole process, so the order matters: the first exit screen starts
 * them.
 */
@RunWith(AppRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExitAdsTest {

    /** A billing answer that lies among the tests: everything paid. */
    private static final Purchases.Store PAID = new Purchases.Store() {
        @Override public boolean isAdFree() { return true; }
        @Override public boolean isPremiumActive() { return true; }
    };

    @After
    public void tearDown() {
        // Both are process-wide, so they are reset after every test; the reset store answers false
        // to both questions.
        AdLoader.failLoadsWith = null;
        Purchases.setStore(new Purchases.Store() {
            @Override public boolean isAdFree() { return false; }
            @Override public boolean isPremiumActive() { return false; }
        });
    }

    /** Opens the exit screen the way the app does, from its main screen, and shows it. */
    private static ActivityController<ExitActivity> openExitScreen() {
        // The exit screen is started as the app starts it, and the recorded intent is then used to
        // build it, so whatever the app put in the intent reaches the activity.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExitActivity.start(main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ExitActivity.class, intent).setup();
    }

    /**
     * Depth-first search returning the first NativeAdView in the tree, or null when there is none.
     */
    private static NativeAdView findAd(View view) {
        if (view instanceof NativeAdView) return (NativeAdView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                NativeAdView found = findAd(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle(int seconds) {
        // idleFor moves the main looper's clock forward and runs the tasks due within that span,
        // so delayed ad work runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void c_noAdWhenAdFreeOrAdsDisabled() {
        // Takes the dispatcher of the first loader the controller holds; the iterator throws if
        // none is registered.
        NativeAdsDispatcher dispatcher = NativeAds.getController().getLoaders().values().iterator().next().getDispatcher();
        dispatcher.start();
        idle(3);
        // The ad is loaded before the screen opens, so its absence below comes from the paid store
        // or the disabled setting, not from a missing ad.
        assertTrue(dispatcher.isAdLoaded());
        Purchases.setStore(PAID);
        ExitActivity adFree = openExitScreen().get();
        idle(20);
        assertNull(findAd(adFree.getWindow().getDecorView()));

        Purchases.setStore(new Purchases.Store() {
            @Override public boolean isAdFree() { return false; }
            @Override public boolean isPremiumActive() { return false; }
        });
        // Unpaid again, but ads_enabled is set to 0 in the settings storage.
        AppServices.getInstance().getSettings().getStorage().setInt("ads_enabled", 0);
        ExitActivity adsOff = openExitScreen().get();
        idle(20);
        assertNull(findAd(adsOff.getWindow().getDecorView()));
        // The cancel button still finishes the screen when no ad is shown.
        adsOff.findViewById(R.id.btn_exit_cancel).performClick();
        assertTrue(adsOff.isFinishing());
    }

    @Test
    public void a_exitScreenShowsItsTextButtonsAndTheNativeAd() {
        List<AdsRevenueData> revenue = new ArrayList<>();
        // Revenue events are collected through the process-wide observer; the listener is removed
        // in finally so later tests do not feed this list.
        OnAdsRevenueEventListener listener = revenue::add;
        RevenueAdsObserver.INSTANCE.addRevenueEventListener(listener);
        try {
            ActivityController<ExitActivity> controller = openExitScreen();
            ExitActivity exit = controller.get();
            assertEquals("No", ((TextView) exit.findViewById(R.id.btn_exit_cancel)).getText().toString());
            assertEquals("Yes", ((TextView) exit.findViewById(R.id.btn_exit_confirm)).getText().toString());
            idle(20);
            // Twenty seconds of looper time let the ad load and bind before searching under the
            // screen's root.
            NativeAdView ad = findAd(exit.findViewById(R.id.exit_activity_root));
            assertNotNull(ad);
            assertEquals("Placeholder ad", ((TextView) ad.getHeadlineView()).getText().toString());
            // Exactly one revenue event is expected for the one ad shown, reported under the AdMob
            // network.
            assertEquals(1, revenue.size());
            assertEquals("AdMob", revenue.get(0).getMediationNetwork());

            exit.onBackPressed();
            assertTrue(exit.isFinishing());
            // Driving the lifecycle through destroy must drop the exit-screen placement from the
            // active ads.
            controller.pause().stop().destroy();
            assertFalse(NativeAds.activeAds().containsKey(NativeAdPlacement.EXIT_SCREEN));
        } finally {
            RevenueAdsObserver.INSTANCE.removeRevenueEventListener(listener);
        }
    }

    @Test
    public void b_failedAdLoadLeavesTheScreenWorking() {
        // Every load now fails with this error until tearDown clears it.
        AdLoader.failLoadsWith = new LoadAdError(3, "No fill", "test");
        NativeAdsDispatcher dispatcher = NativeAds.getController().getLoaders().values().iterator().next().getDispatcher();
        dispatcher.start();
        idle(2);
        // Two seconds of looper time with failing loads leave the dispatcher without an ad.
        assertFalse(dispatcher.isAdLoaded());
        ExitActivity exit = openExitScreen().get();
        idle(2);
        assertNull(findAd(exit.getWindow().getDecorView()));
        // The screen still shows its question, and the confirm button still finishes it.
        assertEquals("Do you want to exit the app?", ((TextView) exit.findViewById(R.id.exit_app_msg)).getText().toString());
        exit.findViewById(R.id.btn_exit_confirm).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void startRegistersTheAdProviders() {
        // Checks registration done during start: the Google ads namespace is listed and MobileAds
        // reports itself initialized.
        assertTrue(AdProviderRegistry.getNamespaces().contains("com.google.android.gms.ads"));
        assertTrue(MobileAds.isInitialized());
    }

    @Test
    public void debugMenuOpensWithItsCategories() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // DebugMenu.show only starts the menu activity; it is built here from the intent it
        // recorded.
        DebugMenu.show(main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        FragmentActivity menu = Robolectric.buildActivity(DebugMenuActivity.class, intent).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) menu.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        PreferenceGroup screen = fragment.getPreferenceScreen();
        List<String> titles = new ArrayList<>();
        // Collects the top-level preference titles; the assertion message prints them when a
        // category is absent.
        for (int i = 0; i < screen.getPreferenceCount(); i++) titles.add(String.valueOf(screen.getPreference(i).getTitle()));
        assertTrue(titles.toString(), titles.containsAll(List.of("Events", "Startup", "Ads", "Locale", "Emulate black friday")));
        // findPreference searches nested groups too, so this key may sit inside any category.
        assertNotNull(fragment.findPreference("DEBUG_ADMOB_TEST_MODE"));
    }
}
