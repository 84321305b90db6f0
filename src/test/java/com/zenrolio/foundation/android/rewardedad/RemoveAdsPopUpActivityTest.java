/*
 * Drives the remove-ads pop-up through its watch and cancel buttons and checks what it returns to
 * its caller. open builds the activity from an intent carrying a default config and drains the
 * main looper, and tapWatch clicks the inner view of the watch button. The static
 * RewardedAd.failLoadsWith makes rewarded loads fail while it is set, and it is reset after each
 * test.
 */
package com.zenrolio.foundation.android.rewardedad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.lbrc.PeriodCalendar.R;
import com.zenrolio.foundation.android.components.RedistButton;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The remove-ads pop-up, started with its config in the intent: its watch button loads and shows the rewarded ad. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsPopUpActivityTest {

    @After
    public void servesAdsAgain() {
        // The field is static, so a failure set by one test would otherwise carry into the next.
        RewardedAd.failLoadsWith = null;
    }

    private static RemoveAdsPopUpActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoveAdsPopUpActivity.class)
                .putExtra("ARG_DIALOG_CONFIG", new RemoveAdsPopUpConfig.Builder("RemoveAdsPopUp").build());
        RemoveAdsPopUpActivity activity = Robolectric.buildActivity(RemoveAdsPopUpActivity.class, intent).setup().get();
        // Drains the tasks posted during setup so the screen is built before any assertion reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A RedistButton takes clicks on the button inside it. */
    private static void tapWatch(Activity activity) {
        ((ViewGroup) activity.findViewById(R.id.watch_button)).getChildAt(0).performClick();
    }

    @Test
    public void watchButtonLoadsTheAdAndTheWatchedAdEarnsTheReward() {
        RemoveAdsPopUpActivity activity = open();
        assertEquals(activity.getString(R.string.remove_ads_popup_title), ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The default config built in open is expected to yield two list rows.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        tapWatch(activity);
        // One second of looper time covers loading and showing the ad while loads succeed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(activity.isFinishing());
        // The missing extra defaults to false, so this passes only if the result sets
        // USER_EARNED_REWARD to true.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("USER_EARNED_REWARD", false));
    }

    @Test
    public void cancelReturnsTheRefusalToTheCaller() {
        RemoveAdsPopUpActivity activity = open();
        activity.findViewById(R.id.cancel_button).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(InternalConstants.REFUSED_RESULT, shadowOf(activity).getResultCode());
    }

    @Test
    public void failedLoadWithoutInterstitialOffersRetryAndCountsTheAttempt() {
        // Every rewarded load fails with error code 3 for this test.
        RewardedAd.failLoadsWith = new LoadAdError(3, "No fill", "stand-in");
        RemoveAdsPopUpActivity activity = open();
        tapWatch(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(activity.isFinishing());
        // The failed tap leaves the pop-up open and counts exactly one attempt.
        assertEquals(1, activity.attempts);
        // After the failure the watch button's label changes to the try-again string.
        assertEquals(activity.getString(R.string.remove_ads_popup_try_again), ((RedistButton) activity.findViewById(R.id.watch_button)).getText().toString());
    }
}
