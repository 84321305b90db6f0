/*
 * Holds process-wide AdMob sound settings and the test ad unit IDs, and turns a mediation response
 * into a short adapter name. Mute and volume are stored even before AdMob starts. The initializer
 * applies them once initialization completes. After adMobInitialized is true, the setters forward
 * each change straight to MobileAds. register (once per process, at start) maps the AdMob banner
 * configuration to its unit factory, view class and packages, and lets starts of Google's ad
 * activity through.
 */
package com.zenrolio.foundation.advertising.admob

import android.app.Application
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.ResponseInfo
import com.zenrolio.foundation.advertising.admob.configuration.AdMobBannerAdUnitConfiguration
import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import com.zenrolio.foundation.android.advertising.provider.AdProviderRegistry
import com.zenrolio.foundation.android.advertising.provider.ProviderRegistrar

object AdMobAdProvider : ProviderRegistrar {
    @JvmStatic
    fun register(context: Application) {
        registerProvider(context)
    }

    override fun registerProvider(app: Application) {
        // Registration happens once per provider class, so repeated register calls add no
        // duplicate filter or mappings.
        if (!AdProviderRegistry.isAlreadyRegistered(AdMobAdProvider::class.java)) {
            // Lets through only activity starts whose explicit component is AdActivity. Intents
            // without a component are not allowed by this filter.
            UnwantedStartActivityDetector.getInstance().addFilter {
                "com.google.android.gms.ads.AdActivity" == it.component?.className
            }

            AdProviderRegistry.registerProvider(AdMobBannerAdUnitConfiguration::class.java, AdMobAdUnitFactory::class.java)
            AdProviderRegistry.registerAdView(AdMobBannerAdUnitConfiguration::class.java, AdView::class.java)
            AdProviderRegistry.registerNamespaces(AdMobBannerAdUnitConfiguration::class.java, "com.google.ads",
                "com.google.android.gms", "com.google.android.gms.ads")
        }
    }

    @JvmStatic
    fun getAdapterName(loadedAdapterResponseInfo: ResponseInfo): String {
        // When no mediation adapter class name is reported, the fixed name AdMobAdapter is
        // returned.
        val mediationAdapterClassName = loadedAdapterResponseInfo.mediationAdapterClassName ?: return "AdMobAdapter"
        // Keeps only the simple class name, so "com.x.FooAdapter" gives "FooAdapter"; a name with
        // no dot is returned whole.
        return mediationAdapterClassName.substringAfterLast('.', mediationAdapterClassName)
    }

    internal var appMuted = true

    fun setAppMuted(muted: Boolean) {
        appMuted = muted
        if (adMobInitialized) {
            // Any exception from the SDK is swallowed, so a setting change never throws here.
            runCatching { MobileAds.setAppMuted(muted) }
        }
    }

    internal var appVolume = 1f

    fun setAppVolume(volume: Float) {
        appVolume = volume
        if (adMobInitialized) {
            runCatching { MobileAds.setAppVolume(volume) }
        }
    }

    internal var adMobInitialized = false

    const val TEST_BANNER_ID = "ca-app-pub-3940256099942544/9214589741"
    const val TEST_NATIVE_ID = "ca-app-pub-3940256099942544/2247696110"
    const val TEST_NATIVE_VIDEO_ID = "ca-app-pub-3940256099942544/1044960115"
    const val TEST_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712"
    const val TEST_APP_OPEN_ID = "ca-app-pub-3940256099942544/9257395921"
    const val TEST_REWARDED_ID = "ca-app-pub-3940256099942544/5224354917"
}
