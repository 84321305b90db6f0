/*
 * Holds process-wide AdMob sound settings and the test ad unit IDs, and turns a mediation response
 * into a short adapter name. Mute and volume are stored even before AdMob starts. The initializer
 * applies them once initialization completes. After adMobInitialized is true, the setters forward
 * each change straight to MobileAds.
 */
package com.zenrolio.foundation.advertising.admob

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.ResponseInfo

object AdMobAdProvider {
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
