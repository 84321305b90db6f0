package com.zenrolio.foundation.android.advertising.integration.interstitial

import adshow.ShowOptions

/** Shows the app's interstitials by placement. */
interface InterstitialAdsController {
    fun isAdAvailable(placement: InterstitialPlacement): Boolean

    fun showAd(placement: InterstitialPlacement, options: ShowOptions)
}

/** Where an interstitial shows; a poststitial follows the content instead of preceding it. */
interface InterstitialPlacement {
    fun isPoststitial(): Boolean
}
