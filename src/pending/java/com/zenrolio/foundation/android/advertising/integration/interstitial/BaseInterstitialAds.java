/*
 * Manages a fixed set of interstitial ads keyed by ad unit id, one wrapper per configuration given
 * at construction. start attaches the requested ads to an activity and restores their last-shown
 * times from storage. show checks the stopped flag, the purchase status and a per-unit frequency
 * cap, then displays the ad, recording the display time in memory and storage. Process pause and
 * resume stop and resume every wrapper unless stop() was called. While an ad is showing, activity
 * callbacks finish paused activities whose class names match registered prefixes.
 */
package com.zenrolio.foundation.android.advertising.integration.interstitial;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zenrolio.foundation.advertising.provider.content.AdInfo;
import com.zenrolio.foundation.advertising.provider.content.IAdLoadedListener;
import com.zenrolio.foundation.advertising.provider.content.OnAdShowListener;
import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.android.advertising.provider.AdActivityRegistry;
import com.zenrolio.foundation.android.debug.DebugMenu;

import java.util.HashMap;
import java.util.Map;

import adssettings.AdsSettingsProvider;
import callbacks.ActivityLifecycleCallbacksAdapter;
import device.DeviceFilter;
import logging.LogFactory;
import logging.Logger;
import settings.AdLoadSettings;
import settings.DebugPreferences;
import time.SystemClock;

public class BaseInterstitialAds implements InterstitialAds {

    private static final Logger LOGGER = LogFactory.getLogger("BaseInterstitialAds");

    public interface InterstitialHandle {
    }

    /**
     * Keyed by getAdUnitId; a later configuration with a duplicate id replaces the earlier
     * wrapper.
     */
    private final Map<String, InterstitialAdWrapper> adsByUnitId;

    static {
        // The key matches the one isFrequencyCapReached reads to bypass the cap.
        DebugMenu.addToggle(DebugMenu.CATEGORY, "Disable frequency cap for Interstitial", "DEBUG_MENU_DISABLE_FREQ_CAP_INTER");
    }

    /**
     * When null, load events from the wrappers are dropped.
     */
    @Nullable
    private IAdLoadedListener adLoadedListener;
    /**
     * Set by stop() and cleared by the next start(). While set, lifecycle callbacks leave ads
     * alone, isAdLoaded returns false and show reports an error.
     */
    private boolean stopped;
    /**
     * Milliseconds from SystemClock.now() per unit id, filled from storage in start and on each
     * display.
     */
    private final Map<String, Long> lastShownTimestamps = new HashMap<>();
    private final DebugPreferences keyValueStore = new DebugPreferences();

    protected BaseInterstitialAds(InterstitialAdConfiguration... configurations) {
        this(false, LOGGER, configurations);
    }

    /**
     * @noinspection WeakerAccess
     */
    protected BaseInterstitialAds(boolean isDebug, Logger logger, InterstitialAdConfiguration... configurations) {
        // Rejects an empty varargs call, since no wrapper could be built.
        if (configurations.length == 0) {
            throw new RuntimeException("No interstitial configurations were provided!");
        }

        adsByUnitId = new HashMap<>();
        // A single AdLoadSettings is shared by every wrapper.
        var loadParams = new AdLoadSettings();

        for (var configuration : configurations) {
            var interstitialAd = new InterstitialAdWrapper(configuration, loadParams, isDebug, logger);
            interstitialAd.setOnLoadedListener(this::notifyAdLoaded);
            adsByUnitId.put(configuration.getAdUnitId(), interstitialAd);
        }

        // Needs the delegate to be constructed already, since getInstance kills the process
        // otherwise.
        ApplicationDelegateBase.getInstance().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                if (stopped) {
                    return;
                }
                stopAllAds();
            }

            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                if (stopped) {
                    return;
                }
                resumeAllAds();
            }
        });
    }

    private void unregisterActivityCallbacks() {
        ApplicationDelegateBase.getInstance().unregisterActivityLifecycleCallbacks(activityCallbacks);
    }

    private void registerActivityCallbacks() {
        // Unregistering first keeps the callbacks registered at most once when show is called
        // repeatedly.
        unregisterActivityCallbacks();
        ApplicationDelegateBase.getInstance().registerActivityLifecycleCallbacks(activityCallbacks);
    }

    private final Application.ActivityLifecycleCallbacks activityCallbacks = new ActivityLifecycleCallbacksAdapter() {
        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            var activityName = activity.getClass().getName();
            // Matches the fully qualified class name against the registry's keys by prefix and
            // ignores the values; for example, the key "a.b." matches activity "a.b.AdActivity".
            var hasDisableFlag = AdActivityRegistry.getActivityPrefixes()
                    .entrySet()
                    .stream()
                    .anyMatch(e -> activityName.startsWith(e.getKey()));
            // Skips activities already finishing so finish is not requested twice.
            if (hasDisableFlag && !activity.isFinishing()) {
                getLogger().debug("Manually closing activity " + activityName);
                activity.finish();
            }
        }
    };

    private void attachActivity(Activity activity, InterstitialAdWrapper ad) {
        ad.attach(activity);
    }

    private void notifyAdLoaded() {
        if (adLoadedListener != null) {
            adLoadedListener.onAdLoaded();
        }
    }

    private void stopAllAds() {
        for (var entry : adsByUnitId.entrySet()) {
            entry.getValue().stop();
        }
    }

    @NonNull
    private InterstitialAdWrapper getAd(InterstitialAdConfiguration configuration) {
        var ad = adsByUnitId.get(configuration.getAdUnitId());
        if (ad == null) {
            throw new RuntimeException("Unknown Ad unit ID!");
        }
        return ad;
    }

    private void loadLastShownTimestamp(InterstitialAdConfiguration configuration) {
        // Uses the same key that onDisplay writes; 0 means nothing was stored.
        long lastShownTimestampFromStorage = keyValueStore.getLong(
                "inter-show-timestamp-" + configuration.getAdUnitId(),
                0L
        );
        // An in-memory time takes precedence, so storage only fills units not yet seen in this
        // process.
        if (lastShownTimestampFromStorage != 0 && !lastShownTimestamps.containsKey(configuration.getAdUnitId())) {
            lastShownTimestamps.put(configuration.getAdUnitId(), lastShownTimestampFromStorage);
        }
    }

    private void resumeAllAds() {
        for (var entry : adsByUnitId.entrySet()) {
            entry.getValue().resume();
        }
    }

    private boolean isFrequencyCapReached(InterstitialAdWrapper ad, InterstitialAdConfiguration configuration) {
        if (DebugMenu.isEnabled() && keyValueStore.getBoolean("DEBUG_MENU_DISABLE_FREQ_CAP_INTER", false)) {
            return false;
        }
        // The cap applies only to a loaded ad with a known last-shown time; otherwise it is not
        // reached.
        if (ad.isLoaded() && lastShownTimestamps.containsKey(configuration.getAdUnitId())) {
            long elapsedMillis = SystemClock.now() - lastShownTimestamps.get(configuration.getAdUnitId());
            // Integer division truncates. With a 60 s cap, 45,900 ms elapsed gives 45 s, so the
            // show is blocked with 15 s to wait. At 60,000 ms, 60 is not below 60, so the show is
            // allowed.
            long elapsedSeconds = elapsedMillis / 1000;
            if (elapsedSeconds < configuration.getFrequencyCapSeconds()) {
                // Interstitial frequency cap reached
                var waitSeconds = configuration.getFrequencyCapSeconds() - elapsedSeconds;
                if (DebugMenu.isEnabled() && DebugMenu.shouldShowToasts()) {
                    Toast.makeText(ApplicationDelegateBase.getInstance(),
                            "Frequency cap, wait another " + waitSeconds + " seconds",
                            Toast.LENGTH_SHORT).show();
                }
                LOGGER.warn("Not showing Interstitial Ad, frequency cap reached, wait another %d seconds", waitSeconds);
                return true;
            }
        }
        return false;
    }

    @Override
    public void start(Activity activity, InterstitialAdConfiguration... configurations) {
        // A blacklisted device returns before timestamps are loaded, activities are attached or
        // the stopped flag is cleared.
        if (DeviceFilter.isBlacklisted()) {
            LOGGER.debug("Not starting interstitial ads because device is blacklisted");
            return;
        }

        // After stop, this call only clears the flag and resumes the ads; it does not attach the
        // activity or load timestamps for the given configurations.
        if (stopped) {
            stopped = false;
            resumeAllAds();
        } else {
            for (var configuration : configurations) {
                loadLastShownTimestamp(configuration);
                // Throws for a unit id that was not configured at construction.
                InterstitialAdWrapper ad = getAd(configuration);
                attachActivity(activity, ad);
            }
        }
    }

    @Override
    public boolean isAdLoaded(InterstitialAdConfiguration configuration) {
        if (stopped) {
            return false;
        }
        var ad = getAd(configuration);
        return ad.isLoaded();
    }

    @Override
    public void invalidate(InterstitialAdConfiguration configuration) {
        // Unlike getAd, an unknown unit id is ignored here.
        var ad = adsByUnitId.get(configuration.getAdUnitId());
        if (ad != null) {
            ad.invalidate();
        }
    }

    @Override
    public void show(final InterstitialAdConfiguration configuration, final OnAdShowListener listener) {
        // Checks run in order: stopped, purchase status, then frequency cap. Each failure reports
        // through listener.onError with AdInfo.EmptyInfo and returns.
        if (stopped) {
            listener.onError("Interstitial ads is stopped.", AdInfo.EmptyInfo);
            return;
        }
        if (!isPurchased()) {
            listener.onError("Already purchased", AdInfo.EmptyInfo);
            return;
        }
        var ad = getAd(configuration);
        if (isFrequencyCapReached(ad, configuration)) {
            listener.onError("Failed to show due to frequency cap", AdInfo.EmptyInfo);
            return;
        }

        // Registered before showing and removed on error or dismiss; a successful display keeps
        // the callbacks until dismissal.
        registerActivityCallbacks();

        ad.show(new OnAdShowListener() {
            @Override
            public void onDisplay(AdInfo administratorInfo) {
                listener.onDisplay(administratorInfo);
                // The display time starts the cap window for this unit's next show, and it is
                // persisted under the key loadLastShownTimestamp reads, so the window carries over
                // to a later start.
                lastShownTimestamps.put(configuration.getAdUnitId(), SystemClock.now());
                keyValueStore.setLong(
                        "inter-show-timestamp-" + configuration.getAdUnitId(),
                        SystemClock.now()
                );
            }

            @Override
            public void onError(String error, AdInfo administratorInfo) {
                listener.onError(error, administratorInfo);
                unregisterActivityCallbacks();
            }

            @Override
            public void onDismiss(AdInfo administratorInfo) {
                listener.onDismiss(administratorInfo);
                unregisterActivityCallbacks();
            }
        });
    }

    @Override
    public void stop() {
        // The flag is set first, so later lifecycle resumes do not restart the ads.
        stopped = true;
        stopAllAds();
    }

    @NonNull
    private static Logger getLogger() {
        return LOGGER;
    }

    /**
     * show proceeds only when this returns true; by default it uses the ads-enabled flag of the
     * current purchase status.
     */
    protected boolean isPurchased() {
        return AdsSettingsProvider.getInstance().getPurchaseStatus().isAdsEnabled();
    }
}
