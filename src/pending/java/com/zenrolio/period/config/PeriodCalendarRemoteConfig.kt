/*
 * Keeps two remote-controlled string values, the discounts campaign and the subscription screen,
 * seeding them from the settings store with "default" as fallback. init builds the single
 * instance, which must happen before instance is read, and it registers a process lifecycle
 * observer. On each resume, fetchValues asks the remote config for fresh values and writes each
 * one to both the settings store and its property.
 */
package com.zenrolio.period.config

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import appsettings.DefaultApplicationSettings
import client.RemoteConfigClient
import java.util.concurrent.TimeUnit
import remoteconfig.RemoteConfig
import settings.ApplicationSettings
import timing.Interval

class PeriodCalendarRemoteConfig private constructor(context: Context) {
    companion object {
        /**
         * Reading this before init has run throws UninitializedPropertyAccessException.
         */
        lateinit var instance: PeriodCalendarRemoteConfig

        fun init(context: Context) {
            // Repeat calls return here, so a context passed after the first call is ignored.
            if (::instance.isInitialized) {
                return
            }
            instance = PeriodCalendarRemoteConfig(context)
        }
    }

    private val appContext = context
    private val settings: ApplicationSettings = DefaultApplicationSettings()

    /**
     * Read once at construction, then changed only by a completed fetch.
     */
    var discountsCampaign: String = settings.getStringSetting("discounts_campaign", "default")
        private set

    var subscriptionScreen: String = settings.getStringSetting("subscription_screen", "default")
        private set

    init {
        // Fetch the remote values again each time the app comes back to the foreground
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {

            override fun onResume(owner: LifecycleOwner) {
                fetchValues()
            }
        })
    }

    private fun fetchValues() {
        RemoteConfig.create(RemoteConfigClient())
            .defaults {
                add(entry("discounts_campaign", "default"))
                add(entry("subscription_screen", "default"))
            }
            .onFetched { valuesProvider ->
                val discountsCampaign = valuesProvider.getString("discounts_campaign")
                settings.setStringSetting("discounts_campaign", discountsCampaign)
                this.discountsCampaign = discountsCampaign

                val subscriptionScreen = valuesProvider.getString("subscription_screen")
                settings.setStringSetting("subscription_screen", subscriptionScreen)
                this.subscriptionScreen = subscriptionScreen
            }
            .interval(Interval.DEFAULT.value())
            .apply { timeout(10, TimeUnit.SECONDS) }
            .fetch()
    }
}
