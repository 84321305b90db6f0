/*
 * Keeps at most one loaded app-open ad for the whole app and shows it each time the app as a whole
 * comes to the foreground. initialize creates the single instance, and its constructor registers a
 * process lifecycle observer whose onStart calls showAppOpenAd. That method either starts
 * AppOpenAdPresentationActivity or, when an ad is already showing or none is ready, requests one
 * through fetchAd. The activity takes the ad with popAppOpenAd and calls setNotShowing and then
 * fetchAd when it is done, so the next foreground finds a fresh ad. appOpenAd, loadTime and
 * isShowingAd are shared by these calls and by the load callback, and the session count of the
 * launch that last showed an ad is kept in settings storage.
 */
package com.zenrolio.foundation.advertising.admob.appopen;

import android.content.Intent;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.zenrolio.foundation.analytics.UsageEvent;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.android.UnwantedStartActivityDetector;
import com.zenrolio.foundation.app.AppServices;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import unnamed.SessionCounter;

public class AppOpenAdPrefetcher {

    /**
     * Settings key holding the session count of the launch that last showed an ad; written in
     * showAppOpenAd and read back by wasAdShownOnCurrentLaunch.
     */
    private static final String SETTING_AD_SHOWN_LAUNCH = "appopen_show_launch";

    /**
     * Age limit for a loaded ad; isAdAvailable discards anything loaded longer ago than this.
     */
    private static final long EXPIRE_TIME_HOURS = 4;
    private static AppOpenAdPrefetcher instance;
    private final String adUnitId;
    /**
     * Epoch milliseconds of the last successful load; reset to 0 whenever the ad is taken or
     * expires.
     */
    private long loadTime;
    private AppOpenAd appOpenAd;
    /**
     * True from the moment the presentation activity is started until that activity calls
     * setNotShowing; while it is true, a new onStart only fetches.
     */
    private boolean isShowingAd = false;

    private AppOpenAdPrefetcher(String adUnitId) {
        this.adUnitId = adUnitId;
        // The observer sits on the process lifecycle, so onStart fires when the app as a whole
        // becomes visible, not once per activity; the other overrides only forward to the
        // defaults.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(LifecycleOwner owner) {
                showAppOpenAd();
            }

            @Override
            public void onCreate(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onCreate(owner);
            }

            @Override
            public void onDestroy(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onDestroy(owner);
            }

            @Override
            public void onPause(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onPause(owner);
            }

            @Override
            public void onResume(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onResume(owner);
            }

            @Override
            public void onStop(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStop(owner);
            }
        });
    }

    public static AppOpenAdPrefetcher getInstance() {
        return instance;
    }

    /**
     * Later calls keep the first instance and ignore their ad unit id; getInstance returns null
     * until this has run once.
     */
    public static void initialize(String adUnitId) {
        if (instance != null) {
            return;
        }
        instance = new AppOpenAdPrefetcher(adUnitId);
    }

    private void logEvent(String eventId) {
        BaseApplication.getAnalytics().logEvent(new UsageEvent(eventId));
    }

    private void showAppOpenAd() {
        // When the first test is true, isAdAvailable is not evaluated; fetchAd returns at once if
        // an ad is still held.
        if (isShowingAd || !isAdAvailable()) {
            fetchAd();
        } else {
            isShowingAd = true;

            BaseApplication base = BaseApplication.getInstance();
            Intent intent = new Intent(base, AppOpenAdPresentationActivity.class);
            UnwantedStartActivityDetector.getInstance().allowStart(intent);
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            base.startActivity(intent);

            // The current session count is stored as the launch id, so wasAdShownOnCurrentLaunch
            // can compare against it later in the same launch.
            int launchId = new SessionCounter(BaseApplication.getInstance()).getSessionCount();
            AppServices.getInstance().getSettings().getStorage().setInt(SETTING_AD_SHOWN_LAUNCH, launchId);

            logEvent(AppOpenEvent.AD_SHOWN);
        }
    }

    /**
     * Example: the limit is 3,600,000 × 4 = 14,400,000 ms, so an ad loaded 3 h 59 min ago passes
     * and one loaded exactly 4 h ago fails; the int product is widened by the long multiplier, so
     * it cannot overflow.
     */
    private boolean wasLoadTimeLessThanNHoursAgo() {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long hoursToMillis = (1000 * 60 * 60) * EXPIRE_TIME_HOURS;
        return dateDifference < hoursToMillis;
    }

    public void fetchAd() {
        // A held ad blocks a new request even if it is stale; only isAdAvailable or popAppOpenAd
        // frees the slot.
        if (appOpenAd != null) {
            return;
        }

        AppOpenAd.AppOpenAdLoadCallback loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdFailedToLoad(int error) {
                        super.onAppOpenAdFailedToLoad(error);
                        logEvent(AppOpenEvent.AD_FAILED_TO_LOAD);
                        // Leaving the slot null lets the next fetchAd call try again.
                        appOpenAd = null;
                    }

                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        super.onAppOpenAdLoaded(ad);
                        logEvent(AppOpenEvent.AD_LOADED);
                        appOpenAd = ad;
                        // The load time is stamped when the ad arrives, not when it was requested,
                        // so expiry counts from delivery.
                        loadTime = (new Date()).getTime();
                    }
                };
        AdRequest request = new AdRequest.Builder().build();

        logEvent(AppOpenEvent.AD_REQUESTED);
        // The ad is loaded with the application context in portrait orientation, and the result
        // comes back through loadCallback.
        AppOpenAd.load(BaseApplication.getInstance(), adUnitId, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * This check has a side effect: an expired ad is dropped, loadTime is reset and AD_EXPIRED is
     * logged, which frees the slot for fetchAd.
     */
    public boolean isAdAvailable() {
        if (appOpenAd != null && !wasLoadTimeLessThanNHoursAgo()) {
            appOpenAd = null;
            loadTime = 0;
            logEvent(AppOpenEvent.AD_EXPIRED);
        }

        return appOpenAd != null;
    }

    /**
     * Hands the ad over and empties the slot, so the same ad cannot be popped twice; returns null
     * when nothing is held.
     */
    public AppOpenAd popAppOpenAd() {
        AppOpenAd adToPass = appOpenAd;
        appOpenAd = null;
        loadTime = 0;
        return adToPass;
    }

    public void setNotShowing() {
        isShowingAd = false;
    }

    /**
     * The default of -1 applies when no ad was ever recorded, so the result is true only if an ad
     * was shown during the current session count.
     */
    public boolean wasAdShownOnCurrentLaunch() {
        int currentLaunchId = new SessionCounter(BaseApplication.getInstance()).getSessionCount();
        int lastAdShownLaunchId = AppServices.getInstance().getSettings().getStorage().getInt(SETTING_AD_SHOWN_LAUNCH, -1);
        return currentLaunchId == lastAdShownLaunchId;
    }
}
