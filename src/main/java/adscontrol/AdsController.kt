package adscontrol

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import screen.ScreenSize

/** Makes banner views for a screen of the given size, and pauses them while inactive. */
interface BannerAdProvider {
    fun createBannerView(activity: Activity, screenSize: ScreenSize): View?

    fun setActive(active: Boolean)
}

/** Loads full-screen ads from the given platforms ahead of showing them. */
interface FullscreenAdProvider {
    fun prepare(activity: Activity, screenSize: ScreenSize, platforms: List<String>)

    fun setActive(active: Boolean)
}

/** The place on a screen where its banner shows. */
class AdContainerController(activity: Activity, private val container: ViewGroup) {
    fun show(adView: View) {
        container.removeAllViews()
        container.addView(adView)
        container.visibility = View.VISIBLE
    }
}

/** The banner and full-screen ads of one screen. */
abstract class AdsController(
    private val activity: Activity,
    private val bannerAdProvider: BannerAdProvider,
    private val fullscreenAdProvider: FullscreenAdProvider,
    private val fullscreenAdPlatforms: List<String>,
    private val adContainerController: AdContainerController,
) {
    fun prepareBannerAds(screenSize: ScreenSize) {
        bannerAdProvider.createBannerView(activity, screenSize)?.let(adContainerController::show)
    }

    fun prepareFullscreenAds(screenSize: ScreenSize) {
        fullscreenAdProvider.prepare(activity, screenSize, fullscreenAdPlatforms)
    }

    fun setActive(active: Boolean) {
        bannerAdProvider.setActive(active)
        fullscreenAdProvider.setActive(active)
    }
}
