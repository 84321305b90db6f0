/*
 * Turns native ad lifecycle callbacks from the Google Mobile Ads AdListener into analytics events
 * for an EventLogger, then forwards each callback to the base AdListener. Load, failure and
 * request events carry only the ad type, derived from adUnitId. Impression, open, click and close
 * events also carry placement as "context" and the ad variant as "result". onAdRequested is not an
 * AdListener callback, so callers must invoke it themselves when they issue an ad request.
 */
package com.zenrolio.foundation.advertising.admob.nativead

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import unnamed.AnalyticsEvent
import unnamed.AnalyticsParameter
import unnamed.EventLogger
import unnamed.create
import unnamed.toAdType

internal open class LoggingNativeAdsListener(
    private val logger: EventLogger,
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
            AnalyticsEvent(
                "NativeAdsDisplay",
                AnalyticsParameter.create("type", adUnitId.toAdType(), null),
                AnalyticsParameter("context", placement),
                AnalyticsParameter("result", if (showRemoveAds) "removeAds" else "standard")
            )
        )
        // Logging happens before the super call, so the event is recorded even if base handling
        // changes.
        super.onAdImpression()
    }

    override fun onAdLoaded() {
        logger.logEvent(
            AnalyticsEvent(
                "NativeAdsLoad",
                AnalyticsParameter.create("type", adUnitId.toAdType(), null)
            )
        )
        super.onAdLoaded()
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        // The LoadAdError is only passed on to super; its code and message are not added to the
        // analytics event.
        logger.logEvent(
            AnalyticsEvent(
                "NativeAdsFail",
                AnalyticsParameter.create("type", adUnitId.toAdType(), null)
            )
        )
        super.onAdFailedToLoad(adError)
    }

    override fun onAdOpened() {
        logger.logEvent(
            AnalyticsEvent(
                "NativeAdsOpened",
                AnalyticsParameter.create("type", adUnitId.toAdType(), null),
                AnalyticsParameter("context", placement),
                AnalyticsParameter("result", if (showRemoveAds) "removeAds" else "standard")
            )
        )
        super.onAdOpened()
    }

    /**
     * This method has no super call because it is not an override; it only logs that a request was
     * made.
     */
    fun onAdRequested() {
        logger.logEvent(
            AnalyticsEvent(
                "NativeAdsRequest",
                AnalyticsParameter.create("type", adUnitId.toAdType(), null)
            )
        )
    }

    override fun onAdClicked() {
        logger.logEvent(
            AnalyticsEvent(
                "NativeAdsClick",
                AnalyticsParameter.create("type", adUnitId.toAdType(), null),
                AnalyticsParameter("context", placement),
                AnalyticsParameter("result", if (showRemoveAds) "removeAds" else "standard")
            )
        )
        super.onAdClicked()
    }

    override fun onAdClosed() {
        logger.logEvent(
            AnalyticsEvent(
                "NativeAdsClosed",
                AnalyticsParameter.create("type", adUnitId.toAdType(), null),
                AnalyticsParameter("context", placement),
                AnalyticsParameter("result", if (showRemoveAds) "removeAds" else "standard")
            )
        )
        super.onAdClosed()
    }
}
