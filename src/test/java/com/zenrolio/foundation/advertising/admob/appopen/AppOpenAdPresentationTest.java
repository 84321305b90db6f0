/*
 * Checks that the ad loaded by AppOpenAdPrefetcher is shown in AppOpenAdPresentationActivity when
 * the app comes back to the foreground. The test uses the helpers of AppOpenAdsTest to start the
 * app screen, idle the main looper and leave and return. After the return it builds the
 * presentation screen from the started intent and closes it. Once the screen is closed, the
 * prefetcher holds an ad again.
 */
package com.zenrolio.foundation.advertising.admob.appopen;

import static com.zenrolio.foundation.advertising.admob.appopen.AppOpenAdsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.lbrc.PeriodCalendar.R;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.period.host.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The prefetcher's ad, shown in AppOpenAdPresentationActivity when the app returns to the
 * foreground, until the user closes it. A process of its own (own sandbox): the process lifecycle
 * starts once per process.
 */
@RunWith(AppRunner.class)
@Config(instrumentedPackages = {"com.zenrolio.foundation.time", "com.zenrolio.foundation.advertising.admob.appopen"})
public class AppOpenAdPresentationTest {

    @Test
    public void prefetchedAdShowsInThePresentationScreenUntilClosed() throws Exception {
        ActivityController<AppOpenAdsTest.AppScreen> screen = AppOpenAdsTest.startApp();
        AppOpenAdPrefetcher.initialize("ca-app-pub-1/3");
        // One second of looper time lets the prefetch finish loading before availability is
        // checked.
        idle(Duration.ofSeconds(1));
        assertTrue(AppOpenAdPrefetcher.getInstance().isAdAvailable());

        AppOpenAdsTest.leaveAndReturn(screen, Duration.ofMinutes(5));
        Intent intent = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
        assertEquals(AppOpenAdPresentationActivity.class.getName(), intent.getComponent().getClassName());
        AppOpenAdPresentationActivity presentation =
                Robolectric.buildActivity(AppOpenAdPresentationActivity.class, intent).setup().get();
        // The ad frame's first child is the ad view, and clicking that view's first child closes
        // the presentation.
        ViewGroup adView = (ViewGroup) ((ViewGroup) presentation.findViewById(R.id.ad_frame)).getChildAt(0);
        adView.getChildAt(0).performClick();
        assertTrue(presentation.isFinishing());
        // After closing, another second of looper time lets the next ad load, so one is available
        // again.
        idle(Duration.ofSeconds(1));
        assertTrue(AppOpenAdPrefetcher.getInstance().isAdAvailable());
    }
}
