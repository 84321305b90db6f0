/*
 * Pieces the in-house and cross-promotion banners share: the view a banner variant builds, the
 * click listener its views forward to, and the configuration of the upgrade banner.
 */
package unnamed

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.zenrolio.foundation.android.userinteraction.TextValue
import upgrade.UpgradeViewConfig

/** The view of one banner variant; its colours follow the theme given to setDarkTheme. */
interface CrossPromoView {
    val view: View

    fun setDarkTheme(isDarkTheme: Boolean)
}

/** Passes each click on to the banner's listener. */
class ClickListenerWrapper(private val listener: View.OnClickListener) : View.OnClickListener {
    override fun onClick(v: View) = listener.onClick(v)
}

/**
 * What the in-house banners offer besides other apps: the upgrade (remove-ads) banner and, when the
 * app sells a subscription, the subscription banner.
 */
class CrossPromoConfiguration(
    val upgradeBannerConfiguration: UpgradeViewConfig,
    val subscriptionBannerConfiguration: SubscriptionBannerConfiguration? = null
)

/** The subscription banner's icon style, text, text colour and background. */
class SubscriptionBannerConfiguration(
    @JvmField val type: CrossPromoSubscribeBannerType,
    @JvmField val text: TextValue,
    @JvmField @ColorRes val textColorResId: Int,
    @JvmField @DrawableRes val backgroundResId: Int
)

enum class CrossPromoSubscribeBannerType { STAR, CROWN, DIAMOND, SHINE }
