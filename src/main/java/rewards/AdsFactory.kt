package rewards

import adscontrol.BannerAdProvider
import adscontrol.FullscreenAdProvider
import com.zenrolio.foundation.advertising.provider.content.NativeAdsDispatcher
import com.zenrolio.foundation.android.advertising.integration.interstitial.InterstitialAdsController
import com.zenrolio.foundation.android.advertising.integration.interstitial.InterstitialPlacement

/**
 * The app's ads for the reward screens when the rewarded ad fails: an interstitial and native ads.
 * Named by class in the configs and created with its public no-argument constructor; the ads
 * playground shows its banner, full-screen and native ads.
 */
interface AdsFactory {
    fun getInterstitialController(): InterstitialAdsController?

    fun getInterstitialPlacement(): InterstitialPlacement?

    fun getNativeAdsProvider(): NativeAdsProvider

    val bannerAdProvider: BannerAdProvider

    val fullscreenAdProvider: FullscreenAdProvider

    val fullscreenAdPlatforms: List<String>

    fun createNativeAdController(): NativeAdsDispatcher

    interface NativeAdsProvider {
        fun isAvailable(): Boolean
    }
}
