/*
 * Configures AppLovin mediation. After a skip check keyed on the banner configuration class and
 * consent, it adds a filter for the SDK's fullscreen activity. It then queues a block that applies
 * logging, test-device, consent and mute settings to the SDK instance. The two stored fields are
 * read only inside that block, so changes made through the setters count only if made before it
 * runs.
 */
package com.zenrolio.foundation.advertising.applovin

import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.zenrolio.foundation.advertising.configuration.AppLovinBannerAdUnitConfiguration
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.advertising.provider.g_2
import com.zenrolio.foundation.android.l_2

import pc.j_2

import x7.b_2

object AppLovinAdMobMediation {

    /**
     * Off by default; it is turned on only by enableVerboseLogging.
     */
    private var verboseLogging = false
    private var testDevices: List<String>? = null

    @JvmStatic
    fun configure(userHasGivenConsents: Boolean) {
        if (g_2.s(AppLovinBannerAdUnitConfiguration::class.java, userHasGivenConsents)) {
            return
        }

        l_2.c().b {
            "com.applovin.adview.AppLovinFullscreenActivity" == it.component?.className
        }

        g_2.f {
            // Leaves the SDK untouched when AppLovinSdk.a() returns an empty result.
            if (AppLovinSdk.a().isEmpty()) return@f

            val sdk = AppLovinSdk.getInstance(ApplicationDelegateBase.q())
            sdk.settings.setVerboseLogging(verboseLogging)
            sdk.settings.setTestDeviceAdvertisingIds(testDevices)

            AppLovinPrivacySettings.setHasUserConsent(
                userHasGivenConsents,
                ApplicationDelegateBase.q()
            )
            sdk.settings.setMuted(true)

            // Turns the verbose logging set above off again whenever b_2.m().b() is false.
            if (!b_2.m().b()) {
                sdk.settings.setVerboseLogging(false)
            }
        }
    }

    @JvmStatic
    fun enableVerboseLogging() {
        verboseLogging = true
    }

    @JvmStatic
    fun setTestDevices(vararg testDeviceIds: String) {
        // Each call replaces the whole stored list rather than adding to it.
        this.testDevices = j_2.f(*testDeviceIds)
    }
}
