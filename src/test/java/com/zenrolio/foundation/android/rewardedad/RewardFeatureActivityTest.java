/*
 * Drives the rewarded feature screen through four cases: a successful ad, repeated load failures,
 * a failure with an ads factory configured, and no network. open starts the screen from a plain
 * host activity, takes the intent that the start call sent for a result, builds the screen from it
 * and idles the main looper for two seconds. earned reads the reward flag from the result intent,
 * and rewardTime reads the stored display time. Ads is the AdsFactory that the playground test
 * passes by class. RewardedAd.failLoadsWith forces load failures and is cleared after each test.
 */
package com.zenrolio.foundation.android.rewardedad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.lbrc.PeriodCalendar.R;
import com.zenrolio.foundation.advertising.provider.content.NativeAdsDispatcher;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.android.advertising.integration.interstitial.InterstitialAdsController;
import com.zenrolio.foundation.android.advertising.integration.interstitial.InterstitialPlacement;
import com.zenrolio.foundation.android.rewardedad.adsplayground.NativeAndBannerAdsActivity;
import com.zenrolio.foundation.app.AppServices;

import adscontrol.BannerAdProvider;
import adscontrol.FullscreenAdProvider;
import rewards.AdsFactory;
import screen.ScreenSize;
import unnamed.NativeAdLoader;
import unnamed.NativeAds;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rewarded feature screen, opened through its start call: reward from a watched ad, for free after three failures, offline dialog. */
@RunWith(RobolectricTestRunner.class)
public class RewardFeatureActivityTest {

    @After
    public void servesAdsAgain() {
        // The field is static, so a failure set by one test would otherwise carry into the next.
        RewardedAd.failLoadsWith = null;
    }

    /** The app's other ads, as an ads factory names them: no interstitial, a banner, and the app's native ads. */
    public static class Ads implements AdsFactory {
        @Override public InterstitialAdsController getInterstitialController() { return null; }

        @Override public InterstitialPlacement getInterstitialPlacement() { return null; }

        @Override public NativeAdsProvider getNativeAdsProvider() { return () -> true; }

        @Override public BannerAdProvider getBannerAdProvider() {
            return new BannerAdProvider() {
                // A TextView reading banner, so the playground test can find this exact view in
                // the ad container.
                @Override public View createBannerView(Activity activity, ScreenSize screenSize) {
                    TextView banner = new TextView(activity);
                    banner.setText("banner");
                    return banner;
                }

                @Override public void setActive(boolean active) {}
            };
        }

        @Override public FullscreenAdProvider getFullscreenAdProvider() {
            return new FullscreenAdProvider() {
                // The fullscreen provider does nothing when prepared or toggled, and its platform
                // list is empty.
                @Override public void prepare(Activity activity, ScreenSize screenSize, List<String> platforms) {}

                @Override public void setActive(boolean active) {}
            };
        }

        @Override public List<String> getFullscreenAdPlatforms() { return Collections.emptyList(); }

        @Override public NativeAdsDispatcher createNativeAdController() {
            // Builds a native ad loader from the application and the current native ads
            // configuration value, and returns that loader's dispatcher.
            return new NativeAdLoader(BaseApplication.getInstance(), NativeAds.getConfiguration().getValue()).getDispatcher();
        }
    }

    private static Activity open() {
        // The four-argument config leaves out the extra fields that the playground test passes.
        return open(new RewardedAdsConfig("ca-app-pub-1/1", R.string.rewarded_ads_watch, R.style.Theme_RewardedAds, R.style.Theme_AdsPlayground));
    }

    private static Activity open(RewardedAdsConfig config) {
        Activity host = Robolectric.setupActivity(Activity.class);
        RewardFeatureActivity.Companion.start(host, config);
        // The start call launches the screen for a result from host, so the screen receives
        // exactly the extras that the start call writes.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        Activity activity = Robolectric.buildActivity(RewardFeatureActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Two seconds of looper time, used after opening and after each tap, so that loads and
        // their callbacks can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static boolean earned(Activity activity) {
        // Returns false when the extra is missing, so only a result that sets USER_EARNED_REWARD
        // to true counts as earned.
        return shadowOf(activity).getResultIntent().getBooleanExtra("USER_EARNED_REWARD", false);
    }

    private static String rewardTime() {
        // Reads reward_ad_display_time from the app's settings storage; null means no time was
        // recorded.
        return AppServices.getInstance().getSettings().getStorage().getString("reward_ad_display_time", null);
    }

    @Test
    public void watchedAdGrantsTheReward() {
        Activity activity = open();
        assertEquals(activity.getString(R.string.rewarded_ads_title), ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
        TextView button = activity.findViewById(R.id.redistButton);
        assertEquals(activity.getString(R.string.rewarded_ads_watch), button.getText().toString());

        button.performClick();
        idle();

        assertTrue(activity.isFinishing());
        assertTrue(earned(activity));
        // A granted reward also leaves a stored display time.
        assertNotNull(rewardTime());
    }

    @Test
    public void threeFailedTriesMakeTheRewardFree() throws InterruptedException {
        // Every rewarded load fails with error code 3 for this test.
        RewardedAd.failLoadsWith = new LoadAdError(3, "No fill", "stand-in");
        Activity activity = open();
        TextView button = activity.findViewById(R.id.redistButton);
        // Three failed taps: each one leaves the screen open and relabels the button to retry.
        for (int i = 0; i < 3; i++) {
            button.performClick();
            idle();
            assertFalse(activity.isFinishing());
            assertEquals(activity.getString(R.string.retry), button.getText().toString());
            Thread.sleep(760); // the button drops taps within 750 ms of the last one
        }
        // The fourth tap, after three failures, finishes the screen with the reward even though
        // loads still fail.
        button.performClick();
        idle();

        assertTrue(activity.isFinishing());
        assertTrue(earned(activity));
    }

    @Test
    public void failedAdOpensTheAdsPlaygroundWithItsAdsAndGrantsTheReward() {
        RewardedAd.failLoadsWith = new LoadAdError(3, "No fill", "stand-in");
        // The full config adds an empty string, an empty list, an image and Ads.class as the ads
        // factory.
        Activity activity = open(new RewardedAdsConfig("ca-app-pub-1/1", R.string.rewarded_ads_watch, R.style.Theme_RewardedAds,
                R.style.Theme_AdsPlayground, "", Collections.emptyList(), R.drawable.rewarded_ads_image, Ads.class));
        activity.findViewById(R.id.redistButton).performClick();
        idle();

        assertTrue(activity.isFinishing());
        assertTrue(earned(activity));
        // The failed load still finishes with the reward and starts the playground, which is then
        // built from that intent.
        Intent playgroundIntent = shadowOf(activity).getNextStartedActivity();
        Activity playground = Robolectric.buildActivity(NativeAndBannerAdsActivity.class, playgroundIntent).setup().get();
        idle();
        // The playground shows the banner from Ads as the first child of its ad container, and its
        // visible overlay frame holds one child.
        assertEquals("banner", ((TextView) ((ViewGroup) playground.findViewById(R.id.adContainer)).getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, playground.findViewById(R.id.overlayFrame).getVisibility());
        assertEquals(1, ((ViewGroup) playground.findViewById(R.id.overlayFrame)).getChildCount());
    }

    @Test
    public void offlineShowsTheNoInternetDialogAndClosesWithoutReward() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectivityManager report the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity activity = open();
        activity.findViewById(R.id.redistButton).performClick();
        idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The screen's root content view is gone while the dialog shows.
        assertEquals(View.GONE, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(activity.isFinishing());
        // Confirming the dialog closes the screen without setting the reward.
        assertFalse(earned(activity));
    }
}
