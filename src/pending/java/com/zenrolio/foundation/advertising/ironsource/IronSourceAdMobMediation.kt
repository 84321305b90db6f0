/*
 * Forwards consent to the IronSource SDK under AdMob mediation and ties the SDK to activity pauses
 * and resumes. Unless AdMobMediationHelper.shouldSkip returns true, configure registers a matcher
 * for IronSource's controller activity, then hands AdMobMediationHelper.execute a block that sets
 * consent and registers lifecycle callbacks. Those callbacks forward onPause and onResume only for
 * activities that pass a package and type filter, and only while IronSourceManager reports the SDK
 * initialized.
 */
package com.zenrolio.foundation.advertising.ironsource

import android.app.Activity
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.advertising.provider.AdMobMediationHelper
import com.zenrolio.foundation.android.ManagedActivity
import com.zenrolio.foundation.android.ActivityIntentRegistry
import com.google.ads.mediation.ironsource.IronSourceManager
import com.ironsource.mediationsdk.IronSource
import lifecycle.ActivityLifecycleCallbacksAdapter

object IronSourceAdMobMediation {

    private const val ZENROLIO_PACKAGE = "com.zenrolio.foundation"

    @JvmStatic
    fun configure(consent: Boolean) {
        if (AdMobMediationHelper.shouldSkip(IronSourceBannerAdUnitConfiguration::class.java, consent)) {
            return
        }

        // Matches intents that start the SDK's own ad activity
        ActivityIntentRegistry.getInstance()
            .register {
                "com.ironsource.sdk.controller.ControllerActivity" == it.component?.className
            }

        AdMobMediationHelper.execute {
            // Consent is set only if the SDK is already initialized; the callbacks below are
            // registered either way.
            if (IronSourceManager.getInstance().isInitialized) {
                IronSource.setConsent(consent)
            }

            ApplicationDelegateBase.q()
                .registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacksAdapter() {

                    // Package name of the application class
                    val appClassName = ApplicationDelegateBase.q()
                        .javaClass.name
                        .let { it.substring(0, it.lastIndexOf('.')) }

                    override fun onActivityPaused(activity: Activity) {
                        // The activity passes if its class name contains that package or
                        // ZENROLIO_PACKAGE anywhere (a substring test, not a prefix test), or if
                        // it is a ManagedActivity; any other activity is ignored.
                        if (!activity.javaClass.name.contains(appClassName) &&
                            !activity.javaClass.name.contains(ZENROLIO_PACKAGE) &&
                            activity !is ManagedActivity
                        ) {
                            return
                        }

                        if (IronSourceManager.getInstance().isInitialized) {
                            IronSource.onPause(activity)
                        }
                    }

                    override fun onActivityResumed(activity: Activity) {
                        // Same filter as onActivityPaused.
                        if (!activity.javaClass.name.contains(appClassName) &&
                            !activity.javaClass.name.contains(ZENROLIO_PACKAGE) &&
                            activity !is ManagedActivity
                        ) {
                            return
                        }

                        if (IronSourceManager.getInstance().isInitialized) {
                            IronSource.onResume(activity)
                        }
                    }
                })
        }
    }
}
