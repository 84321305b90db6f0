package config

import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.android.userinteraction.promotion.config.Feature
import com.zenrolio.foundation.android.userinteraction.promotion.config.FeaturesPromotionConfig

/** The app's "what's new" config: this version's new features; a new dialog raises dialogVersion. */
object PromotionConfigProvider {
    @JvmStatic
    fun create(): FeaturesPromotionConfig = FeaturesPromotionConfig(
        appName = R.string.app_name,
        features = listOf(
            Feature(R.drawable.ic_widget_plus, R.string.features_promotion_widgets_title, R.string.features_promotion_widgets_description, true),
        ),
        dialogVersion = 1,
    )
}
