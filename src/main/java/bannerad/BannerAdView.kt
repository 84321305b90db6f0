package bannerad

import android.view.View

/**
 * A banner ad's view as its container sees it: started once it is laid out, paused and resumed
 * with the screen, destroyed when the container goes.
 */
interface BannerAdView {
    val view: View

    fun setListener(listener: BannerAdListener?)

    fun start()

    fun pause()

    fun resume()

    fun destroy()
}

/** Told what a banner ad view does. */
interface BannerAdListener {
    fun onRequested()

    fun onShown(provider: String)

    fun onClicked(provider: String)

    fun onFailed()
}

/** Makes the banner ad view of a container, and tells the height it needs for a width. */
interface BannerConfiguration {
    fun createBannerAdView(activity: android.app.Activity, context: android.content.Context, width: Int): BannerAdView?

    fun getAdHeight(context: android.content.Context, width: Int): Int
}
