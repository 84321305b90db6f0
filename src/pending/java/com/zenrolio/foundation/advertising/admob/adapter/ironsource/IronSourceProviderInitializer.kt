/*
 * Sets up IronSource in two phases. First, an activity initializer adds an intent filter for
 * IronSource controller activities and registers the banner configuration with its package
 * prefixes. Second, once the registry reports initialization finished, lifecycle callbacks forward
 * pause and resume to the IronSource SDK. Forwarding is limited to activities from the app's own
 * package, the Zenrolio package, or those marked ExcludedActivity.
 */
package com.zenrolio.foundation.advertising.admob.adapter.ironsource

import adproviders.ActivityInitializer
import adproviders.ProviderRegistry
import android.app.Activity
import android.content.Context
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import com.ironsource.mediationsdk.IronSource
import lifecycle.ActivityCallbacks
import platform.AppHost
import platform.ExcludedActivity
import platform.IntentFilters

public class IronSourceProviderInitializer : AdProviderInitializer() {
    /**
     * Matched as a substring of activity class names, not as an exact package.
     */
    private val ZENROLIO_PACKAGE = "com.zenrolio.foundation"

    override fun configure(context: Context) {
        // Passes false as the enabled flag, together with an initializer that runs against an
        // Activity.
        ProviderRegistry.setEnabled(
            false,
            object : ActivityInitializer {
                override suspend fun initialize(activity: Activity) {
                    // Matches intents that target IronSource SDK controller activities
                    IntentFilters.instance().addFilter { it.component?.className?.contains("com.ironsource.sdk.controller") == true }
                    ProviderRegistry.registerClasses(
                        IronSourceBannerAdUnitConfiguration::class.java,
                        arrayOf(
                            "com.ironsource",
                            "com.iab.omid.library.ironsrc",
                        ),
                    )
                }
            },
        )

        // Lifecycle forwarding is attached only after initialization finishes, so pauses and
        // resumes before that point reach IronSource through no path here.
        ProviderRegistry.addInitializationListener(object : ProviderRegistry.InitializationListener {
            override fun onInitializationFinished() {
                AppHost.current().registerActivityLifecycleCallbacks(
                    object : ActivityCallbacks() {

                        // The application class's package, computed once per callback object. For
                        // example, com.example.app.MyApp becomes com.example.app.
                        val appClassName = AppHost.current().javaClass.name
                            .let { it.substring(0, it.lastIndexOf('.')) }

                        override fun onActivityPaused(activity: Activity) {
                            if (activity.javaClass.name.contains(appClassName)
                                || activity.javaClass.name.contains(ZENROLIO_PACKAGE)
                                || activity is ExcludedActivity
                            ) {
                                IronSource.onPause(activity)
                            }
                        }

                        // Uses the same filter as onActivityPaused, so a given activity is
                        // forwarded for both resume and pause or for neither.
                        override fun onActivityResumed(activity: Activity) {
                            if (activity.javaClass.name.contains(appClassName)
                                || activity.javaClass.name.contains(ZENROLIO_PACKAGE)
                                || activity is ExcludedActivity
                            ) {
                                IronSource.onResume(activity)
                            }
                        }
                    },
                )
            }
        })
    }
}
