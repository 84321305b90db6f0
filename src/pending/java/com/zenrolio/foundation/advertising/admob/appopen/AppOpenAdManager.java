/*
 * Keeps one app open ad preloaded and shows it when the app process comes to the foreground.
 * startAds records the ad unit, hooks a process lifecycle observer and an activity callback, and
 * starts the first load. The activity callback tracks the started activity, and the observer asks
 * that activity whether to show an ad. State lives in static fields shared with AdShowCallback,
 * which clears the ad and triggers the next load once a shown ad closes or fails to show. stopAds
 * unhooks both listeners and drops the cached ad.
 */
package com.zenrolio.foundation.advertising.admob.appopen;

import android.app.Activity;

import androidx.core.os.BundleKt;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.zenrolio.foundation.advertising.admob.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.android.advertising.provider.AdsConsent;
import com.zenrolio.foundation.android.debug.DebugSettings;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Objects;

import kotlin.TuplesKt;

import ads.AdsAwareActivity;

import lifecycle.ActivityLifecycleCallbacksAdapter;

import analytics.EventLogger;

public final class AppOpenAdManager {
    static boolean isLoadingAd;
    static boolean isShowingAd;
    static AppOpenAd loadedAppOpenAd;
    /**
     * Four hours (4 × 60 × 60 × 1000 = 14,400,000 ms); an ad older than this counts as unavailable
     * and is replaced on the next load.
     */
    private static final int LOADED_AD_LIFESPAN_MS = 4 * 60 * 60 * 1000;
    private static Activity currentActivity;
    private static String adUnitId = "";
    private static boolean skipNextOpen;
    private static ShowCallback showCallback;
    static long loadTime;
    private static boolean started;

    private static final DefaultLifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {

        @Override
        public void onStart(LifecycleOwner owner) {
            // Process onStart marks the app coming to the foreground; only an AdsAwareActivity
            // that agrees gets an ad.
            Activity activity = AppOpenAdManager.currentActivity;

            if (activity == null) {
                return;
            }

            if (!(activity instanceof AdsAwareActivity)) {
                return;
            }

            if (((AdsAwareActivity) activity).shouldShowAppOpenAd()) {
                AppOpenAdManager.INSTANCE.showAdIfAvailable(activity);
            }
        }
    };

    private static final ActivityLifecycleCallbacksAdapter activityLifecycleCallbacks = new ActivityLifecycleCallbacksAdapter() {
        @Override
        public void onActivityStarted(Activity activity) {
            // Activities started while an ad is showing are not tracked, so the previously tracked
            // activity is kept.
            if (!AppOpenAdManager.isShowingAd) {
                AppOpenAdManager.currentActivity = activity;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (Objects.equals(AppOpenAdManager.currentActivity, activity)) {
                AppOpenAdManager.currentActivity = null;
            }
        }
    };

    private AppOpenAdManager() {

    }

    private boolean isAdAvailable() {
        // Example: an ad loaded 5 hours ago gives 18,000,000 ms elapsed, past the lifespan, so it
        // is unavailable even though loadedAppOpenAd is set.
        long elapsedTime = System.currentTimeMillis() - loadTime;
        boolean wasLoadTimeLessThanMaxNHoursAgo = elapsedTime < LOADED_AD_LIFESPAN_MS;
        return loadedAppOpenAd != null && wasLoadTimeLessThanMaxNHoursAgo;
    }

    final void loadAd() {
        // Prevents duplicate requests: at most one load is in flight, and a still-fresh ad is kept
        // rather than replaced.
        if (isLoadingAd || isAdAvailable()) {
            return;
        }
        isLoadingAd = true;
        // Reaching here means any held ad is expired, so it is dropped before the new request.
        loadedAppOpenAd = null;

        String currentAdUnitId;

        // Google's sample app open ad unit for test ads
        if (DebugSettings.isEnabled() && DebugSettings.isTestAdsEnabled()) {
            currentAdUnitId = "ca-app-pub-3940256099942544/9257395921";
        } else {
            currentAdUnitId = adUnitId;
        }

        AdRequest.Builder requestBuilder = new AdRequest.Builder();

        // Request non-personalized ads
        if (!AdsConsent.hasConsent() && !AdsConsent.hasConsentFor(AdMobBannerAdUnitConfiguration.class)) {
            requestBuilder.addNetworkExtrasBundle(
                    AdMobAdapter.class,
                    BundleKt.bundleOf(TuplesKt.to("npa", "1"))
            );
        }

        AdRequest adRequest = requestBuilder.build();

        // The result arrives asynchronously; isLoadingAd stays true until one of these two
        // callbacks runs.
        AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                loadedAppOpenAd = ad;
                isLoadingAd = false;
                loadTime = System.currentTimeMillis();

                EventLogger.logEvent$default("AppOpenAdsLoad", null, 2, null);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                isLoadingAd = false;

                EventLogger.logEvent$default("AppOpenAdsFail", null, 2, null);
            }
        };

        // A failure thrown by load is logged and swallowed, and isLoadingAd is reset so a later
        // loadAd call can try again.
        try {
            AppOpenAd.load(ApplicationDelegateBase.q(), currentAdUnitId, adRequest, loadCallback);
        } catch (Throwable e) {
            isLoadingAd = false;
            EventLogger.logError("RD-2595", e);
        }

        EventLogger.logEvent$default("AppOpenAdsRequest", null, 2, null);
    }

    private void showAdIfAvailable(Activity activity) {
        if (isShowingAd) {
            return;
        }

        // A missing or expired ad triggers a load instead of a show; nothing is shown this time.
        if (!isAdAvailable()) {
            loadAd();
            return;
        }

        // The skip flag is consumed only when an ad would actually have been shown, so it survives
        // foregrounds with no ad ready.
        if (getSkipNextOpen()) {
            setSkipNextOpen(false);
            return;
        }

        AppOpenAd ad = loadedAppOpenAd;

        if (ad == null) {
            return;
        }

        // The callback and isShowingAd are set before show so that dismissal or failure can reset
        // state and preload the next ad.
        ad.setFullScreenContentCallback(new AdShowCallback());
        isShowingAd = true;
        ad.show(activity);

        ShowCallback callback = showCallback;

        if (callback != null) {
            callback.onAdsShow();
        }

        EventLogger.logEvent$default("AppOpenAdsDisplay", null, 2, null);
    }

    public static boolean getSkipNextOpen() {
        return skipNextOpen;
    }

    public static void setSkipNextOpen(boolean skipNextOpen) {
        AppOpenAdManager.skipNextOpen = skipNextOpen;
    }

    public static void startAds(String adUnitId) {
        // Repeated calls are ignored until stopAds, so the listeners are registered once and the
        // first ad unit id is kept.
        if (started) {
            return;
        }

        started = true;
        AppOpenAdManager.adUnitId = adUnitId;
        ProcessLifecycleOwner.Companion.get().getLifecycle().addObserver(lifecycleObserver);
        ApplicationDelegateBase.q().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        INSTANCE.loadAd();
    }

    public static void stopAds() {
        started = false;
        ProcessLifecycleOwner.Companion.get().getLifecycle().removeObserver(lifecycleObserver);
        ApplicationDelegateBase.q().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        // Dropping the cached ad means a later startAds loads a fresh one instead of returning
        // early.
        loadedAppOpenAd = null;
    }

    public final ShowCallback getShowCallback() {
        return showCallback;
    }

    public final void setShowCallback(ShowCallback showCallback) {
        AppOpenAdManager.showCallback = showCallback;
    }

    public final static AppOpenAdManager INSTANCE = new AppOpenAdManager();

    public interface ShowCallback {
        void onAdsShow();
    }

}
