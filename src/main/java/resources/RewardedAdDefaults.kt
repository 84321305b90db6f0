package resources

import com.lbrc.PeriodCalendar.R

/** Defaults of RewardedAdsConfig: the screen's image and title. */
object RewardedAdDefaults {
    val DEFAULT_PRIORITY = R.drawable.rewarded_ads_image
    val DEFAULT_STYLE = R.string.rewarded_ads_title
}
