package promotion

import com.zenrolio.foundation.analytics.UsageLogger
import com.zenrolio.foundation.android.userinteraction.promotion.config.FeaturesPromotionConfig
import storage.PromotionSettings

/**
 * Whether the features promotion is due: each dialog version shows once, so it is due while the
 * config's version is newer than the last one shown.
 */
abstract class PromotionModelBase {
    abstract fun getSettings(): PromotionSettings

    abstract fun getConfig(): FeaturesPromotionConfig

    abstract fun getAnalytics(): UsageLogger

    fun shouldShow(): Boolean = getConfig().dialogVersion > getSettings().shownVersion

    fun markShown() {
        getSettings().shownVersion = getConfig().dialogVersion
    }
}
