/*
 * What the Flutter side tells the purchase plugin about the subscription to offer (mode, type,
 * discount, view, app role) and the paywall config built from it.
 */
package unnamed

import android.content.Context
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.android.userinteraction.subscription.model.SubscriptionConfig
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

/** Which paywall view is offered. */
enum class OfferType(val id: String) {
    BASE("base"), LOYAL_MILESTONE("loyal_milestone"), WIN_BACK("win_back");

    companion object {
        @JvmField
        val all = entries.toList()
    }
}

/** The premium offers Dart names, each sold through the store offering of its product. */
enum class OfferType2(val id: String, private val offeringIdentifier: String) {
    PREMIUM_MONTHLY("monthly", ProductCatalog.monthly.sku),
    PREMIUM_YEARLY("yearly", ProductCatalog.annual.sku);

    fun offeringId(): String = offeringIdentifier
}

object OfferTypeParser {
    /** Null for an offer id no offer has. */
    @JvmStatic
    fun parse(id: String): OfferType2? = OfferType2.entries.find { it.id == id }
}

/** The subscription settings the Flutter side sets, and the paywall config they give. */
class SubscriptionSettings {
    @JvmField var mode = TrackingMode.TRACKING
    @JvmField var subscriptionType: String? = null
    @JvmField var discount = 0
    @JvmField var discountExpiresDate = 0L
    @JvmField var viewType = OfferType.BASE
    @JvmField var appRole = AudienceType.OWNER

    /**
     * The paywall config for a placement and feature; a discount end date from the caller wins
     * over the one set before.
     */
    fun createConfig(context: Context, placement: String, feature: String, discountEndDate: Long?): SubscriptionConfig {
        val theme = if (appRole == AudienceType.PARTNER) R.style.Theme_Subscription_App_Partner else R.style.Theme_Subscription_App
        return SubscriptionConfig(
            placement, feature, subscriptionType, mode.id, appRole.id, viewType.id, discount,
            discountEndDate ?: discountExpiresDate.takeIf { it > 0 }, theme
        )
    }
}

object SubscriptionProvider {
    @JvmStatic
    val settings = SubscriptionSettings()
}

/** The win-back offer is active while its discount runs. */
object WinBackState {
    @JvmStatic
    fun isActive(): Boolean {
        val settings = SubscriptionProvider.settings
        return settings.viewType == OfferType.WIN_BACK && settings.discountExpiresDate > Clock.now()
    }
}
