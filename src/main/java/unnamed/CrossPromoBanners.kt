/*
 * Pieces the in-house and cross-promotion banners share: the view a banner variant builds, the
 * click listener its views forward to, and the configuration of the upgrade banner.
 */
package unnamed

import android.view.View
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

/** What the in-house banners offer besides other apps: the upgrade (remove-ads) banner. */
class CrossPromoConfiguration(val upgradeBannerConfiguration: UpgradeViewConfig)
