/*
 * Builds the screen's usage events: one for showing, and one close event that records how the
 * screen was left in its "by" parameter.
 */
package promotion

import com.zenrolio.foundation.analytics.UsageEvent

/** The features-promotion screen's analytics events. */
object PromotionEvents {
    fun showEvent() = UsageEvent("FeaturesPromotionShow")

    fun backPressEvent() = UsageEvent("FeaturesPromotionClose", "by", "back")

    fun navigationClickEvent() = UsageEvent("FeaturesPromotionClose", "by", "navigation")

    fun buttonClickEvent() = UsageEvent("FeaturesPromotionClose", "by", "button")
}
