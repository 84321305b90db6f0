/*
 * Tracks the full-screen lifecycle of one shown app open ad. It records when the ad appeared and
 * notes any click. When the ad is dismissed or fails to show, it clears the manager's shared ad
 * and showing flag and starts loading the next ad.
 */
package com.zenrolio.foundation.advertising.admob.appopen;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import formatting.TimeFormatter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import analytics.EventLogger;
import analytics.EventParams;

class AdShowCallback extends FullScreenContentCallback {
    private long displayTime;
    private boolean appOpenClicked;

    @Override
    public void onAdDismissedFullScreenContent() {
        // The ad must be cleared before loadAd runs, because loadAd returns early while an
        // unexpired ad is still held.
        AppOpenAdManager.loadedAppOpenAd = null;
        AppOpenAdManager.isShowingAd = false;
        AppOpenAdManager.INSTANCE.loadAd();

        // A fresh callback is attached for each show, so this flag only reflects clicks on the
        // current ad.
        if (!appOpenClicked) {
            EventLogger.logEvent(
                    "AppOpenAdsContinueToApp",
                    new Function1() {

                        @Override
                        public Object invoke(Object o) {
                            // Bridges the untyped Function1 call to the typed overload below.
                            invoke((EventParams) o);
                            return Unit.INSTANCE;
                        }

                        public final void invoke(EventParams params) {
                            // Elapsed time since onAdShowedFullScreenContent stored displayTime,
                            // formatted for the logged time range.
                            String t = TimeFormatter.formatTime(System.currentTimeMillis() - displayTime);

                            params.addParam(params.createParam("timeRange", t));
                        }
                    }
            );
        }
    }

    @Override
    public void onAdClicked() {
        appOpenClicked = true;
        EventLogger.logEvent$default("AppOpenAdsClick", null, 2, null);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AppOpenAdManager.loadedAppOpenAd = null;
        AppOpenAdManager.isShowingAd = false;
        AppOpenAdManager.INSTANCE.loadAd();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        displayTime = System.currentTimeMillis();
    }
}
