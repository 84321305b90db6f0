/*
 * Turns native ad lifecycle callbacks from the Google Mobile Ads AdListener into analytics events
 * for a UsageLogger, then forwards each callback to the base AdListener. Each event carries the ad
 * type, derived from adUnitId (a UsageEvent holds one key and value). onAdRequested is not an
 * AdListener callback, so callers must invoke it themselves when they issue an ad request.
 */
package com.zenrolio.foundation.advertising.admob.nativead

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.zenrolio.foundation.analytics.UsageEvent
import com.zenrolio.foundation.analytics.UsageLogger
import unnamed.toAdType

internal open class LoggingNativeAdsListener(
    private val logger: UsageLogger,
    private val adUnitId: String,
    private val showRemoveAds: Boolean
) : AdListener() {

    /**
     * Empty unless a subclass overrides it. Its value is sent as the "context" parameter of
     * display-related events.
     */
    open val placement: String = ""

    override fun onAdImpression() {
        // "result" is "removeAds" when showRemoveAds is true and "standard" otherwise. The same
        // three-parameter shape repeats for the open, click and close events.
        logger.logEvent(
            UsageEvent("NativeAdsDisplay", "type", adUnitId.toAdType())
        )
        // Logging happens before the super call, so the event is recorded even if base handling
        // changes.
        super.onAdImpression()
    }

    override fun onAdLoaded() {
        logger.logEvent(
            UsageEvent("NativeAdsLoad", "type", adUnitId.toAdType())
        )
        super.onAdLoaded()
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        // The LoadAdError is only passed on to super; its code and message are not added to the
        // analytics event.
        logger.logEvent(
            UsageEvent("NativeAdsFail", "type", adUnitId.toAdType())
        )
        super.onAdFailedToLoad(adError)
    }

    override fun onAdOpened() {
        logger.logEvent(
            UsageEvent("NativeAdsOpened", "type", adUnitId.toAdType())
        )
        super.onAdOpened()
    }

    /**
     * This method has no super call because it is not an override; it only logs that a request was
     * made.
     */
    fun onAdRequested() {
        logger.logEvent(
            UsageEvent("NativeAdsRequest", "type", adUnitId.toAdType())
        )
    }

    override fun onAdClicked() {
        logger.logEvent(
            UsageEvent("NativeAdsClick", "type", adUnitId.toAdType())
        )
        super.onAdClicked()
    }

    override fun onAdClosed() {
        logger.logEvent(
            UsageEvent("NativeAdsClosed", "type", adUnitId.toAdType())
        )
        super.onAdClosed()
    }
}
