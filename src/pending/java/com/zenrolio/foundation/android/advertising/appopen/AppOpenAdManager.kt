package com.zenrolio.foundation.android.advertising.appopen

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.debug.DebugMenu
import callbacks.ActivityLifecycleCallbacksAdapter
import analytics.AnalyticsEvents
import adsettings.AdsSettingsProvider
import appactions.AppActionRegistry
import preferences.DebugPreferences
import formatting.TimeFormatter
import activities.AppOpenAwareActivity
import clock.SystemClock
import devices.DeviceFilter
import logging.TaggedLoggers

object AppOpenAdManager {

    private val log = TaggedLoggers.forTag("AppOpenAdManager")

    private val sessionTracker = AppOpenAdSession()

    val session
        get() = sessionTracker

    private var initialized = false

    private var configuration: AppOpenAdConfiguration? = null

    private var staticAd: StaticAppOpenAd? = null

    private var currentActivity: Activity? = null

    private var adUnit: AppOpenAdUnit? = null

    private var disabled = false

    private var loadTime: Long = 0
    private var lastShownTime: Long = 0
    private var skipNextShow = false

    private var showing = false
    private var loading = false

    val isTestAdsEnabled: Boolean
        get() = DebugMenu.isDebugMode() && DebugMenu.isTestAdsMode()

    /**
     * Runs once, on first access to the object, so the app-store subscription and debug items
     * exist even before initialize().
     */
    init {
        // Returning from the app store must not trigger an ad
        AppActionRegistry.subscribe(AppActionRegistry.AppAction.GoToAppStore) {
            skipNextShow = true
        }

        addDebugMenuItems()
    }

    @JvmStatic
    fun initialize(configuration: AppOpenAdConfiguration, appOpenStaticAd: StaticAppOpenAd?) {
        // Repeat calls are ignored until dispose() resets the flag.
        if (initialized) {
            return
        }

        initialized = true

        this.configuration = configuration
        this.staticAd = appOpenStaticAd

        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
        ApplicationDelegateBase.getInstance()
            .registerActivityLifecycleCallbacks(activityCallbacks)

        loadAdIfNeeded()
    }

    @JvmStatic
    fun dispose() {
        initialized = false
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
        ApplicationDelegateBase.getInstance()
            .unregisterActivityLifecycleCallbacks(activityCallbacks)
        adUnit = null
    }

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            // Nothing is shown on process start unless an activity is tracked, it is an
            // AppOpenAwareActivity that allows the ad, and ads are not disabled.
            val activity = currentActivity ?: return

            val appOpenActivity = activity as? AppOpenAwareActivity
            if (appOpenActivity != null && appOpenActivity.isAppOpenAdAllowed() && !disabled) {
                showAdIfAvailable(activity)
            }
        }
    }

    private val activityCallbacks = object : ActivityLifecycleCallbacksAdapter() {
        override fun onActivityStarted(activity: Activity) {
            // While an ad is showing, newly started activities do not replace currentActivity, so
            // the next process start targets the app's own screen.
            if (!showing) {
                currentActivity = activity
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // Clear only when the stopped activity is still the tracked one. The next activity's
            // onStart runs before the previous one's onStop, so clearing unconditionally would
            // drop the new screen.
            if (currentActivity == activity) {
                currentActivity = null
            }
        }
    }

    private fun addDebugMenuItems() {
        val group = DebugMenu

        group.addItem(title = "Show AppOpen") { activity, _ ->
            if (isTestAdsEnabled) {
                showAdIfAvailable(activity)
            } else {
                Handler(Looper.getMainLooper()).post(
                    TestAdsToastRunnable(
                        ApplicationDelegateBase.getInstance(),
                        "Please enable test AppOpen Ads first",
                        Toast.LENGTH_SHORT
                    )
                )
            }
        }

        group.addSwitch(
            title = "Disable frequency cap for AppOpen",
            preferenceName = "DEBUG_MENU_DISABLE_FREQ_CAP_APPOPEN"
        )
    }

    // A loaded ad is treated as usable for four hours
    private val isAdFresh: Boolean
        get() {
            val dateDifference = System.currentTimeMillis() - loadTime
            val numMilliSecondsPerHour = 3_600_000
            // The ad is fresh for 3,600,000 × 4 = 14,400,000 ms after onAdLoaded. A null adUnit is
            // never fresh, so the initial loadTime of 0 has no effect.
            return adUnit != null && dateDifference < numMilliSecondsPerHour * 4L
        }

    private fun clearShowing() {
        showing = false
    }

    private fun loadAdIfNeeded() {
        // The loading flag stops a second request while one is in flight.
        if (loading || isAdFresh) {
            return
        }

        if (!isAdsEnabled) {
            return
        }

        if (DeviceFilter.isBlacklisted()) {
            log.info("Not loading AppOpen Ad because device is blacklisted")
            return
        }

        loading = true
        // Drop any stale ad before requesting a new one. The field is set again only by
        // onAdLoaded.
        adUnit = null

        val adUnit = configuration?.createAdUnit() ?: return
        adUnit.loadAd(AdLoadCallback())
        AnalyticsEvents.logEvent("AppOpenAdsRequest")
    }

    private fun requireConfiguration(): AppOpenAdConfiguration =
        configuration ?: throw RuntimeException("No configuration provided")

    private val isAdsEnabled: Boolean
        get() = AdsSettingsProvider.getInstance().adsState().isEnabled()

    @JvmStatic
    fun showAdIfAvailable(activity: Activity) {
        if (showing) {
            return
        }

        // The skip flag is used up by the very next attempt, before the ads-enabled and freshness
        // checks, so exactly one attempt is suppressed.
        if (skipNextShow) {
            skipNextShow = false
            return
        }

        if (!isAdsEnabled) {
            return
        }

        // A stale or missing ad starts a reload and falls back to the static ad in the same call.
        if (!isAdFresh) {
            loadAdIfNeeded()

            this.showStaticAd(activity)

            return
        }

        val adUnit = adUnit ?: return

        if (isFrequencyCapped) {
            return
        }

        // Set before show() so re-entrant calls return early until a dismiss or failure callback
        // clears it.
        showing = true

        adUnit.show(activity, AdShowCallback())

        AnalyticsEvents.logEvent("AppOpenAdsDisplay")
    }

    private fun showStaticAd(activity: Activity) {
        // The static ad is never shown in landscape on API level 26.
        if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && Build.VERSION.SDK_INT == 26) {
            return
        }

        val staticAd = this.staticAd

        if (staticAd == null) {
            return
        }

        if (!staticAd.shouldShow()) {
            if (isTestAdsEnabled) {
                Handler(Looper.getMainLooper()).post(
                    AppOpenUnavailableToast(
                        ApplicationDelegateBase.getInstance(),
                        "No AppOpen available to show",
                        Toast.LENGTH_SHORT
                    )
                )
            }

            return
        }

        if (isFrequencyCapped) {
            return
        }

        // For the static ad, the cap timestamp is taken when show() reports success. clearShowing
        // runs on dismiss.
        if (staticAd.show(activity, onDismiss = ::clearShowing)) {
            showing = true
            lastShownTime = SystemClock.now()
        } else {
            if (isTestAdsEnabled) {
                Handler(Looper.getMainLooper()).post(
                    StaticAdUnavailableToast(
                        ApplicationDelegateBase.getInstance(),
                        "No AppOpen available to show",
                        Toast.LENGTH_SHORT
                    )
                )
            }
            return
        }
    }

    class TestAdsToastRunnable(
        private val base: ApplicationDelegateBase,
        private val message: String,
        private val duration: Int
    ) : Runnable {

        override fun run() {
            Toast.makeText(
                base,
                message,
                duration
            ).show()
        }
    }

    class StaticAdUnavailableToast(
        private val base: ApplicationDelegateBase,
        private val message: String,
        private val duration: Int
    ) : Runnable {

        override fun run() {
            Toast.makeText(
                base,
                message,
                duration
            ).show()
        }
    }

    class AppOpenUnavailableToast(
        private val base: ApplicationDelegateBase,
        private val message: String,
        private val duration: Int
    ) : Runnable {

        override fun run() {
            Toast.makeText(
                base,
                message,
                duration
            ).show()
        }
    }

    class FrequencyCapToastRunnable(
        private val base: ApplicationDelegateBase,
        private val message: String,
        private val duration: Int
    ) : Runnable {

        override fun run() {
            Toast.makeText(
                base,
                message,
                duration
            ).show()
        }
    }

    private val isFrequencyCapped: Boolean
        get() {
            // In debug mode the debug-menu switch bypasses the cap entirely.
            if (DebugMenu.isDebugMode()
                && DebugPreferences()
                    .getBoolean("DEBUG_MENU_DISABLE_FREQ_CAP_APPOPEN", false)
            ) {
                return false
            }

            // A lastShownTime of 0 means nothing has been shown yet, so no cap applies.
            if (lastShownTime != 0L) {
                // Integer division truncates. For example, with a 30 s cap and 12.9 s elapsed,
                // seconds is 12 and the wait shown is 18.
                val seconds = (SystemClock.now() - lastShownTime) / 1000
                if (seconds < requireConfiguration().frequencyCapSeconds) {
                    val durationToWait = requireConfiguration().frequencyCapSeconds - seconds
                    if (DebugMenu.isDebugMode() && DebugMenu.isTestAdsMode()) {
                        val message = "Frequency cap, wait another $durationToWait seconds"
                        Handler(Looper.getMainLooper()).post(
                            FrequencyCapToastRunnable(
                                ApplicationDelegateBase.getInstance(),
                                message,
                                Toast.LENGTH_SHORT
                            )
                        )
                    }
                    log.infoFormat("Not showing AppOpen Ad, frequency cap reached, wait another %d seconds", durationToWait)
                    return true
                }
            }

            return false
        }

    class AdLoadCallback : AppOpenAdLoadCallback {
        override fun onAdLoaded(adUnit: AppOpenAdUnit) {
            // Qualified because the parameter shadows the field.
            AppOpenAdManager.adUnit = adUnit
            loading = false
            loadTime = System.currentTimeMillis()

            AnalyticsEvents.logEvent("AppOpenAdsLoad")
        }

        override fun onAdFailedToLoad() {
            loading = false
            AnalyticsEvents.logEvent("AppOpenAdsFail")
        }
    }

    class AdShowCallback : AppOpenAdShowCallback {

        private var shownTime: Long = 0

        private var clicked = false

        override fun onAdClicked() {
            clicked = true
            AnalyticsEvents.logEvent("AppOpenAdsClick")
        }

        override fun onAdShowed() {
            // lastShownTime feeds the frequency cap. shownTime measures how long the ad stayed on
            // screen for the continue-to-app event.
            lastShownTime = SystemClock.now()
            shownTime = System.currentTimeMillis()
            session.onAdShown()
        }

        /**
         * A shown ad is not reused. Dismissal drops it and starts loading the next one.
         */
        override fun onAdDismissed() {
            adUnit = null
            showing = false
            loadAdIfNeeded()

            // The continue-to-app event is logged only when the user dismissed the ad without
            // clicking it.
            if (!clicked) {
                AnalyticsEvents.logEvent("AppOpenAdsContinueToApp") {
                    val timeRange = TimeFormatter.formatTime(System.currentTimeMillis() - shownTime)
                    addParam(createParam("timeRange", timeRange))
                }
            }
        }

        /**
         * A failed show releases the showing lock and the unusable ad so that a later attempt can
         * reload.
         */
        override fun onAdFailedToShow() {
            adUnit = null
            showing = false
            loadAdIfNeeded()
        }
    }
}
