/*
 * Full-screen activity that displays the ad taken from AppOpenAdPrefetcher. onCreate pops the ad;
 * if there is none, it finishes at once, and otherwise it hides system UI and the action bar and
 * places an AppOpenAdView into ad_frame. Each way out (no ad, ad closed, or destruction) clears
 * the prefetcher's showing flag and starts a new fetch, and isShowingFlagReset keeps that from
 * running twice.
 */
package com.zenrolio.foundation.advertising.admob.appopen;

import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.lbrc.PeriodCalendar.R;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.appopen.AppOpenAdPresentationCallback;
import com.google.android.gms.ads.appopen.AppOpenAdView;

public class AppOpenAdPresentationActivity extends Activity {
    /**
     * Set once the prefetcher has been told the ad is no longer showing, so onDestroy does not
     * repeat the reset and fetch.
     */
    private boolean isShowingFlagReset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 26 no orientation is requested; on every other level the activity is locked to
        // sensor portrait before super.onCreate runs.
        boolean isApi26 = Build.VERSION.SDK_INT == Build.VERSION_CODES.O;
        if (!isApi26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        super.onCreate(savedInstanceState);

        if (AppOpenAdPrefetcher.getInstance() == null) {
            return;
        }

        AppOpenAd ad = AppOpenAdPrefetcher.getInstance().popAppOpenAd();
        // popAppOpenAd returns null when the slot is empty, so there is nothing to show: reset,
        // refetch and close right away.
        if (ad == null) {
            isShowingFlagReset = true;
            AppOpenAdPrefetcher.getInstance().setNotShowing();
            AppOpenAdPrefetcher.getInstance().fetchAd();
            finish();
            return;
        }

        setContentView(R.layout.app_open_ad_presentation_layout);

        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        FrameLayout adFrame = findViewById(R.id.ad_frame);
        AppOpenAdView adView = new AppOpenAdView(this);
        // Closing the ad runs the same reset and refetch before finishing, and it sets the flag so
        // the following onDestroy skips its own reset.
        final AppOpenAdPresentationCallback adPresentationCallback = new AppOpenAdPresentationCallback() {
            @Override
            public void onAppOpenAdClosed() {
                isShowingFlagReset = true;
                AppOpenAdPrefetcher.getInstance().setNotShowing();
                AppOpenAdPrefetcher.getInstance().fetchAd();
                finish();
            }
        };

        adView.setAppOpenAd(ad);
        adView.setAppOpenAdPresentationCallback(adPresentationCallback);
        adFrame.removeAllViews();
        adFrame.addView(adView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers any destruction that did not already go through the close callback or the no-ad
        // path, so the prefetcher's showing flag is not left set.
        if (!isShowingFlagReset && AppOpenAdPrefetcher.getInstance() != null) {
            isShowingFlagReset = true;
            AppOpenAdPrefetcher.getInstance().setNotShowing();
            AppOpenAdPrefetcher.getInstance().fetchAd();
        }
    }
}
