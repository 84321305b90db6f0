/*
 * Registers AdMob start-up work with AdsInitialization and adds AdMob entries to the debug menu.
 * configure queues three tasks: recording the ad package names, timing the media codec list load,
 * and initializing MobileAds, whose registration flag is read from manifest metadata. The
 * MobileAds task suspends until the SDK's completion callback runs. That callback sets
 * adMobInitialized and pushes the stored volume and mute values, so AdMobAdProvider's setters
 * forward later changes directly. The debug handlers copy the advertising ID, toggle mute, open
 * the ad inspector and change test mode, which applies only at the next start.
 */
package com.zenrolio.foundation.advertising.admob

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.media.MediaCodecList
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.preference.Preference
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.analytics.UsageEvent
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import com.zenrolio.foundation.android.debug.DebugMenu
import com.zenrolio.foundation.general.diagnostics.LogFactory
import com.google.android.gms.ads.AdInspectorError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import unnamed.AdsInitialization
import unnamed.AppSettings
import unnamed.InitializationTask

class AdMobProviderInitializer : AdProviderInitializer() {
    override fun configure(context: Context) {
        AdsInitialization.register(false, object : InitializationTask {
            override suspend fun initialize() {
                AdsInitialization.registerAdPackages("com.google.ads", "com.google.android.gms", "com.google.android.gms.ads")
            }

            override fun onCanceled() {}
        })
        AdsInitialization.register(true, object : InitializationTask {
            // Measures how long loading the media codec list takes
            override suspend fun initialize() {
                val startTime = System.currentTimeMillis()
                // The returned count is discarded; the call is made only so its cost falls inside
                // the timed window.
                MediaCodecList.getCodecCount()
                val elapsedTime = System.currentTimeMillis() - startTime
                BaseApplication.getAnalytics().logEvent(UsageEvent("AdMobCodecsInitialize", "time", elapsedTime.toString()))
            }

            override fun onCanceled() {}
        })

        // If the metadata key is missing, the flag defaults to false.
        val isAdMobAsync = getManifestMetadata(context).getBoolean(context.getString(R.string.admob_async), false)
        AdsInitialization.register(isAdMobAsync, object : InitializationTask {
            override suspend fun initialize() {
                // Suspends the task until the SDK invokes the completion listener; if the listener
                // never runs, the coroutine stays suspended until it is cancelled.
                suspendCancellableCoroutine<Unit> { continuation ->
                    val startTime = System.currentTimeMillis()
                    // Test mode is read once, here, so switching it in the debug menu takes effect
                    // only after a restart, which is why onTestModeChanged just asks for one.
                    val isTestModeEnabled = AppSettings().getBoolean(TEST_MODE_SETTING_KEY, false)
                    if (isTestModeEnabled) {
                        val requestConfiguration = RequestConfiguration.Builder().run {
                            setTestDeviceIds(listOf(DebugMenu.getTestDeviceId(), "B3EEABB8EE11C2BE770B684D95219ECB"))
                            build()
                        }
                        MobileAds.setRequestConfiguration(requestConfiguration)
                    } else {
                        // Without test mode, an empty configuration is set, so requests carry no
                        // test device IDs.
                        MobileAds.setRequestConfiguration(RequestConfiguration.Builder().build())
                    }

                    // Runs once AdMob finishes starting. Marking it initialized and applying the
                    // stored volume and mute here covers values set before the SDK was ready,
                    // since until then the setters skip MobileAds.
                    val initializationListener = OnInitializationCompleteListener { initStatus ->
                        AdMobAdProvider.adMobInitialized = true

                        MobileAds.setAppVolume(AdMobAdProvider.appVolume)
                        MobileAds.setAppMuted(AdMobAdProvider.appMuted)

                        if (DebugMenu.isEnabled) {
                            val statusMap = initStatus.getAdapterStatusMap()
                            val logger = LogFactory.getLog("AdMobAdProvider")
                            statusMap.keys.forEach { key ->
                                val adapterStatus = statusMap[key]
                                // Holds true or false when a status exists and the text unknown
                                // otherwise, so a log line reads like "key status = false,
                                // description = ...".
                                val ready = adapterStatus?.let { it.initializationState == AdapterStatus.State.READY } ?: "unknown"

                                val description = adapterStatus?.description ?: "unknown"
                                logger.info("$key status = $ready, description = $description")
                            }
                        }

                        val elapsedTime = System.currentTimeMillis() - startTime
                        // timeRangeOf buckets the elapsed time for the event's value.
                        val event = UsageEvent("AdMobAdsInitialize", "timeRange", AdsInitialization.timeRangeOf(elapsedTime))
                        BaseApplication.getAnalytics().logEvent(event)
                        // Guards against resuming twice, which would throw, if the listener is
                        // invoked more than once.
                        if (continuation.isCompleted.not()) {
                            continuation.resume(Unit)
                        }
                    }

                    MobileAds.initialize(BaseApplication.getInstance(), initializationListener)
                }
            }

            // Cancelling still marks AdMob initialized, so later mute and volume setters call
            // MobileAds directly.
            override fun onCanceled() {
                AdMobAdProvider.adMobInitialized = true
            }
        })
        addDebugMenu()
    }

    private fun addDebugMenu() {
        DebugMenu.addClickItem(
            category = DebugMenu.CATEGORY_GENERAL,
            title =  "Copy Advertising ID",
            summary = "Click to get Google Advertising ID and copy it to clipboard!",
            clickListener = ::onCopyAdvertisingIdClick
        )

        DebugMenu.addClickItem(
            category = DebugMenu.CATEGORY_ADS,
            title = "Ad inspector",
            summary = "Only works when test mode is enabled, also you need to run at least one Ad request",
            clickListener = ::openAdInspector
        )

        // The switch stores its value under TEST_MODE_SETTING_KEY, the same key the SDK task reads
        // when it builds its request configuration.
        DebugMenu.addSwitchItem(
            category = DebugMenu.CATEGORY_ADS,
            title = "Enable test mode",
            summary = "Should be enabled to run Ad inspector",
            key = TEST_MODE_SETTING_KEY,
            changeListener = ::onTestModeChanged
        )

        DebugMenu.addClickItem(
            category = DebugMenu.CATEGORY_ADS,
            title = "Toggle App muted",
            summary = "Click to change app muted setting",
            clickListener = ::onToggleMutePreferenceClick
        )
    }

    companion object {
        private const val TEST_MODE_SETTING_KEY = "DEBUG_ADMOB_TEST_MODE"

        private fun onCopyAdvertisingIdClick(activity: Activity, preference: Preference) {
            // getAdvertisingIdInfo blocks, so it runs in doInBackground; onPostExecute then copies
            // the ID it stored in info.
            object : AsyncTask<Void, Void, Void>() {
                var info: AdvertisingIdClient.Info? = null

                override fun doInBackground(vararg voids: Void): Void? {
                    info = AdvertisingIdClient.getAdvertisingIdInfo(activity)
                    return null
                }

                override fun onPostExecute(result: Void?) {
                    // The toast is posted to the main looper, so it shows on the UI thread.
                    Handler(Looper.getMainLooper()).post {
                        Toast.makeText(BaseApplication.getInstance(), "Advertising ID copied to clipboard!", Toast.LENGTH_SHORT).show()
                    }
                    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("Advertising ID", info!!.id))
                    if (DebugMenu.isEnabled) {
                        println("Advertising ID: ${info!!.id}")
                    }
                }
            }.execute()
        }

        private fun onToggleMutePreferenceClick(activity: Activity, preference: Preference) {
            // Does nothing until AdMob is initialized, so the toggle and its toast happen only
            // when the change reaches the SDK.
            if (AdMobAdProvider.adMobInitialized) {
                AdMobAdProvider.setAppMuted(!AdMobAdProvider.appMuted)

                // appMuted is read after the toggle, so the toast reports the new state.
                val appMuteStatus = if (AdMobAdProvider.appMuted) "MUTED" else "NOT MUTED"
                val message = "Current status is: $appMuteStatus"
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT).show()
                }
            }
        }

        private fun logAdInspectorError(error: AdInspectorError?) {
            println("Error in AdInspector - $error")
        }

        private fun openAdInspector(activity: Activity, preference: Preference) {
            // The inspector reports its outcome to logAdInspectorError, which prints it; the error
            // can be null.
            MobileAds.openAdInspector(activity, ::logAdInspectorError)
        }

        private fun onTestModeChanged(activity: Activity, newValue: Any) {
            // A Boolean change only shows a restart prompt, because the SDK task reads the setting
            // once, at start-up.
            if (newValue is Boolean) {
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(BaseApplication.getInstance(), "Restart the application", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
