/*
 * What the Flutter side tells the purchase plugin about the subscription to offer (mode, type,
 * discount, view, app role); SubscriptionProvider.settings keeps it and builds the paywall config.
 */
package unnamed

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lbrc.PeriodCalendar.R
import com.zenrolio.period.iap.PeriodSubscriptionConfigProvider
import com.zenrolio.foundation.time.Clock

/** What the user tracks in the app. */
enum class TrackingMode(val id: Int) {
    TRACKING(0), PREGNANCY(1), CONCEIVE(2);

    companion object {
        /** Unknown ids fall back to tracking. */
        @JvmStatic
        fun fromId(id: Int): TrackingMode = entries.find { it.id == id } ?: TRACKING
    }
}

/** Who uses the app: its owner or a partner following along. */
enum class AudienceType(val id: String) {
    OWNER("owner"), PARTNER("partner");

    companion object {
        @JvmField
        val all = entries.toList()
    }
}

/** Which paywall view is offered, with the discount block's image, colour and text of each. */
enum class OfferType(
    val id: String,
    @DrawableRes val imageRes: Int,
    @ColorRes val colorRes: Int,
    @StringRes val stringRes: Int,
) {
    BASE("base", R.drawable.subscription_offer_base, R.color.subscription_offer_base, R.string.subscription_offer_base),
    LOYAL_MILESTONE("loyal_milestone", R.drawable.subscription_offer_milestone, R.color.subscription_offer_milestone, R.string.subscription_offer_milestone),
    WIN_BACK("win_back", R.drawable.subscription_offer_win_back, R.color.subscription_offer_win_back, R.string.subscription_offer_win_back);

    companion object {
        @JvmField
        val all = entries.toList()
    }
}

/** The premium offers Dart names, each sold through the store offering of its product. */
enum class PremiumOffer(val id: String, private val offeringIdentifier: String) {
    PREMIUM_MONTHLY("monthly", ProductCatalog.monthly.sku),
    PREMIUM_YEARLY("yearly", ProductCatalog.annual.sku);

    fun offeringId(): String = offeringIdentifier
}

object PremiumOfferParser {
    /** Null for an offer id no offer has. */
    @JvmStatic
    fun parse(id: String): PremiumOffer? = PremiumOffer.entries.find { it.id == id }
}

object SubscriptionProvider {
    /** The settings the Flutter side sets; the paywall config is built from them. */
    @JvmStatic
    val settings = PeriodSubscriptionConfigProvider()
}

/** The win-back offer is active while its discount runs. */
object WinBackState {
    @JvmStatic
    fun isActive(): Boolean {
        val settings = SubscriptionProvider.settings
        return settings.offerType == OfferType.WIN_BACK && settings.timestampMillis > Clock.now()
    }
}
