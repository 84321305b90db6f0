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
import com.zenrolio.foundation.app.AppServices;

import java.time.Duration;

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
        RewardedAd.failLoadsWith = null;
    }

    private static Activity open() {
        Activity host = Robolectric.setupActivity(Activity.class);
        RewardFeatureActivity.Companion.start(host, new RewardedAdsConfig("ca-app-pub-1/1", R.string.rewarded_ads_watch,
                R.style.Theme_RewardedAds, R.style.Theme_AdsPlayground));
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        Activity activity = Robolectric.buildActivity(RewardFeatureActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static boolean earned(Activity activity) {
        return shadowOf(activity).getResultIntent().getBooleanExtra("USER_EARNED_REWARD", false);
    }

    private static String rewardTime() {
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
        assertNotNull(rewardTime());
    }

    @Test
    public void threeFailedTriesMakeTheRewardFree() throws InterruptedException {
        RewardedAd.failLoadsWith = new LoadAdError(3, "No fill", "stand-in");
        Activity activity = open();
        TextView button = activity.findViewById(R.id.redistButton);
        for (int i = 0; i < 3; i++) {
            button.performClick();
            idle();
            assertFalse(activity.isFinishing());
            assertEquals(activity.getString(R.string.retry), button.getText().toString());
            Thread.sleep(760); // the button drops taps within 750 ms of the last one
        }
        button.performClick();
        idle();

        assertTrue(activity.isFinishing());
        assertTrue(earned(activity));
    }

    @Test
    public void offlineShowsTheNoInternetDialogAndClosesWithoutReward() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity activity = open();
        activity.findViewById(R.id.redistButton).performClick();
        idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(activity.isFinishing());
        assertFalse(earned(activity));
    }
}
