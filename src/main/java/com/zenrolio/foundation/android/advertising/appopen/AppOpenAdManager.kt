/*
 * Manages app-open ads for the whole process. It loads one ad unit through the configuration and
 * keeps it usable for four hours. It shows that unit when the process comes to the foreground on
 * an activity that allows it. initialize registers a process lifecycle observer and activity
 * callbacks: the callbacks track the started activity, and the observer's onStart calls
 * showAdIfAvailable, which falls back to the static ad and starts a load when no fresh unit
 * exists. Shared mutable fields (isLoading, isShowing, lastShownTime, skipNextShow) coordinate
 * loading, showing and the frequency cap between the manager and its load and show callbacks, and
 * those callbacks request the next load.
 */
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
import com.zenrolio.foundation.advertising.admob.appopen.AppOpenAdManagerSettings
import com.zenrolio.foundation.advertising.admob.appopen.AppOpenStaticAd
import com.zenrolio.foundation.analytics.UsageEvent
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.android.debug.DebugMenu
import com.zenrolio.foundation.general.diagnostics.LogFactory
import com.zenrolio.foundation.time.Clock
import callbacks.ActivityLifecycleCallbacksAdapter
import appactions.AppActionRegistry
import activities.AppOpenAwareActivity
import device.DeviceBlacklist
import unnamed.AdsInitialization
import unnamed.AppSettings
import unnamed.ChangeHandler
import unnamed.PurchaseManager
import unnamed.Purchases

object AppOpenAdManager {

    private val log = LogFactory.getLog("AppOpenAdManager")

    /**
     * Told through notifyAppOpenShown each time a loaded unit reports onAdShowed; static ads do
     * not notify it.
     */
    internal val settings = AppOpenAdManagerSettings()

    /**
     * Guards initialize against double registration; dispose resets it so initialize can run
     * again.
     */
    private var initialized = false

    private var configuration: AppOpenAdConfiguration? = null

    private var staticAd: AppOpenStaticAd? = null

    private var currentActivity: Activity? = null

    /**
     * Set only by onAdLoaded and cleared when a load starts, after dismissal or show failure, and
     * by dispose, so a non-null value is a loaded, not yet used unit.
     */
    var currentAdUnit: AppOpenAdUnit? = null

    private var disabled = false

    /**
     * Clock.now() at the last onAdLoaded; starts the four-hour freshness window.
     */
    var loadedTimeMillis: Long = 0
    /**
     * Set when either a loaded unit or the static ad shows; 0 means nothing has shown yet, which
     * turns the frequency cap off.
     */
    var lastShownTime: Long = 0
    /**
     * Consumed by the next showAdIfAvailable call, so exactly one show attempt is skipped.
     */
    private var skipNextShow = false

    /**
     * True from the moment a show starts until its dismissal or failure; blocks further shows and
     * freezes currentActivity.
     */
    var isShowing = false
    var isLoading = false

    val isTestAdsEnabled: Boolean
        get() = DebugMenu.isEnabled && DebugMenu.isTestAdsMode()

    /**
     * Runs on the object's first access, so the app-store subscription and debug items exist even
     * before initialize.
     */
    init {
        // Returning from the app store must not trigger an ad
        AppActionRegistry.subscribe(AppActionRegistry.AppAction.GoToAppStore) {
            skipNextShow = true
        }

        addDebugMenuItems()
    }

    @JvmStatic
    fun initialize(configuration: AppOpenAdConfiguration, appOpenStaticAd: AppOpenStaticAd?) {
        // A second call is ignored, so the first configuration and static ad stay in use.
        if (initialized) {
            return
        }

        initialized = true

        this.configuration = configuration
        this.staticAd = appOpenStaticAd

        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
        BaseApplication.getInstance()
            .registerActivityLifecycleCallbacks(activityCallbacks)

        loadAdIfNeeded()
    }

    @JvmStatic
    fun dispose() {
        // Only the registrations and the current unit are dropped; configuration, staticAd and the
        // timing fields keep their values.
        initialized = false
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
        BaseApplication.getInstance()
            .unregisterActivityLifecycleCallbacks(activityCallbacks)
        currentAdUnit = null
    }

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            // With no started activity recorded, nothing is shown.
            val activity = currentActivity ?: return

            val appOpenActivity = activity as? AppOpenAwareActivity
            // Activities that are not AppOpenAwareActivity never get an ad from the foreground
            // event.
            if (appOpenActivity != null && appOpenActivity.isAppOpenAdAllowed() && !disabled) {
                showAdIfAvailable(activity)
            }
        }
    }

    private val activityCallbacks = object : ActivityLifecycleCallbacksAdapter() {
        override fun onActivityStarted(activity: Activity) {
            // While an ad is on screen, started activities are not recorded, so currentActivity
            // stays the one the ad was shown over.
            if (!isShowing) {
                currentActivity = activity
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // Clears only when the tracked activity stops, so a previous activity stopping after a
            // newer one started does not wipe the newer one.
            if (currentActivity == activity) {
                currentActivity = null
            }
        }
    }

    private fun addDebugMenuItems() {
        val group = DebugMenu.adsCategory

        // Debug action that shows only in test-ads mode; otherwise it posts an explanatory toast
        // to the main looper.
        group.addAction(title = "Show AppOpen") { activity, _ ->
            if (isTestAdsEnabled) {
                showAdIfAvailable(activity)
            } else {
                Handler(Looper.getMainLooper()).post(
                    TestAdsToastRunnable(
                        BaseApplication.getInstance(),
                        "Please enable test AppOpen Ads first",
                        Toast.LENGTH_SHORT
                    )
                )
            }
        }

        // Stores the value under the key that isFrequencyCapped reads on every check, so the
        // change handler needs no action.
        group.addSwitch(
            title = "Disable frequency cap for AppOpen",
            preferenceKey = "DEBUG_MENU_DISABLE_FREQ_CAP_APPOPEN",
            onChange = ChangeHandler { _, _ -> }
        )
    }

    // A loaded ad is treated as usable for four hours
    private val isAdFresh: Boolean
        get() {
            val dateDifference = Clock.now() - loadedTimeMillis
            val numMilliSecondsPerHour = 3_600_000
            // The ad is fresh for 3,600,000 × 4 = 14,400,000 ms after onAdLoaded. A null adUnit is
            // never fresh, so the initial loadedTimeMillis of 0 has no effect.
            return currentAdUnit != null && dateDifference < numMilliSecondsPerHour * 4L
        }

    /**
     * Passed to the static ad as its close callback, ending the showing state it started.
     */
    private fun clearShowing() {
        isShowing = false
    }

    /**
     * The unit reports that its ad closed or could not show: the next ad is loaded.
     */
    @JvmStatic
    fun onAdFinished() {
        loadAdIfNeeded()
    }

    private fun loadAdIfNeeded() {
        // No new request while one is pending or while a fresh unit is held.
        if (isLoading || isAdFresh) {
            return
        }

        if (!isAdsEnabled) {
            return
        }

        if (DeviceBlacklist.isBlacklisted()) {
            log.info("Not loading AppOpen Ad because device is blacklisted")
            return
        }

        isLoading = true
        // Dropped before the request, so an expired unit can never be shown while the new one
        // loads.
        currentAdUnit = null

        // Without a configuration (initialize not yet called) the loading flag is undone and
        // nothing is requested.
        val adUnit = configuration?.createAdUnit() ?: run {
            isLoading = false
            return
        }
        adUnit.loadAd(AdLoadCallback())
        BaseApplication.getAnalytics().logEvent(UsageEvent("AppOpenAdsRequest"))
    }

    /**
     * Throws when no configuration was given; only the frequency cap uses it.
     */
    private fun requireConfiguration(): AppOpenAdConfiguration =
        configuration ?: throw RuntimeException("No configuration provided")

    private val isAdsEnabled: Boolean
        get() = !Purchases.isAdFree() && PurchaseManager.getInstance().adsSettings.areAdsEnabled()

    @JvmStatic
    fun showAdIfAvailable(activity: Activity) {
        if (isShowing) {
            return
        }

        // Checked before the ads-enabled test, so a return from the store consumes the skip even
        // when ads are off.
        if (skipNextShow) {
            skipNextShow = false
            return
        }

        if (!isAdsEnabled) {
            return
        }

        // A stale or missing unit starts a load, and this attempt falls back to the static ad.
        if (!isAdFresh) {
            loadAdIfNeeded()

            this.showStaticAd(activity)

            return
        }

        // isAdFresh already required a non-null unit, so this only gives a non-null local.
        val adUnit = currentAdUnit ?: return

        if (isFrequencyCapped) {
            return
        }

        // Set before show so reentrant calls return early; lastShownTime waits for onAdShowed.
        isShowing = true

        adUnit.show(activity, AdShowCallback())

        BaseApplication.getAnalytics().logEvent(UsageEvent("AppOpenAdsDisplay"))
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

        // When the static ad declines, the test-mode toast appears before the frequency cap is
        // considered.
        if (!staticAd.shouldShow()) {
            if (isTestAdsEnabled) {
                Handler(Looper.getMainLooper()).post(
                    AppOpenUnavailableToast(
                        BaseApplication.getInstance(),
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

        // show reports whether the ad appeared; only then are isShowing and lastShownTime set, and
        // clearShowing later resets isShowing.
        if (staticAd.show(activity, ::clearShowing)) {
            isShowing = true
            lastShownTime = Clock.now()
        } else {
            if (isTestAdsEnabled) {
                Handler(Looper.getMainLooper()).post(
                    StaticAdUnavailableToast(
                        BaseApplication.getInstance(),
                        "No AppOpen available to show",
                        Toast.LENGTH_SHORT
                    )
                )
            }
            return
        }
    }

    /**
     * Shows a toast with the application context when run; posted to the main looper so callers
     * need not be on the UI thread.
     */
    class TestAdsToastRunnable(
        private val base: BaseApplication,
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
        private val base: BaseApplication,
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
        private val base: BaseApplication,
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
        private val base: BaseApplication,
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

    /**
     * With frequencyCapSeconds 60 and a show 45,500 ms ago, seconds is 45 (integer division), 45 <
     * 60, so it is capped with 15 seconds left.
     */
    private val isFrequencyCapped: Boolean
        get() {
            // The debug switch lifts the cap only while the debug menu is enabled.
            if (DebugMenu.isEnabled
                && AppSettings()
                    .getBoolean("DEBUG_MENU_DISABLE_FREQ_CAP_APPOPEN", false)
            ) {
                return false
            }

            if (lastShownTime != 0L) {
                val seconds = (Clock.now() - lastShownTime) / 1000
                if (seconds < requireConfiguration().frequencyCapSeconds) {
                    val durationToWait = requireConfiguration().frequencyCapSeconds - seconds
                    if (DebugMenu.isEnabled && DebugMenu.isTestAdsMode()) {
                        val message = "Frequency cap, wait another $durationToWait seconds"
                        Handler(Looper.getMainLooper()).post(
                            FrequencyCapToastRunnable(
                                BaseApplication.getInstance(),
                                message,
                                Toast.LENGTH_SHORT
                            )
                        )
                    }
                    log.info("Not showing AppOpen Ad, frequency cap reached, wait another %d seconds", durationToWait)
                    return true
                }
            }

            return false
        }

    /**
     * Writes the manager's shared fields directly; no other state is kept.
     */
    class AdLoadCallback : AppOpenAdLoadCallback {
        override fun onAdLoaded(adUnit: AppOpenAdUnit) {
            AppOpenAdManager.currentAdUnit = adUnit
            isLoading = false
            loadedTimeMillis = Clock.now()

            BaseApplication.getAnalytics().logEvent(UsageEvent("AppOpenAdsLoad"))
        }

        override fun onAdFailedToLoad() {
            // currentAdUnit stays null after a failure, so the next show attempt requests a load
            // again.
            isLoading = false
            BaseApplication.getAnalytics().logEvent(UsageEvent("AppOpenAdsFail"))
        }
    }

    class AdShowCallback : AppOpenAdShowCallback {

        /**
         * Uses System.currentTimeMillis, the same clock as the dismissal time it is subtracted
         * from in onAdDismissed.
         */
        var shownTimeMillis: Long = 0

        var adapterName: String? = null

        var clicked = false

        override fun onAdClicked() {
            clicked = true
            BaseApplication.getAnalytics().logEvent(UsageEvent("AppOpenAdsClick"))
        }

        override fun onAdShowed() {
            // The frequency cap counts from when the ad actually appeared, not from the show
            // request.
            lastShownTime = Clock.now()
            shownTimeMillis = System.currentTimeMillis()
            settings.notifyAppOpenShown()
        }

        override fun onAdDismissed() {
            // A unit is used once; clearing it makes isAdFresh false, so loadAdIfNeeded requests a
            // replacement.
            currentAdUnit = null
            isShowing = false
            loadAdIfNeeded()

            // The continue-to-app event is logged only for dismissals without a click, bucketed by
            // time on screen.
            if (!clicked) {
                val timeRange = AdsInitialization.timeRangeOf(System.currentTimeMillis() - shownTimeMillis)
                BaseApplication.getAnalytics().logEvent(UsageEvent("AppOpenAdsContinueToApp", "timeRange", timeRange))
            }
        }

        override fun onAdFailedToShow() {
            // lastShownTime is left unchanged when onAdShowed did not run, so a failed show does
            // not start the cap.
            currentAdUnit = null
            isShowing = false
            loadAdIfNeeded()
        }
    }
}
