package bannerad

import com.zenrolio.foundation.analytics.UsageEvent
import unnamed.AdsInitialization

/** The usage events of a banner container. */
object BannerEvents {
    fun request() = UsageEvent("BannerAdsRequest")

    fun show(provider: String) = UsageEvent("BannerAdsDisplay", "provider", provider)

    fun shownFrom(provider: String) = UsageEvent("BannerAdsShownFrom", "provider", provider)

    fun click(provider: String) = UsageEvent("BannerAdsClick", "provider", provider)

    fun failed() = UsageEvent("BannerAdsFail")

    /** Time from the first request to the first banner on screen; the action tells the session flag. */
    fun firstShown(millis: Long, sessionFlag: Boolean) =
        UsageEvent("FirstBannerAdsShowTime", if (sessionFlag) "flaggedSession" else "session", AdsInitialization.timeRangeOf(millis))
}
